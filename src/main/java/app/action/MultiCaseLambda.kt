/*
 * Packs many small callbacks into one function class: each instance stores two captured values and
 * a case number, and each call runs the branch that number selects on the call's single argument.
 * The captured values and the argument are cast to the classes that branch expects, so a value of
 * the wrong class fails with a ClassCastException only when the branch runs. The branches cover
 * lifecycle observer registration for disposable effects, navigation and login routing, permission
 * and file-picker results, and list and state bookkeeping. Most branches return Unit, but those
 * handed a DisposableEffectScope return an object.
 */
package app.action

import app.account.ui.ScreenAction
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import app.home.BooleanHandler
import com.google.gson.Gson
import com.hjq.permissions.XXPermissions
import com.welsara.agent.home.bean.AppFunctionControlBean
import com.welsara.agent.home.bean.BannerInfo
import com.zx.common.bean.PhoneLoginData
import dialog.DialogComponents
import face.FaceControl
import home.ActionObserverHolder
import app.home2.AppStartupTask
import java.util.ArrayList
import java.util.concurrent.CancellationException
import app.login.ActionLambda
import app.login.SuspendAction
import app.compose.PItem
import app.evretro.TaggedHolder
import runner.ActionRunner
import startup.CoroutineScopeHolder
import app.agent.home.StatisticsViewModel
import storage.CacheFileProvider
import app.util.WaUtils

/**
 * first and second are fixed at construction and never change; their meaning, and the class each
 * is cast to, depends on caseIndex.
 */
class MultiCaseLambda(
    val first: Any?,
    val caseIndex: Int,
    val second: Any?
) : (Any?) -> Any? {
    /**
     * p1 is the per-call argument; caseIndex values 0 to 28 pick their own branch, and any other
     * value, negatives included, falls to the else branch.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val callback = first as (Any?, Any?) -> Any?
                val holder = second as ViewHolderWrapper
                val item = p1 as androidx.compose.foundation.lazy.layout.i1_2
                // The holder's layout value is read when the call runs rather than captured, so
                // each call passes the latest value.
                callback(item.a, holder.getLayoutInfo().value)
                return Unit
            }
            1 -> {
                val state = first as MutableState<*>
                val items = second as ArrayList<*>
                val scope = p1 as j4.c1_2
                val collector = ListCollector(0, items)
                // The flag on the scope is true while the collector runs and is set back to false
                // once it returns.
                scope.a = true
                collector(scope)
                scope.a = false
                // read only for its side effect on the state
                state.value
                return Unit
            }
            2 -> {
                val holder = first as androidx.compose.foundation.lazy.layout.d_2
                val pending = second as androidx.compose.foundation.lazy.layout.e_2
                val result = Unit
                // The handle is told to run b and then dropped, so a later call finds null and
                // skips it.
                val handle = holder.a
                if (handle != null) { handle.b() }
                holder.a = null
                // Unit reaches the pending continuation at most once, because the field is cleared
                // right after and a repeated call skips it through the safe call.
                pending.b?.N(result)
                pending.b = null
                return result
            }
            3 -> {
                val holder = first as androidx.compose.foundation.lazy.layout.c1_2
                val key = second
                // The key is recorded on the holder before the returned object is built from the
                // holder, the number 0 and the same key.
                holder.c.i(key)
                return androidx.compose.foundation.lazy.layout.b1_2(holder, 0, key)
            }
            4 -> {
                val owner = first as i3.f_2
                val prevState = second as i3.c_2
                val newState = p1 as Map<*, *>
                return androidx.compose.foundation.lazy.layout.c1_2(owner, newState, prevState)
            }
            5 -> {
                val builder = first as androidx.compose.runtime.f1_2
                val states = second as yf.r_2
                val value = p1
                // Every call appends a new entry pairing the value with the captured states
                // object, and duplicates are not filtered here.
                builder.c.add(androidx.compose.runtime.c1_2(value, states))
                return Unit
            }
            6 -> {
                val builder = first as Set<*>
                val states = second as androidx.compose.runtime.f1_2
                val value = p1
                // Values not in the set are ignored entirely.
                if (builder.contains(value)) {
                    val entry = states.b
                    val target = states.d
                    val data = entry.g(value)
                    // A null lookup means nothing is stored for this value; a plain result is one
                    // entry, while an l1.l0_2 result holds many entries spread over slots.
                    if (data != null) {
                        if (data is l1.l0_2) {
                            val block = data
                            val elements = block.b
                            val metadata = block.a
                            // The scan ends at the word before the final one, and an array of one
                            // word gives -1, so the loop is skipped.
                            val lastIndex = metadata.size - 2
                            if (lastIndex >= 0) {
                                var index = 0
                                // walks the metadata words; a byte below 0x80 marks an occupied slot
                                while (true) {
                                    val slot = metadata[index]
                                    // This test is true only when every byte of the word has its
                                    // top bit set and its lowest bit clear, so no byte is below
                                    // 0x80 and the whole word is skipped.
                                    if (((slot.inv() shl 7) and slot and -9187201950435737472L) == -9187201950435737472L) {
                                        if (index == lastIndex) break
                                        index++
                                        continue
                                    }
                                    var bitState = slot
                                    // The count is 8 for each word before lastIndex and 7 on
                                    // lastIndex itself: index 2 with lastIndex 3 gives diff -1,
                                    // inv 0, shift 0, count 8, while index 3 gives diff 0, inv -1,
                                    // shift 1, count 7.
                                    val slotCount = 8 - ((index - lastIndex).inv() ushr 31)
                                    var i = 0
                                    while (i < slotCount) {
                                        if ((bitState and 0xFFL) < 128L) {
                                            // Each word covers eight slots, so word 2, byte 5 maps
                                            // to element 21.
                                            val itemIndex = (index shl 3) + i
                                            target.a(elements[itemIndex] as yf.r_2)
                                        }
                                        // The shift brings the next byte into the low eight bits,
                                        // so bytes are read from the least significant one upward.
                                        bitState = bitState shr 8
                                        i++
                                    }
                                    // A word with fewer than eight slots is the last one, so the
                                    // scan stops after it.
                                    if (slotCount != 8) break
                                    if (index == lastIndex) break
                                    index++
                                }
                            }
                        } else {
                            // A single stored entry goes straight to the target.
                            target.a(data as yf.r_2)
                        }
                    }
                }
                return Unit
            }
            7 -> {
                val owner = first as androidx.compose.runtime.t_2
                val set = second as l1.l0_2?
                val cause = p1
                // The owner gets the cause first, and the set receives it only when it is present.
                owner.z(cause)
                set?.a(cause)
                return Unit
            }
            8 -> {
                val recomposer = first as androidx.compose.runtime.g2_2
                val parentHandle = second as Throwable?
                val finalCause = p1 as Throwable?
                synchronized(recomposer.c) {
                    val closeCause: Throwable?
                    if (parentHandle != null) {
                        if (finalCause != null) {
                            // A cancellation is not attached, while any other final cause is added
                            // to the captured throwable's suppressed list.
                            val childEx = if (finalCause !is CancellationException) finalCause else null
                            childEx?.let { parentHandle.addSuppressed(it) }
                        }
                        closeCause = parentHandle
                    } else {
                        // With no captured throwable the close cause is null, and finalCause is
                        // dropped.
                        closeCause = null
                    }
                    recomposer.e = closeCause
                    recomposer.u.h(null, androidx.compose.runtime.b2_2.ShutDown)
                }
                return Unit
            }
            9 -> {
                val doneState = first as MutableState<Boolean>
                val valueState = second as MutableState<Boolean>
                val isNew = p1 as Boolean
                // The value is written before the done flag, so it is already in place when done
                // becomes true.
                valueState.value = isNew
                doneState.value = true
                return Unit
            }
            10 -> {
                val controller = first as StatisticsViewModel
                val isSelectedState = second as MutableState<Boolean?>
                val selectedKey = p1 as String
                // The selection state's current value, which may be null, is passed along with
                // false as the third argument.
                controller.updateSelection(selectedKey, isSelectedState.value, false)
                return Unit
            }
            11 -> {
                val owner = first as e2.q0_2
                val brush = second as s3.p_2
                val scope = p1 as l4.h0_2
                // scope.b() runs on every call, but the brush fill after it runs only when either
                // owner state holds true.
                scope.b()
                if (((owner.s as MutableState<*>).value as Boolean) || ((owner.t as MutableState<*>).value as Boolean)) {
                    u3.e_2.e(scope, brush, 0L, 0L, 0.0f, null, 126)
                }
                return Unit
            }
            12 -> {
                val owner = first as LifecycleOwner
                val holder = second as ActionObserverHolder
                p1 as DisposableEffectScope
                // A new observer wrapping the holder is added, and the returned object holds the
                // owner, the number 1 and that same observer.
                val observer = androidx.lifecycle.n_2(1, holder)
                owner.lifecycle.addObserver(observer)
                return androidx.compose.foundation.lazy.layout.b1_2(owner, 1, observer)
            }
            13 -> {
                val webInfo = first as AppFunctionControlBean
                val nav = second as i7.a0_2
                val isWeb = p1 as Boolean
                // Navigation happens only for true, and false does nothing.
                if (isWeb) {
                    webInfo.goWeb(nav)
                }
                return Unit
            }
            14 -> {
                val vm = first as ActionObserverHolder
                val nav = second as i7.a0_2
                val bannerInfo = p1 as BannerInfo
                val route = bannerInfo.path
                // A banner without a path is ignored; otherwise the run gets a handler built from
                // the navigator and the route, with 3 as the last argument.
                if (route != null) {
                    ActionRunner.run(
                        vm,
                        BooleanHandler(nav, route, 1),
                        3
                    )
                }
                return Unit
            }
            15 -> {
                val owner = first as LifecycleOwner
                val context = second as Context
                p1 as DisposableEffectScope
                // The same pattern as the holder branch, but the observer wraps the context and
                // the returned object carries the number 3.
                val registry = androidx.lifecycle.n_2(2, context)
                owner.lifecycle.addObserver(registry)
                return androidx.compose.foundation.lazy.layout.b1_2(owner, 3, registry)
            }
            16 -> {
                val lifecycleOwner = first as LifecycleOwner
                val errorCallback = second as () -> Any?
                val scope = androidx.lifecycle.x0_2.f(lifecycleOwner)
                // The call only starts the work on the scope obtained from the lifecycle owner and
                // returns Unit without waiting for it.
                WaUtils.launch(scope, SuspendAction(errorCallback, null, 0), null, 14)
                return Unit
            }
            17 -> {
                val current = first as i7.v_2
                var entry: i7.v_2?
                val state = (second as i7.a0_2).b
                val builder = p1 as i7.e0_2
                val anim = builder.a

                // Both counters on builder.a are reset on every call, before the class check, so
                // they are zero even when the early return is taken.
                anim.e = 0
                anim.f = 0
                // Only i7.x_2 destinations change the builder further, and any other destination
                // leaves it with just the reset counters.
                if (current is i7.x_2) {
                    for (item in i7.g_2.b(current)) {
                        // state.h() is read again for each item.
                        entry = state.h()
                        // already inside the current destination's graph: keep the back stack
                        if (item == entry?.c) {
                            return Unit
                        }
                    }
                    // state.i() is filtered with ActionLambda(8), and the element tf.m.y0 returns
                    // supplies b.a for builder.d; the cast throws if that element is not an
                    // i7.v_2.
                    builder.d = (tf.m.y0(tf.m.v0(state.i(), ActionLambda(8))) as i7.v_2).b.a
                    // builder.f is set to false and then overwritten with options.a, so its final
                    // value comes from the fresh options object, while builder.g ends as true.
                    builder.f = false
                    val options = i7.o0_2()
                    options.b = true
                    builder.f = options.a
                    builder.g = options.b
                }
                return Unit
            }
            18 -> {
                val observer = first as State<*>
                val navEntry = second as j7.i_2
                val owner = p1 as DisposableEffectScope
                // The returned object holds the observed state and the entry, with the number 6.
                return androidx.compose.foundation.lazy.layout.b1_2(observer, 6, navEntry)
            }
            19 -> {
                val controller = first as i7.a0_2
                val lifecycleOwner = second as LifecycleOwner
                p1 as DisposableEffectScope
                val observer = controller.b
                val handler = observer.s
                // The handler is moved only when the owner differs, and it is removed from the
                // previous owner, if any, before being added to the new one, so it stays on one
                // lifecycle.
                if (lifecycleOwner != observer.o) {
                    val previous = observer.o
                    previous?.lifecycle?.removeObserver(handler)
                    observer.o = lifecycleOwner
                    lifecycleOwner.lifecycle.addObserver(handler)
                }
                return j7.z()
            }
            20 -> {
                val lifecycle = first as LifecycleOwner
                val state = second as MutableState<*>
                p1 as DisposableEffectScope
                // Same pattern again, wrapping the state, with the number 7 in the returned
                // object.
                val observer = androidx.lifecycle.n_2(3, state)
                lifecycle.lifecycle.addObserver(observer)
                return androidx.compose.foundation.lazy.layout.b1_2(lifecycle, 7, observer)
            }
            21 -> {
                val callback = first as ScreenAction
                val nav = second as i7.a0_2
                val data = p1 as PhoneLoginData?
                if (data == null) {
                    callback()
                } else {
                    val list = data.userNameList
                    // A non-null result with no user-name list does nothing.
                    if (list != null) {
                        // The whole data object is serialized to JSON and URL-encoded so it fits
                        // in one path segment of the route, with isMyPhone=true added as a query
                        // parameter.
                        val json = Gson().toJson(data)
                        i7.a0_2.b(nav, "login/AccountList/" + Uri.encode(json) + "?isMyPhone=true")
                    }
                }
                return Unit
            }
            22 -> {
                val context = first as Context
                val callback = second as (Any?) -> Any?
                val uri = p1 as Uri?
                if (uri != null) {
                    // The callback is invoked once on each path: with the file path when the uri
                    // resolves to a file whose path is not empty, and with null for a null uri, an
                    // unresolved file or an empty path.
                    val file = CacheFileProvider.getFileFromUri(context, uri)
                    val filePath = file?.path
                    if (!TextUtils.isEmpty(filePath)) {
                        callback.invoke(file?.path)
                    } else {
                        callback.invoke(null)
                    }
                } else {
                    callback.invoke(null)
                }
                return Unit
            }
            23 -> {
                val scopeHolder = first as CoroutineScopeHolder
                val callback = second as () -> Any?
                wf.x_2.r(androidx.lifecycle.x0_2.h(scopeHolder), null, AppStartupTask(2, null, 2), 3)
                // The callback runs right after the startup task is launched, without waiting for
                // that task.
                callback.invoke()
                return Unit
            }
            24 -> {
                val observer = first as LifecycleOwner
                val faceControl = second as FaceControl
                p1 as DisposableEffectScope
                // Same observer pattern, wrapping the face control, with the number 8 in the
                // returned object.
                val faceObserver = androidx.lifecycle.n_2(5, faceControl)
                observer.lifecycle.addObserver(faceObserver)
                return androidx.compose.foundation.lazy.layout.b1_2(observer, 8, faceObserver)
            }
            25 -> {
                val activity = first as Context
                val dialog = second as kotlin.jvm.internal.Ref.ObjectRef<*>
                val item = p1 as PItem
                // The fixed name string selects the all-files access path, and every other item is
                // handled by its own flags.
                if (item.name == "存储权限") {
                    // From API 30 the system all-files access screen is opened directly; below
                    // that the permission settings are used, which needs the context to be a
                    // ComponentActivity or the cast throws.
                    if (Build.VERSION.SDK_INT >= 30) {
                        val intent = Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION")
                        activity.startActivity(intent)
                    } else {
                        DialogComponents.openPermissionSettings(activity as ComponentActivity)
                    }
                } else {
                    val needsSettings = item.needsSettings
                    val items = item.items
                    // needsSettings sends the user to settings instead of requesting, and
                    // otherwise the item's permissions are requested with a handler carrying the
                    // dialog ref and the context.
                    if (needsSettings) {
                        DialogComponents.openPermissionSettings(activity as ComponentActivity)
                    } else {
                        XXPermissions.with(activity).permission(items).request(
                            TaggedHolder(26, dialog, activity, false)
                        )
                    }
                }
                return Unit
            }
            26 -> {
                val refFirst = first as kotlin.jvm.internal.Ref.IntRef
                val refLast = second as kotlin.jvm.internal.Ref.IntRef
                val match = p1 as uf.f_2
                // -1 marks first as unset, so first keeps the value from the first match while
                // last is overwritten on every match; matches giving (2,4) and then (9,11) leave
                // first at 2 and last at 12.
                if (refFirst.element == -1) {
                    refFirst.element = match.b().a
                }
                refLast.element = match.b().b + 1
                // Every match yields an empty string to the caller.
                return ""
            }
            27 -> {
                val callback = first as o1.f0_2
                val context = second as o1.d0_2
                val scope = p1 as DisposableEffectScope
                // callback.a.b(context) runs before the flag is set to true, and the returned
                // object carries the callback and the context with the number 9.
                callback.a.b(context)
                val value = callback.b as MutableState<Boolean>
                val varValue = true
                value.value = varValue
                return androidx.compose.foundation.lazy.layout.b1_2(callback, 9, context)
            }
            28 -> {
                val keyHolder = first as wf.u_2
                val translationRef = second as o1.r1_2
                val owner = p1 as DisposableEffectScope
                val start = wf.v_2.DEFAULT
                val owner0 = j7.w_2(translationRef, null)
                // The task built from the translation ref is launched in the captured scope, with
                // 1 as the last argument.
                wf.x_2.r(keyHolder, null, owner0, 1)
                return o1.q1_2()
            }
            else -> {
                val scope = first as androidx.compose.foundation.lazy.layout.k0_2
                val context = second as wf.u_2
                val owner = p1 as DisposableEffectScope
                // The calling thread is captured when the effect runs and is wrapped with the
                // context into the holder passed to H, and the returned object holds the scope
                // with the number 10.
                val thread = Thread.currentThread()
                val holder = j3.s_2(o1.t1_2(thread, 3, context))
                (scope as o1.x0_2).H(holder)
                return androidx.compose.foundation.lazy.layout.z(10, scope)
            }
        }
    }

}
