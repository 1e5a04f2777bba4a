/*
 * Packs fifteen unrelated callbacks into one two-argument function: invoke switches on variant and
 * casts first, second and third to the types that body needs. Most bodies are Compose content
 * taking a Composer and a changed bit mask, and either forward to another composable or emit
 * layout nodes by hand; the rest launch an animation, handle a WebView file chooser request, or
 * apply a scroll drag. Hand-emitted nodes follow one sequence: f0, node creation or p0, measure
 * policy, locals, key hash, attach hook and modifier, children, then p(true). Remembered handlers
 * are rebuilt only when a keyed input changed or the slot is still empty.
 */
package app.webscreen

import actions.ClickHandler
import android.content.Context
import android.support.v4.media.session.a_2
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.compose.foundation.lazy.layout.d1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.n_2
import androidx.compose.runtime.u_2
import androidx.compose.ui.tooling.PreviewActivity
import animation.AnimateToLambda
import async.CoroutineHelper
import async.CoroutineScope
import colors.Colors
import com.zx.common.bean.BrandData
import com.zx.common.bean.FilterKeyAndValueBean
import app.ui3.CommonComponents
import composable.ComposableLambda
import composable.ComposableLambdas
import composehelpers.ComposeHelpers
import content.ContentHost
import drawing.Backgrounds
import filters.IndexClickLambda
import app.account.ui.ScreenAction
import app.font.FontWeight
import app.functions.OneArgFunction
import app.functions.TwoArgFunction
import app.functions.ZeroArgFunction
import inputs.InputContainers
import inputs.StateUpdater
import kotlin.jvm.internal.Ref
import layout.LayoutCallbacks
import layout.LayoutInfo
import layouts.Arrangements
import layouts.Boxes
import layouts.Columns
import layouts.LayoutModifiers
import layouts.SizeModifiers
import app.login2.LoginActionTask
import motion.AnimationTarget
import navigation.NavBackStackRecord
import node.NodeSetters
import pager.ContextAction
import app.permission.PermissionRequests
import screens.SessionScreens
import scroll.ScrollHandler
import scroll.ScrollLogic
import auth.SessionViewModel
import shapes.Shapes
import app.agent.home.StatisticsViewModel
import text.RouteUtils
import textinput.InputState
import theme.ColorScheme
import theme.Texts
import theme.ThemeLocals
import themes.BrandThemes
import typography.TextStyle
import ui.Alignments
import ui.EmptyModifier
import ui.Modifier
import ui.ModifierMaterializer
import uikit.ComposableInvoker
import uikit.UiExtensions
import app.core.AppUtils
import app.web.WebViewModel

/** Several merged two-argument callbacks; [variant] selects which body runs. */
class WebScreenLambda : TwoArgFunction {
    /**
     * Selects the body run by invoke; values 0 to 13 have their own branch and any other value
     * runs the scroll drag body.
     */
    @JvmField
    val variant: Int

    /**
     * first, second and third hold captured values whose types depend on variant, for example the
     * WebViewModel, the callback State and the chooser flag for variant 11; a value of the wrong
     * type for the variant fails with ClassCastException in invoke.
     */
    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    constructor(first: Any?, second: Any?, third: Any?, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?, o3: Any?): Any? {
        val emptyModifier = EmptyModifier.INSTANCE
        // Slots read with P() are compared with this value by identity; a match means nothing is
        // stored yet, so the handler is built and saved with m0.
        val empty = n_2.a
        when (variant) {
            0 -> {
                val modifier = second as Modifier
                val layoutInfo = third as LayoutInfo
                val composer = o as Composer
                // Variant 0 ignores the changed mask in o3 and passes u_2.K(1) as the last
                // argument.
                a_2.d(first, modifier, layoutInfo, composer, u_2.K(1))
            }
            1 -> {
                val dialogVisible = first as MutableState<*>
                val phoneNumber = second as String
                val context = third as Context
                val composer = o as Composer
                val changed = o3 as Int
                // Example: changed 2 gives 2 and 3 = 2, so shouldRender is false; changed 3 or 0
                // gives true. The body runs only when S returns true for bit 0 of changed and this
                // flag, otherwise V() is called.
                val shouldRender = (changed and 3) != 2
                val composerImpl = composer as ComposerImpl
                if (composerImpl.S(changed and 1, shouldRender)) {
                    // Variant 1 builds a call confirmation dialog: an outer box, a card column
                    // with cardBackground and rounded(8) shape, a title, a centred text box
                    // showing the number, and cancel and call buttons.
                    val boxModifier = LayoutModifiers.paddingSymmetric(emptyModifier, 37.5f, 0.0f, 2)
                    val boxPolicy = Boxes.boxMeasurePolicy(Alignments.topStart, false)
                    val boxKeyHash = composerImpl.T.hashCode()
                    val boxLocals = composerImpl.l()
                    val boxMaterialized = ModifierMaterializer.materialize(composerImpl, boxModifier)
                    val nodeFactory = NodeSetters.nodeFactory
                    // If the composer's S flag is set the node is made with k(nodeFactory),
                    // otherwise p0() is called; the setters below then write the policy, locals,
                    // key hash and modifier.
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    val setMeasurePolicy = NodeSetters.setMeasurePolicy
                    u_2.I(composerImpl, boxPolicy, setMeasurePolicy)
                    val setLocalMap = NodeSetters.setLocalMap
                    u_2.I(composerImpl, boxLocals, setLocalMap)
                    val setKeyHash = NodeSetters.setKeyHash
                    u_2.I(composerImpl, boxKeyHash, setKeyHash)
                    val onAttach = NodeSetters.onAttach
                    u_2.E(composerImpl, onAttach)
                    val setModifier = NodeSetters.setModifier
                    u_2.I(composerImpl, boxMaterialized, setModifier)
                    val cardModifier = Backgrounds.background(emptyModifier, Colors.cardBackground, Shapes.rounded(8))
                    val columnPolicy = Columns.columnMeasurePolicy(Arrangements.top, Alignments.centerHorizontally, composerImpl, 0)
                    val columnKeyHash = composerImpl.T.hashCode()
                    val columnLocals = composerImpl.l()
                    val columnMaterialized = ModifierMaterializer.materialize(composerImpl, cardModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composerImpl, columnPolicy, setMeasurePolicy)
                    u_2.I(composerImpl, columnLocals, setLocalMap)
                    // The column and text box write the key hash and attach hook through
                    // ComposeHelpers.updateKeyHash, where the outer box used separate u_2.I and
                    // u_2.E calls.
                    ComposeHelpers.updateKeyHash(columnKeyHash, composerImpl, setKeyHash, composerImpl, onAttach)
                    u_2.I(composerImpl, columnMaterialized, setModifier)
                    val spacing = 20f
                    LayoutModifiers.spacer(composerImpl, SizeModifiers.height(emptyModifier, spacing))
                    CommonComponents.dialogTitle("拨打电话", composerImpl, 6)
                    val textBoxModifier = LayoutModifiers.padding(SizeModifiers.fillMaxWidth, spacing, 28)
                    val textBoxPolicy = Boxes.boxMeasurePolicy(Alignments.center, false)
                    val textBoxKeyHash = composerImpl.T.hashCode()
                    val textBoxLocals = composerImpl.l()
                    val textBoxMaterialized = ModifierMaterializer.materialize(composerImpl, textBoxModifier)
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composerImpl, textBoxPolicy, setMeasurePolicy)
                    u_2.I(composerImpl, textBoxLocals, setLocalMap)
                    ComposeHelpers.updateKeyHash(textBoxKeyHash, composerImpl, setKeyHash, composerImpl, onAttach)
                    u_2.I(composerImpl, textBoxMaterialized, setModifier)
                    // The shown text is the 拨打 prefix followed by the phoneNumber string as given,
                    // with no formatting.
                    val label = "拨打" + phoneNumber
                    val weight = FontWeight.Normal
                    val fontSize = AppUtils.spOfInt(16)
                    Texts.text(label, null, (composerImpl.j(ThemeLocals.localColorScheme) as ColorScheme).textColor, fontSize, weight, null, 0L, null, AppUtils.spOfInt(16), 0, false, 0,
                            0, null, composerImpl, 1597440, 48, 260010)
                    // Closes the text box; the two p(true) calls after the buttons close the
                    // column and then the outer box, so nodes close in reverse order of opening.
                    composerImpl.p(true)
                    val dismissChanged = composerImpl.f(dialogVisible)
                    var dismiss: Any? = composerImpl.P()
                    // dialogVisible is the key here: a new ClickHandler is built when
                    // f(dialogVisible) returns true or the slot is empty, otherwise the stored one
                    // is reused.
                    if (dismissChanged || dismiss === empty) {
                        dismiss = ClickHandler(dialogVisible, 1)
                        composerImpl.m0(dismiss)
                    }
                    val onDismiss = dismiss as ZeroArgFunction
                    // The non-short-circuit or makes h(context) run even when f(phoneNumber) is
                    // already true, so both keys are checked on every pass; a change in either
                    // rebuilds the ContextAction.
                    val callChanged = composerImpl.f(phoneNumber) or composerImpl.h(context)
                    var call: Any? = composerImpl.P()
                    if (callChanged || call === empty) {
                        call = ContextAction(phoneNumber, 1, context)
                        composerImpl.m0(call)
                    }
                    CommonComponents.dialogButtons(onDismiss, call as ZeroArgFunction, "取消", "呼叫", 0L, 0L, 0L, composerImpl, 3456, 112)
                    composerImpl.p(true)
                    composerImpl.p(true)
                } else {
                    composerImpl.V()
                }
            }
            2 -> {
                // Variant 2 emits one clickable, full-height box per filter bean in list order; an
                // empty list emits nothing inside the body.
                val filtersState = first as State<*>
                val viewModel = second as StatisticsViewModel
                val selectedIndexState: State<*> = third as MutableState<*>
                val composer = o as Composer
                val changed = o3 as Int
                val shouldRender = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.S(skipFlag, shouldRender)) {
                    (filtersState.value as List<*>).forEachIndexed { index, item ->
                        val bean = item as FilterKeyAndValueBean
                        val fillModifier = SizeModifiers.fillMaxHeight
                        // Keyed on viewModel and the item's index, so each item keeps its own
                        // IndexClickLambda bound to that index.
                        val clickChanged = composerImpl.h(viewModel) or composerImpl.d(index)
                        var onClick: Any? = composerImpl.P()
                        if (clickChanged || onClick === empty) {
                            onClick = IndexClickLambda(viewModel, index, 0)
                            composerImpl.m0(onClick)
                        }
                        val itemModifier = UiExtensions.clickable(fillModifier, onClick as ZeroArgFunction)
                        val itemPolicy = Boxes.boxMeasurePolicy(Alignments.center, false)
                        val itemKeyHash = composerImpl.T.hashCode()
                        val itemLocals = composerImpl.l()
                        val itemMaterialized = ModifierMaterializer.materialize(composer, itemModifier)
                        val nodeFactory = NodeSetters.nodeFactory
                        composerImpl.f0()
                        if (composerImpl.S) {
                            composerImpl.k(nodeFactory)
                        } else {
                            composerImpl.p0()
                        }
                        u_2.I(composer, itemPolicy, NodeSetters.setMeasurePolicy)
                        u_2.I(composer, itemLocals, NodeSetters.setLocalMap)
                        u_2.I(composer, itemKeyHash, NodeSetters.setKeyHash)
                        u_2.E(composer, NodeSetters.onAttach)
                        u_2.I(composer, itemMaterialized, NodeSetters.setModifier)
                        val name = bean.name
                        TextStyle.DEFAULT
                        val color: Long
                        // The two branches open groups with different b0 keys, and the p(false)
                        // that follows closes whichever was opened. Example: with selected index
                        // 2, only the third item reads highlightColor; the rest read textColor.
                        if (index == (selectedIndexState.value as Number).toInt()) {
                            composerImpl.b0(-1965446097)
                            color = (composerImpl.j(ThemeLocals.localColorScheme) as ColorScheme).highlightColor
                        } else {
                            composerImpl.b0(-1965444848)
                            color = (composerImpl.j(ThemeLocals.localColorScheme) as ColorScheme).textColor
                        }
                        composerImpl.p(false)
                        val fontSize = AppUtils.spOfDouble(14.5)
                        val style = TextStyle(color, fontSize, null, 0L, 0, 0L, 16777212)
                        // Bold is chosen by the same index comparison as the colour.
                        val weight = if (index == (selectedIndexState.value as Number).toInt()) FontWeight.Bold else FontWeight.Normal
                        Texts.text(name, LayoutModifiers.padding(emptyModifier, 8f, 2), 0L, 0L, weight, null, 0L, null, AppUtils.spOfDouble(14.5), 0, false, 0, 0,
                                style, composer, 48, 48, 128956)
                        // Closes this item's box before the next item is emitted.
                        composerImpl.p(true)
                    }
                } else {
                    composerImpl.V()
                }
            }
            3 -> {
                // Variant 3 forwards modifier, input state and content to
                // InputContainers.container; the changed mask in o3 is not used, u_2.K(385) is
                // passed instead.
                val modifier = second as Modifier
                val inputState = first as InputState
                val content = third as ComposableLambda
                val composer = o as Composer
                InputContainers.container(modifier, inputState, content, composer, u_2.K(385))
            }
            4 -> {
                val className = first as String
                val methodName = second as String
                val args = third as Array<Any?>
                val composer = o as Composer
                val changed = o3 as Int
                PreviewActivity.b
                val shouldRender = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.S(skipFlag, shouldRender)) {
                    // Calls a composable named by class and method, spreading a copy of args as
                    // its variable arguments.
                    ComposableInvoker.invokeComposable(className, methodName, composer, *args.copyOf(args.size))
                } else {
                    composerImpl.V()
                }
            }
            5 -> {
                val modifier = second as Modifier
                val layoutState = first as MutableState<*>
                val content = third as ComposableLambda
                val composer = o as Composer
                val changed = o3 as Int
                val shouldRender = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.S(skipFlag, shouldRender)) {
                    // The StateUpdater is remembered without keys: it is built once, when the slot
                    // is empty, and reused afterwards even if the captured layoutState differs.
                    var onLayout: Any? = composerImpl.P()
                    if (onLayout === empty) {
                        onLayout = StateUpdater(layoutState, 3)
                        composerImpl.m0(onLayout)
                    }
                    // Layout changes of this box go to that updater, which was built around
                    // layoutState; content is then composed inside the box with changed 0.
                    val trackedModifier = LayoutCallbacks.onLayoutChanged(modifier, onLayout as OneArgFunction)
                    val boxPolicy = Boxes.boxMeasurePolicy(Alignments.topStart, true)
                    val boxKeyHash = composerImpl.T.hashCode()
                    val boxLocals = composerImpl.l()
                    val boxMaterialized = ModifierMaterializer.materialize(composer, trackedModifier)
                    val nodeFactory = NodeSetters.nodeFactory
                    composerImpl.f0()
                    if (composerImpl.S) {
                        composerImpl.k(nodeFactory)
                    } else {
                        composerImpl.p0()
                    }
                    u_2.I(composer, boxPolicy, NodeSetters.setMeasurePolicy)
                    u_2.I(composer, boxLocals, NodeSetters.setLocalMap)
                    u_2.I(composer, boxKeyHash, NodeSetters.setKeyHash)
                    u_2.E(composer, NodeSetters.onAttach)
                    u_2.I(composer, boxMaterialized, NodeSetters.setModifier)
                    content.invoke(composer, 0)
                    composerImpl.p(true)
                } else {
                    composerImpl.V()
                }
            }
            6 -> {
                // Variants 6, 8, 9, 10 and 12 only cast their three values and forward them with
                // the composer to another composable.
                val record = first as NavBackStackRecord
                val host = second as ContentHost
                val content = third as ComposableLambda
                val composer = o as Composer
                UiExtensions.navigationHost(record, host, content, composer, u_2.K(385))
            }
            7 -> {
                val scope = first as CoroutineScope
                val target = second as AnimationTarget
                val record = third as NavBackStackRecord
                // Variant 7 receives a Float as o, not a Composer, and launches AnimateToLambda
                // toward that value in the captured scope; o3 is ignored.
                val floatValue = o as Float
                CoroutineHelper.launch(scope, null, AnimateToLambda(floatValue, target, record, null), 3)
            }
            8 -> {
                val visibleState = first as MutableState<*>
                val message = second as String
                val onResult = third as ZeroArgFunction
                val composer = o as Composer
                PermissionRequests.permissionDialog(visibleState, message, onResult, composer, u_2.K(1))
            }
            9 -> {
                val title = first as String
                val message = second as String
                val action = third as ScreenAction
                val composer = o as Composer
                a_2.f(title, message, action, composer, u_2.K(1))
            }
            10 -> {
                val title = first as String
                val message = second as String
                val task = third as LoginActionTask
                val composer = o as Composer
                a_2.e(title, message, task, composer, u_2.K(1))
            }
            11 -> {
                val webViewModel = first as WebViewModel
                val fileCallback = webViewModel.fileCallback
                val callbackState = second as State<*>
                val chooserVisible = third as MutableState<Boolean>
                // Variant 11 receives a file chooser callback and its params; either may be null.
                val callback = o as ValueCallback<*>?
                val params = o3 as WebChromeClient.FileChooserParams?
                var isVideo = false
                // If an earlier callback is still held in callbackState it is answered with null
                // and fileCallback is cleared before the new one is stored, so the old request
                // gets a result and only the newest callback stays.
                if (callbackState.value as ValueCallback<*>? != null) {
                    Log.w("WebScreen", "onShowFileChooser: 有未完成的请求，先清理")
                    val pending = callbackState.value as ValueCallback<Any?>?
                    if (pending != null) {
                        pending.onReceiveValue(null)
                    }
                    fileCallback.setValue(null)
                }
                // The new callback is stored even when params is null; in that case no message or
                // flag is updated and chooserVisible is left as it was.
                fileCallback.setValue(callback)
                if (params != null) {
                    val acceptTypes = params.acceptTypes
                    if (acceptTypes != null) {
                        for (type in acceptTypes) {
                            if (RouteUtils.startsWith(type, "video", false)) {
                                isVideo = true
                                break
                            }
                        }
                    }
                    Log.d("WebScreen", "onShowFileChooser: isCaptureEnabled=${params.isCaptureEnabled}, isVideo=$isVideo")
                    val permissionMessage = webViewModel.permissionMessage
                    // The camera and microphone message is picked only when capture is enabled and
                    // a video type was found; every other case, video without capture included,
                    // gets the image and storage message.
                    val message = if (params.isCaptureEnabled && isVideo)
                        "需要录制视频，请授权相机和麦克风权限"
                    else
                        "意见反馈需要上传图片反馈问题，需要获取您的相机和文件存储权限"
                    permissionMessage.updateState(null, message)
                    val captureEnabled = webViewModel.captureEnabled
                    val isCaptureEnabled: Boolean = params.isCaptureEnabled
                    captureEnabled.updateState(null, isCaptureEnabled)
                    val videoRequested = webViewModel.videoRequested
                    val video: Boolean = isVideo
                    videoRequested.updateState(null, video)
                    // The view model fields are written before the chooser flag is set, so they
                    // already hold this request's values when it becomes visible.
                    chooserVisible.value = true
                }
            }
            12 -> {
                val sessionViewModel = first as SessionViewModel
                val colorScheme = second as ColorScheme
                val content = third as ComposableLambda
                val composer = o as Composer
                SessionScreens.sessionScreen(sessionViewModel, colorScheme, content, composer, u_2.K(393))
            }
            13 -> {
                val colorScheme = first as ColorScheme
                val brandState: State<*> = second as MutableState<*>
                val content = third as ComposableLambda
                val composer = o as Composer
                val changed = o3 as Int
                val shouldRender = (changed and 3) != 2
                val skipFlag = changed and 1
                val composerImpl = composer as ComposerImpl
                if (composerImpl.S(skipFlag, shouldRender)) {
                    // Variant 13 takes the theme colour from the current BrandData in brandState
                    // for the given colorScheme and wraps content in a keyed composable lambda
                    // passed to brandTheme.
                    BrandThemes.brandTheme((brandState.value as BrandData).getThemeColor(colorScheme), false,
                            ComposableLambdas.create(-589631527, d1_2(content, 4), composerImpl), composerImpl, 432, 0)
                } else {
                    composerImpl.V()
                }
            }
            else -> {
                // The default branch applies a drag: position is the new absolute position and
                // offsetRef holds the part already handed to the scroller.
                val offsetRef = first as Ref.FloatRef
                val logic = second as ScrollLogic
                val handler = third as ScrollHandler
                val position = o as Float
                // The change since the last call is reversed if needed and turned into an offset;
                // the consumed amount comes back through the same reversal, so both are in
                // position units.
                val delta = logic.toOffset(logic.reverseIfNeeded(position - offsetRef.element))
                val handlerLogic = handler.logic
                val consumed = logic.reverseIfNeeded(logic.toFloat(handlerLogic.scrollBy(handlerLogic.scrollScope, delta, 1)))
                // Only the consumed part is added. Example: offsetRef 10 and position 25 give a
                // delta of 15; if 5 is consumed offsetRef becomes 15, so the remaining 10 is part
                // of the next call's delta.
                offsetRef.element += consumed
            }
        }
        return Unit
    }

    /**
     * Same mapping of first, second and third as the four-argument constructor.
     */
    constructor(first: Any?, second: Any?, third: Any?, flags: Int, variant: Int) {
        this.variant = variant
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Builds variant 5; the state goes into first and the modifier into second, matching the casts
     * in that branch.
     */
    constructor(modifier: Modifier, state: MutableState<*>, content: ComposableLambda) {
        variant = 5
        second = modifier
        first = state
        third = content
    }

    /**
     * Builds variant 3 with the same layout: input state in first, modifier in second, content in
     * third.
     */
    constructor(modifier: Modifier, inputState: InputState, content: ComposableLambda, flags: Int) {
        variant = 3
        second = modifier
        first = inputState
        third = content
    }
}
