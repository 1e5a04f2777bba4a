/*
 * Runs one of many small two-argument callbacks, chosen by the integer kind fixed at construction,
 * so one class can serve as a state saver, a composable body, a fold step over context elements or
 * a navigation state writer. invoke switches on kind and casts receiver and argument to whatever
 * that branch needs, so a caller that pairs a kind with the wrong types gets a ClassCastException.
 * Composable branches take the composer as receiver and an Int of change flags as argument, while
 * fold branches take the running accumulator as receiver and the next element as argument. The
 * only state is kind, so calls share nothing, and several savers return null instead of an empty
 * collection.
 */
package app.action

import android.os.Bundle
import androidx.navigation.Navigator
import androidx.compose.foundation.lazy.layout.c1_2
import androidx.compose.runtime.g3_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.x_2
import androidx.compose.runtime.y2_2
import bars.BarComposables
import bundles.BundleFactory
import coil.compose.SingletonAsyncImagePainterKt
import collections.MapUtils
import colors.Palette
import com.jh.hct.R
import context.CombinedContext
import coroutine.ContextElement
import coroutine.ContextInterceptor
import context.EmptyContext
import coroutine.ExecutionContext
import coroutine.InterceptorKey
import dialog.DialogScreen
import functions.NoArgFunction
import app.functions.TwoArgFunction
import gestures.ScrollAxis
import image.ImageComposables
import keys.KeyResolver
import layout.BoxLayout
import layout.SizeModifiers
import lists.AnalyticsConstants
import material.ColorPalette
import material.SurfaceLayout
import material.ThemeLocals
import measure.ContentFit
import modules.ModuleRegistry
import navigation.NavigationController
import node.NodeSetters
import overlay.OverlayScreen
import painting.BasePainter
import panel.PanelContent
import resources.PainterResources
import saveable.SaveableHolder
import saveable.SaveableRegistry
import savedstate.StateWriter
import scaffold.ScaffoldScreen
import scroll.ScrollPositionState
import threading.ThreadContextState
import ui.Alignments
import ui.ModifierMaterializer
import ui.Modifiers
import widgets.ContentWidgets

/*
 * Two-argument lambda whose body is chosen by [kind]: state savers, composable
 * content blocks, coroutine context folds and navigation state saving.
 */
class DispatchingLambda(val kind: Int) : TwoArgFunction {

    /**
     * The first parameter is dropped, so DispatchingLambda(x, k) behaves like DispatchingLambda(k)
     * for any x.
     */
    constructor(ignored: Int, kind: Int) : this(kind)

    /**
     * Any kind outside 0 through 28, negative values included, falls to the else branch and draws
     * the camera image.
     */
    override fun invoke(receiver: Any?, argument: Any?): Any? = when (kind) {
        0 -> {
            // Builds a three-element list in a fixed order: current page, then the offset fraction
            // passed through a_2.r with bounds -0.5f and 0.5f, then page count. Any code that
            // reads the list depends on these positions.
            val pagingState = argument as PagingState
            AnalyticsConstants.listOf(
                pagingState.scrollPosition.page(),
                android.support.v4.media.session.a_2.r(pagingState.scrollPosition.offsetFraction(), -0.5f, 0.5f),
                pagingState.pageCount(),
            )
        }

        1 -> {
            // The argument is ignored; ScaffoldScreen.Content receives the composer and the result
            // of u_2.K(1) as its flags.
            ScaffoldScreen.Content(receiver as o_2, u_2.K(1))
            Unit
        }

        2 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            // impl.S gets the lowest bit of changed and whether its two low bits differ from 2.
            // For changed = 2 the second value is false, and for changed = 0 or 3 it is true.
            // Content is emitted only when S returns true; otherwise impl.V() runs and nothing is
            // drawn. The later composable branches use the same gate.
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                ScaffoldScreen.Content(composer, 0)
            } else {
                impl.V()
            }
            Unit
        }

        3 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // The background colour comes from the colours composition local read through
                // impl.j, and ScaffoldScreen.surfaceBody supplies the body. The trailing ints are
                // passed through as given.
                SurfaceLayout.surface(
                    SizeModifiers.fillMaxSize,
                    null,
                    (impl.j(ThemeLocals.localColors) as ColorPalette).background,
                    0L,
                    0.0f,
                    0.0f,
                    ScaffoldScreen.surfaceBody,
                    impl,
                    12582918,
                    122,
                )
            } else {
                impl.V()
            }
            Unit
        }

        4 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // Same top bar call as the panel and dialog branches; only the header body
                // differs, here ScaffoldScreen.headerBody.
                BarComposables.TopBar(null, false, ScaffoldScreen.headerBody, composer, 384, 3)
            } else {
                impl.V()
            }
            Unit
        }

        5 -> {
            val step = receiver as Int
            // Adds one to the receiver. A non-Int receiver throws at the cast.
            step + 1
        }

        6 -> {
            val map = (argument as c1_2).d()
            // An empty map from c1_2.d() becomes null, so callers never receive an empty map from
            // this branch.
            if (map.isEmpty()) {
                null
            } else {
                map
            }
        }

        7 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                val measurePolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                // Long.hashCode folds the 64 bits of impl.T into an Int by xoring its high and low
                // halves.
                val compositeKeyHash = java.lang.Long.hashCode(impl.T)
                val localMap = impl.l()
                val modifier = ModifierMaterializer.materialize(composer, Modifiers.empty)
                val constructor = NodeSetters.constructor
                // impl.f0() is called before the branch on impl.S and impl.p(true) after all the
                // setters, so the setters always run between those two calls.
                impl.f0()
                // Here impl.S is read as a property, not called with two arguments as in the gate
                // above. When it is true, impl.k gets the node constructor; otherwise impl.p0()
                // runs.
                if (impl.S) {
                    impl.k(constructor)
                } else {
                    impl.p0()
                }
                // Each value is paired with its NodeSetters member through u_2.I, and onAttach
                // goes through u_2.E with no value.
                u_2.I(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                u_2.I(composer, localMap, NodeSetters.setCompositionLocals)
                u_2.I(composer, compositeKeyHash, NodeSetters.setCompositeKeyHash)
                u_2.E(composer, NodeSetters.onAttach)
                u_2.I(composer, modifier, NodeSetters.setModifier)
                impl.p(true)
            } else {
                impl.V()
            }
            Unit
        }

        8 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // Kind 8 repeats kind 7 exactly, so editing one does not change the other.
                val measurePolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                val compositeKeyHash = java.lang.Long.hashCode(impl.T)
                val localMap = impl.l()
                val modifier = ModifierMaterializer.materialize(composer, Modifiers.empty)
                val constructor = NodeSetters.constructor
                impl.f0()
                if (impl.S) {
                    impl.k(constructor)
                } else {
                    impl.p0()
                }
                u_2.I(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                u_2.I(composer, localMap, NodeSetters.setCompositionLocals)
                u_2.I(composer, compositeKeyHash, NodeSetters.setCompositeKeyHash)
                u_2.E(composer, NodeSetters.onAttach)
                u_2.I(composer, modifier, NodeSetters.setModifier)
                impl.p(true)
            } else {
                impl.V()
            }
            Unit
        }

        // Counts thread-bound context elements; returns the element itself when the count is 0
        9 -> {
            val element = argument as ContextElement
            var result = receiver
            if (element is g3_2) {
                // A receiver that is not an Int counts as 1, so it turns into 2. Receiver 0 gives
                // the element itself, and receiver 1 gives 2. Elements that are not g3_2 leave the
                // accumulator unchanged.
                val count = (receiver as? Int) ?: 1
                result = if (count == 0) element else count + 1
            }
            result
        }

        10 -> {
            val element = argument as ContextElement
            // The receiver is ignored; only whether this one element is a g3_2 decides between the
            // element and null.
            if (element is g3_2) element else null
        }

        11 -> {
            val state = receiver as ThreadContextState
            val element = argument as ContextElement
            if (element is g3_2) {
                // element.d gets the state's context, and its result is saved at the current index
                // before the element is recorded at that same index.
                val previous = element.d(state.context)
                val values = state.values
                val index = state.index
                values[index] = previous
                val elements = state.elements
                // The index advances once per g3_2 element, keeping values and elements paired.
                // Both arrays must have room for every such element folded in.
                state.index = index + 1
                elements[index] = element
            }
            state
        }

        12 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                ContentWidgets.Content(null, null, impl, 0)
            } else {
                impl.V()
            }
            Unit
        }

        13 -> {
            val acc = receiver as String
            val element = argument as ContextElement
            // Joins elements with a comma and a space: acc "" with A gives "A", then "A" with B
            // gives "A, B".
            if (acc.length == 0) element.toString() else acc + ", " + element
        }

        // Adds the element to the context, keeping the interceptor outermost
        14 -> {
            val acc = receiver as ExecutionContext
            val element = argument as ContextElement
            var result: ExecutionContext = element
            // Removing the element's key first means an element already in acc under the same key
            // is replaced, not duplicated.
            val remaining = acc.minusKey(element.getKey())
            val empty = EmptyContext.INSTANCE
            // If nothing else remains, the result is the element alone.
            if (remaining !== empty) {
                val key = InterceptorKey.INSTANCE
                val interceptor = remaining.get(key) as ContextInterceptor?
                if (interceptor == null) {
                    // With no interceptor present, the element becomes the first argument and the
                    // rest the second.
                    result = CombinedContext(element, remaining)
                } else {
                    // The interceptor is taken out of the rest and becomes the first argument of
                    // the outer CombinedContext. If only the interceptor remained, the result is
                    // CombinedContext(interceptor, element).
                    val left = remaining.minusKey(key)
                    result = if (left === empty) {
                        CombinedContext(interceptor, result)
                    } else {
                        CombinedContext(interceptor, CombinedContext(element, left))
                    }
                }
            }
            result
        }

        15 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            // Kinds 15 and 28 emit no content; the only call is impl.V() when the gate fails.
            if (!impl.S(changed and 1, (changed and 3) != 2)) {
                impl.V()
            }
            Unit
        }

        16 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // Same surface call as kind 3, with PanelContent.surfaceBody as the body.
                SurfaceLayout.surface(
                    SizeModifiers.fillMaxSize,
                    null,
                    (impl.j(ThemeLocals.localColors) as ColorPalette).background,
                    0L,
                    0.0f,
                    0.0f,
                    PanelContent.surfaceBody,
                    impl,
                    12582918,
                    122,
                )
            } else {
                impl.V()
            }
            Unit
        }

        17 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                BarComposables.TopBar(null, false, PanelContent.headerBody, composer, 384, 3)
            } else {
                impl.V()
            }
            Unit
        }

        18 -> {
            val scrollState = argument as ScrollPositionState
            // Builds a two-element list: the position, then a Boolean that is true only when the
            // orientation state's value equals ScrollAxis.Vertical. The cast to ScrollAxis throws
            // if the state holds another type.
            AnalyticsConstants.listOf(
                scrollState.position(),
                (scrollState.orientationState as y2_2).value as ScrollAxis == ScrollAxis.Vertical,
            )
        }

        19 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // The image source is found in two steps: the resolved module name selects a map
                // from the registry, and the resolved icon key selects an entry in it. If the
                // module is missing, null is passed to the painter as the model.
                val moduleName = KeyResolver.resolveModule("homeImg")
                val iconKey = KeyResolver.resolveKey("homeAiIcon")
                val module: Map<String, String>? = ModuleRegistry.instance.getModule(moduleName)
                val painter = SingletonAsyncImagePainterKt.rememberAsyncImagePainter_EHKIwbg(
                    module?.get(iconKey), null, null, null, 0, null, composer, 0, 62,
                )
                // The same 64 is used for width and height, so the image is square and cropped to
                // fill it.
                val size = 64f
                ImageComposables.image(
                    painter,
                    "",
                    SizeModifiers.height(SizeModifiers.width(Modifiers.empty, size), size),
                    null,
                    ContentFit.crop,
                    0.0f,
                    null,
                    composer,
                    25008,
                    104,
                )
            } else {
                impl.V()
            }
            Unit
        }

        20 -> {
            OverlayScreen.Content(receiver as o_2, u_2.K(1))
            Unit
        }

        21 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // The value from impl.P() is used unless it equals n_2.a. In that case a new
                // x_2(19) is created and handed to impl.m0 first, and DialogScreen.Content
                // receives it in both cases.
                var onAction = impl.P()
                if (onAction === n_2.a) {
                    onAction = x_2(19)
                    impl.m0(onAction)
                }
                DialogScreen.Content(onAction as NoArgFunction, composer, 6)
            } else {
                impl.V()
            }
            Unit
        }

        22 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // The system bars are emitted before the surface, so they come first in this
                // block's output.
                BarComposables.SystemBars(Palette.barColor, true, composer, 54, 0)
                SurfaceLayout.surface(
                    SizeModifiers.fillMaxSize,
                    null,
                    (impl.j(ThemeLocals.localColors) as ColorPalette).background,
                    0L,
                    0.0f,
                    0.0f,
                    DialogScreen.surfaceBody,
                    impl,
                    12582918,
                    122,
                )
            } else {
                impl.V()
            }
            Unit
        }

        23 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // DialogScreen.headerBody is the only difference from kinds 4 and 17.
                BarComposables.TopBar(null, false, DialogScreen.headerBody, composer, 384, 3)
            } else {
                impl.V()
            }
            Unit
        }

        24 -> {
            val holder = argument as SaveableHolder
            // savedStates belongs to the holder and is changed in place; the branch returns that
            // same map or null.
            val savedStates = holder.savedStates
            val registries = holder.registries
            val keys = registries.keys
            val values = registries.values
            val metadata = registries.metadata
            // With three metadata longs, lastIndex is 1, so groups 0 and 1 are scanned. With one
            // long it is -1 and the loop is skipped.
            val lastIndex = metadata.size - 2
            // Walks the occupied slots of the registry map and stores each registry's saved state
            if (lastIndex >= 0) {
                var groupIndex = 0
                while (true) {
                    var slots = metadata[groupIndex]
                    // Groups that fail this mask test are skipped without reading their slot
                    // bytes.
                    if ((slots.inv() shl 7 and slots and -9187201950435737472L) != -9187201950435737472L) {
                        // For groupIndex below lastIndex the difference is negative, its inverse
                        // is non-negative and the shift gives 0, so 8 slots are scanned. At
                        // groupIndex == lastIndex the shift gives 1, so 7 slots are scanned.
                        val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                        for (slot in 0 until slotCount) {
                            // Each low byte of slots describes one slot, and a value below 128
                            // means the slot holds an entry. The shift by 8 below moves to the
                            // next slot's byte.
                            if ((slots and 0xFFL) < 128L) {
                                // Slot positions are group times 8 plus slot: group 2, slot 3
                                // gives index 19 in keys and values.
                                val index = (groupIndex shl 3) + slot
                                val key = keys[index]
                                val map = (values[index] as SaveableRegistry).performSave()
                                // An empty save result removes any earlier state for that key
                                // instead of storing an empty map.
                                if (map.isEmpty()) {
                                    savedStates.remove(key)
                                } else {
                                    savedStates.put(key, map)
                                }
                            }
                            slots = slots shr 8
                        }
                        // Only the last group scans fewer than 8 slots, so this break ends the
                        // walk there.
                        if (slotCount != 8) {
                            break
                        }
                    }
                    if (groupIndex == lastIndex) {
                        break
                    }
                    groupIndex++
                }
            }
            if (savedStates.isEmpty()) {
                null
            } else {
                savedStates
            }
        }

        25 -> {
            // Returns the argument unchanged and ignores the receiver.
            argument
        }

        26 -> {
            // Does nothing and returns Unit whatever it is given.
            Unit
        }

        27 -> {
            val controller = argument as NavigationController
            val navState = controller.impl
            val backStackStates = navState.backStackStates
            val backQueue = navState.backQueue
            val backStackMap = navState.backStackMap
            val navigatorNames = ArrayList<String>()
            // Only navigators whose onSaveState returns non-null are named and written, so
            // navigatorNames matches the bundles in navigatorState.
            val navigatorState = BundleFactory.bundleOf()
            for (entry in MapUtils.toMap(navState.navigatorProvider.navigators).entries) {
                val name = entry.key as String
                val navigatorSavedState = (entry.value as Navigator<*>).onSaveState()
                if (navigatorSavedState != null) {
                    navigatorNames.add(name)
                    StateWriter.putBundle(navigatorState, name, navigatorSavedState)
                }
            }
            // savedState is created by the first section that has data. A controller with no
            // navigator state, back stack, stack map, stored states or handled deep link yields
            // null.
            var savedState: Bundle? = null
            if (!navigatorNames.isEmpty()) {
                savedState = BundleFactory.bundleOf()
                // The names list goes inside navigatorState, and that bundle is then nested under
                // its own key in savedState.
                StateWriter.putStringList(navigatorState, "android-support-nav:controller:navigatorState:names", navigatorNames)
                StateWriter.putBundle(savedState, "android-support-nav:controller:navigatorState", navigatorState)
            }
            if (!backQueue.isEmpty()) {
                if (savedState == null) {
                    savedState = BundleFactory.bundleOf()
                }
                val backStack = ArrayList<Bundle>()
                // Each back stack entry becomes its own bundle with id, destination id, arguments
                // and saved state, in back queue order.
                for (entry in backQueue) {
                    val destinationId = entry.destination.impl.id
                    val entryId = entry.id
                    val entryState = entry.impl
                    var args = entryState.arguments()
                    val entrySavedState = BundleFactory.bundleOf()
                    // The entry's saved state controller writes into entrySavedState before that
                    // bundle is nested under the saved-state key.
                    entryState.savedStateController.performSave(entrySavedState)
                    val entryBundle = BundleFactory.bundleOf()
                    StateWriter.putString(entryBundle, "nav-entry-state:id", entryId)
                    entryBundle.putInt("nav-entry-state:destination-id", destinationId)
                    // Null arguments are replaced by an empty bundle, so every entry bundle has an
                    // args key.
                    if (args == null) {
                        args = BundleFactory.bundleOf()
                    }
                    StateWriter.putBundle(entryBundle, "nav-entry-state:args", args)
                    StateWriter.putBundle(entryBundle, "nav-entry-state:saved-state", entrySavedState)
                    backStack.add(entryBundle)
                }
                savedState.putParcelableArrayList("android-support-nav:controller:backStack", backStack)
            }
            if (!backStackMap.isEmpty()) {
                if (savedState == null) {
                    savedState = BundleFactory.bundleOf()
                }
                // destinationIds[i] and stackIds[i] come from the same map entry, in the map's
                // iteration order.
                val destinationIds = IntArray(backStackMap.size)
                val stackIds = ArrayList<String>()
                var index = 0
                for (entry in backStackMap.entries) {
                    val destinationId = (entry.key as Number).toInt()
                    var stackId = entry.value as String?
                    destinationIds[index++] = destinationId
                    // Null stack ids are replaced so both lists keep the same length and stay
                    // index-aligned.
                    if (stackId == null) {
                        stackId = ""
                    }
                    stackIds.add(stackId)
                }
                savedState.putIntArray("android-support-nav:controller:backStackDestIds", destinationIds)
                StateWriter.putStringList(savedState, "android-support-nav:controller:backStackIds", stackIds)
            }
            if (!backStackStates.isEmpty()) {
                if (savedState == null) {
                    savedState = BundleFactory.bundleOf()
                }
                val stateIds = ArrayList<String>()
                for (entry in backStackStates.entries) {
                    // Each state id is added to stateIds, and its bundles are stored under the
                    // backStackStates prefix joined with that id. The id list is what links the
                    // two.
                    val stateId = entry.key as String
                    val states = entry.value
                    stateIds.add(stateId)
                    val stateBundles = ArrayList<Bundle>()
                    for (entryState in states) {
                        val stored = entryState.state
                        val stateBundle = BundleFactory.bundleOf()
                        StateWriter.putString(stateBundle, "nav-entry-state:id", stored.id)
                        // Stored states are written with the same keys as live back stack entries.
                        // Their null arguments also become an empty bundle.
                        stateBundle.putInt("nav-entry-state:destination-id", stored.destinationId)
                        var args = stored.args
                        if (args == null) {
                            args = BundleFactory.bundleOf()
                        }
                        StateWriter.putBundle(stateBundle, "nav-entry-state:args", args)
                        StateWriter.putBundle(stateBundle, "nav-entry-state:saved-state", stored.savedState)
                        stateBundles.add(stateBundle)
                    }
                    savedState.putParcelableArrayList("android-support-nav:controller:backStackStates:" + stateId, stateBundles)
                }
                StateWriter.putStringList(savedState, "android-support-nav:controller:backStackStates", stateIds)
            }
            // The flag is written only when true, so the key is absent when it is false.
            if (controller.deepLinkHandled) {
                if (savedState == null) {
                    savedState = BundleFactory.bundleOf()
                }
                savedState.putBoolean("android-support-nav:controller:deepLinkHandled", controller.deepLinkHandled)
            }
            savedState
        }

        28 -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (!impl.S(changed and 1, (changed and 3) != 2)) {
                impl.V()
            }
            Unit
        }

        else -> {
            val composer = receiver as o_2
            val changed = argument as Int
            val impl = composer as n0_2
            if (impl.S(changed and 1, (changed and 3) != 2)) {
                // The painter is loaded from the camera_close mipmap resource. 48 combined with
                // BasePainter.`$stable` is passed as the flags argument.
                val component = PainterResources.painter(R.mipmap.camera_close, impl, 0)
                ImageComposables.image(
                    component,
                    "",
                    null,
                    null,
                    null,
                    0.0f,
                    null,
                    impl,
                    48 or BasePainter.`$stable`,
                    124,
                )
            } else {
                impl.V()
            }
            Unit
        }
    }
}
