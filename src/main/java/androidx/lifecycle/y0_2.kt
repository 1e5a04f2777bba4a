/*
 * Bundles many unrelated zero-argument actions into one function object: the integer a picks a
 * branch of invoke, and b is the single value that branch casts to its own expected type and then
 * reads, calls or changes. Both fields are fixed at construction, so every call on one instance
 * repeats the same branch on the same object. Branches either return a computed value, which may
 * be null, or run a side effect and return Unit; codes 0 to 28 have their own branches and every
 * other code reaches the final handshake branch.
 */
package androidx.lifecycle

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager

import androidx.compose.runtime.y2_2

import coil.decode.BitmapFactoryDecoder
import coil.decode.GifDecoder

import app.render.m1_2

import kotlinx.coroutines.CoroutineScope

import okhttp3.Handshake
import okhttp3.internal.connection.ConnectPlan

// Runs one of several small actions, chosen by [a], on the value [b].
internal class y0_2(
        private val a :Int,
        private val b :Any
        ) : () -> Any? {
    override fun invoke(): Any? {

        // Each branch casts b without a check, so pairing a code with a value of another type
        // throws ClassCastException when invoke runs, not when the object is built.
        when (a) {
             0-> {
                return x0_2.g(b as j1_2)

            }
            1-> {
              return  b as r3.b_2

            }
            2->{
                val flow = b as zf.c0_2
                (flow as zf.t0_2).h(null, false)
                return Unit
            }
            3 -> {

                return BitmapFactoryDecoder.a(b as BitmapFactoryDecoder)

            }
            4 -> {

                return  GifDecoder.a(b as GifDecoder)
            }

            5 -> {

                val source = b as e2.q0_2
              return    source.d()

            }
            6 -> {
                val source = b as s1.j1_2
                return  m1_2(source, 0.0f)
            }
            7 -> {
                val target = b as ga.c_2
                val delegate = rd.d_2.b
                val properties = rd.d_2.a
                // The result of delegate.J for properties[0] is negated and passed to X; J is then
                // called again rather than reusing toggled, and that second result goes to
                // target.m.h.
                val toggled = !(delegate.J(properties[0]) as Boolean)
                delegate.X(properties[0], toggled)
                val flow = target.m
                flow.h(null, delegate.J(properties[0]) as Boolean)
                return Unit
            }
            8 -> {
                val host = b as he.a_2
                ed.k0_2.I(host, androidx.compose.foundation.lazy.layout.t0_2(host, null, 1), null, null,
                        ee.a_2.a, 14)
                return Unit
            }
            9 -> {
                val painter = b as g5.b_2
                val sizeState = painter.c
                // The state value is read three times; painter.a.b runs only when the packed a
                // differs from the constant and r3.d_2.e returns false, and in every other case
                // the branch yields null.
                return if (((sizeState as y2_2).value as r3.d_2).a != 9205357640488583168L
                        && !r3.d_2.e(((sizeState as y2_2).value as r3.d_2).a))
                    painter.a.b(((sizeState as y2_2).value as r3.d_2).a) else null
            }
            10 -> {
                val holder = b as i3.b_2
                val target = holder.a
                val value = holder.d
                // A null holder.d is rejected before target.n is reached, so n never receives
                // null.
                if (value == null) {
                    throw IllegalArgumentException("Value should be initialized")
                }
                return target.n(holder, value)
            }
            11 -> {
                var result: Any? = null
                val provider = (b as i3.i_2).c
                if (provider != null) {
                    // The object built with no pairs is handed to provider.c to fill; the result
                    // stays null when provider is null or the object is still empty afterwards, so
                    // callers never get an empty one.
                    val bundle = r0.m.f(*arrayOf<Pair<String, Any?>>())
                    provider.c(bundle)
                    if (!bundle.isEmpty) {
                        result = bundle
                    }
                }
                return result
            }
            12 -> {
                val entryState = (b as i7.j_2).h
                // Two preconditions are checked in order: entryState.i must be true, then
                // entryState.j.c must not be DESTROYED; either failure throws
                // IllegalStateException.
                if (!entryState.i) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
                }
                if (entryState.j.c == Lifecycle.State.DESTROYED) {
                    throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
                }
                return (h9.e_2.c(entryState.a, entryState.m_2.value as f1_2, 4)
                        .a(l7.b_2::class) as l7.b_2).b
            }

            13 -> {
                return    (b as l2.d_2).J()
            }

            14 -> {
                (b as h2.g_2).close()
                return Unit
            }
            15 -> {
                val actionIntent = (b as RemoteAction).actionIntent
                // On API 34 and later the intent is sent with basic options, and a cancellation is
                // only logged. Below that, it is sent plainly and a cancellation is also only logged.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        actionIntent.send(androidx.camera.extensions.internal.sessionprocessor.a_2.c(ActivityOptions.makeBasic())
                                .toBundle())
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification",
                                "error sending pendingIntent: " + actionIntent + " error: " + e)
                    }
                } else {
                    try {
                        actionIntent.send()
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification",
                                "error sending pendingIntent: " + actionIntent + " error: " + e)
                    }
                }
                return Unit
            }

            16 -> {
                val observer = b as j3.s_2
                // The whole pass repeats while observer.c() returns true; under the lock on
                // observer.g, the flag observer.c stops a second pass from starting while one is
                // marked running, and in that case only the loop condition is checked again.
                do {
                    synchronized(observer.g) {
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val vector = observer.f
                                val content = vector.a
                                val size = vector.c
                                for (i in 0 until size) {
                                    val entry = content[i] as j3.r_2
                                    val set = entry.g
                                    val callback = entry.a
                                    val elements = set.b
                                    val metadata = set.a
                                    val lastIndex = metadata.size - 2
                                    // Walk the metadata words and invoke the callback for every occupied slot.
                                    if (lastIndex >= 0) {
                                        var index = 0
                                        while (true) {
                                            var word = metadata[index]
                                            if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                                // count is 8 for every word before the last and 7
                                                // for the last: with lastIndex 3 and index 1, index
                                                // - lastIndex is -2, its inv is 1 and ushr 31 gives
                                                // 0, so count is 8; at index 3 the difference is 0,
                                                // inv is -1, ushr 31 gives 1, so count is 7.
                                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                                for (slot in 0 until count) {
                                                    if ((word and 0xffL) < 128L) {
                                                        // Each word covers eight slots, so the element index
                                                        // is index * 8 + slot; index 2 and slot 3 give
                                                        // element 19.
                                                        callback.invoke(elements[(index shl 3) + slot])
                                                    }
                                                    word = word shr 8
                                                }
                                                // Only the last word has a count of 7, so this ends
                                                // the walk after it.
                                                if (count != 8) {
                                                    break
                                                }
                                            }
                                            if (index == lastIndex) {
                                                break
                                            }
                                            index++
                                        }
                                    }
                                    // set.b() runs once per entry, after every callback for that
                                    // entry's slots.
                                    set.b()
                                }
                            } finally {
                                // Clearing the flag in finally keeps a throwing callback from
                                // leaving observer.c stuck true and blocking later passes.
                                observer.c = false
                            }
                        }
                    }
                } while (observer.c())
                return Unit
            }
            17 -> {
                (b as ja.d_2).invoke()
                return Unit
            }
            18 -> {
                val node: l3.o_2 = b as k2.k_2
                // A detached node yields h2.c_2.b instead of calling k2.i_2.b.
                return  if (node.isAttached) k2.i_2.b(node) else h2.c_2.b
            }
            19 -> {
                (b as a2.t_2).invoke(null)
                return Unit
            }
            20 -> {
                ed.i1_2.J(b as na.a_2, ga.b_2(2, null, 3), ka.e_2(13), androidx.compose.runtime.x_2(19),
                        null, 16)
                return Unit
            }
            21 ->{
                (b as ba.d_2).invoke()
                return Unit
            }
            22 -> {
                (b as ja.j_2).invoke()
                return Unit
            }
            23 -> {
                // A null from getSystemService makes the cast to the non-null InputMethodManager
                // type throw instead of returning null.
                val systemService = ((b as n2.k_2).b as View).context.getSystemService("input_method")
                return systemService as InputMethodManager
            }
            24 -> {
                val source = b as n2.r_2
                return   BaseInputConnection(source.a, false)
            }
            25 -> {
                return     o1.d_2.n((b as CoroutineScope).coroutineContext)
            }
            26 -> {
                val target = b as o1.x0_2
                val source = target.e
                // l.value may be any Number and is widened to Long, so an Int 5 becomes 5L; when
                // target.e is null, f is set to 0 instead.
                target.f = if (source != null) (source.l.value as Number).toLong() else 0L
                return Unit
            }
            27 -> {
                val view = b as o2.i_2
                view.l = null
                l4.k_2.t(view).F()
                l4.k_2.t(view).E()
                l4.k_2.l(view)
                // This branch reports true after its calls, where the other side-effect branches
                // return Unit.
                return true
            }
            28 -> {
                val preference = b as a2.u_2
                rd.c_2.a
                // Mode 0 is Context.MODE_PRIVATE; the file name comes from preference.b, which
                // must be a String.
                return   ed.i1_2.A().getSharedPreferences(preference.b as String, 0)
            }

            else -> {
                // Reached for any code outside 0 to 28, including negative ones, so b must then be
                // a Handshake.
                return  ConnectPlan.b(b as Handshake)
            }
        }
    }

}
