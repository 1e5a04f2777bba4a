/*
 * Holds the state of one in-app web page as a set of MutableStateFlows and starts its setup when
 * created. The constructor arguments are not kept as fields; they go straight into a
 * WebViewInitBlock, run from init in viewModelScope together with this view model, so that block
 * can read and write the flows. onCleared clears and destroys whatever WebView was stored in
 * webView and drops the reference. The companion helper appendAgentNo adds an agentNo query
 * parameter whose value is read from WebNavigator.pendingUrl.
 */
package app.web

import android.content.Context
import android.net.Uri
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.galletra.WebNavigator

/**
 * Every callback and navController are forwarded unchanged to WebViewInitBlock. currentUrl is
 * lateinit and never assigned in this class, so reading it before something else sets it throws
 * UninitializedPropertyAccessException.
 */
class WebViewModel(
    context: Context,
    webUrl: String,
    navController: i7.a0_2,
    logout: () -> Unit,
    goHome: (callbackId: Any) -> Unit,
    updateAccount: () -> Unit,
    switchAccounts: (agentNo: Any?, accountName: Any?) -> Unit,
    getCheckPermission: (showDescription: Any) -> Unit,
    getConfigToApp: (param: Any) -> Unit,
    other: (fileName: Any, base64: Any) -> Unit,
) : ViewModel() {
    /** WebView */
    val webView: MutableStateFlow<WebView?> = MutableStateFlow(null)
    /** 是否正在加载 */
    val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /** 访问错误 */
    val hasError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /** 页面标题 */
    val pageTitle: MutableStateFlow<String?> = MutableStateFlow(null)
    /** 当前网址 */
    lateinit var currentUrl: String
    /** 是否可以后退 */
    val canGoBack: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /** 是否显示网页加载进度条 */
    val showProgress: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /** 是否显示对话框 */
    val showDialog: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /** 权限请求对象 */
    val permissionRequest: MutableStateFlow<PermissionRequest?> = MutableStateFlow(null)
    /** 是否就绪 */
    val isReady: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /** 用户代理 */
    val userAgent: MutableStateFlow<String> = MutableStateFlow("")
    /** 是否可见 */
    val isVisible: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /** 加载时的错误信息 */
    val errorMessage: MutableStateFlow<String> = MutableStateFlow("")
    /** 是否可以向前 */
    val canGoForward: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /** Cookie */
    val cookieValue: MutableStateFlow<String> = MutableStateFlow("")
    /** 是否可用 */
    val isEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /** 刷新状态 */
    val isRefreshing: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /** 下载地址 */
    val downloadUrl: MutableStateFlow<String?> = MutableStateFlow(null)
    /** 是否已登录 */
    val isLoggedIn: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /** Token */
    val token: MutableStateFlow<String> = MutableStateFlow("")
    /** 重试计数 */
    val retryCount: MutableStateFlow<Int> = MutableStateFlow(0)
    /** 文件上传回调 */
    val uploadCallback: MutableStateFlow<ValueCallback<Array<Uri>>?> = MutableStateFlow(null)
    /** 文件选择器参数 */
    val fileChooser: MutableStateFlow<FileChooserParams?> = MutableStateFlow(null)
    /** 用户号码 */
    val agentNo: MutableStateFlow<String> = MutableStateFlow("")
    /** 用户昵称 */
    val accountName: MutableStateFlow<String> = MutableStateFlow("")
    /** 是否正在切换账号 */
    val isAccountSwitching: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /** 颜色 */
    val primaryColor: MutableStateFlow<Color> = MutableStateFlow(Color.c)
    /** 颜色 */
    val secondaryColor: MutableStateFlow<Color> = MutableStateFlow(Color.c)
    /** 是否已打开 */
    val isSettingsOpen: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /** 挂起的请求 */
    val pendingRequest: MutableStateFlow<Pair<Map<String, String>, Map<String, Any>>?> = MutableStateFlow(null)
    /**
     * Like pendingRequest above, which pairs two maps, this pair of a flag and a string starts
     * null, and nothing in this class writes it.
     */
    val pendingResult: MutableStateFlow<Pair<Boolean, String>?> = MutableStateFlow(null)

    /**
     * Setup starts as soon as the view model is constructed. Because it runs in viewModelScope,
     * any unfinished suspend work is cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            // Passing this view model lets the block update the flows declared above; run is
            // awaited inside the launched coroutine.
            WebViewInitBlock(
                context = context,
                webViewModel = this@WebViewModel,
                webUrl = webUrl,
                logout = logout,
                goHome = goHome,
                updateAccount = updateAccount,
                switchAccounts = switchAccounts,
                getCheckPermission = getCheckPermission,
                getConfigToApp = getConfigToApp,
                other = other,
                navController = navController
            ).run()
        }
    }

    /**
    * 释放Webview
    */
    override fun onCleared() {
        // Both calls are null-safe, so nothing happens when no WebView was ever stored. History is
        // cleared before destroy, since a destroyed WebView must not be called again.
        webView.value?.clearHistory()
        webView.value?.destroy()
        // Clearing the reference stops the finished view model from holding the view and, through
        // it, its context.
        webView.value = null
    }

    /**
     * Holds no instance state; pendingUrl is read at each call, so the same url can yield
     * different results over time.
     */
    companion object {
        /** 附加 代理 */
        fun appendAgentNo(url: String): String{
            // URLs that already contain agentNo=, addAgent_step1 or AddCust anywhere, as plain
            // substrings, come back unchanged.
            if (url.contains("agentNo=") || (url.contains("addAgent_step1")) || (url.contains("AddCust"))) return url
            // The separator depends on whether a query already exists. For example, /page?a=1 gets
            // &agentNo= followed by pendingUrl, while /page gets ?agentNo= followed by it.
            return when {
                 url.contains("?") -> url + "&agentNo=${WebNavigator.pendingUrl}"
                else -> url + "?agentNo=${WebNavigator.pendingUrl}"
            }
        }
    }

}
