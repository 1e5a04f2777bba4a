/*
 * Renders one of three composable bodies, chosen by the variant given at construction: an animated
 * underline for a row of tabs, the decoration around a text field, and a column of environment
 * details. All three read the same shared MutableState, but each casts its value differently.
 * Variant 0 expects a number index, variant 1 a String, and every other variant a PreViewBean, so
 * each instance must be paired with a state holding the matching type. The field and environment
 * bodies emit their layout nodes through the same repeated sequence of composer calls, and call
 * impl.V() instead when impl.S returns false.
 */
package app.account.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.u_2
import animation.AnimationSpecs
import animation.DpAnimations
import animation.Easings
import checks.ArgumentChecks
import com.zx.base.baseurl.bean.PreViewBean
import composition.NodeUpdates
import core.Unit
import dimension.Dp
import draw.Backgrounds
import app.functions.ThreeArgFunction
import app.functions.TwoArgFunction
import groups.NodeGroups
import layout.Arrangements
import layout.BoxLayouts
import layout.ColumnLayouts
import layout.ComposeRenderer
import layout.LayoutModifiers
import layout.LayoutWeightModifier
import layout.RowLayouts
import layout.SizeModifiers
import material.AppColors
import material.ColorSchemeLocals
import material.TextComposables
import node.NodeOperations
import shape.CornerShapes
import strings.StringJoins
import app.textfield.TabPosition
import ui.Alignments
import ui.EmptyModifier
import ui.ModifierMaterializer
import units.TextUnits

/** Composable lambda bodies of the preview screen; [variant] selects which one runs. */
class PreviewContentLambda(
    @JvmField val state: MutableState<*>,
    @JvmField val variant: Int
) : ThreeArgFunction {

    /**
     * Only 0 and 1 have their own branches; every other value, negatives included, falls through
     * to the environment column. Each branch casts receiver and composerArg to the types it needs
     * and returns Unit.instance.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, flags: Any?): Any? {
        when (variant) {
            0 -> {
                // Animated indicator under the selected tab
                val positions = receiver as List<*>
                val composer = composerArg as Composer
                // The state's numeric value is the selected tab index, and an index outside
                // positions makes the list lookup throw.
                val position = positions[(state.value as Number).toInt()] as TabPosition
                // The indicator targets one sixth of the tab, so a 120dp tab gives a 20dp target
                // width.
                val targetWidth = position.width / 6
                val easing = Easings.standard
                // Both animations use the same tween arguments and easing, so width and position
                // change over the same span.
                val animatedWidth = DpAnimations.animateDpAsState(targetWidth, AnimationSpecs.tween(250, 2, easing), composer)
                val left = position.left
                val width = position.width
                val two = 2f
                // The offset is computed from the animated width, not the target, so the indicator
                // stays centred while its width changes. For a tab 120 wide at left 240 with a
                // settled width of 20, it is 120/2 - 20/2 + 240 = 290.
                val animatedOffset = DpAnimations.animateDpAsState(
                    width / two - (animatedWidth.value as Dp).value / two + left,
                    AnimationSpecs.tween(250, 2, easing),
                    composer
                )
                // The indicator spans the full width, is pinned to the bottom start, is shifted by
                // the animated offset and is 4 high. The width modifier below then narrows it to
                // the animated width.
                val indicatorModifier = SizeModifiers.height(
                    LayoutModifiers.offset(
                        SizeModifiers.wrapContentSize(SizeModifiers.fillMaxWidth, Alignments.bottomStart),
                        (animatedOffset.value as Dp).value
                    ),
                    4f
                )
                val colorsLocal = ColorSchemeLocals.localColors
                // The fill uses the primary colour of the AppColors read for localColors, with
                // corners rounded by the same 2 used to halve the widths.
                BoxLayouts.box(
                    SizeModifiers.width(
                        Backgrounds.background(
                            indicatorModifier,
                            ((composer as ComposerImpl).j(colorsLocal) as AppColors).primary,
                            CornerShapes.rounded(two)
                        ),
                        (animatedWidth.value as Dp).value
                    ),
                    composer,
                    0
                )
                return Unit.instance
            }
            1 -> {
                // Decoration of the captcha text field
                val innerTextField = receiver as TwoArgFunction
                val composer = composerArg as Composer
                var changed = flags as Int
                // When the bits under mask 6 are empty, they are filled from
                // impl.h(innerTextField): 4 when it returns true, 2 otherwise.
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as ComposerImpl).h(innerTextField)) 4 else 2
                }
                // Skipping is possible only when the masked flags equal 18 exactly. Flags 0 become
                // 4 or 2 above, which mask to 0 or 2, so the body runs. Flags 18 stay 18 and may
                // skip.
                val hasChanges = (changed and 0x13) != 18
                val firstBit = changed and 1
                val impl = composer as ComposerImpl
                // When impl.S returns false, nothing below is emitted and the else branch calls
                // impl.V().
                if (impl.S(firstBit, hasChanges)) {
                    val fillModifier = SizeModifiers.fillMaxSize
                    val contentAlignment = Alignments.centerStart
                    // The outer box fills the available size and aligns to centerStart. Both the
                    // placeholder text and the row are its children.
                    val boxPolicy = BoxLayouts.boxMeasurePolicy(contentAlignment, false)
                    val keyHash = impl.T.hashCode()
                    val locals = impl.l()
                    val boxModifier = ModifierMaterializer.materialize(impl, fillModifier)
                    val factory = NodeOperations.constructor
                    // Each node follows the same order. A branch on impl.S picks impl.k(factory)
                    // or impl.p0(), and then measure policy, locals, key hash, node check and
                    // modifier are applied.
                    impl.f0()
                    if (impl.S) {
                        impl.k(factory)
                    } else {
                        impl.p0()
                    }
                    val setMeasurePolicy = NodeOperations.setMeasurePolicy
                    u_2.I(impl, boxPolicy, setMeasurePolicy)
                    val setLocals = NodeOperations.setLocals
                    u_2.I(impl, locals, setLocals)
                    val setKeyHash = NodeOperations.setKeyHash
                    u_2.I(impl, keyHash, setKeyHash)
                    val nodeCheck = NodeOperations.deactivatedNodeCheck
                    u_2.E(impl, nodeCheck)
                    val setModifier = NodeOperations.setModifier
                    u_2.I(impl, boxModifier, setModifier)
                    // The placeholder is composed even when the state string is non-empty, as an
                    // empty string, so the box keeps the same children. It becomes visible only
                    // while the entered value has length zero.
                    val placeholder = if ((state.value as String).length == 0)
                        "\u8bf7\u8f93\u5165\u56fe\u7247\u9a8c\u8bc1\u7801" else ""
                    val placeholderSize = TextUnits.sp(16)
                    // The placeholder uses 16sp text in the hint colour of the AppColors read for
                    // localColors.
                    TextComposables.text(placeholder, null, (impl.j(ColorSchemeLocals.localColors) as AppColors).hint, placeholderSize, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                        impl, 24576, 24960, 241642)
                    val emptyModifier = EmptyModifier.instance
                    val rowPadding = LayoutModifiers.padding(emptyModifier, 0.0f, 0.0f, 8f, 0.0f, 11)
                    val rowPolicy = RowLayouts.rowMeasurePolicy(Arrangements.start, Alignments.top, impl, 0)
                    val rowKeyHash = impl.T.hashCode()
                    val rowLocals = impl.l()
                    val rowModifier = ModifierMaterializer.materialize(impl, rowPadding)
                    impl.f0()
                    if (impl.S) {
                        impl.k(factory)
                    } else {
                        impl.p0()
                    }
                    u_2.I(impl, rowPolicy, setMeasurePolicy)
                    u_2.I(impl, rowLocals, setLocals)
                    // Nested nodes pass their key hash through NodeUpdates.updateKeyHash together
                    // with the node check. The outer box uses separate u_2.I and u_2.E calls
                    // instead.
                    NodeUpdates.updateKeyHash(rowKeyHash, impl, setKeyHash, impl, nodeCheck)
                    u_2.I(impl, rowModifier, setModifier)
                    if (!(1.0f > 0.0)) {
                        ArgumentChecks.throwIllegalArgument("invalid weight; must be greater than zero")
                    }
                    val weightModifier = LayoutWeightModifier(1.0f, true)
                    val fieldPolicy = BoxLayouts.boxMeasurePolicy(contentAlignment, false)
                    val fieldKeyHash = impl.T.hashCode()
                    val fieldLocals = impl.l()
                    val fieldModifier = ModifierMaterializer.materialize(impl, weightModifier)
                    impl.f0()
                    if (impl.S) {
                        impl.k(factory)
                    } else {
                        impl.p0()
                    }
                    u_2.I(impl, fieldPolicy, setMeasurePolicy)
                    u_2.I(impl, fieldLocals, setLocals)
                    NodeUpdates.updateKeyHash(fieldKeyHash, impl, setKeyHash, impl, nodeCheck)
                    u_2.I(impl, fieldModifier, setModifier)
                    // Only the bits under mask 0xe are passed on, so bit 0 is dropped; flags 5,
                    // for example, arrive as 4.
                    innerTextField.invoke(impl, changed and 0xe)
                    impl.p(true)
                    // The trailing box centres its content and takes the empty modifier, and no
                    // child is emitted into it here.
                    val trailingPolicy = BoxLayouts.boxMeasurePolicy(Alignments.center, false)
                    val trailingKeyHash = impl.T.hashCode()
                    val trailingLocals = impl.l()
                    val trailingModifier = ModifierMaterializer.materialize(impl, emptyModifier)
                    impl.f0()
                    if (impl.S) {
                        impl.k(factory)
                    } else {
                        impl.p0()
                    }
                    u_2.I(impl, trailingPolicy, setMeasurePolicy)
                    u_2.I(impl, trailingLocals, setLocals)
                    NodeUpdates.updateKeyHash(trailingKeyHash, impl, setKeyHash, impl, nodeCheck)
                    u_2.I(impl, trailingModifier, setModifier)
                    impl.b0(334265044)
                    impl.p(false)
                    NodeGroups.endNodes(impl, true, true, true)
                } else {
                    impl.V()
                }
                return Unit.instance
            }
            else -> {
                // Current environment info inside the button
                val scope = receiver as ComposeRenderer
                val composer = composerArg as Composer
                val changed = flags as Int
                // This variant adds no bits for its receiver. Flags 16 match the masked value and
                // allow skipping, while flags 0 or 17 run the body.
                val hasChanges = (changed and 0x11) != 16
                val firstBit = changed and 1
                val impl = composer as ComposerImpl
                if (impl.S(firstBit, hasChanges)) {
                    val horizontalAlignment = Alignments.start
                    // The column stacks its three text lines from the top, aligned to the start
                    // edge.
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(Arrangements.top, horizontalAlignment, composer, 48)
                    val keyHash = impl.T.hashCode()
                    val locals = impl.l()
                    val columnModifier = ModifierMaterializer.materialize(composer, EmptyModifier.instance)
                    val factory = NodeOperations.constructor
                    impl.f0()
                    if (impl.S) {
                        impl.k(factory)
                    } else {
                        impl.p0()
                    }
                    u_2.I(composer, columnPolicy, NodeOperations.setMeasurePolicy)
                    u_2.I(composer, locals, NodeOperations.setLocals)
                    u_2.I(composer, keyHash, NodeOperations.setKeyHash)
                    u_2.E(composer, NodeOperations.deactivatedNodeCheck)
                    u_2.I(composer, columnModifier, NodeOperations.setModifier)
                    // The state is re-read and cast to PreViewBean for each field, so every line
                    // reflects the current bean.
                    val bean = state
                    // The first line appends key, "->" and name after a fixed label, for example
                    // "dev->test" for key "dev" and name "test". It is drawn at 14sp with a line
                    // height equal to the font size.
                    val environment = "\u5f53\u524d\u73af\u5883:" + (bean.value as PreViewBean).key + "->" +
                        (bean.value as PreViewBean).name
                    val environmentSize = TextUnits.sp(14)
                    val environmentLineHeight = TextUnits.sp(14)
                    val colorsLocal = ColorSchemeLocals.localColors
                    val textComposer = composer as ComposerImpl
                    TextComposables.text(environment, null, (textComposer.j(colorsLocal) as AppColors).body, environmentSize, null, null, 0L, null, environmentLineHeight, 0, false, 0, 0, null,
                        composer, 24576, 48, 260074)
                    // Each address line joins a fixed label with the bean's baseUrl or webUrl.
                    // Both lines are drawn at 10sp, with a matching line height and the body
                    // colour.
                    val appAddress = StringJoins.join("App\u5730\u5740:", (bean.value as PreViewBean).baseUrl)
                    val appAddressSize = TextUnits.sp(10)
                    val appAddressLineHeight = TextUnits.sp(10)
                    TextComposables.text(appAddress, null, (textComposer.j(colorsLocal) as AppColors).body, appAddressSize, null, null, 0L, null, appAddressLineHeight, 0, false, 0, 0, null,
                        composer, 24576, 48, 260074)
                    val webAddress = StringJoins.join("H5\u5730\u5740:", (bean.value as PreViewBean).webUrl)
                    val webAddressSize = TextUnits.sp(10)
                    val webAddressLineHeight = TextUnits.sp(10)
                    TextComposables.text(webAddress, null, (textComposer.j(colorsLocal) as AppColors).body, webAddressSize, null, null, 0L, null, webAddressLineHeight, 0, false, 0, 0, null,
                        composer, 24576, 48, 260074)
                    impl.p(true)
                } else {
                    impl.V()
                }
                return Unit.instance
            }
        }
    }
}
