/*
 * Packs seven two-argument callbacks into one Function2 class. A constructor fixes kind and four
 * untyped slots, and invoke casts those slots back and runs the branch for that kind. Most
 * branches take a composer and an Int flag word, then either hand off to a helper (statistics,
 * camera dialog, notice dialog) or build layout nodes inline, as the privacy consent dialog does.
 * Kind 5 instead takes two Strings and starts a login flow. The slots are stored as Any?, so a
 * slot of the wrong type fails only at its cast inside invoke.
 */
package app.account.ui

import android.content.Context
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.u_2
import androidx.lifecycle.z
import app.actions.ForwardAction
import app.agent.home.StatisticsViewModel
import app.callbacks.StateActionLambda
import app.camera.util.CameraHelper
import app.core.AppUtils
import app.font.FontWeights
import app.icons.ComposableContents
import app.lambdas.UpdateValueLambda
import app.compose.relocation.ScanPermissionFlow
import app.navigation.AppNavigator
import app.notice.PrivacyDialogs
import app.tasks.LoginActions
import app.tasks.TaskScope
import app.ui.click.ClickHandlerShape
import app.ui.compose.ContextAction
import app.ui.compose.LinkClickAction
import app.permission.CoroutineActionRunner
import app.ui3.CommonComponents
import com.zx.permission_interception.bean.NoticeMessageBean
import ui.draw.ImageComponents
import ui.foundation.Arrangements
import ui.foundation.BoxLayouts
import ui.foundation.LayoutModifiers
import ui.foundation.RowLayouts
import ui.foundation.SizeModifiers
import ui.graphics.ColorValue
import ui.input.ModifierCallbacks
import ui.layout.Alignments
import ui.layout.ModifierCompanion
import ui.layout.RememberContent
import ui.layout.UiModifier
import ui.material.TextComponents
import ui.material.ThemeColors
import ui.material.ThemeLocals
import ui.layout.ComposeNodeFactories
import ui.overlay.ActionSlot
import ui.shape.CornerShapes
import ui.slot.SlotContent
import ui.style.TextAlignment

// Each constructor fixes which branch of invoke runs.
class PrivacyPolicyLambda private constructor(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Kind 4: the notice bean goes to second, and the two Function1 values go to third and fourth
     * as branch 4 expects; i is ignored.
     */
    constructor(first: i1_2, second: NoticeMessageBean, third: Function1<*, *>, fourth: Function1<*, *>, i: Int) : this(4, first, second, third, fourth)
    /**
     * Kind 2: the parameters are listed as first, fourth, third, second. The String therefore
     * lands in fourth and the Function0 in second, which is where branch 2 reads the message and
     * dismiss callback; i is ignored.
     */
    constructor(first: i1_2, fourth: String, third: Function1<*, *>, second: Function0<*>, i: Int) : this(2, first, second, third, fourth)
    /**
     * Kind 0: the two Function0 values go to second and fourth and the Function1 to third,
     * matching the casts in branch 0; i is ignored.
     */
    constructor(first: StatisticsViewModel, second: Function0<*>, fourth: Function0<*>, third: Function1<*, *>, i: Int) : this(0, first, second, third, fourth)
    /**
     * The only constructor that takes kind from i, so kinds 3 and 5 and every value above 5 can be
     * built only here. Nothing checks that the four values match the types their branch casts to.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, third: Any?, i: Int) : this(i, first, second, third, fourth)
    /**
     * Kind 1: appName goes to first, the Context to fourth, the agree callback to second and the
     * link callback to third.
     */
    constructor(first: String, fourth: Context, second: Function0<*>, third: Function1<*, *>) : this(1, first, second, third, fourth)

    /**
     * Returns Unit for every kind. In every branch except kind 5, p1 is a composer and p2 an Int
     * flag word; in kind 5 they are the username and the verification code.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val viewModel = first as StatisticsViewModel
                val onFirst = second as Function0<*>
                val onSecond = fourth as Function0<*>
                val onSelect = third as Function1<*, *>
                val composer = p1 as o_2
                // The cast only checks p2's type; the Int actually passed on is u_2.K(1), not p2.
                p2 as Int
                showDimensionStats(viewModel, onFirst, onSecond, onSelect, composer, u_2.K(1))
            }
            1 -> {
                val appName = first as String
                val context = fourth as Context
                val onAgree = second as Function0<*>
                val onLinkClick = third as Function1<*, *>
                val composer = p1 as o_2
                val flags = p2 as Int
                val impl = composer as n0_2
                // impl.S receives bit 0 of flags and whether the low two bits differ from 2: flags
                // 2 gives (0, false) and flags 3 gives (1, true). When it returns false, the whole
                // dialog body is skipped and impl.V() runs instead.
                if (impl.S(flags and 1, (flags and 3) != 2)) {
                    // fillWidth sizes both the outer box and the title text.
                    val fillWidth = SizeModifiers.fillWidth
                    val outerPolicy = BoxLayouts.boxPolicy(Alignments.center, false)
                    // Every node in this branch repeats one sequence: read impl.T's hash and
                    // impl.l(), materialize the modifier, call impl.f0(), call impl.k(nodeFactory)
                    // or impl.p0() depending on impl.S, then apply policy, locals, hash, hook and
                    // modifier through u_2.I and u_2.E in this fixed order.
                    val outerHash = impl.T.hashCode()
                    val outerLocals = impl.l()
                    val outerModifier = RememberContent.materialize(impl, fillWidth)
                    val nodeFactory = ComposeNodeFactories.nodeFactory
                    // Each of the six impl.f0() calls in this branch is matched by one later
                    // impl.p(true) in nesting order; this one matches the last call.
                    impl.f0()
                    if (impl.S) impl.k(nodeFactory) else impl.p0()
                    val setMeasurePolicy = ComposeNodeFactories.setMeasurePolicy
                    u_2.I(impl, outerPolicy, setMeasurePolicy)
                    val setLocals = ComposeNodeFactories.setLocals
                    u_2.I(impl, outerLocals, setLocals)
                    val setKeyHash = ComposeNodeFactories.setKeyHash
                    u_2.I(impl, outerHash, setKeyHash)
                    val keyHashHook = ComposeNodeFactories.keyHashHook
                    u_2.E(impl, keyHashHook)
                    val setModifier = ComposeNodeFactories.setModifier
                    u_2.I(impl, outerModifier, setModifier)
                    // The value 300 sets both the column width and the card width, so changing one
                    // alone makes the card and its column differ.
                    val dialogWidth = 300f
                    val modifier = ModifierCompanion.instance
                    val columnModifier = SizeModifiers.width(modifier, dialogWidth)
                    val arrangement = Arrangements.top
                    val horizontal = Alignments.start
                    // The same top arrangement and start alignment are reused for the inner
                    // content column below.
                    val columnPolicy = RowLayouts.measurePolicy(arrangement, horizontal, impl, 0)
                    val columnHash = impl.T.hashCode()
                    val columnLocals = impl.l()
                    val columnMaterialized = RememberContent.materialize(impl, columnModifier)
                    impl.f0()
                    if (impl.S) impl.k(nodeFactory) else impl.p0()
                    u_2.I(impl, columnPolicy, setMeasurePolicy)
                    u_2.I(impl, columnLocals, setLocals)
                    u_2.I(impl, columnHash, setKeyHash)
                    u_2.E(impl, keyHashHook)
                    u_2.I(impl, columnMaterialized, setModifier)
                    // The value 4 is the top spacer height, the card's corner radius and the
                    // padding around each link text.
                    val smallSpace = 4f
                    LayoutModifiers.spacer(impl, SizeModifiers.height(modifier, smallSpace))
                    val cardModifier = ImageComponents.background(
                        SizeModifiers.width(modifier, dialogWidth),
                        ColorValue.surface,
                        CornerShapes.rounded(smallSpace)
                    )
                    val topStart = Alignments.topStart
                    val cardPolicy = BoxLayouts.boxPolicy(topStart, false)
                    val cardHash = impl.T.hashCode()
                    val cardLocals = impl.l()
                    val cardMaterialized = RememberContent.materialize(impl, cardModifier)
                    impl.f0()
                    if (impl.S) impl.k(nodeFactory) else impl.p0()
                    u_2.I(impl, cardPolicy, setMeasurePolicy)
                    u_2.I(impl, cardLocals, setLocals)
                    u_2.I(impl, cardHash, setKeyHash)
                    u_2.E(impl, keyHashHook)
                    u_2.I(impl, cardMaterialized, setModifier)
                    val contentPolicy = RowLayouts.measurePolicy(arrangement, horizontal, impl, 0)
                    val contentHash = impl.T.hashCode()
                    val contentLocals = impl.l()
                    val contentMaterialized = RememberContent.materialize(impl, modifier)
                    impl.f0()
                    if (impl.S) impl.k(nodeFactory) else impl.p0()
                    u_2.I(impl, contentPolicy, setMeasurePolicy)
                    u_2.I(impl, contentLocals, setLocals)
                    u_2.I(impl, contentHash, setKeyHash)
                    u_2.E(impl, keyHashHook)
                    u_2.I(impl, contentMaterialized, setModifier)
                    val wideSpace = 16f
                    LayoutModifiers.spacer(impl, SizeModifiers.height(modifier, wideSpace))
                    val titleSize = AppUtils.sp(18)
                    val colorsLocal = ThemeLocals.colorScheme
                    val titleColor = (impl.j(colorsLocal) as ThemeColors).titleText
                    val emphasis = FontWeights.emphasis
                    // Title text ("friendly reminder") spans the full width with TextAlignment(3),
                    // 18 sp, emphasis weight and the theme's titleText colour.
                    TextComponents.text(
                        "温馨提示", fillWidth, titleColor, titleSize, emphasis, null, 0L, TextAlignment(3), 0L,
                        0, false, 0, 0, null, impl, 1597494, 0, 261032
                    )
                    LayoutModifiers.spacer(impl, SizeModifiers.height(modifier, wideSpace))
                    // appName appears three times: in the opening thanks, as the subject of the
                    // privacy statement, and in the closing thanks. A tab starts each of the two
                    // paragraphs and a newline separates them.
                    val policyText = buildString {
                        append("\t感谢您使用")
                        append(appName)
                        append("服务，")
                        append(appName)
                        append("尊重并保护用户隐私，本政策包含了我们收集、储存、保护、使用和共享您的个人信息的条款，请您仔细阅读并充分理解相关条款，其中的重点条款已为您标注，以协助您了解维护自己隐私权的方式。\n\t您点击同意即表示您已阅读并同意我们的隐私政策，我们将尽全力保护您的个人信息及合法权益，感谢您信任并使用")
                        append(appName)
                        append("。")
                    }
                    val bodySize = AppUtils.sp(15)
                    val bodyColor = (impl.j(colorsLocal) as ThemeColors).bodyText
                    val regular = FontWeights.regular
                    // Body text gets 20 of horizontal and 0 of vertical padding, with the theme's
                    // bodyText colour at 15 sp.
                    TextComponents.text(
                        policyText, LayoutModifiers.paddingSymmetric(modifier, 20f, 0f, 2), bodyColor, bodySize,
                        regular, null, 0L, null, 0L, 0, false, 0, 0, null, impl, 1597488, 0, 262056
                    )
                    val sectionSpace = 12f
                    LayoutModifiers.spacer(impl, SizeModifiers.height(modifier, sectionSpace))
                    // Both link boxes are built identically, padded 16 on the first side only, and
                    // each holds one clickable link text.
                    val agreementBox = LayoutModifiers.paddingEach(modifier, wideSpace, 0f, 0f, 0f, 14)
                    val agreementPolicy = BoxLayouts.boxPolicy(topStart, false)
                    val agreementHash = impl.T.hashCode()
                    val agreementLocals = impl.l()
                    val agreementMaterialized = RememberContent.materialize(impl, agreementBox)
                    impl.f0()
                    if (impl.S) impl.k(nodeFactory) else impl.p0()
                    u_2.I(impl, agreementPolicy, setMeasurePolicy)
                    u_2.I(impl, agreementLocals, setLocals)
                    u_2.I(impl, agreementHash, setKeyHash)
                    u_2.E(impl, keyHashHook)
                    u_2.I(impl, agreementMaterialized, setModifier)
                    val agreementSize = AppUtils.sp(15)
                    val agreementColor = (impl.j(colorsLocal) as ThemeColors).link
                    val agreementModifier = LayoutModifiers.paddingAll(modifier, smallSpace)
                    // The click action is rebuilt only when impl.f(onLinkClick) is true or
                    // impl.P() returns n_2.a; otherwise the object from impl.P() is reused. The
                    // agreement and privacy actions differ only in LinkClickAction's first
                    // argument, 0 here and 1 below.
                    val agreementChanged = impl.f(onLinkClick)
                    var agreementClick = impl.P()
                    // Fetched once and reused for every later empty check in this branch.
                    val empty = n_2.a
                    if (agreementChanged || agreementClick === empty) {
                        agreementClick = LinkClickAction(0, onLinkClick)
                        impl.m0(agreementClick)
                    }
                    val onAgreementClick = agreementClick as Function0<*>
                    TextComponents.text(
                        "《用户服务协议》", RememberContent.then(agreementModifier, ClickHandlerShape(onAgreementClick, 1)),
                        agreementColor, agreementSize, emphasis, null, 0L, null, 0L, 0, false, 0, 0, null, impl,
                        1597446, 0, 262056
                    )
                    // Matches the agreement box's impl.f0(), so the privacy box that follows is a
                    // sibling of the agreement box rather than nested inside it.
                    impl.p(true)
                    val privacyBox = LayoutModifiers.paddingEach(modifier, wideSpace, 0f, 0f, 0f, 14)
                    val privacyPolicy = BoxLayouts.boxPolicy(topStart, false)
                    val privacyHash = impl.T.hashCode()
                    val privacyLocals = impl.l()
                    val privacyMaterialized = RememberContent.materialize(impl, privacyBox)
                    impl.f0()
                    if (impl.S) impl.k(nodeFactory) else impl.p0()
                    u_2.I(impl, privacyPolicy, setMeasurePolicy)
                    u_2.I(impl, privacyLocals, setLocals)
                    u_2.I(impl, privacyHash, setKeyHash)
                    u_2.E(impl, keyHashHook)
                    u_2.I(impl, privacyMaterialized, setModifier)
                    val privacySize = AppUtils.sp(15)
                    val privacyColor = (impl.j(colorsLocal) as ThemeColors).link
                    val privacyModifier = LayoutModifiers.paddingAll(modifier, smallSpace)
                    val privacyChanged = impl.f(onLinkClick)
                    var privacyClick = impl.P()
                    if (privacyChanged || privacyClick === empty) {
                        privacyClick = LinkClickAction(1, onLinkClick)
                        impl.m0(privacyClick)
                    }
                    val onPrivacyClick = privacyClick as Function0<*>
                    TextComponents.text(
                        "《隐私协议》", RememberContent.then(privacyModifier, ClickHandlerShape(onPrivacyClick, 1)),
                        privacyColor, privacySize, emphasis, null, 0L, null, 0L, 0, false, 0, 0, null, impl,
                        1597446, 0, 262056
                    )
                    impl.p(true)
                    LayoutModifiers.spacer(impl, SizeModifiers.height(modifier, sectionSpace))
                    // The exit action is checked with impl.h(context) rather than impl.f, and is
                    // built as ContextAction(context, 0).
                    val contextChanged = impl.h(context)
                    var exitAction = impl.P()
                    if (contextChanged || exitAction === empty) {
                        exitAction = ContextAction(context, 0)
                        impl.m0(exitAction)
                    }
                    val onExit = exitAction as Function0<*>
                    val agreeChanged = impl.f(onAgree)
                    var agreeAction = impl.P()
                    if (agreeChanged || agreeAction === empty) {
                        // The agree action wraps onAgree as ForwardAction(onAgree, 5) instead of
                        // passing onAgree directly.
                        agreeAction = ForwardAction(onAgree, 5)
                        impl.m0(agreeAction)
                    }
                    // The exit action comes first with the label "disagree and exit", and the
                    // wrapped agree action second with "agree"; swapping either the lambdas or the
                    // labels pairs the wrong action with a button.
                    CommonComponents.dialogButtons(
                        onExit,
                        agreeAction as Function0<*>,
                        "不同意并退出",
                        "同意",
                        0L,
                        0L,
                        0L,
                        impl,
                        3456,
                        112
                    )
                    // These four matches close the content column, the card, the width-300 column
                    // and the outer box, innermost first.
                    impl.p(true)
                    impl.p(true)
                    impl.p(true)
                    impl.p(true)
                } else impl.V()
            }
            2 -> {
                val state = first as i1_2
                val message = fourth as String
                val onResult = third as Function1<*, *>
                val onDismiss = second as Function0<*>
                val composer = p1 as o_2
                p2 as Int
                // Pure hand-off: p2's value is ignored and u_2.K(7) is passed instead.
                CameraHelper.dialog(state, message, onResult, onDismiss, composer, u_2.K(7))
            }
            3 -> {
                val modifier = first as UiModifier
                val state = second as i1_2
                val content = fourth as SlotContent
                val slot = third as ActionSlot
                val composer = p1 as o_2
                val flags = p2 as Int
                val impl = composer as n0_2
                // The same flag gate as kind 1; when impl.S returns false, nothing below runs and
                // impl.V() runs instead.
                if (impl.S(flags and 1, (flags and 3) != 2)) {
                    var updateCallback = impl.P()
                    val empty = n_2.a
                    // This callback is built only when impl.P() returns n_2.a. There is no impl.f
                    // check, so a different state on a later call does not rebuild it.
                    if (updateCallback === empty) {
                        updateCallback = UpdateValueLambda(state, 17)
                        impl.m0(updateCallback)
                    }
                    // The modifier is wrapped with the callback before being materialized, and the
                    // box policy is built with true here, where kind 1 passes false.
                    val observed = ModifierCallbacks.withCallback(modifier, updateCallback as Function1<*, *>)
                    val policy = BoxLayouts.boxPolicy(Alignments.topStart, true)
                    val hash = impl.T.hashCode()
                    val locals = impl.l()
                    val materialized = RememberContent.materialize(composer, observed)
                    val nodeFactory = ComposeNodeFactories.nodeFactory
                    impl.f0()
                    if (impl.S) impl.k(nodeFactory) else impl.p0()
                    u_2.I(composer, policy, ComposeNodeFactories.setMeasurePolicy)
                    u_2.I(composer, locals, ComposeNodeFactories.setLocals)
                    u_2.I(composer, hash, ComposeNodeFactories.setKeyHash)
                    u_2.E(composer, ComposeNodeFactories.keyHashHook)
                    u_2.I(composer, materialized, ComposeNodeFactories.setModifier)
                    // content is invoked before slot.render, so the slot is emitted after the
                    // content inside the same box.
                    content.invoke(composer, 0)
                    var stateAction = impl.P()
                    if (stateAction === empty) {
                        stateAction = StateActionLambda(state, 17)
                        impl.m0(stateAction)
                    }
                    // The state action follows the same empty-only rule; the impl.p(true) after it
                    // matches this branch's single impl.f0().
                    slot.render(stateAction as Function0<*>, composer, 6)
                    impl.p(true)
                } else impl.V()
            }
            4 -> {
                val state = first as i1_2
                val notice = second as NoticeMessageBean
                val onAction = third as Function1<*, *>
                val onContent = fourth as Function1<*, *>
                val composer = p1 as o_2
                p2 as Int
                // Pure hand-off to the notice dialog: p2's value is ignored and u_2.K(7) is passed
                // instead.
                PrivacyDialogs.noticeDialog(state, notice, onAction, onContent, composer, u_2.K(7))
            }
            5 -> {
                val scope = first as TaskScope
                val owner = second as z
                val context = fourth as Context
                val navigator = third as AppNavigator
                // Here p1 and p2 must be Strings; calling this branch with a composer and an Int,
                // as other branches expect, throws ClassCastException.
                val username = p1 as String
                val verificationCode = p2 as String
                // The launch result is discarded, and invoke returns Unit whether or not the flow
                // has finished.
                LoginActions.launch(
                    scope,
                    null,
                    ScanPermissionFlow(owner, username, verificationCode, context, navigator, null, 3),
                    3
                )
            }
            else -> {
                val scope = first as TaskScope
                val onClose = second as Function0<*>
                val firstState = fourth as i1_2
                val secondState = third as i1_2
                val composer = p1 as o_2
                val flags = p2 as Int
                val impl = composer as n0_2
                if (impl.S(flags and 1, (flags and 3) != 2)) {
                    // Kotlin's or does not short-circuit, so all three checks run on every call.
                    // secondState is not among them, so a change in secondState alone does not
                    // rebuild the CoroutineActionRunner.
                    val changed = impl.h(scope) or impl.f(onClose) or impl.f(firstState)
                    var action = impl.P()
                    if (changed || action === n_2.a) {
                        action = CoroutineActionRunner(scope, secondState, onClose, firstState, 4)
                        impl.m0(action)
                    }
                    // The remembered runner becomes the container's click action, with
                    // ComposableContents.content as its body.
                    CommonComponents.clickableContainer(
                        action as Function0<*>, null, false, ComposableContents.content, impl, 3072, 6
                    )
                } else impl.V()
            }
        }
        // The single return shared by all seven branches.
        return Unit
    }
}
