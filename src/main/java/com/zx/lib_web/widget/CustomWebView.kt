/*
 * Attaches the WebView owned by WebVM to the layout and installs its clients. WebResourceClient
 * shares the intercept, deepLink and launched states; when launched turns true with an intent in
 * deepLink, a LaunchedEffect starts that intent. The chrome client forwards progress, titles and
 * file choosing to the caller and grants location to every origin. It also turns a page's camera
 * or microphone request into an Android permission request whose result grants or denies it.
 * Nothing is shown while webView is null.
 */
package com.zx.lib_web.widget

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import app.web.WebResourceClient
import com.zx.base.utils.ToastUtils
import com.zx.common.appNavController
import com.zx.lib_web.GalleTra
import com.zx.lib_web.screen.WebTag

/**
 * 承载 WebVM 创建的 WebView：页面加载（WebResourceClient：外部协议和下载链接交给系统，PDF 进预览）、
 * 进度、标题、文件选择，以及页面的相机/麦克风和定位请求。
 */
@Composable
fun CustomWebView(
    modifier: Modifier = Modifier,
    webView: WebView?,
    setProgress: (Int) -> Unit,
    setTitle: (String) -> Unit,
    setScreenWebView: (WebView?) -> Unit,
    openFileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams?) -> Unit,
) {
    if (webView == null) return
    val context = LocalContext.current
    val navController = appNavController.current
    val intercept = remember { mutableStateOf(false) }
    val deepLink = remember { mutableStateOf<Intent?>(null) }
    val launched = remember { mutableStateOf(false) }
    // Keyed on the WebView, so the same client survives recomposition and a new one is built for a
    // new view.
    val client = remember(webView) {
        WebResourceClient(intercept, setProgress, deepLink, launched, { url ->
            GalleTra.startWeb(navController, url)
        }, { err -> Log.d(WebTag, "加载失败：${err?.description}") })
    }
    // A page's camera or microphone request waits here while Android's permissions are asked for.
    val pageRequest = remember { mutableStateOf<PermissionRequest?>(null) }
    // Grants every resource the page asked for only if all requested Android permissions were
    // granted. A request for camera and microphone with only the camera allowed denies the whole
    // request. An empty result counts as all granted.
    val askAndroid = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        pageRequest.value?.let { if (result.values.all { it }) it.grant(it.resources) else it.deny() }
        pageRequest.value = null
    }
    val chromeClient = remember(webView) {
        object : WebChromeClient() {
            // Video capture needs CAMERA and audio capture RECORD_AUDIO; with all of them held, or
            // none needed, the launcher answers at once and the page gets what it asked for.
            override fun onPermissionRequest(request: PermissionRequest) {
                // Resource names are matched ignoring case. A resource that is neither video nor
                // audio adds no permission, and distinct keeps one entry per permission.
                val needed = request.resources.flatMap { resource ->
                    listOfNotNull(
                        if (resource.contains("VIDEO_CAPTURE", true)) Manifest.permission.CAMERA else null,
                        if (resource.contains("AUDIO_CAPTURE", true)) Manifest.permission.RECORD_AUDIO else null
                    )
                }.distinct()
                pageRequest.value = request
                askAndroid.launch(needed.toTypedArray())
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
                // allow is true and retain is false, so every origin is allowed and asked again on
                // its next request.
                callback?.invoke(origin, true, false)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                setProgress(newProgress)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A title that is only the address is not shown.
                val fixUrl = view?.url?.replace("http://", "")?.replace("https://", "")
                val fixTitle = title?.replace("http://", "")?.replace("https://", "")
                if (fixUrl != fixTitle) setTitle(title.toString())
            }

            override fun onShowFileChooser(
                view: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, params: FileChooserParams?
            ): Boolean {
                // Returning true hands filePathCallback to openFileChooser, which must answer it;
                // with no callback, false tells the WebView no chooser was shown.
                if (filePathCallback == null) return false
                openFileChooser(filePathCallback, params)
                return true
            }
        }
    }
    // An external scheme or a download link goes to the system; with no app for it, a toast (ActionRunner 27).
    LaunchedEffect(launched.value) {
        // Runs each time launched changes; launched is reset to false after the attempt, so the
        // next true starts a new launch.
        val intent = deepLink.value
        if (launched.value && intent != null) {
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.normal("\u672a\u627e\u5230\u80fd\u6253\u5f00\u6b64\u94fe\u63a5\u7684\u5e94\u7528")
            }
            launched.value = false
        }
    }
    // A View can only have one parent, so the factory first takes the WebView out of any earlier
    // container, then returns it and passes it to setScreenWebView.
    AndroidView(
        factory = {
            // The WebView outlives the screen in its VM; it leaves an old parent first.
            (webView.parent as? ViewGroup)?.removeView(webView)
            webView.webViewClient = client
            webView.webChromeClient = chromeClient
            setScreenWebView(webView)
            webView
        },
        modifier = modifier
    )
}
