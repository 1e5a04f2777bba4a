/*
 * Builds one WebView per view model, configures it, exposes two JavaScript bridge objects, syncs a
 * token cookie and loads the start URL. rememberWebView does nothing once activity.webView holds a
 * view, so setup and the initial load happen only once. LaunchedEffectHandler is separate: it
 * checks which pending callback states are set and launches the matching coroutine task for each
 * one. The WebView, the current URL and the other shared state live in the WebViewModel, which the
 * tasks and bridge actions also receive.
 */
package app.web

import android.content.Context
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.action.MediaLauncher
import app.action.PermissionChecker
import app.galletra.WebNavigator
import app.navigation.NavController
import app.util.CookieUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class WebViewSetup(
    private val activity: WebViewModel,
    private val navController: NavController
) {

    /**
     * Each callback state is only checked for presence, not invoked here. Each one that is
     * non-null starts its own task in coroutineScope. Several tasks can start in one call when
     * several states are set.
     */
    fun LaunchedEffectHandler(
        coroutineScope: CoroutineScope,
        requestPermission: MutableState<(() -> Unit)?>,
        block: MutableState<(() -> Unit)?>,
        uuid: MutableState<((String, String) -> Unit)?>,
        payment: State<((String, String) -> Unit)?>,
        cocrQrcodeSn: MutableState<(() -> Unit)?>,
        hasScanCameraPermissionChecker: PermissionChecker,
        scanState: MutableState<Boolean>,
        launcher: MediaLauncher
    ) {
        requestPermission.value?.let {
            // The task receives the block state, not the requestPermission callback itself.
            coroutineScope.launch(block = AppBackgroundTask(activity, block))
        }
        uuid.value?.let {
            // The task gets the payment state, so it reads the payment callback at run time
            // instead of now.
            coroutineScope.launch(block = ScanPayTask(navController, activity, payment))
        }

        // cocrQrcodeSn 有值时触发扫码
        cocrQrcodeSn.value?.let { cocrQrcodeSn ->
            Log.d("WebScreen", "扫码触发，ocrQrcodeSn: $cocrQrcodeSn")
            // The scan flow also receives the scope, so it can launch further coroutines on it.
            coroutineScope.launch(block = ScanPermissionFlow(hasScanCameraPermissionChecker, scanState, activity, coroutineScope, launcher))
        }
    }

    /**
     * Must run before anything reads activity.webView, since this method is what fills it.
     */
    fun rememberWebView(
        ctx: Context,
        urlState: String,
        callback: (String) -> Unit,
        cocrQrcodeSn: () -> Unit,
        permissionCallback: (String) -> Unit,
        uuidCallback: (String, String) -> Unit,
        mediaCallback: (String, String) -> Unit,
        permissionResultCallback: (String) -> Unit,
        argCallback: () -> Unit
    ) {
        // An existing WebView is kept as is, so a changed urlState is not loaded from here.
        if (activity.webView.value != null) {
            return
        }

        val webViewInstance = WebView(ctx).apply {
            // 设置布局参数，使 WebView 填满父视图
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // 配置 WebSettings
            settings?.let { settings ->
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.allowFileAccess = true  // 允许 file:// 访问文件
                settings.allowFileAccessFromFileURLs = false  // 禁止从文件 URL 访问文件
                settings.allowUniversalAccessFromFileURLs = false  // 禁止从文件 URL 访问任意来源资源

                // 设置渲染优先级为 HIGH，提升渲染性能
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH)

                // 设置布局算法，适配不同屏幕
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)

                // 启用缩放功能和内置的缩放控件
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true

                // 使用宽视图端口
                settings.useWideViewPort = true
                // Multiple-window support is enabled together with the setting that lets scripts
                // open windows automatically.
                settings.setSupportMultipleWindows(true)
                settings.domStorageEnabled = true // 启用 storage
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE // https 页面可加载 http 图片等被动内容，不加载 http 脚本
                settings.loadWithOverviewMode = true // 以概览模式加载页面
                settings.setGeolocationEnabled(true) // 允许地理定位
                settings.textZoom = 100 // 文字比例
                settings.setPluginState(WebSettings.PluginState.ON_DEMAND); // 插件按需加载
                settings.cacheMode = 2 // 缓存设置

                settings.allowUniversalAccessFromFileURLs = false //禁止文件 URL 页面跨来源读取内容
                // The suffix is appended only once, because this block runs only when a new
                // WebView is created.
                settings.userAgentString = settings.userAgentString + " " + WebNavigator.userAgentSuffix // 设置自定义用户代理字符串
            }

            // 添加 JavaScript 接口
            addJavascriptInterface(
                WebActionBridge(
                    JsAction(
                        activity,
                        0
                    ),
                    JsAction(
                        activity,
                        1
                    ),
                    JsAction(activity, 4),
                    WebActionHandler(activity, 2),
                    JsDialogAction(activity, callback, 1),
                    WebActionHandler(activity, 3),
                    JsPlainAction(activity, 11),
                    JsValueAction(activity, 6),
                    JsPlainAction(activity, 12),
                    JsPlainAction(activity, 13),
                    JsAction(
                        activity,
                        2
                    ),
                    JsAction(activity, 7),
                    JsValueAction(activity, 3),
                    JsPlainAction(activity, 10),
                    JsPlainAction(activity, 14),
                    JsPlainAction(activity, 15),
                    JsAction(
                        activity,
                        11
                    ),
                    LifecycleLaunchAction(activity, navController, 1),
                    JsValueAction(activity, 7),
                    JsValueAction(activity, 0),
                    JsArgAction(activity, cocrQrcodeSn, 0),
                    JsPlainAction(activity, 0),
                    JsPermissionAction(activity, permissionCallback, 0),
                    JsPlainAction(activity, 1),
                    JsScanAction(
                        activity,
                        uuidCallback,
                        0
                    ),
                    JsMediaAction(activity, mediaCallback, 0),
                    JsPermissionAction(activity, permissionResultCallback, 1),
                    JsArgAction(activity, argCallback, 1),
                    JsPayAction(activity, ctx, navController, 0)
                ), "android"
            )
            // A second bridge of the same shape, built with different integer arguments, is
            // registered under "Android". Both "android" and "Android" are reachable from page
            // scripts, each backed by its own set of action objects.
            addJavascriptInterface(
                WebActionBridge(
                    JsAction(
                        activity,
                        3
                    ),
                    JsAction(activity, 5),
                    JsAction(activity, 6),
                    WebActionHandler(activity, 0),
                    JsDialogAction(activity, callback, 0),
                    WebActionHandler(activity, 1),
                    JsPlainAction(activity, 2),
                    JsValueAction(activity, 1),
                    JsPlainAction(activity, 3),
                    JsPlainAction(activity, 4),
                    JsAction(activity, 8),
                    JsAction(activity, 9),
                    JsValueAction(activity, 2),
                    JsPlainAction(activity, 5),
                    JsPlainAction(activity, 6),
                    JsPlainAction(activity, 7),
                    JsAction(activity, 10),
                    LifecycleLaunchAction(activity, navController, 0),
                    JsValueAction(activity, 4),
                    JsValueAction(activity, 5),
                    JsArgAction(activity, cocrQrcodeSn, 2),
                    JsPlainAction(activity, 8),
                    JsPermissionAction(activity, permissionCallback, 2),
                    JsPlainAction(activity, 9),
                    JsScanAction(
                        activity,
                        uuidCallback,
                        1
                    ),
                    JsMediaAction(activity, mediaCallback, 1),
                    JsPermissionAction(activity, permissionResultCallback, 3),
                    JsArgAction(activity, argCallback, 3),
                    JsPayAction(activity, ctx, navController, 1)
                ), "Android"
            )


        }

        // The processed URL is both compared and loaded, so the check matches what was actually
        // requested.
        val processedUrl = WebViewModel.appendAgentNo(urlState)
        // The URL loads only when it differs from activity.currentUrl, and currentUrl is updated
        // first.
        if (processedUrl != activity.currentUrl) {
            activity.currentUrl = processedUrl
            // Cookies are synced before loadUrl so the first request already carries the token.
            // The trim removes leading and trailing characters up to and including space.
            CookieUtils.syncCookies(processedUrl.trim { it <= ' ' }, hashMapOf("token" to WebNavigator.token))
            webViewInstance.loadUrl(processedUrl)
        }

        // The view is published last, so readers only see it fully configured, and any later call
        // returns early.
        activity.webView.value = webViewInstance
    }


}
