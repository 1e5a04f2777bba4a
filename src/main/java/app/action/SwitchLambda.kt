/*
 * Runs one three-argument callback as one of eight behaviours chosen by caseIndex, with receiver
 * and payload holding the captured values each branch needs. Case 0 picks a pager snap target from
 * fling velocity and page offset, and case 1 sets a resolved typeface span on a Spannable. Cases
 * 2, 4 and 6 and the default branch build UI: a permission list, an environment chooser, a list
 * filled through ItemsBuilder, and a tab bar. Cases 3 and 5 return modifiers for a debounced click
 * and an animated magnifier. The casts on p1, p2 and p3 fix what callers must pass for each index,
 * and a wrong type throws ClassCastException.
 */
package app.action

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import androidx.compose.runtime.d3_2
import androidx.compose.runtime.e3_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.s1_2
import androidx.compose.runtime.u_2
import animation.AnimatableValue
import animation.AnimationStateRef
import animation.VectorConverterRef
import app.functions.OneArgFunction
import app.functions.ThreeArgFunction
import app.functions.TwoArgFunction
import app.functions.ZeroArgFunction
import clicks.DebouncedClickAction
import clicks.SelectionClickAction
import coil.compose.SingletonAsyncImagePainterKt
import colors.ColorParser
import com.zx.base.baseurl.bean.PreViewBean
import com.zx.common.bean.TabItem
import coroutines.WorkScope
import effects.SuspendTask
import app.environment.EnvConfig
import flow.EntryStateFlow
import flow.ReadonlyFlow
import font.FontFamilyRef
import font.FontResolver
import font.TextWeight
import font.TypefaceResult
import foundation.ScrollOrientation
import geometry.OffsetValue
import gestures.FlingThresholds
import interaction.InteractionTracker
import kotlin.jvm.internal.Ref
import lambdas.StateReader
import layout.Arrangements
import layout.BoxPolicies
import layout.ColumnContentScope
import layout.ColumnPolicies
import layout.ColumnPolicy
import layout.ContentPadding
import layout.LayoutModifiers
import layout.RowContentScope
import layout.SizeModifiers
import listing.ItemsBuilder
import listing.ItemsState
import material.DividerComponent
import material.Palette
import material.TextComponent
import material.ThemeLocals
import measure.ContentScales
import measure.LayoutPolicy
import modifiers.ClickModifiers
import navigation.BackStackRecord
import navigation.NavigationHost
import navigation.RouteNode
import navigation.RouteNodes
import node.NodeAction
import node.NodeFactory
import node.NodeSetter
import node.NodeSetters
import pager.PagerSnapping
import permission.PermissionItem
import permissionui.PermissionRows
import selection.SelectionMagnifier
import sheet.SheetTitles
import spans.TypefaceSpanCompat
import text.SpanStyleData
import textunit.TextUnits
import typeface.TypefaceResolverHolder
import typeface.TypefaceSpanContext
import ui.Alignments
import ui.BoxAlignment
import ui.HorizontalAlignment
import ui.ModifierCompanion
import ui.ModifierMaterializer
import ui.UiModifier
import unit.DensityScope
import unit.Direction
import updates.NodeKeyUpdater
import widgets.BasicWidgets

/**
 * caseIndex is fixed at construction and selects the branch of invoke. Every branch casts receiver
 * and payload to a different type, so an instance only works for the index it was built with.
 */
class SwitchLambda(
    val receiver: Any?,
    val caseIndex: Int,
    val payload: Any?
) : ThreeArgFunction {

    /**
     * Returns a Float for case 0, a UiModifier for cases 3 and 5, and Unit for every other branch.
     * Any caseIndex outside 0..6 falls into the tab-bar branch rather than failing.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifierCompanion = ModifierCompanion
        // This object acts as an identity sentinel. Further down, each value returned by
        // composerImpl.P() is compared with it using ===, and a fresh value is built only on a
        // match or when an invalidation check reports true.
        val empty = n_2.a

        when (caseIndex) {
            0 -> {
                var direction = 0
                // p1 is the fling velocity, and p2 and p3 are the two candidate snap offsets. The
                // branch returns one of the two bounds, or 0 from the else arm.
                val snapState = receiver as PagerSnapState
                val layoutDirection = payload as Direction
                val velocity = p1 as Float
                val lowerBound = p2 as Float
                val upperBound = p3 as Float
                var forward = PagerSnapping.isForward(snapState, velocity)
                // horizontal right-to-left layouts mirror the scroll direction
                if (snapState.layoutInfo().orientation != ScrollOrientation.Vertical && layoutDirection != Direction.Ltr) {
                    forward = !forward
                }
                val pageSize = snapState.layoutInfo().pageSize
                // Converts the offset into pages and guards against a zero page size. Example:
                // pageSize 1000 and a raw offset of 1300 give pageOffset 1.3 and fraction 0.3.
                // Because toInt truncates toward zero, an offset of -1300 gives fraction -0.3.
                val pageOffset: Float = if (pageSize == 0) 0.0f else PagerSnapping.pageOffset(snapState) / pageSize
                val fraction = pageOffset - pageOffset.toInt()
                val density: DensityScope = snapState.density
                // 0: slow fling, 1: forward fling, 2: backward fling
                if (!(Math.abs(velocity) < density.toPx(FlingThresholds.minVelocity))) {
                    direction = if (velocity > 0.0f) 1 else 2
                }
                val target = when (direction) {
                    0 -> {
                        // For a slow fling there are three cases. Past half a page, the target is
                        // lowerBound when not moving forward. Otherwise, if the offset reaches
                        // min(snapDistance in px, spacing/2)/spacing, lowerBound is chosen when
                        // moving forward. Below that threshold, the bound nearer zero wins, and a
                        // tie goes to upperBound. Example: 56 px and spacing 1000 give a threshold
                        // of 0.056, so a pageOffset of 0.3 is past it and the forward flag
                        // decides.
                        if (if (Math.abs(fraction) > 0.5f) !forward
                            else if (Math.abs(pageOffset) >= Math.abs(
                                    Math.min(
                                        snapState.density.toPx(PagerSnapDefaults.snapDistance),
                                        snapState.pageSpacingSize() / 2.0f
                                    ) / snapState.pageSpacingSize()
                                )
                            ) forward
                            else Math.abs(lowerBound) < Math.abs(upperBound)
                        ) {
                            lowerBound
                        } else {
                            upperBound
                        }
                    }
                    // A fast positive velocity always snaps to upperBound, and a fast negative one
                    // always snaps to lowerBound.
                    1 -> upperBound
                    2 -> lowerBound
                    else -> 0.0f
                }
                return target
            }
            1 -> {
                // Case 1 applies the span style's font to the characters from start up to end. A
                // missing weight, style or synthesis falls back to normal, 0 and 65535 before the
                // font is resolved.
                val spannable = receiver as Spannable
                val spanContext = payload as TypefaceSpanContext
                val spanStyle = p1 as SpanStyleData
                val start = p2 as Int
                val end = p3 as Int
                val fontFamily: FontFamilyRef? = spanStyle.fontFamily
                val fontWeight: TextWeight = spanStyle.fontWeight ?: TextWeight.normal
                val fontStyle = spanStyle.fontStyle?.value ?: 0
                val fontSynthesis = spanStyle.fontSynthesis?.value ?: 65535
                // Both holder casts throw ClassCastException if spanContext carries a different
                // resolver type.
                val resolverHolder = spanContext.resolverHolder as TypefaceResolverHolder
                val result: TypefaceResult = (resolverHolder.fontResolver as FontResolver)
                    .resolve(fontFamily, fontWeight, fontStyle, fontSynthesis)
                val typeface: Typeface
                if (result !is TypefaceResult) {
                    val previous = resolverHolder.lastResolved
                    val resolved = ResolvedTypefaceNode(result, previous)
                    resolverHolder.lastResolved = resolved
                    typeface = resolved.value as Typeface
                } else {
                    typeface = result.value as Typeface
                }
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later exactly at
                // start or end is not covered by the typeface span.
                spannable.setSpan(TypefaceSpanCompat(1, typeface), start, end, 33)
                return Unit
            }
            2 -> {
                // Case 2 builds a top-aligned column: one text, then one row and one divider per
                // permission. permissionsRef is also passed to each row's click lambda, so the
                // rows and this loop read the same holder.
                val permissionsRef = receiver as Ref.ObjectRef<*>
                val context = payload as Context
                p1 as ContentPadding
                val composer = p2 as o_2
                val changed = p3 as Int
                // Only when the 0x11 bits of changed equal 16 is shouldCompose false. Example:
                // changed 16 gives false, while changed 0 or 17 gives true. That flag and bit 0 go
                // to composerImpl.S, and a false result leads to composerImpl.V() instead of
                // emitting content.
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as n0_2
                if (composerImpl.S(changed and 1, shouldCompose)) {
                    // The same node sequence recurs in every layout in this file. First the
                    // policy, key hash, local map and materialized modifier are computed. Then f0
                    // is called, k(factory) or p0 is chosen by the S flag, and the NodeSetters are
                    // applied in a fixed order before the children. A matching p(true) follows the
                    // children.
                    val columnPolicy: ColumnPolicy = ColumnPolicies.column(Arrangements.top, Alignments.start, composer, 0)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap: s1_2 = composerImpl.l()
                    val materialized: UiModifier = ModifierMaterializer.materialize(composer, modifierCompanion)
                    val factory: NodeFactory = NodeSetters.factory
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composer, columnPolicy, NodeSetters.setMeasurePolicy)
                    u_2.I(composer, localMap, NodeSetters.setLocalMap)
                    u_2.I(composer, keyHash, NodeSetters.setKeyHash)
                    u_2.E(composer, NodeSetters.attach)
                    u_2.I(composer, materialized, NodeSetters.setModifier)
                    val colorsLocal: e3_2 = ThemeLocals.colors
                    val primary = (composerImpl.j(colorsLocal) as Palette).primary
                    val fontSize = TextUnits.sp(13)
                    val weight = TextWeight.normal
                    val horizontalPadding = 20f
                    // The same horizontalPadding of 20 is used again for every divider's symmetric
                    // padding.
                    val textModifier: UiModifier = LayoutModifiers.padding(modifierCompanion, horizontalPadding, 12)
                    val lineHeight = TextUnits.sp(13)
                    // The text is drawn in the theme's primary colour, with font size and line
                    // height both at 13 sp.
                    TextComponent.text(
                        "\u4e3a\u4e86\u5411\u60a8\u63d0\u4f9b\u66f4\u597d\u7684\u7528\u6237\u4f53\u9a8c\n\u793a\u4f8b\u5e94\u7528\u4f1a\u5728\u7279\u5b9a\u573a\u666f\u4e0b\u5411\u60a8\u7533\u8bf7\u4ee5\u4e0b\u624b\u673a\u7cfb\u7edf\u6743\u9650",
                        textModifier, primary, fontSize, weight, FontFamilyRef.defaultFamily, 0L, null, lineHeight, 0,
                        false, 0, 0, null, composer, 1597446, 48, 259880
                    )
                    composerImpl.b0(-1391978084)
                    // The list is read from the ObjectRef's element on every pass, and the casts
                    // throw if the element or its value has another type. An empty list leaves
                    // only the text in the column.
                    for (item in (permissionsRef.element as i1_2).value as Iterable<PermissionItem>) {
                        // Each row gets a MultiCaseLambda built from context, index 25 and this
                        // same permissionsRef.
                        PermissionRows.row(item, MultiCaseLambda(context, 25, permissionsRef), composer, 0)
                        // A divider in the theme's dividerColor follows every row, including the
                        // last one.
                        DividerComponent.divider(
                            LayoutModifiers.paddingSymmetric(modifierCompanion, horizontalPadding, 0.0f, 2), 1,
                            (composerImpl.j(ThemeLocals.colors) as Palette).dividerColor, composer, 54, 0
                        )
                    }
                    // p(false) ends the bracket opened by b0 before the loop, and p(true) comes
                    // after the column's children.
                    composerImpl.p(false)
                    composerImpl.p(true)
                } else {
                    composerImpl.V()
                }
                return Unit
            }
            3 -> {
                // Case 3 ignores the incoming p1 modifier and builds a clickable on
                // modifierCompanion, with a DebouncedClickAction as its click handler.
                val interactionTracker = receiver as InteractionTracker
                val onClick = payload as ZeroArgFunction
                p1 as UiModifier
                val composer = p2 as o_2
                p3 as Int
                val composerImpl = composer as n0_2
                composerImpl.b0(1648541196)
                // Three values are created at most once per call site and then reused: a WorkScope
                // from u_2.n, a holder built from true and a holder built from null. Each is
                // created only when P() returns the sentinel.
                var scope = composerImpl.P()
                if (scope === empty) {
                    scope = u_2.n(composerImpl)
                    composerImpl.m0(scope)
                }
                val workScope = scope as WorkScope
                var enabled = composerImpl.P()
                if (enabled === empty) {
                    enabled = u_2.B(true)
                    composerImpl.m0(enabled)
                }
                val enabledState = enabled as i1_2
                var job = composerImpl.P()
                if (job === empty) {
                    job = u_2.B(null)
                    composerImpl.m0(job)
                }
                val jobState = job as i1_2
                // clicks are debounced over 500 ms
                val invalid = composerImpl.f(onClick) or composerImpl.h(workScope) or composerImpl.e(500L)
                var action = composerImpl.P()
                // The action is rebuilt when the checks on onClick, the scope or the 500 constant
                // report true. The enabled and job holders are created separately, so they are
                // passed unchanged into every rebuilt action.
                if (invalid || action === empty) {
                    action = DebouncedClickAction(onClick, workScope, enabledState, jobState)
                    composerImpl.m0(action)
                }
                val clickAction = action as ZeroArgFunction
                // interactionTracker comes from the receiver, so it stays the same object across
                // calls of this instance.
                val result: UiModifier = BasicWidgets.clickable(modifierCompanion, interactionTracker, null, false, null, clickAction, 4)
                composerImpl.p(false)
                return result
            }
            4 -> {
                // Case 4 builds the environment chooser inside a column padded by navigation-bar
                // insets. The column holds a title between two 8-unit spacers, one full-width row
                // of height 48 per EnvConfig environment, and a 16-unit spacer at the bottom.
                val onSelect = receiver as OneArgFunction
                val sheetVisible = payload as i1_2
                p1 as ColumnContentScope
                val composer = p2 as o_2
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as n0_2
                if (composerImpl.S(changed and 1, shouldCompose)) {
                    val sheetModifier: UiModifier = LayoutModifiers.insetsPadding(modifierCompanion, LayoutModifiers.navigationInsets)
                    val columnPolicy: ColumnPolicy = ColumnPolicies.column(Arrangements.top, Alignments.start, composerImpl, 0)
                    val keyHash = composerImpl.T.hashCode()
                    val localMap: s1_2 = composerImpl.l()
                    val materialized: UiModifier = ModifierMaterializer.materialize(composerImpl, sheetModifier)
                    val factory: NodeFactory = NodeSetters.factory
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(factory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composerImpl, columnPolicy, NodeSetters.setMeasurePolicy)
                    u_2.I(composerImpl, localMap, NodeSetters.setLocalMap)
                    u_2.I(composerImpl, keyHash, NodeSetters.setKeyHash)
                    u_2.E(composerImpl, NodeSetters.attach)
                    u_2.I(composerImpl, materialized, NodeSetters.setModifier)
                    val gap = 8f
                    LayoutModifiers.spacer(composerImpl, SizeModifiers.height(modifierCompanion, gap))
                    SheetTitles.title("\u9009\u62e9\u73af\u5883", composerImpl, 6)
                    LayoutModifiers.spacer(composerImpl, SizeModifiers.height(modifierCompanion, gap))
                    composerImpl.b0(-1119563523)
                    val environments = EnvConfig.environments
                    val size = environments.size
                    var index = 0
                    // Indexed loop over EnvConfig.environments. Each entry must be a PreViewBean
                    // or the cast throws, and an empty list renders only the title and spacers.
                    while (index < size) {
                        val entry = environments[index]
                        index++
                        val bean = entry as PreViewBean
                        // A divider comes before every row, so the last row has no divider below
                        // it.
                        DividerComponent.divider(null, 1, 0L, composerImpl, 48, 5)
                        val center: BoxAlignment = Alignments.center
                        val rowModifier: UiModifier = SizeModifiers.height(SizeModifiers.fillMaxWidth, 48f)
                        // The row handler, i0_2(bean, onSelect, sheetVisible, 8), is rebuilt when
                        // any of the checks on bean, onSelect or sheetVisible reports true. Each
                        // row's handler therefore captures its own bean.
                        val invalid = composerImpl.h(bean) or composerImpl.f(onSelect) or composerImpl.f(sheetVisible)
                        var selectAction = composerImpl.P()
                        if (invalid || selectAction === empty) {
                            selectAction = i0_2(bean, onSelect, sheetVisible, 8)
                            composerImpl.m0(selectAction)
                        }
                        val clickModifier: UiModifier = ClickModifiers.plainClick(rowModifier, selectAction as ZeroArgFunction)
                        // Each row is its own box node that centers the name, and the p(true) at
                        // the end of the loop body comes after the text.
                        val boxPolicy: LayoutPolicy = BoxPolicies.box(center, false)
                        val rowKeyHash = composerImpl.T.hashCode()
                        val rowLocalMap: s1_2 = composerImpl.l()
                        val rowMaterialized: UiModifier = ModifierMaterializer.materialize(composerImpl, clickModifier)
                        val rowFactory: NodeFactory = NodeSetters.factory
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(rowFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composerImpl, boxPolicy, NodeSetters.setMeasurePolicy)
                        u_2.I(composerImpl, rowLocalMap, NodeSetters.setLocalMap)
                        u_2.I(composerImpl, rowKeyHash, NodeSetters.setKeyHash)
                        u_2.E(composerImpl, NodeSetters.attach)
                        u_2.I(composerImpl, rowMaterialized, NodeSetters.setModifier)
                        val name = bean.name
                        val weight = TextWeight.semiBold
                        val fontSize = TextUnits.sp(16)
                        // The name is drawn in the theme's textColor, 16 sp and semibold.
                        TextComponent.text(
                            name, null, (composerImpl.j(ThemeLocals.colors) as Palette).textColor, fontSize, weight, null,
                            0L, null, 0L, 0, false, 0, 0, null, composerImpl, 1597440, 0, 262058
                        )
                        composerImpl.p(true)
                    }
                    // This p(false) pairs with b0(-1119563523) around the loop, and the final
                    // p(true) belongs to the outer column.
                    composerImpl.p(false)
                    LayoutModifiers.spacer(composerImpl, SizeModifiers.height(modifierCompanion, 16f))
                    composerImpl.p(true)
                } else {
                    composerImpl.V()
                }
                return Unit
            }
            5 -> {
                // Case 5 animates a magnifier position. targetOffset is wrapped once by u_2.q, and
                // an AnimatableValue starts at that target's current value. The result is whatever
                // magnifierModifier builds from a reader of the animation state.
                val targetOffset = receiver as ZeroArgFunction
                val magnifierModifier = payload as OneArgFunction
                p1 as UiModifier
                val composer = p2 as o_2
                p3 as Int
                val composerImpl = composer as n0_2
                composerImpl.b0(759876635)
                var derived = composerImpl.P()
                if (derived === empty) {
                    derived = u_2.q(targetOffset)
                    composerImpl.m0(derived)
                }
                val targetState = derived as d3_2
                var created = composerImpl.P()
                if (created === empty) {
                    // The initial value is read from the target only when the AnimatableValue is
                    // first created. Later changes to the target do not reset it here.
                    val packedOffset = (targetState.value as OffsetValue).packedValue
                    val initialValue = OffsetValue(packedOffset)
                    val converter: VectorConverterRef = SelectionMagnifier.offsetConverter
                    val threshold = SelectionMagnifier.displacementThreshold
                    val thresholdValue = OffsetValue(threshold)
                    created = AnimatableValue(initialValue, converter, thresholdValue, 8)
                    composerImpl.m0(created)
                }
                val animatable = created as AnimatableValue
                val animatableChanged = composerImpl.h(animatable)
                var effect = composerImpl.P()
                // The SuspendTask that captures targetState and animatable is recreated only when
                // the check on the animatable reports a change. It is handed to u_2.e with Unit as
                // the first argument.
                if (animatableChanged || effect === empty) {
                    effect = SuspendTask(targetState, animatable, null, 21)
                    composerImpl.m0(effect)
                }
                u_2.e(composerImpl, Unit, effect as TwoArgFunction)
                val animationState: AnimationStateRef = animatable.state
                val stateChanged = composerImpl.f(animationState)
                var reader = composerImpl.P()
                // The StateReader is rebuilt when the check on the animation state object reports
                // a change, so magnifierModifier gets a reader bound to the current state.
                if (stateChanged || reader === empty) {
                    reader = StateReader(animationState, 1)
                    composerImpl.m0(reader)
                }
                val result = magnifierModifier.invoke(reader as ZeroArgFunction) as UiModifier
                composerImpl.p(false)
                return result
            }
            6 -> {
                // Case 6 keeps a single ItemsBuilder across calls. On each pass it empties the
                // builder, lets the content lambda refill it, and renders it against itemsState.
                val content = receiver as OneArgFunction
                val itemsState = payload as ItemsState
                p1 as ColumnContentScope
                val composer = p2 as o_2
                val changed = p3 as Int
                val shouldCompose = (changed and 0x11) != 16
                val composerImpl = composer as n0_2
                if (composerImpl.S(changed and 1, shouldCompose)) {
                    var builder = composerImpl.P()
                    if (builder === empty) {
                        builder = ItemsBuilder()
                        composerImpl.m0(builder)
                    }
                    val itemsBuilder = builder as ItemsBuilder
                    // Clearing first stops items from earlier passes from piling up in the reused
                    // builder. Swapping this line with the next would wipe the newly added items.
                    itemsBuilder.items.clear()
                    content.invoke(itemsBuilder)
                    itemsBuilder.render(itemsState, composer, 0)
                } else {
                    composerImpl.V()
                }
                return Unit
            }
            else -> {
                // The default branch draws a tab bar inside a row, with one weighted, full-height
                // cell per TabItem. Each cell is a centered column with a 20x20 icon and a 10 sp
                // label, and it is highlighted when the current route matches the tab.
                val navigationHost = receiver as NavigationHost
                val tabs = payload as List<TabItem>?
                val rowScope = p1 as RowContentScope
                val composer = p2 as o_2
                var changed = p3 as Int
                // When the bits under mask 6 of changed are empty, they are set from f(rowScope):
                // 4 if it reports true, otherwise 2. After that, mask 0x13 equal to 18 means skip.
                // Example: changed 0 becomes 4 or 2 and composes, while changed 18 already has bit
                // 2 set, stays 18 and goes to V().
                if ((changed and 6) == 0) {
                    changed = changed or if ((composer as n0_2).f(rowScope)) 4 else 2
                }
                val shouldCompose = (changed and 0x13) != 18
                val skipFlag = changed and 1
                val composerImpl = composer as n0_2
                if (composerImpl.S(skipFlag, shouldCompose)) {
                    // The current back-stack entry comes from the host's entry flow. When there is
                    // no entry, the route is null and every tab stays unselected.
                    val entryFlow: EntryStateFlow = navigationHost.impl.currentEntryFlow
                    val entry = u_2.k(ReadonlyFlow(entryFlow), null, null, composer, 48, 2).value as BackStackRecord?
                    val currentRoute: RouteNode? = if (entry != null) {
                        entry.destination
                    } else {
                        null
                    }
                    // A null tabs list emits no cells, but it still goes through b0, with a
                    // constant different from the one used for a non-null list.
                    if (tabs == null) {
                        composerImpl.b0(-2024950693)
                    } else {
                        composerImpl.b0(-2024950692)
                        for (item in tabs) {
                            // a tab is selected when any route in the current hierarchy matches its key
                            var selected = false
                            if (currentRoute != null) {
                                val iterator = RouteNodes.hierarchy(currentRoute).iterator()
                                while (iterator.hasNext()) {
                                    // Example: a tab with contentType "home" and id 12 matches
                                    // only a route whose info.key is "home12". A null key never
                                    // matches.
                                    if ((iterator.next() as RouteNode).info.key as String? == "${item.contentType}${item.id}") {
                                        selected = true
                                        break
                                    }
                                }
                            }
                            val cellModifier: UiModifier = RowContentScope.weighted(rowScope, SizeModifiers.fillMaxHeight)
                            // The tab action is rebuilt when the check on selected, the host or
                            // the item reports true, so it captures the current selected value.
                            val invalid = composerImpl.g(selected) or composerImpl.h(navigationHost) or composerImpl.h(item)
                            var tabAction = composerImpl.P()
                            if (invalid || tabAction === empty) {
                                tabAction = SelectionClickAction(2, navigationHost, item, selected)
                                composerImpl.m0(tabAction)
                            }
                            val clickModifier: UiModifier = ClickModifiers.singleClick(cellModifier, tabAction as ZeroArgFunction)
                            // The outer box centers one child column. The inner column reuses the
                            // same factory and setters but sets its key hash through
                            // NodeKeyUpdater.
                            val boxPolicy: LayoutPolicy = BoxPolicies.box(Alignments.center, false)
                            val keyHash = composerImpl.T.hashCode()
                            val localMap: s1_2 = composerImpl.l()
                            val materialized: UiModifier = ModifierMaterializer.materialize(composer, clickModifier)
                            val factory: NodeFactory = NodeSetters.factory
                            composerImpl.f0()
                            if (composerImpl.S) {
                                composerImpl.k(factory)
                            } else {
                                composerImpl.p0()
                            }
                            val setMeasurePolicy: NodeSetter = NodeSetters.setMeasurePolicy
                            u_2.I(composer, boxPolicy, setMeasurePolicy)
                            val setLocalMap: NodeSetter = NodeSetters.setLocalMap
                            u_2.I(composer, localMap, setLocalMap)
                            val boxedKeyHash: Int? = keyHash
                            val setKeyHash: NodeSetter = NodeSetters.setKeyHash
                            u_2.I(composer, boxedKeyHash, setKeyHash)
                            val attach: NodeAction = NodeSetters.attach
                            u_2.E(composer, attach)
                            val setModifier: NodeSetter = NodeSetters.setModifier
                            u_2.I(composer, materialized, setModifier)
                            val centerHorizontally: HorizontalAlignment = Alignments.centerHorizontally
                            val columnPolicy: ColumnPolicy = ColumnPolicies.column(Arrangements.top, centerHorizontally, composer, 48)
                            val columnKeyHash = composerImpl.T.hashCode()
                            val columnLocalMap: s1_2 = composerImpl.l()
                            val columnMaterialized: UiModifier = ModifierMaterializer.materialize(composer, modifierCompanion)
                            composerImpl.f0()
                            if (composerImpl.S) {
                                composerImpl.k(factory)
                            } else {
                                composerImpl.p0()
                            }
                            u_2.I(composer, columnPolicy, setMeasurePolicy)
                            u_2.I(composer, columnLocalMap, setLocalMap)
                            NodeKeyUpdater.setKeyHash(columnKeyHash, composer, setKeyHash, composer, attach)
                            u_2.I(composer, columnMaterialized, setModifier)
                            LayoutModifiers.spacer(composer, SizeModifiers.height(modifierCompanion, 10f))
                            val iconSize = 20f
                            val iconModifier: UiModifier = SizeModifiers.size(modifierCompanion, iconSize, iconSize)
                            // The icon URL switches between iconUrl and notIconUrl depending on
                            // selection, and the image is scaled with fit inside the 20x20 size.
                            BasicWidgets.image(
                                SingletonAsyncImagePainterKt.rememberAsyncImagePainter_EHKIwbg(
                                    if (selected) item.iconUrl else item.notIconUrl, null, null, null, 0, null, composer, 0, 62
                                ),
                                "\u4e3b\u9875icon", iconModifier, null, ContentScales.fit, 0.0f, null, composer, 25008, 104
                            )
                            LayoutModifiers.spacer(composer, SizeModifiers.height(modifierCompanion, 3f))
                            val tabBarName = item.tabBarName
                            // The label falls back to an empty string when tabBarName is null. The
                            // colour text comes from colorValue when selected and from
                            // notColorValue otherwise. When the chosen field is null, the empty
                            // string is what reaches ColorParser.parse.
                            var colorText = ""
                            val label = tabBarName ?: ""
                            val color: Long
                            if (selected) {
                                val colorValue = item.colorValue
                                if (colorValue != null) {
                                    colorText = colorValue
                                }
                                color = ColorParser.parse(colorText)
                            } else {
                                val notColorValue = item.notColorValue
                                if (notColorValue != null) {
                                    colorText = notColorValue
                                }
                                color = ColorParser.parse(colorText)
                            }
                            val fontSize = TextUnits.sp(10)
                            val weight = TextWeight.medium
                            val lineHeight = TextUnits.sp(10)
                            TextComponent.text(
                                label, null, color, fontSize, weight, FontFamilyRef.defaultFamily, 0L, null, lineHeight, 0,
                                false, 0, 0, null, composer, 1597440, 48, 259882
                            )
                            // Spacers of 10, 3 and 8 surround the icon and label. The two p(true)
                            // calls that follow come after the column and then the box, the
                            // reverse of the order in which they were opened.
                            LayoutModifiers.spacer(composer, SizeModifiers.height(modifierCompanion, 8f))
                            composerImpl.p(true)
                            composerImpl.p(true)
                        }
                    }
                    // Closes the b0 bracket, which was opened for either the null or the non-null
                    // tab list.
                    composerImpl.p(false)
                } else {
                    composerImpl.V()
                }
                return Unit
            }
        }
    }
}
