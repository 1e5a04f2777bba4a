/*
 * Emits one of several Compose bodies from a single invokable class: each constructor fixes kind
 * and fills five untyped slots, and invoke casts those slots back to the types the chosen branch
 * needs. Kind 0 forwards its values to another function, kind 1 wraps a content lambda and an
 * overlay in one element whose modifier carries a remembered StateSetter, and the final branch
 * shows one icon button tied to a LoginActionTask. Kinds 2 and 3 build a notice card from a
 * NoticeMessageBean: a clickable NoticeCardContent when contentType is "IMG", otherwise a text
 * panel with title, length-limited content, a gradient button and a close button, then a check row
 * when popTime exceeds 1. Click actions are created through the composer's P/m0 pair and rebuilt
 * only when their f/h checks return true, and every branch except kind 0 first calls S and falls
 * back to V when S returns false.
 */
package app.pager

import app.font.k_2
import actions.CallbackAction
import actions.StateAction
import android.text.TextUtils
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.u_2
import com.jh.hct.R
import com.zx.permission_interception.bean.NoticeMessageBean
import composables.LoginComposables
import dialog.DialogClickAction
import dialog.DialogComposables
import j4.c0_2
import j4.i_2
import l3.p_2
import app.login2.LoginActionTask
import modifiers.ClickModifiers
import net2.HctBean
import popup.NoticeCardContent
import popup.NoticeClickAction
import popup.NoticeCloseAction
import popup.NoticeComposables
import r2.q1_2
import r2.r2_2
import s3.r0_2
import s3.t_2
import ui.StateSetter
import w1.h_2
import w1.k1_2
import w1.l_2
import w1.s_2
import app.ui3.CommonComponents

/**
 * Notice content; [kind] selects which composable body runs.
 */
class NoticeContent : mf.e_2<Any?, Any?, Any?> {
    /**
     * Picks the branch that invoke runs: 0, 1, 2 and 3 each have their own branch, and any other
     * value, negative ones included, runs the final branch. It is set once per object by the
     * constructor: 3 by the NoticeMessageBean constructor, 0 by the HctBean one, 1 by the one
     * taking p_2 first, and the caller's value by the generic one.
     */
    @JvmField
    val kind: Int

    /**
     * notice and the four slots after it are typed Any? so one class can serve every kind, and
     * their meaning shifts with kind: notice is a NoticeMessageBean for kinds 2 and 3, an HctBean
     * for kind 0, an i1_2 state for kind 1 and a wf.u_2 for the final branch. invoke casts each
     * slot back, so a value of the wrong type is accepted here and only throws at the cast when
     * that branch runs.
     */
    @JvmField
    val notice: Any?

    @JvmField
    val onAction: Any?

    @JvmField
    val onClick: Any?

    @JvmField
    val state: Any?

    @JvmField
    val extra: Any?

    constructor(
        notice: NoticeMessageBean?,
        onAction: mf.a_2<*>?,
        onClick: mf.c_2<*, *>?,
        state: i1_2<*>?,
        extra: i1_2<*>?,
    ) {
        // For kind 3, invoke reads onAction back as the mf.a_2 close callback, onClick as the
        // mf.c_2 click handler, state as the notice state and extra as the checked state that
        // picks the check icon, so these slots must keep exactly the types declared on this
        // constructor.
        kind = 3
        this.notice = notice
        this.onAction = onAction
        this.onClick = onClick
        this.state = state
        this.extra = extra
    }

    /**
     * composerArg must be an o_2 in every branch and also an n0_2 in every branch but kind 0;
     * changedArg must be an Int except in kind 0, which never reads it. Where it is read, S
     * receives changed and 1 together with a flag that is false only when the low two bits equal
     * 2. Example: changed = 2 gives shouldRun false, while changed = 0, 1 or 3 gives true. When S
     * returns false the branch only calls V.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 builds nothing itself: the HctBean, the p_2 from onClick, the r0_2 from
                // state, the i_2 from extra and the callback from onAction are passed, in that
                // order, to android.support.v4.media.session.a_2.a along with u_2.K(1). No S check
                // happens in this branch, so the call runs on every invoke.
                val bean = notice as HctBean
                val modifier = onClick as p_2
                val shape = state as r0_2
                val contentScale = extra as i_2
                val callback = onAction as mf.a_2<*>
                val composer = composerArg as o_2
                android.support.v4.media.session.a_2.a(bean, modifier, shape, contentScale, callback, composer, u_2.K(1))
            }
            1 -> {
                // Kind 1 keeps its values in slots whose names do not match their use: the
                // modifier sits in onClick, the tracked state in notice, the content lambda in
                // state and the overlay in extra, matching the order of the last constructor.
                val modifier = onClick as p_2
                val trackedState = notice as i1_2<*>
                val content = state as f3.f_2
                val overlay = extra as l2.c_2
                val callback = onAction as mf.a_2<*>
                val composer = composerArg as o_2
                val changed = changedArg as Int
                val shouldRun = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as n0_2
                if (composerImpl.S(skipFlag, shouldRun)) {
                    // The StateSetter is built from trackedState, with 4, only when P returns the
                    // sentinel n_2.a, and is then handed to m0. Any other value from P is used as
                    // is, with no check that it was built from the current trackedState, so a
                    // different state object passed on a later call does not produce a new setter
                    // here.
                    var stateSetter = composerImpl.P()
                    if (stateSetter === n_2.a) {
                        stateSetter = StateSetter(trackedState, 4)
                        composerImpl.m0(stateSetter)
                    }
                    // The setter is attached to modifier through c0_2.k, and it is this wrapped
                    // modifier, not the raw one, that goes to l3.a_2.c and from there to u_2.I
                    // with l4.f_2.c below.
                    val trackedModifier = c0_2.k(modifier, stateSetter as mf.c_2<*, *>)
                    val boxPolicy = l_2.d(l3.b_2.a, true)
                    // The key hash, l() and l3.a_2.c results are all read before f0. The same
                    // sequence repeats before every nested element in this file: read
                    // T.hashCode(), l() and l3.a_2.c, call f0, then k(nodeFactory) when the S
                    // property is true or p0 otherwise, then apply the values with l4.f_2.e, d, f,
                    // g and c in that order.
                    val keyHash = composerImpl.T.hashCode()
                    val locals = composerImpl.l()
                    val materialized = l3.a_2.c(composer, trackedModifier)
                    val nodeFactory = l4.f_2.b
                    composerImpl.f0()
                    // This S is the property on the composer, not the S(skipFlag, shouldRun) call
                    // that gates the whole branch; it decides between k(nodeFactory) and p0.
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composer, boxPolicy, l4.f_2.e)
                    u_2.I(composer, locals, l4.f_2.d)
                    u_2.I(composer, keyHash, l4.f_2.f)
                    u_2.E(composer, l4.f_2.g)
                    u_2.I(composer, materialized, l4.f_2.c)
                    // content runs with 0 and overlay.b gets the callback and 6 only after all
                    // five values above have been applied; p(true) comes last, after both of them.
                    content.invoke(composer, 0)
                    overlay.b(callback, composer, 6)
                    composerImpl.p(true)
                } else {
                    // All casts of the slots happen before the S check, so a mistyped slot throws
                    // even on this skip path, where V is the only call made.
                    composerImpl.V()
                }
            }
            2 -> {
                // Kind 2 is reached only through the generic constructor: notice holds the bean,
                // onClick and extra two separate mf.c_2 handlers, state the notice state and
                // onAction the checked state that the check row reads and toggles.
                val bean = notice as NoticeMessageBean
                val clickHandler = onClick as mf.c_2<*, *>
                val noticeState = state as i1_2<*>
                val extraHandler = extra as mf.c_2<*, *>
                val checkedState = onAction as i1_2<*>
                val composer = composerArg as o_2
                val changed = changedArg as Int
                // closeAlignment (l3.b_2.c) is used only by the close-button wrappers;
                // boxAlignment (l3.b_2.a) by the image, header, banner and content wrappers;
                // center (l3.b_2.e) by the root, the title row and the check row.
                val closeAlignment = l3.b_2.c
                val boxAlignment = l3.b_2.a
                val shouldRun = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as n0_2
                if (composerImpl.S(skipFlag, shouldRun)) {
                    // fillWidth (k1_2.a) is the root modifier and is also the start of every
                    // close-button wrapper, the banner wrapper and the content wrapper, and it is
                    // chained with then after the body, title, scroll and check-row modifiers.
                    val fillWidth = k1_2.a
                    val center = l3.b_2.e
                    val rootPolicy = l_2.d(center, false)
                    val rootKeyHash = composerImpl.T.hashCode()
                    val rootLocals = composerImpl.l()
                    val rootModifier = l3.a_2.c(composerImpl, fillWidth)
                    val nodeFactory = l4.f_2.b
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    // These five values are read once and reused for every nested element of kind
                    // 2. After the root, the hash and update steps go through a single o2.e_2.l
                    // call instead of separate u_2.I and u_2.E calls; kind 3 uses o2.e_2.j in the
                    // same place.
                    val setPolicy = l4.f_2.e
                    u_2.I(composerImpl, rootPolicy, setPolicy)
                    val setLocals = l4.f_2.d
                    u_2.I(composerImpl, rootLocals, setLocals)
                    val setKeyHash = l4.f_2.f
                    u_2.I(composerImpl, rootKeyHash, setKeyHash)
                    val keyHashUpdate = l4.f_2.g
                    u_2.E(composerImpl, keyHashUpdate)
                    val setModifier = l4.f_2.c
                    u_2.I(composerImpl, rootModifier, setModifier)
                    bean.contentType == "IMG"
                    val cardColor = t_2.f
                    // corner (8f) is shared well beyond the card shape: the image shape, the
                    // header's first two shape values, the body's last two, the text close
                    // wrapper's third padding value and the check row's spacer all use it, so
                    // changing it changes all of them at once.
                    val corner = 8f
                    val cardShape = d2.e_2.a(corner)
                    val base = l3.m.a
                    val cardBackground = q1.m.f(base, cardColor, cardShape)
                    // cardWidth (300f) goes to k1_2.l for both the card and the clickable image
                    // modifier, so the two always receive the same value.
                    val cardWidth = 300f
                    val cardModifier = k1_2.l(cardBackground, cardWidth)
                    // topArrangement and columnAlignment are shared by the card, the text body and
                    // the scroll area; the scroll area differs only in passing 6 instead of 0 to
                    // s_2.a.
                    val topArrangement = h_2.b
                    val columnAlignment = l3.b_2.l
                    val cardPolicy = s_2.a(topArrangement, columnAlignment, composerImpl, 0)
                    val cardKeyHash = composerImpl.T.hashCode()
                    val cardLocals = composerImpl.l()
                    val cardNodeModifier = l3.a_2.c(composerImpl, cardModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composerImpl, cardPolicy, setPolicy)
                    u_2.I(composerImpl, cardLocals, setLocals)
                    o2.e_2.l(cardKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                    u_2.I(composerImpl, cardNodeModifier, setModifier)
                    // The comparison is exact and case sensitive: "IMG" selects the image branch,
                    // while "img", any other value or a null contentType selects the text branch.
                    val isImage = bean.contentType == "IMG"
                    val empty = n_2.a
                    if (isImage) {
                        // image notice
                        composerImpl.b0(1654401064)
                        val imageBoxPolicy = l_2.d(boxAlignment, false)
                        val imageBoxKeyHash = composerImpl.T.hashCode()
                        val imageBoxLocals = composerImpl.l()
                        val imageBoxModifier = l3.a_2.c(composerImpl, base)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, imageBoxPolicy, setPolicy)
                        u_2.I(composerImpl, imageBoxLocals, setLocals)
                        o2.e_2.l(imageBoxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, imageBoxModifier, setModifier)
                        // or is used instead of || so every f and h call runs even after an
                        // earlier one returns true. The action is rebuilt when any of the checks
                        // on clickHandler, extraHandler, bean or noticeState returns true, or when
                        // P returns the sentinel; checkedState is handed to the action but is not
                        // among these keys.
                        val clickChanged = composerImpl.f(clickHandler) or composerImpl.f(extraHandler) or
                            composerImpl.h(bean) or composerImpl.f(noticeState)
                        var imageClick = composerImpl.P()
                        if (clickChanged || imageClick === empty) {
                            imageClick = NoticeClickAction(clickHandler, extraHandler, bean, noticeState, checkedState)
                            composerImpl.m0(imageClick)
                        }
                        // imageClick is attached with ClickModifiers.clickable on base before
                        // k1_2.l applies cardWidth, and the result is the first argument of q1_2.b
                        // below.
                        val imageModifier = k1_2.l(ClickModifiers.clickable(base, imageClick as mf.a_2<*>), cardWidth)
                        val imageShape = d2.e_2.a(corner)
                        val noElevation = 0f
                        // All six values passed to q1_2.g are noElevation (0f). The card body is
                        // NoticeCardContent(bean, 0); kind 3 passes 1 in the same place.
                        q1_2.b(imageModifier, imageShape, null,
                            q1_2.g(noElevation, noElevation, noElevation, noElevation, noElevation, noElevation, 0),
                            f3.g_2.d(-1961254502, NoticeCardContent(bean, 0), composerImpl), composerImpl, 196608, 20)
                        val closePadding = 16f
                        // closePadding (16f) fills both middle padding values here, while the text
                        // branch uses corner (8f) and 16f, and kind 3 uses 12f and 16f for its
                        // image close button.
                        val closeBoxModifier = w1.c_2.p(fillWidth, 0.0f, closePadding, closePadding, 0.0f, 9)
                        val closeBoxPolicy = l_2.d(closeAlignment, false)
                        val closeBoxKeyHash = composerImpl.T.hashCode()
                        val closeBoxLocals = composerImpl.l()
                        val closeBoxNodeModifier = l3.a_2.c(composerImpl, closeBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, closeBoxPolicy, setPolicy)
                        u_2.I(composerImpl, closeBoxLocals, setLocals)
                        o2.e_2.l(closeBoxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, closeBoxNodeModifier, setModifier)
                        val closeChanged = composerImpl.f(clickHandler) or composerImpl.f(noticeState)
                        var closeClick = composerImpl.P()
                        if (closeChanged || closeClick === empty) {
                            // NoticeCloseAction receives 1 in the image branch and 2 in the text
                            // branch. Its keys are clickHandler and noticeState only; extraHandler
                            // is not passed to it at all.
                            closeClick = NoticeCloseAction(clickHandler, noticeState, checkedState, 1)
                            composerImpl.m0(closeClick)
                        }
                        CommonComponents.iconButton(closeClick as mf.a_2<*>, null, false,
                            NoticeComposables.imageCloseButton, composerImpl, 3072, 6)
                        a1.e_2.i(composerImpl, true, true, false)
                    } else {
                        // text notice
                        composerImpl.b0(1656731055)
                        composerImpl.b0(1656947714)
                        val panelColor = t_2.c
                        // The header and the body further down both use panelColor (t_2.c). The
                        // header passes corner in the first two of d2.e_2.b's four values with 12
                        // as the last argument, and the body passes corner in the last two with 3
                        // as the last argument.
                        val headerBackground = q1.m.f(base, panelColor, d2.e_2.b(corner, corner, 0.0f, 0.0f, 12))
                        val headerPolicy = l_2.d(boxAlignment, false)
                        val headerKeyHash = composerImpl.T.hashCode()
                        val headerLocals = composerImpl.l()
                        val headerNodeModifier = l3.a_2.c(composerImpl, headerBackground)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, headerPolicy, setPolicy)
                        u_2.I(composerImpl, headerLocals, setLocals)
                        o2.e_2.l(headerKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, headerNodeModifier, setModifier)
                        // The banner wrapper starts from fillWidth and uses 24f as its second
                        // padding value, with 13 as the final argument.
                        val bannerBoxModifier = w1.c_2.p(fillWidth, 0.0f, 24f, 0.0f, 0.0f, 13)
                        val bannerBoxPolicy = l_2.d(boxAlignment, false)
                        val bannerBoxKeyHash = composerImpl.T.hashCode()
                        val bannerBoxLocals = composerImpl.l()
                        val bannerBoxNodeModifier = l3.a_2.c(composerImpl, bannerBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, bannerBoxPolicy, setPolicy)
                        u_2.I(composerImpl, bannerBoxLocals, setLocals)
                        o2.e_2.l(bannerBoxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, bannerBoxNodeModifier, setModifier)
                        // The banner resource is looked up through pb.d_2.E each time this branch
                        // runs, sized by k1_2.i with 121f and 110f, and aligned with center
                        // through w1.p_2.a.
                        val banner = pb.d_2.E(R.mipmap.gonggao_bg, composerImpl, 0)
                        val bannerSize = k1_2.i(base, 121f, 110f)
                        q1.m.c(banner, "top", w1.p_2.a.align(bannerSize, center), null, null, 0.0f, null, composerImpl,
                            x3.c_2.`$stable` or 0x30, 120)
                        composerImpl.p(true)
                        // In the text branch the close wrapper comes after the banner and before
                        // the body, and passes corner (8f) and 16f as its middle padding values.
                        val closeBoxModifier = w1.c_2.p(fillWidth, 0.0f, corner, 16f, 0.0f, 9)
                        val closeBoxPolicy = l_2.d(closeAlignment, false)
                        val closeBoxKeyHash = composerImpl.T.hashCode()
                        val closeBoxLocals = composerImpl.l()
                        val closeBoxNodeModifier = l3.a_2.c(composerImpl, closeBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, closeBoxPolicy, setPolicy)
                        u_2.I(composerImpl, closeBoxLocals, setLocals)
                        o2.e_2.l(closeBoxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, closeBoxNodeModifier, setModifier)
                        val closeChanged = composerImpl.f(clickHandler) or composerImpl.f(noticeState)
                        var closeClick = composerImpl.P()
                        if (closeChanged || closeClick === empty) {
                            // Same key rule as the image close action, with 2 instead of 1; this
                            // branch's icon is NoticeComposables.textCloseButton rather than
                            // imageCloseButton.
                            closeClick = NoticeCloseAction(clickHandler, noticeState, checkedState, 2)
                            composerImpl.m0(closeClick)
                        }
                        CommonComponents.iconButton(closeClick as mf.a_2<*>, null, false,
                            NoticeComposables.textCloseButton, composerImpl, 3072, 6)
                        a1.e_2.i(composerImpl, true, true, false)
                        // The body background uses the same panelColor as the header and then
                        // chains fillWidth.
                        val bodyModifier = q1.m.f(base, panelColor, d2.e_2.b(0.0f, 0.0f, corner, corner, 3)).then(fillWidth)
                        val bodyPolicy = s_2.a(topArrangement, columnAlignment, composerImpl, 0)
                        val bodyKeyHash = composerImpl.T.hashCode()
                        val bodyLocals = composerImpl.l()
                        val bodyNodeModifier = l3.a_2.c(composerImpl, bodyModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, bodyPolicy, setPolicy)
                        u_2.I(composerImpl, bodyLocals, setLocals)
                        o2.e_2.l(bodyKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, bodyNodeModifier, setModifier)
                        // Kind 2 always emits this 56f title row: a null title becomes "", so the
                        // row is never skipped, unlike kind 3, which leaves it out when
                        // TextUtils.isEmpty(title) is true.
                        val titleBoxModifier = k1_2.e(base, 56f).then(fillWidth)
                        val titleBoxPolicy = l_2.d(center, false)
                        val titleBoxKeyHash = composerImpl.T.hashCode()
                        val titleBoxLocals = composerImpl.l()
                        val titleBoxNodeModifier = l3.a_2.c(composerImpl, titleBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, titleBoxPolicy, setPolicy)
                        u_2.I(composerImpl, titleBoxLocals, setLocals)
                        o2.e_2.l(titleBoxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, titleBoxNodeModifier, setModifier)
                        val title = bean.title
                        val titleText = title ?: ""
                        val bold = k_2.e
                        // The title color comes from field f of the r2.l_2 read through
                        // composerImpl.j(colorSchemeLocal); 18 is passed both as titleSize and
                        // again as a later argument of r2_2.b.
                        val titleSize = s0.d_2.y(18)
                        val colorSchemeLocal = r2.m.a
                        r2_2.b(titleText, null, (composerImpl.j(colorSchemeLocal) as r2.l_2).f, titleSize, bold, null, 0L,
                            null, s0.d_2.y(18), 0, false, 0, 0, null, composerImpl, 1597440, 48, 260010)
                        composerImpl.p(true)
                        val sidePadding = 20f
                        val contentBoxModifier = w1.c_2.p(fillWidth, sidePadding, 0.0f, sidePadding, 28f, 2)
                        val contentBoxPolicy = l_2.d(boxAlignment, false)
                        val contentBoxKeyHash = composerImpl.T.hashCode()
                        val contentBoxLocals = composerImpl.l()
                        val contentBoxNodeModifier = l3.a_2.c(composerImpl, contentBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, contentBoxPolicy, setPolicy)
                        u_2.I(composerImpl, contentBoxLocals, setLocals)
                        o2.e_2.l(contentBoxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, contentBoxNodeModifier, setModifier)
                        // q1.m.p receives q1.m.o(composerImpl) and true, then fillWidth is
                        // chained; its s_2.a policy passes 6 where the body passes 0.
                        val scrollModifier = q1.m.p(base, q1.m.o(composerImpl), true).then(fillWidth)
                        val scrollPolicy = s_2.a(topArrangement, columnAlignment, composerImpl, 6)
                        val scrollKeyHash = composerImpl.T.hashCode()
                        val scrollLocals = composerImpl.l()
                        val scrollNodeModifier = l3.a_2.c(composerImpl, scrollModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, scrollPolicy, setPolicy)
                        u_2.I(composerImpl, scrollLocals, setLocals)
                        o2.e_2.l(scrollKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, scrollNodeModifier, setModifier)
                        val content = bean.content
                        // long content is cut to 200 characters
                        val contentText: String
                        // The test is strictly greater than 200. Example: 250 characters take the
                        // x0(200, ...) path and get "..." appended; exactly 200 characters fail
                        // the test and are shown unchanged; null content counts as length 0 and is
                        // shown as "".
                        if ((content ?: "").length > 200) {
                            val fullContent = bean.content
                            contentText = uf.i_2.x0(200, fullContent ?: "") + "..."
                        } else {
                            contentText = bean.content ?: ""
                        }
                        val normal = k_2.c
                        // Content uses size 15 and field j of the color scheme, where the title
                        // uses 18 and field f.
                        val contentSize = s0.d_2.y(15)
                        r2_2.b(contentText, null, (composerImpl.j(colorSchemeLocal) as r2.l_2).j, contentSize, normal, null,
                            0L, null, s0.d_2.y(15), 0, false, 0, 0, null, composerImpl, 1597440, 48, 260010)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        // jumpType must equal "JUMP" exactly to get the first label; any other
                        // value, null included, gives the second label.
                        val buttonText = if (bean.jumpType == "JUMP") "\u7acb\u5373\u67e5\u770b" else "\u77e5\u9053\u5566"
                        val buttonSidePadding = 31.5f
                        // sidePadding (20f) from the content wrapper is reused as the button's
                        // fourth padding value, so changing it moves the button too; 31.5f fills
                        // the first and third values.
                        val buttonModifier = w1.c_2.p(base, buttonSidePadding, 0.0f, buttonSidePadding, sidePadding, 2)
                        // The array is sized exactly 2 and both slots are filled, D first and F
                        // second, each read through a fresh colorSchemeLocal lookup, before
                        // of.a_2.I turns it into gradientColors.
                        val gradient = arrayOfNulls<t_2>(2)
                        val firstColor = (composerImpl.j(colorSchemeLocal) as r2.l_2).D
                        gradient[0] = t_2(firstColor)
                        val secondColor = (composerImpl.j(colorSchemeLocal) as r2.l_2).F
                        gradient[1] = t_2(secondColor)
                        val gradientColors = of.a_2.I(gradient)
                        // Here bean is the first argument and clickHandler the third, the reverse
                        // of the image click's argument order; the keys are the checks on bean,
                        // extraHandler, clickHandler and noticeState, and checkedState is passed
                        // without being a key.
                        val buttonChanged = composerImpl.h(bean) or composerImpl.f(extraHandler) or
                            composerImpl.f(clickHandler) or composerImpl.f(noticeState)
                        var buttonClick = composerImpl.P()
                        if (buttonChanged || buttonClick === empty) {
                            buttonClick = NoticeClickAction(bean, extraHandler, clickHandler, noticeState, checkedState)
                            composerImpl.m0(buttonClick)
                        }
                        // buttonClick is the only action handed to gradientButton; the close
                        // button above uses its own closeClick.
                        CommonComponents.gradientButton(buttonModifier, buttonText, gradientColors, false, 0.0f, 0L, 0L, null,
                            buttonClick as mf.a_2<*>, composerImpl, 6, 248)
                        composerImpl.p(true)
                        composerImpl.p(false)
                    }
                    // Example: popTime 2 or more shows the row; 1, 0 or any negative value takes
                    // the else branch, which only calls b0 and p(false).
                    if (bean.popTime > 1) {
                        // check row, shown when the notice pops more than once
                        composerImpl.b0(1993293318)
                        val checkBoxModifier = k1_2.e(base, 48f).then(fillWidth)
                        val checkBoxPolicy = l_2.d(center, false)
                        val checkBoxKeyHash = composerImpl.T.hashCode()
                        val checkBoxLocals = composerImpl.l()
                        val checkBoxNodeModifier = l3.a_2.c(composerImpl, checkBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, checkBoxPolicy, setPolicy)
                        u_2.I(composerImpl, checkBoxLocals, setLocals)
                        o2.e_2.l(checkBoxKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, checkBoxNodeModifier, setModifier)
                        // Unlike the other actions, this StateAction has no change keys: it is
                        // built from checkedState, with 25, only when P returns the sentinel, and
                        // nothing here rebuilds it for a different checkedState.
                        var toggleClick = composerImpl.P()
                        if (toggleClick === empty) {
                            toggleClick = StateAction(checkedState, 25)
                            composerImpl.m0(toggleClick)
                        }
                        val rowModifier = ClickModifiers.clickable(base, toggleClick as mf.a_2<*>)
                        val rowAlignment = l3.b_2.k
                        val rowPolicy = w1.g1_2.a(h_2.a, rowAlignment, composerImpl, 48)
                        val rowKeyHash = composerImpl.T.hashCode()
                        val rowLocals = composerImpl.l()
                        val rowNodeModifier = l3.a_2.c(composerImpl, rowModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, rowPolicy, setPolicy)
                        u_2.I(composerImpl, rowLocals, setLocals)
                        o2.e_2.l(rowKeyHash, composerImpl, setKeyHash, composerImpl, keyHashUpdate)
                        u_2.I(composerImpl, rowNodeModifier, setModifier)
                        val checkSize = k1_2.h(base, 16f)
                        // checkedState.value is cast to Boolean: true picks check_s and false
                        // picks check_n, while a null or non-Boolean value throws at the cast. The
                        // value is read on each run of this branch, so the icon follows the
                        // state's current value.
                        q1.m.c(pb.d_2.E(if (checkedState.value as Boolean) R.mipmap.check_s else R.mipmap.check_n,
                            composerImpl, 0), "", checkSize, null, null, 0.0f, null, composerImpl,
                            x3.c_2.`$stable` or 0x1b0, 120)
                        // Between the icon and the hint, w1.c_2.c gets a modifier built from
                        // corner (8f) with k1_2.l.
                        w1.c_2.c(composerImpl, k1_2.l(base, corner))
                        val hintSize = s0.d_2.y(11)
                        // The hint is a fixed string with the fixed color t_2.c and size 11, not a
                        // color read from the color scheme.
                        r2_2.b("\u4eca\u65e5\u4e0d\u518d\u663e\u793a", null, t_2.c, hintSize, k_2.c, null, 0L, null, 0L,
                            0, false, 0, 0, null, composerImpl, 1597830, 0, 262058)
                        a1.e_2.i(composerImpl, true, true, false)
                    } else {
                        composerImpl.b0(1650722139)
                        composerImpl.p(false)
                    }
                    composerImpl.p(true)
                    composerImpl.p(true)
                } else {
                    composerImpl.V()
                }
            }
            3 -> {
                // Kind 3's slots come from the NoticeMessageBean constructor: onAction is an
                // mf.a_2 close callback here, whereas kind 2 stores the checked state in that
                // slot, and extra is the checked state.
                val bean = notice as NoticeMessageBean
                val closeHandler = onAction as mf.a_2<*>
                val clickHandler = onClick as mf.c_2<*, *>
                val noticeState = state as i1_2<*>
                val checkedState = extra as i1_2<*>
                val composer = composerArg as o_2
                val changed = changedArg as Int
                val center = l3.b_2.e
                val closeAlignment = l3.b_2.c
                val shouldRun = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as n0_2
                if (composerImpl.S(skipFlag, shouldRun)) {
                    val fillWidth = k1_2.a
                    val centerHorizontally = l3.b_2.m
                    val topArrangement = h_2.b
                    // Kind 3's root is built with s_2.a(topArrangement, centerHorizontally, ...,
                    // 48), while kind 2's root uses l_2.d(center, false).
                    val rootPolicy = s_2.a(topArrangement, centerHorizontally, composer, 48)
                    val rootKeyHash = composerImpl.T.hashCode()
                    val rootLocals = composerImpl.l()
                    val rootModifier = l3.a_2.c(composer, fillWidth)
                    val nodeFactory = l4.f_2.b
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    val setPolicy = l4.f_2.e
                    u_2.I(composer, rootPolicy, setPolicy)
                    val setLocals = l4.f_2.d
                    u_2.I(composer, rootLocals, setLocals)
                    val setKeyHash = l4.f_2.f
                    u_2.I(composer, rootKeyHash, setKeyHash)
                    val keyHashUpdate = l4.f_2.g
                    u_2.E(composer, keyHashUpdate)
                    val setModifier = l4.f_2.c
                    u_2.I(composer, rootModifier, setModifier)
                    val cardColor = t_2.f
                    val corner = 8f
                    val cardShape = d2.e_2.a(corner)
                    val base = l3.m.a
                    val cardBackground = q1.m.f(base, cardColor, cardShape)
                    val cardWidth = 300f
                    val cardModifier = k1_2.l(cardBackground, cardWidth)
                    val boxAlignment = l3.b_2.a
                    // In kind 3 the card itself uses l_2.d(boxAlignment, false), where kind 2
                    // builds its card with s_2.a.
                    val cardPolicy = l_2.d(boxAlignment, false)
                    val cardKeyHash = composerImpl.T.hashCode()
                    val cardLocals = composerImpl.l()
                    val cardNodeModifier = l3.a_2.c(composer, cardModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composer, cardPolicy, setPolicy)
                    u_2.I(composer, cardLocals, setLocals)
                    // Kind 3 applies the hash and update steps through o2.e_2.j in every nested
                    // element, where kind 2 uses o2.e_2.l.
                    o2.e_2.j(cardKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                    u_2.I(composer, cardNodeModifier, setModifier)
                    val isImage = bean.contentType == "IMG"
                    val empty = n_2.a
                    if (isImage) {
                        // image notice
                        composerImpl.b0(1969007507)
                        val imageBoxPolicy = l_2.d(boxAlignment, false)
                        val imageBoxKeyHash = composerImpl.T.hashCode()
                        val imageBoxLocals = composerImpl.l()
                        val imageBoxModifier = l3.a_2.c(composer, base)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, imageBoxPolicy, setPolicy)
                        u_2.I(composer, imageBoxLocals, setLocals)
                        o2.e_2.j(imageBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, imageBoxModifier, setModifier)
                        val clickChanged = composerImpl.f(closeHandler) or composerImpl.f(clickHandler) or
                            composerImpl.h(bean) or composerImpl.f(noticeState)
                        var imageClick = composerImpl.P()
                        if (clickChanged || imageClick === empty) {
                            // DialogClickAction is keyed on the checks on closeHandler,
                            // clickHandler, bean and noticeState. The text button further down
                            // passes the same values in a different order: bean, clickHandler,
                            // closeHandler, noticeState.
                            imageClick = DialogClickAction(closeHandler, clickHandler, bean, noticeState)
                            composerImpl.m0(imageClick)
                        }
                        val imageModifier = k1_2.l(ClickModifiers.clickable(base, imageClick as mf.a_2<*>), cardWidth)
                        val imageShape = d2.e_2.a(corner)
                        val noElevation = 0f
                        q1_2.b(imageModifier, imageShape, null,
                            q1_2.g(noElevation, noElevation, noElevation, noElevation, noElevation, noElevation, 0),
                            f3.g_2.d(357338702, NoticeCardContent(bean, 1), composer), composer, 196608, 20)
                        // The image close wrapper passes 12f and 16f as its middle padding values.
                        val closeBoxModifier = w1.c_2.p(fillWidth, 0.0f, 12f, 16f, 0.0f, 9)
                        val closeBoxPolicy = l_2.d(closeAlignment, false)
                        val closeBoxKeyHash = composerImpl.T.hashCode()
                        val closeBoxLocals = composerImpl.l()
                        val closeBoxNodeModifier = l3.a_2.c(composer, closeBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, closeBoxPolicy, setPolicy)
                        u_2.I(composer, closeBoxLocals, setLocals)
                        o2.e_2.j(closeBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, closeBoxNodeModifier, setModifier)
                        val closeChanged = composerImpl.f(closeHandler) or composerImpl.f(noticeState)
                        var closeClick = composerImpl.P()
                        if (closeChanged || closeClick === empty) {
                            // CallbackAction gets the close callback and noticeState with 6 here
                            // and with 7 in the text branch; it is rebuilt only when either check
                            // returns true or P returns the sentinel.
                            closeClick = CallbackAction(closeHandler, noticeState, 6)
                            composerImpl.m0(closeClick)
                        }
                        CommonComponents.iconButton(closeClick as mf.a_2<*>, null, false,
                            DialogComposables.imageCloseButton, composer, 3072, 6)
                        a1.e_2.i(composerImpl, true, true, false)
                    } else {
                        // text notice
                        composerImpl.b0(1971613770)
                        val outerBoxPolicy = l_2.d(boxAlignment, false)
                        val outerBoxKeyHash = composerImpl.T.hashCode()
                        val outerBoxLocals = composerImpl.l()
                        val outerBoxModifier = l3.a_2.c(composer, fillWidth)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, outerBoxPolicy, setPolicy)
                        u_2.I(composer, outerBoxLocals, setLocals)
                        o2.e_2.j(outerBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, outerBoxModifier, setModifier)
                        // 396f goes through k1_2.e and 297f through k1_2.l; the same 297f is used
                        // again for the background image together with 148f.
                        val panelHeight = k1_2.e(base, 396f)
                        val panelWidth = 297f
                        val panelSize = k1_2.l(panelHeight, panelWidth)
                        val panelColor = t_2.c
                        // panelCorner (12f) is used both for the panel shape and as the heading
                        // wrapper's second padding value, so changing it affects both.
                        val panelCorner = 12f
                        val panelModifier = q1.m.f(panelSize, panelColor, d2.e_2.a(panelCorner))
                        val panelPolicy = l_2.d(boxAlignment, false)
                        val panelKeyHash = composerImpl.T.hashCode()
                        val panelLocals = composerImpl.l()
                        val panelNodeModifier = l3.a_2.c(composer, panelModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, panelPolicy, setPolicy)
                        u_2.I(composer, panelLocals, setLocals)
                        o2.e_2.j(panelKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, panelNodeModifier, setModifier)
                        val background = pb.d_2.E(R.mipmap.notice_bg, composer, 0)
                        val backgroundModifier = k1_2.e(k1_2.l(base, panelWidth), 148f)
                        val backgroundFlags = x3.c_2.`$stable` or 0x61b0
                        // The background resource is looked up through pb.d_2.E on each run and
                        // drawn with j4.h_2.g and flags built from x3.c_2.`$stable`.
                        q1.m.c(background, "top", backgroundModifier, null, j4.h_2.g, 0.0f, null, composer, backgroundFlags, 104)
                        val headingBoxModifier = w1.c_2.p(fillWidth, panelCorner, 40f, 0.0f, 0.0f, 12)
                        val headingBoxPolicy = l_2.d(boxAlignment, false)
                        val headingBoxKeyHash = composerImpl.T.hashCode()
                        val headingBoxLocals = composerImpl.l()
                        val headingBoxNodeModifier = l3.a_2.c(composer, headingBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, headingBoxPolicy, setPolicy)
                        u_2.I(composer, headingBoxLocals, setLocals)
                        o2.e_2.j(headingBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, headingBoxNodeModifier, setModifier)
                        val bold = k_2.e
                        // The heading is a fixed string drawn in panelColor at size 28, so it does
                        // not depend on the bean.
                        r2_2.b("\u7cfb\u7edf\u516c\u544a", null, panelColor, s0.d_2.y(28), bold, null, 0L, null, s0.d_2.y(28),
                            0, false, 0, 0, null, composer, 1597830, 48, 260010)
                        composerImpl.p(true)
                        // The body starts from k1_2.c rather than base, with 132f as its second
                        // padding value and 13 as the final argument.
                        val bodyModifier = w1.c_2.p(k1_2.c, 0.0f, 132f, 0.0f, 0.0f, 13)
                        val columnAlignment = l3.b_2.l
                        val bodyPolicy = s_2.a(topArrangement, columnAlignment, composer, 0)
                        val bodyKeyHash = composerImpl.T.hashCode()
                        val bodyLocals = composerImpl.l()
                        val bodyNodeModifier = l3.a_2.c(composer, bodyModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, bodyPolicy, setPolicy)
                        u_2.I(composer, bodyLocals, setLocals)
                        o2.e_2.j(bodyKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, bodyNodeModifier, setModifier)
                        // TextUtils.isEmpty treats both null and "" as empty, so either skips the
                        // title row; a title made only of spaces is not empty and is shown.
                        val noTitle = TextUtils.isEmpty(bean.title)
                        // contentText starts as "" so that a null bean.content below leaves it
                        // empty without an explicit else.
                        var contentText = ""
                        if (!noTitle) {
                            composerImpl.b0(-572795015)
                            val titleBoxModifier = k1_2.e(base, 56f).then(fillWidth)
                            val titleBoxPolicy = l_2.d(center, false)
                            val titleBoxKeyHash = composerImpl.T.hashCode()
                            val titleBoxLocals = composerImpl.l()
                            val titleBoxNodeModifier = l3.a_2.c(composer, titleBoxModifier)
                            composerImpl.f0()
                            if (composerImpl.S) {
                                composerImpl.k(nodeFactory)
                            } else {
                                composerImpl.p0()
                            }
                            u_2.I(composer, titleBoxPolicy, setPolicy)
                            u_2.I(composer, titleBoxLocals, setLocals)
                            o2.e_2.j(titleBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                            u_2.I(composer, titleBoxNodeModifier, setModifier)
                            val title = bean.title
                            val titleText = title ?: ""
                            // The title here is size 20, while 18 is still passed as the later
                            // argument of r2_2.b, as in kind 2.
                            val titleSize = s0.d_2.y(20)
                            r2_2.b(titleText, null, (composerImpl.j(r2.m.a) as r2.l_2).f, titleSize, bold, null, 0L, null,
                                s0.d_2.y(18), 0, false, 0, 0, null, composer, 1597440, 48, 260010)
                            composerImpl.p(true)
                        } else {
                            composerImpl.b0(-585164383)
                        }
                        // p(false) runs after either b0 call, so each path through the title test
                        // has exactly one b0 followed by this p(false).
                        composerImpl.p(false)
                        val sidePadding = 20f
                        // Unlike kind 2, the content wrapper's padded modifier is passed through
                        // w1.u_2.a before use.
                        val contentBoxModifier = w1.u_2.a(w1.c_2.p(fillWidth, sidePadding, 0.0f, sidePadding, 28f, 2))
                        val contentBoxPolicy = l_2.d(boxAlignment, false)
                        val contentBoxKeyHash = composerImpl.T.hashCode()
                        val contentBoxLocals = composerImpl.l()
                        val contentBoxNodeModifier = l3.a_2.c(composer, contentBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, contentBoxPolicy, setPolicy)
                        u_2.I(composer, contentBoxLocals, setLocals)
                        o2.e_2.j(contentBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, contentBoxNodeModifier, setModifier)
                        val scrollModifier = q1.m.p(base, q1.m.o(composer), true).then(fillWidth)
                        val scrollPolicy = s_2.a(topArrangement, columnAlignment, composer, 6)
                        val scrollKeyHash = composerImpl.T.hashCode()
                        val scrollLocals = composerImpl.l()
                        val scrollNodeModifier = l3.a_2.c(composer, scrollModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, scrollPolicy, setPolicy)
                        u_2.I(composer, scrollLocals, setLocals)
                        o2.e_2.j(scrollKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, scrollNodeModifier, setModifier)
                        val content = bean.content
                        // long content is cut to 200 characters
                        if ((content ?: "").length > 200) {
                            val fullContent = bean.content
                            contentText = uf.i_2.x0(200, fullContent ?: "") + "..."
                        } else {
                            // Content of 200 characters or fewer is used whole; when it is null,
                            // contentText keeps its initial "".
                            val fullContent = bean.content
                            if (fullContent != null) {
                                contentText = fullContent
                            }
                        }
                        val normal = k_2.c
                        // Content here uses size 16 and field t of the color scheme, where kind 2
                        // uses 15 and field j.
                        val contentSize = s0.d_2.y(16)
                        val colorSchemeLocal = r2.m.a
                        r2_2.b(contentText, null, (composerImpl.j(colorSchemeLocal) as r2.l_2).t, contentSize, normal, null,
                            0L, null, s0.d_2.y(16), 0, false, 0, 0, null, composer, 1597440, 48, 260010)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        // Same label rule as kind 2: only an exact "JUMP" gives the first label.
                        val buttonText = if (bean.jumpType == "JUMP") "\u7acb\u5373\u67e5\u770b" else "\u77e5\u9053\u5566"
                        val buttonSidePadding = 31.5f
                        val buttonModifier = w1.c_2.p(base, buttonSidePadding, 0.0f, buttonSidePadding, sidePadding, 2)
                        val gradient = arrayOfNulls<t_2>(2)
                        val firstColor = (composerImpl.j(colorSchemeLocal) as r2.l_2).D
                        gradient[0] = t_2(firstColor)
                        val secondColor = (composerImpl.j(colorSchemeLocal) as r2.l_2).F
                        gradient[1] = t_2(secondColor)
                        val gradientColors = of.a_2.I(gradient)
                        // The keys are the checks on bean, clickHandler, closeHandler and
                        // noticeState; the button's action and the image click are both
                        // DialogClickAction but receive the values in different orders.
                        val buttonChanged = composerImpl.h(bean) or composerImpl.f(clickHandler) or
                            composerImpl.f(closeHandler) or composerImpl.f(noticeState)
                        var buttonClick = composerImpl.P()
                        if (buttonChanged || buttonClick === empty) {
                            buttonClick = DialogClickAction(bean, clickHandler, closeHandler, noticeState)
                            composerImpl.m0(buttonClick)
                        }
                        CommonComponents.gradientButton(buttonModifier, buttonText, gradientColors, false, 0.0f, 0L, 0L, null,
                            buttonClick as mf.a_2<*>, composer, 6, 248)
                        composerImpl.p(true)
                        // In kind 3's text branch the close wrapper follows the content and the
                        // button, and uses 4f and 16f as its middle padding values.
                        val closeBoxModifier = w1.c_2.p(fillWidth, 0.0f, 4f, 16f, 0.0f, 9)
                        val closeBoxPolicy = l_2.d(closeAlignment, false)
                        val closeBoxKeyHash = composerImpl.T.hashCode()
                        val closeBoxLocals = composerImpl.l()
                        val closeBoxNodeModifier = l3.a_2.c(composer, closeBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, closeBoxPolicy, setPolicy)
                        u_2.I(composer, closeBoxLocals, setLocals)
                        o2.e_2.j(closeBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, closeBoxNodeModifier, setModifier)
                        val closeChanged = composerImpl.f(closeHandler) or composerImpl.f(noticeState)
                        var closeClick = composerImpl.P()
                        if (closeChanged || closeClick === empty) {
                            closeClick = CallbackAction(closeHandler, noticeState, 7)
                            composerImpl.m0(closeClick)
                        }
                        CommonComponents.iconButton(closeClick as mf.a_2<*>, null, false,
                            DialogComposables.textCloseButton, composer, 3072, 6)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(true)
                        composerImpl.p(false)
                    }
                    // Kind 3 makes this p(true) call before the check row, whereas kind 2 makes
                    // its matching calls only after the row.
                    composerImpl.p(true)
                    if (bean.popTime > 1) {
                        // check row, shown when the notice pops more than once
                        composerImpl.b0(2078788856)
                        val checkBoxModifier = k1_2.e(base, 48f).then(fillWidth)
                        val checkBoxPolicy = l_2.d(center, false)
                        val checkBoxKeyHash = composerImpl.T.hashCode()
                        val checkBoxLocals = composerImpl.l()
                        val checkBoxNodeModifier = l3.a_2.c(composer, checkBoxModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, checkBoxPolicy, setPolicy)
                        u_2.I(composer, checkBoxLocals, setLocals)
                        o2.e_2.j(checkBoxKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, checkBoxNodeModifier, setModifier)
                        var toggleClick = composerImpl.P()
                        if (toggleClick === empty) {
                            // Same rule as kind 2's toggle, with 26 instead of 25: built only when
                            // P returns the sentinel, with no change keys.
                            toggleClick = StateAction(checkedState, 26)
                            composerImpl.m0(toggleClick)
                        }
                        val rowModifier = ClickModifiers.clickable(base, toggleClick as mf.a_2<*>)
                        val rowAlignment = l3.b_2.k
                        val rowPolicy = w1.g1_2.a(h_2.a, rowAlignment, composer, 48)
                        val rowKeyHash = composerImpl.T.hashCode()
                        val rowLocals = composerImpl.l()
                        val rowNodeModifier = l3.a_2.c(composer, rowModifier)
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, rowPolicy, setPolicy)
                        u_2.I(composer, rowLocals, setLocals)
                        o2.e_2.j(rowKeyHash, composer, setKeyHash, composer, keyHashUpdate)
                        u_2.I(composer, rowNodeModifier, setModifier)
                        val checkSize = k1_2.h(base, 16f)
                        // As in kind 2, a null or non-Boolean checked value throws at the Boolean
                        // cast.
                        q1.m.c(pb.d_2.E(if (checkedState.value as Boolean) R.mipmap.check_s else R.mipmap.check_n,
                            composer, 0), "", checkSize, null, null, 0.0f, null, composer,
                            x3.c_2.`$stable` or 0x1b0, 120)
                        w1.c_2.c(composer, k1_2.l(base, corner))
                        val hintSize = s0.d_2.y(11)
                        r2_2.b("\u4eca\u65e5\u4e0d\u518d\u663e\u793a", null, t_2.c, hintSize, k_2.c, null, 0L, null, 0L,
                            0, false, 0, 0, null, composer, 1597830, 0, 262058)
                        a1.e_2.i(composerImpl, true, true, false)
                    } else {
                        composerImpl.b0(4595661)
                        composerImpl.p(false)
                    }
                    composerImpl.p(true)
                } else {
                    composerImpl.V()
                }
            }
            else -> {
                // Every kind other than 0 to 3 lands here. notice must be a wf.u_2, onClick an
                // mf.c_2, and state, extra and onAction i1_2 values, or the casts throw even when
                // the branch is then skipped.
                val scope = notice as wf.u_2
                val clickHandler = onClick as mf.c_2<*, *>
                val noticeState = state as i1_2<*>
                val extraState = extra as i1_2<*>
                val actionState = onAction as i1_2<*>
                val composer = composerArg as o_2
                val changed = changedArg as Int
                val shouldRun = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as n0_2
                if (composerImpl.S(skipFlag, shouldRun)) {
                    // The action is keyed on h(scope) and on f for clickHandler and noticeState;
                    // extraState and actionState are passed to LoginActionTask but are not among
                    // the keys.
                    val actionChanged = composerImpl.h(scope) or composerImpl.f(clickHandler) or composerImpl.f(noticeState)
                    var action = composerImpl.P()
                    if (actionChanged || action === n_2.a) {
                        action = LoginActionTask(scope, extraState, clickHandler, noticeState, actionState)
                        composerImpl.m0(action)
                    }
                    // The remembered action is the only click handler here, shown through
                    // iconButton with LoginComposables.buttonContent.
                    CommonComponents.iconButton(action as mf.a_2<*>, null, false, LoginComposables.buttonContent,
                        composerImpl, 3072, 6)
                } else {
                    composerImpl.V()
                }
            }
        }
        // Every branch, skipped or not, returns the same ye.p_2.a.
        return ye.p_2.a
    }

    /**
     * Fills the slots the kind 0 branch reads back: notice as HctBean, onClick as p_2, state as
     * r0_2, extra as i_2 and onAction as the mf.a_2 callback.
     */
    constructor(
        notice: HctBean?,
        onClick: p_2?,
        state: r0_2?,
        extra: i_2?,
        onAction: mf.a_2<*>?,
        marker: Int,
    ) {
        kind = 0
        this.notice = notice
        this.onClick = onClick
        this.state = state
        this.extra = extra
        this.onAction = onAction
    }

    /**
     * The only constructor that lets the caller pick kind, so kind 2 and the final branch are
     * reachable only through it. It accepts any value, so passing 0, 1 or 3 here requires slot
     * values of the types those branches cast to.
     */
    constructor(
        notice: Any?,
        onClick: mf.c_2<*, *>?,
        state: i1_2<*>?,
        extra: Any?,
        onAction: i1_2<*>?,
        kind: Int,
    ) {
        this.kind = kind
        this.notice = notice
        this.onClick = onClick
        this.state = state
        this.extra = extra
        this.onAction = onAction
    }

    /**
     * Sets kind to 1 and stores the modifier in onClick, the tracked state in notice, the content
     * lambda in state and the overlay in extra, which is where the kind 1 branch reads them back.
     */
    constructor(
        onClick: p_2?,
        notice: i1_2<*>?,
        state: f3.f_2?,
        extra: l2.c_2?,
        onAction: mf.a_2<*>?,
    ) {
        kind = 1
        this.onClick = onClick
        this.notice = notice
        this.state = state
        this.extra = extra
        this.onAction = onAction
    }
}
