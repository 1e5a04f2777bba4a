/*
 * Runs one of many two-argument function bodies chosen by the integer kind, with two values
 * captured at construction and two passed at each call. Most kinds treat the call arguments as a
 * composer and an int flags word and forward the captured values to a composable. Kinds 0, 6 and
 * 25 accumulate float state. Kind 19 fills a text context menu from a text classification, and any
 * kind above 27 or below 0 navigates after a login. Only kinds 2 and 26 return a computed result;
 * every other kind returns Unit. Kind 26 builds a second dispatcher of kind 27, so those two must
 * stay in step.
 */
package app.action

import android.app.RemoteAction
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.textclassifier.TextClassification
import androidx.compose.foundation.lazy.layout.c1_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.g1_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.j_2
import androidx.compose.runtime.m2_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.t2_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.y1_2
import androidx.compose.runtime.y2_2
import com.zx.common.bean.AgentLoginResult
import j4.q1_2
import kotlin.jvm.internal.Ref
import r2.f1_2
import r2.r2_2
import s1.p1_2
import w1.k1_2

/** Two-argument lambda bodies merged into one class; [kind] selects which body runs. */
class LambdaDispatcher(
    @JvmField val first: Any?,
    @JvmField val kind: Int,
    @JvmField val second: Any?
) : (Any?, Any?) -> Any? {

    /**
     * Secondary constructor that takes kind before the two captured values and forwards them to
     * the primary constructor in its own order.
     */
    constructor(marker: Int, kind: Int, first: Any?, second: Any?) : this(first, kind, second)

    /**
     * The casts in every branch are unchecked, so a dispatcher built with a kind and values that
     * do not match fails with a ClassCastException at that branch's first cast, not at
     * construction.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // Kinds 1, 5 and 8 compare the value returned by P() with this object by identity; a match
        // means nothing has been stored yet, so a new value is built and handed to m0.
        val empty = androidx.compose.runtime.n_2.a
        return when (kind) {
            0 -> {
                val s = first as Ref.FloatRef
                val f = second as ScrollHolder
                // The delta is taken against the running total in the FloatRef, so each call
                // passes only the change since the last call.
                val delta = (arg1 as Float) - s.element
                val consumed = (f.scrollScope as p1_2).a(delta)
                // Only the amount returned by a(delta) is added. For example, with element 10,
                // arg1 25 and a returning 12, element becomes 22 rather than 25.
                s.element += consumed
                Unit
            }
            1 -> {
                val stickyState = first as androidx.compose.foundation.lazy.layout.b0_2
                val shimmer = second as androidx.compose.foundation.lazy.layout.a0_2
                val composer = arg1 as o_2
                val shimmerIndex = arg2 as Int
                // Only flags whose low two bits equal 2 give false. For example, flags 2 gives
                // false, while flags 0 or 3 give true.
                val changed = (shimmerIndex and 0b0000_0011) != 2
                val stickyItemProvider = composer as n0_2
                if (stickyItemProvider.S(shimmerIndex and 0b0000_0001, changed)) {
                    val itemSource = stickyState.b.invoke() as androidx.compose.foundation.lazy.layout.d0_2
                    var itemIndex = shimmer.c
                    val key = shimmer.a
                    // The cached index is trusted only if it is still below a() and b(index) still
                    // returns the same key; && skips the b call when the index is out of range.
                    val itemCanBeFound = itemIndex < itemSource.a() && itemSource.b(itemIndex) == key
                    if (!itemCanBeFound) {
                        // Otherwise the key is looked up again. A found index is written back to
                        // shimmer.c, so the next call takes the fast path, while -1 leaves the old
                        // cached index in place.
                        itemIndex = itemSource.d(key)
                        if (itemIndex != -1) {
                            shimmer.c = itemIndex
                        }
                    }
                    // Both branches call b0 with a different constant and close with p(false), so
                    // the two paths are kept apart whether or not d runs.
                    if (itemIndex != -1) {
                        stickyItemProvider.b0(-1664741271)
                        androidx.compose.foundation.lazy.layout.n_2.d(itemSource, stickyState.a, itemIndex, shimmer.a, composer, 0)
                        stickyItemProvider.p(false)
                    } else {
                        stickyItemProvider.b0(-1664505826)
                        stickyItemProvider.p(false)
                    }
                    val invalid = stickyItemProvider.h(shimmer)
                    var data = stickyItemProvider.P()
                    // The lambda is rebuilt only when h(shimmer) returns true or the slot is still
                    // empty, so the same object is otherwise reused across calls.
                    if (invalid || data === empty) {
                        data = DisposableEffectLambda(2, shimmer)
                        stickyItemProvider.m0(data)
                    }
                    // The key read from shimmer.a before any lookup is passed with the stored
                    // lambda.
                    u_2.d(key, data as (Any?) -> Any?, composer)
                } else {
                    stickyItemProvider.V()
                }
                Unit
            }
            2 -> {
                val stickyItemProvider = first as androidx.compose.foundation.lazy.layout.b0_2
                val shimmer = second as androidx.compose.foundation.lazy.layout.h0_2
                val key = arg1 as q1_2
                val constraints = arg2 as j5.a_2
                // One of the two kinds that returns a value: the result of shimmer.a over the
                // wrapped provider and key, measured with constraints.a.
                return shimmer.a(androidx.compose.foundation.lazy.layout.i0_2(stickyItemProvider, key), constraints.a)
            }
            3 -> {
                val composable = first as f3.f_2
                val box = second as c1_2
                val composer = arg1 as o_2
                val flags = arg2 as Int

                // Same flag check as kind 1: flags 2 gives false.
                val changed = flags and 0b0000_0011 != 2
                val skipping = composer as n0_2
                if (skipping.S(flags and 0b0000_0001, changed)) {
                    // The captured composable receives the box and the composer with a flags value
                    // of 0.
                    composable.invoke(box, composer, 0)
                } else {
                    skipping.V()
                }
                Unit
            }
            4 -> {
                val owner = first as f3.m
                val entry = second as x2.k_2
                val key = arg1 as Int
                val data = arg2
                // Only j_2, j2_2 and y1_2 values are acted on. m2_2 values are excluded before the
                // j2_2 and y1_2 checks, and other types fall through.
                if (data is j_2) {
                    owner.f.b(data)
                } else if (data !is m2_2) {
                    if (data is j2_2) {
                        // For both j2_2 and y1_2 the entry, key and value go to u_2.H first; then
                        // j2_2 goes to the owner and y1_2 has d() called.
                        u_2.H(entry, key, data)
                        owner.e(data)
                    } else if (data is y1_2) {
                        u_2.H(entry, key, data)
                        data.d()
                    }
                }
                Unit
            }
            5 -> {
                val item = first as ca.c_2
                val stateForComposing = second as MutableState<*>
                val composer = arg1 as o_2
                val flags = arg2 as Int

                val composablesAreRestartable = flags and 0b0000_0011 != 2
                val skipping = composer as n0_2
                val applier = skipping.a

                if (skipping.S(flags and 0b0000_0001, composablesAreRestartable)) {
                    // Each element of item.e is cast to String and emits two nested boxes and a
                    // text, so a non-String element throws.
                    item.e.forEachIndexed { index, element ->
                        val string = element as String
                        val clickBase = k1_2.b
                        // The click lambda is cached per iteration and rebuilt when h(item) or
                        // d(index) returns true or the slot is empty. ba.f_2 receives the
                        // element's index, so each row has its own handler.
                        val invalid = skipping.h(item) or skipping.d(index)
                        var onClick = skipping.P()
                        if (invalid || onClick === empty) {
                            onClick = ba.f_2(item, index, 1)
                            skipping.m0(onClick)
                        }
                        val outerModifier = ed.k0_2.o(clickBase, onClick as () -> Unit)

                        // outer box node
                        val outerPolicy = w1.l_2.d(l3.b_2.e, false)
                        // The outer and inner boxes each take T.hashCode() and l() just before
                        // their own node is set up.
                        val outerKeyHash = skipping.T.hashCode()
                        val outerLocals = skipping.l()
                        val outerMaterialized = l3.a_2.c(composer, outerModifier)
                        val nodeFactory = l4.f_2.b
                        skipping.f0()
                        // When S is true, k(nodeFactory) is called with the shared factory;
                        // otherwise p0() is called. The inner box repeats the same choice.
                        if (skipping.S) {
                            skipping.k(nodeFactory)
                        } else {
                            skipping.p0()
                        }
                        val measurePolicySetter = l4.f_2.e
                        // The setters run in a fixed order: policy, locals, key hash, the
                        // after-setter, then modifier. The inner box follows the same order.
                        u_2.I(composer, outerPolicy, measurePolicySetter)
                        val localsSetter = l4.f_2.d
                        u_2.I(composer, outerLocals, localsSetter)
                        val keyHashSetter = l4.f_2.f
                        u_2.I(composer, outerKeyHash, keyHashSetter)
                        val afterSetter = l4.f_2.g
                        u_2.E(composer, afterSetter)
                        val modifierSetter = l4.f_2.c
                        u_2.I(composer, outerMaterialized, modifierSetter)

                        // Rows whose index equals the state value get the colour from s3.c0_2.e
                        // for the background; others use s3.t_2.c. The state value is read as a
                        // Number at each of the three checks.
                        val mainTextColor =
                            if (index == (stateForComposing.value as Number).toInt())
                                s3.c0_2.e(4282994174L)
                            else
                                s3.t_2.c
                        val shape = d2.e_2.a(13)
                        // The background colour and a shape built by d2.e_2.a(13) are applied
                        // before w1.c_2.m with 22 and 3.
                        val innerModifier = w1.c_2.m(q1.m.f(l3.m.a, mainTextColor, shape), 22, 3)

                        // inner box node
                        val innerPolicy = w1.l_2.d(l3.b_2.a, false)
                        val innerKeyHash = skipping.T.hashCode()
                        val innerLocals = skipping.l()
                        val innerMaterialized = l3.a_2.c(composer, innerModifier)
                        skipping.f0()
                        if (skipping.S) {
                            skipping.k(nodeFactory)
                        } else {
                            skipping.p0()
                        }
                        u_2.I(composer, innerPolicy, measurePolicySetter)
                        u_2.I(composer, innerLocals, localsSetter)
                        // The inner box passes the key hash and both setters in one call to
                        // o2.e_2.j, where the outer box made separate u_2.I and u_2.E calls.
                        o2.e_2.j(innerKeyHash, composer, keyHashSetter, composer, afterSetter)
                        u_2.I(composer, innerMaterialized, modifierSetter)

                        val defaultStyle = w4.k0_2.d
                        val textColor: Long
                        // The text colour is chosen with its own b0/p(false) pair per branch. The
                        // non-matching branch reads a value through j(colorLocal), and the
                        // matching branch uses s3.t_2.c directly.
                        if (index == (stateForComposing.value as Number).toInt()) {
                            skipping.b0(690922908)
                            skipping.p(false)
                            textColor = s3.t_2.c
                        } else {
                            skipping.b0(690924096)
                            val colorLocal = r2.m.a
                            textColor = (skipping.j(colorLocal) as r2.l_2).b
                            skipping.p(false)
                        }
                        val styleFontSize = s0.d_2.y(14)
                        val mainTextStyle = w4.k0_2(textColor, styleFontSize, null, 0L, 0, 0L, 16777212)
                        val typography = ud.d_2.a
                        val fontWeight =
                            if (index == (stateForComposing.value as Number).toInt()) a5.k_2.e else a5.k_2.c
                        val fontSize = s0.d_2.y(14)
                        r2_2.b(
                            string, null, 0L, 0L, fontWeight, a5.r_2.b, 0L, null, fontSize, 0, false, 0, 0,
                            mainTextStyle, composer, 0, 48, 128830
                        )
                        // Two p(true) calls, one for each of the two boxes opened by f0() in this
                        // iteration.
                        skipping.p(true)
                        skipping.p(true)
                    }
                } else {
                    skipping.V()
                }
                Unit
            }
            6 -> {
                val dimenX = first as t2_2
                val dimenY = second as g1_2
                val offset = arg2 as r3.a_2
                // the packed offset holds x in the high and y in the low 32 bits
                val x = dimenX.i()
                // The high 32 bits are reinterpreted as a Float and added to the current value. If
                // those bits encode 3.0f and i() returns 5, then j(8.0f) is called.
                dimenX.j(Float.fromBits((offset.a shr 32).toInt()) + x)
                val dimenYState = dimenY as t2_2
                val y = dimenYState.i()
                // The low 32 bits are masked with 0xffffffffL and handled the same way for the
                // second state, which is cast from g1_2 to t2_2.
                dimenYState.j(Float.fromBits((offset.a and 0xffffffffL).toInt()) + y)
                Unit
            }
            7 -> {
                val run = first as String
                val modifier = second as i7.a0_2
                val composer = arg1 as o_2

                // Only arg1 is read. u_2.K(1) is passed as the flags argument, as in the other
                // forwarding kinds, although some of them pass 49 or 65.
                fe.a_2.b(run, modifier, composer, u_2.K(1))
                Unit
            }
            8 -> {
                val target = first as l2.d_2
                val data = second as h2.g_2
                val composer = arg1 as o_2
                val flags = arg2 as Int

                val changed = flags and 0b0000_0011 != 2
                val skipping = composer as n0_2
                if (skipping.S(flags and 0b0000_0001, changed)) {
                    val data2 = skipping.f(target)
                    var key = skipping.P()
                    // The State is rebuilt only when f(target) returns true or the slot is empty.
                    // It wraps a reference to target's data property, so each call reads the
                    // current data through it.
                    if (data2 || key === empty) {
                        val reference = u_2.q(
                            j2.m(
                                0, target, l2.d_2::class.java, "data",
                                "data()Landroidx/compose/foundation/text/contextmenu/data/TextContextMenuData;", 0, 0
                            )
                        )
                        skipping.m0(reference)
                        key = reference
                    }

                    // The State value may be null and is passed as a nullable h2.c_2.
                    j2.n_2.a(data, (key as State<*>).value as h2.c_2?, composer, 0)
                } else {
                    skipping.V()
                }
                Unit
            }
            9 -> {
                val data = first as h2.g_2
                val target = second as h2.c_2
                val composer = arg1 as o_2

                j2.n_2.a(data, target, composer, u_2.K(1))
                Unit
            }
            10 -> {
                val renderer = first as j2.r_2
                val drawable = second as Drawable
                val composer = arg1 as o_2

                renderer.a(drawable, composer, u_2.K(49))
                Unit
            }
            11 -> {
                val data = first as List<*>
                val text = second as Collection<*>
                val composer = arg1 as o_2

                de.a_2.e(data, text, composer, u_2.K(1))
                Unit
            }
            12 -> {
                val run = first as i3.c_2
                val model = second as f3.f_2
                val composer = arg1 as o_2

                ed.k0_2.i(run, model, composer, u_2.K(1))
                Unit
            }
            13 -> {
                val data = first as ba.d_2
                val listener = second as xd.b_2
                val composer = arg1 as o_2

                ja.s_2.a(data, listener, composer, u_2.K(65))
                Unit
            }
            14 -> {
                val image = first as fe.c_2
                val listener = second as ba.d_2
                val composer = arg1 as o_2

                ja.f_2.e(image, listener, composer, u_2.K(1))
                Unit
            }
            15 -> {
                val apiService = first as ma.d_2
                val params = second as ContentParams
                val composer = arg1 as o_2

                d1.e_2.c(apiService, params, composer, u_2.K(1))
                Unit
            }
            16 -> {
                val text = first as MutableState<*>
                val onChange = second as (Any?) -> Any?
                val composer = arg1 as o_2

                me.a_2.a(text, onChange, composer, u_2.K(1))
                Unit
            }
            17 -> {
                val text = first as String
                val onClick = second as () -> Any?
                val composer = arg1 as o_2

                oe.a_2.a(text, onClick, composer, u_2.K(1))
                Unit
            }
            18 -> {
                val modifier = first as l3.p_2
                val content = second as f3.f_2
                val composer = arg1 as o_2

                r0.m.b(modifier, content, composer, u_2.K(49))
                Unit
            }
            19 -> {
                val manager = first as p2.u0_2
                val scope = second as wf.u_2
                val builder = arg1 as g2.a_2
                val context = arg2 as Context
                val editable = manager.l()
                val annotated = manager.o()
                val text = annotated?.b
                val range = manager.w
                val selection = if (range != null) {
                    val offset = range.a
                    val mapping = manager.b
                    // The packed range is split like kind 6: the high half is the start and the
                    // low half is the end. Each offset goes through mapping.q before the two are
                    // combined.
                    w4.j0_2(w4.b0_2.b(mapping.q((offset shr 32).toInt()), mapping.q((offset and 0xffffffffL).toInt())))
                } else {
                    null
                }

                val classifier = manager.j
                // The default items are built once and added in each path below: first when there
                // is no classification, after the primary item when there is one, and first in the
                // fallback branch.
                val addDefaultItems = b7.b_2(manager, scope, context, 20)
                val menuLocal = p2.q_2.a
                // The classification path needs API 28 or higher, non-null text and selection, and
                // a classifier of type p2.p_2; otherwise the else branch runs.
                if (Build.VERSION.SDK_INT >= 28 && text != null && selection != null && classifier != null && classifier is p2.p_2) {
                    val selectedRange = selection.a
                    val menuExtra = classifier.h
                    val lock = classifier.e
                    var classification: TextClassification? = null
                    // The cached value is used only when lock.e() returns true, its range equals
                    // the selection and its text equals the current text. lock.f(null) is then
                    // called whatever the match result.
                    if (lock.e()) {
                        val cached = (classifier.g as y2_2<*>).value as p2.j0_2?
                        classification =
                            if (cached != null && w4.j0_2.b(selectedRange, cached.b) && text == cached.a) cached.c else null
                        lock.f(null)
                    }

                    if (classification == null) {
                        addDefaultItems.invoke(builder)
                    } else {
                        // With a non-empty action list, action 0 becomes the leading item. With no
                        // actions, an item is added at index -1 only when there is an icon or
                        // label and also an intent or click listener.
                        if (!classification.actions.isEmpty()) {
                            builder.a.a(h2.h_2(menuExtra, classification, 0))
                        } else if ((classification.icon != null || !TextUtils.isEmpty(classification.label)) &&
                            (classification.intent != null || classification.onClickListener != null)
                        ) {
                            builder.a.a(h2.h_2(menuExtra, classification, -1))
                        }
                        addDefaultItems.invoke(builder)
                        val actions: List<RemoteAction> = classification.actions
                        val size = actions.size
                        // Every action goes to m3.o_2.x, but action 0 is skipped here because it
                        // was added before the defaults. For example, with 3 actions the order is
                        // action 0, the defaults, action 1, action 2.
                        for (i in 0 until size) {
                            m3.o_2.x(actions[i])
                            if (i > 0) {
                                builder.a.a(h2.h_2(menuExtra, classification, i))
                            }
                        }
                    }
                    // f2.b_2.a runs in both branches when text and selection are present; in the
                    // fallback branch the null check is made explicitly.
                    f2.b_2.a(builder, context, editable, text, selection.a)
                } else {
                    addDefaultItems.invoke(builder)
                    if (text != null && selection != null) {
                        f2.b_2.a(builder, context, editable, text, selection.a)
                    }
                }
                Unit
            }
            20 -> {
                val modifier = first as l3.p_2
                val data = second as (Any?) -> Any?
                val composer = arg1 as o_2

                q1.m.b(modifier, data, composer, u_2.K(1))
                Unit
            }
            21 -> {
                val list = first as List<*>
                val owner = second as androidx.lifecycle.q_2
                val composer = arg1 as o_2

                d1.e_2.f(list, owner, composer, u_2.K(1))
                Unit
            }
            22 -> {
                val box = first as r1.d_2
                val content = second as r1.c_2
                val composer = arg1 as o_2

                box.a(content, composer, u_2.K(1))
                Unit
            }
            23 -> {
                val height = first as r2.s_2
                val line = second as f1_2
                val composer = arg1 as o_2

                height.a(line, composer, u_2.K(1))
                Unit
            }
            24 -> {
                val style = first as w4.k0_2
                val data = second as f3.f_2
                val composer = arg1 as o_2

                r2_2.a(style, data, composer, u_2.K(1))
                Unit
            }
            25 -> {
                val total = first as Ref.FloatRef
                val dimenX = second as p1_2
                val value = arg1 as Float
                val previous = total.element
                // The running total becomes previous plus whatever a returns. For example,
                // previous 10, value 25 and a returning 15 gives 25, while a return of 0 leaves it
                // at 10.
                total.element = dimenX.a(value - previous) + previous
                Unit
            }
            26 -> {
                val measurePolicy = first as j4.q0_2
                val rootModifier = second as f3.f_2
                val placeable = arg1 as q1_2
                val androidMeasurePolicy = arg2 as j5.a_2
                val rootConstraints = androidMeasurePolicy.a
                // The scope combines the placeable with the root constraints. It is captured by
                // the kind 27 dispatcher below, which passes it to rootModifier's content.
                val scope = w1.r_2(placeable, rootConstraints)
                val content = LambdaDispatcher(rootModifier, 27, scope)
                // The kind 27 dispatcher is wrapped in f3.f_2 with a fixed key and true, then
                // handed to placeable.s with Unit as its slot value.
                val shell = placeable.s(Unit, f3.f_2(content, -431986394, true))
                // Returns the measurement result, making this one of the two kinds with a non-Unit
                // result.
                measurePolicy.measure_3p2s80s(placeable, shell, androidMeasurePolicy.a)
            }
            27 -> {
                val content = first as f3.f_2
                val component = second as w1.r_2
                val composer = arg1 as o_2
                val flags = arg2 as Int

                val changed = flags and 0b0000_0011 != 2
                val skipping = composer as n0_2
                if (skipping.S(flags and 0b0000_0001, changed)) {
                    // The content captured by kind 26 receives the scope built there, with flags
                    // 0.
                    content.invoke(component, composer, 0)
                } else {
                    skipping.V()
                }
                Unit
            }
            else -> {
                val navigator = first as i7.a0_2
                val loginResult = second as AgentLoginResult
                val forgetPwd = arg1 as Boolean
                val suffix = arg2 as String?

                navigator.a("app/Main/0", w4.v_2(29))
                // The reset route is pushed only when forgetPwd is true and suffix is non-null and
                // non-empty, so a null or empty suffix stops after the main route.
                if (forgetPwd && suffix != null && suffix.length != 0) {
                    // Uri.encode escapes characters such as / and spaces, so a username of "a b"
                    // becomes "a%20b" and stays a single path segment.
                    i7.a0_2.b(navigator, "login/resetPwd/${Uri.encode(loginResult.username)}/${Uri.encode(suffix)}")
                }
                Unit
            }
        }
    }
}
