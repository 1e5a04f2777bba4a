/*
 * Holds the state of an H5 container screen and the WebView it shows. The WebView is built and
 * published at construction. A coroutine then reads the stored user, sets token and agentNo
 * cookies, and loads the url with agentNo appended. The page drives everything else through the
 * JsBridge callbacks. Most write the MutableStateFlows the screen collects: prompts, title bar,
 * colours, right items and new windows. WeChat pay, mini program and login requests go to the
 * WeChat SDK, and account and unknown actions reach onEvent as JSON. onCleared destroys the
 * WebView, and WebVMFactory forwards its arguments to a new WebVM.
 */
package com.zx.lib_web.vm

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Base64
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.functions.OneArgFunction
import app.functions.ThreeArgFunction
import app.functions.TwoArgFunction
import app.functions.ZeroArgFunction
import app.web.ActionButtonClickLambda
import app.web.ImageSaver
import app.web.JsBridge
import app.web.JsInteractiveLambda
import app.web.RightItem
import app.web.TwoStringCallbackLambda
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zx.base.utils.ToastUtils
import com.zx.common.ktx.launch
import com.zx.common.user.getUser
import com.zx.common.vm.BaseViewModel
import faceauth.faceAuthFlow
import com.zx.lib_web.bean.JsInteractiveBean
import com.zx.lib_web.bean.WeChatPayBean
import com.zx.lib_web.screen.callJs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import top.zibin.luban.Luban
import java.io.File
import java.io.IOException

/** The compiled suspend lambdas of app/web (arity 2: scope, continuation) as launch takes them. */
private typealias Block = suspend CoroutineScope.() -> Unit

/**
 * H5 容器的状态（app/web/WebViewModel.kt 的另一版本）：创建 WebView，注册 JS 桥 "android"/"Android"，
 * 把页面的每个动作落到 WebScreen 读取的状态上。
 */
class WebVM(
    private val context: Context,
    url: String,
    private val controller: NavHostController,
    private val logout: () -> Unit,
    private val goHome: (String) -> Unit,
    private val onClose: () -> Unit,
    private val onEvent: (String, String) -> Unit,
    private val onPageStarted: (WebView?) -> Unit,
    private val onPageFinished: (WebView?) -> Unit,
    private val onJsInteractive: (WebView?, JsInteractiveBean) -> Unit,
) : BaseViewModel() {
    /**
     * Set synchronously in init, before the user is read, so the screen can attach the view while
     * its first url is still pending; it goes back to null in onCleared.
     */
    val webView = MutableStateFlow<WebView?>(null)
    /**
     * Shared by the save, take-photo and upload-image prompts; each request overwrites it, so the
     * text shown belongs to the latest request.
     */
    val permissionHint = MutableStateFlow("")
    val isCustom = MutableStateFlow(false)
    val cameraType = MutableStateFlow("")
    val valueCallback = MutableStateFlow<ValueCallback<Array<Uri>>?>(null)
    val showTitleBar = MutableStateFlow(true)
    val showOrgTip1 = MutableStateFlow(false)
    val showPermission = MutableStateFlow(false)
    /**
     * Holds a lambda rather than a value: it reads token when it runs, so a run after the init
     * coroutine has finished passes the loaded token.
     */
    val getToken = MutableStateFlow<(() -> Unit)?>(null)
    val showBack = MutableStateFlow(true)
    val rightTxt = MutableStateFlow("")
    val showRight = MutableStateFlow(false)
    val phone = MutableStateFlow("")
    val call = MutableStateFlow(false)
    val isPic = MutableStateFlow(false)
    val picUrl = MutableStateFlow("")
    val showSavePermission1 = MutableStateFlow(false)
    val rightTxt2 = MutableStateFlow<RightItem?>(null)
    val showRight2 = MutableStateFlow(false)
    val newUrl = MutableStateFlow("")
    val all = MutableStateFlow(false)
    val openNewWindow = MutableStateFlow<String?>(null)
    /**
     * Set to Unit on each OCR request. A StateFlow drops a value equal to the current one, so a
     * second request only emits if a collector has set it back to null. The same holds for the
     * Boolean flags that are set to true.
     */
    val ocrQrcodeSn = MutableStateFlow<Unit?>(null)
    val isNormal = MutableStateFlow(true)
    /**
     * The status and title background colours start white; backColor and titleColor stay null
     * until the page calls setTitle.
     */
    val stateBackColor = MutableStateFlow(Color.White)
    val titleBackColor = MutableStateFlow(Color.White)
    val backColor = MutableStateFlow<Color?>(null)
    val titleColor = MutableStateFlow<Color?>(null)
    val isDark = MutableStateFlow(true)

    /** The token handed to the page (cookie and getAndroidToken). */
    var token = ""
        /**
         * Written only by the init coroutine, so it reads as an empty string until the user has
         * been loaded.
         */
        private set

    init {
        val view = createWebView()
        webView.value = view
        viewModelScope.launch {
            val user = getUser()
            token = user?.token ?: ""
            val pageUrl = appendAgentNo(url.trim(), user?.agentNo ?: "")
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setCookie(pageUrl, "token=$token")
                setCookie(pageUrl, "agentNo=${user?.agentNo ?: ""}")
                flush()
            }
            view.loadUrl(pageUrl)
        }
    }

    /**
     * textZoom 100 keeps page text at its own size whatever the system font scale, LOAD_NO_CACHE
     * fetches every resource from the network, and the compatibility mixed-content mode lets an
     * HTTPS page load some HTTP content.
     */
    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    private fun createWebView(): WebView = WebView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.allowFileAccess = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.loadWithOverviewMode = true
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // The page may call either name.
        addJavascriptInterface(createBridge(), "android")
        // Each name gets its own JsBridge from createBridge, and both bridges write to the same
        // flows of this VM.
        addJavascriptInterface(createBridge(), "Android")
    }

    /** What each page action does (app/web/JsBridge.kt picks the action). */
    private fun createBridge() = JsBridge(
        backEnableCallback = OneArgFunction { showBack.value = it as Boolean; Unit },
        actionButtonTextCallback = OneArgFunction { rightTxt.value = it as String; showRight.value = true; Unit },
        callPhoneCallback = OneArgFunction { phone.value = it as String; call.value = true; Unit },
        // Saving and the OCR photo follow WebActionHandler: a blank path is refused, and a photo
        // without the page's hint gets the default one.
        saveCallback = TwoArgFunction { url, isImage ->
            if ((url as String).isBlank()) return@TwoArgFunction ToastUtils.normal("保存路径不能为空")
            picUrl.value = url
            isPic.value = isImage as Boolean
            permissionHint.value = if (isImage) "保存图片至手机，需要获取手机读写权限。" else "保存文件至手机，需要获取手机读写权限。"
            showSavePermission1.value = true
            Unit
        },
        jumpHomeCallback = OneArgFunction { goHome(it as String) },
        takePhotoCallback = TwoArgFunction { hint, type ->
            permissionHint.value = (hint as String).ifEmpty { "为了上传认证资料，需要获取您的相机和文件存储权限" }
            cameraType.value = type as String
            isCustom.value = true
            showPermission.value = true
            Unit
        },
        uploadImageCallback = ZeroArgFunction {
            permissionHint.value = "上传图片需要获取您的相机和文件存储权限"
            isCustom.value = false
            showPermission.value = true
            Unit
        },
        showRightItemCallback = ThreeArgFunction { title, type, url ->
            rightTxt2.value = RightItem(title as String, type as String, url as String)
            showRight2.value = true
            Unit
        },
        hideRightItemCallback = ZeroArgFunction { showRight2.value = false; showRight.value = false; Unit },
        getTokenCallback = ZeroArgFunction {
            getToken.value = { callJs(webView.value, "getAndroidToken", token) }
            Unit
        },
        showOrgTipCallback = OneArgFunction { showOrgTip1.value = it as Boolean; Unit },
        wechatPayCallback = OneArgFunction { weChatPay(it as WeChatPayBean) },
        wechatMiniCallback = ThreeArgFunction { miniId, type, path -> weChatMini(miniId as String, type as String, path as String) },
        ocrQrcodeCallback = ZeroArgFunction { ocrQrcodeSn.value = Unit; Unit },
        hideNavigationBarCallback = ZeroArgFunction { showTitleBar.value = false; Unit },
        showNavigationBarCallback = ZeroArgFunction { showTitleBar.value = true; Unit },
        openNewWindowCallback = OneArgFunction {
            newUrl.value = it as String
            openNewWindow.value = it
            Unit
        },
        pageFinishCallback = ZeroArgFunction { viewModelScope.launch { onClose(); controller.popBackStack() }; Unit },
        setTitleCallback = ThreeArgFunction { bg, back, title ->
            titleBackColor.value = Color(bg as Int)
            backColor.value = Color(back as Int)
            titleColor.value = Color(title as Int)
            Unit
        },
        setStateBarCallback = ThreeArgFunction { normal, color, dark ->
            isNormal.value = normal as Boolean
            stateBackColor.value = Color(color as Int)
            isDark.value = dark as Boolean
            Unit
        },
        logoutCallback = ZeroArgFunction { viewModelScope.launch { logout() }; Unit },
        wechatAuthCallback = ZeroArgFunction { weChatAuth() },
        getConfigToAppCallback = ZeroArgFunction {
            viewModelScope.launch {
                // The reply goes through callJs to getConfingToH5 as JSON holding the user's
                // isPhoneLogin under switchAccount. It is read in a coroutine because getUser
                // suspends.
                callJs(webView.value, "getConfingToH5", Gson().toJson(mapOf("switchAccount" to getUser()?.isPhoneLogin)))
            }
        },
        rightClickCallback = ZeroArgFunction { viewModelScope.launch(block = ActionButtonClickLambda(this, null, 0) as Block) },
        unknownActionCallback = OneArgFunction {
            // An action JsBridge does not know goes two ways: to onJsInteractive with the bean in
            // a launched block, and to onEvent through event with its type and data.
            val bean = it as JsInteractiveBean
            val hand = TwoArgFunction { view, b -> onJsInteractive(view as WebView?, b as JsInteractiveBean) }
            viewModelScope.launch(block = JsInteractiveLambda(hand, this, bean, null, 0) as Block)
            event(bean.type, bean.data)
        },
        switchAccountsCallback = TwoArgFunction { name, code ->
            event("switchAccounts", mapOf("username" to name, "verificationcode" to code))
        },
        checkPermissionCallback = ZeroArgFunction { checkAgentPermission {} },
        updateAccountCallback = ZeroArgFunction { event("updateAccount", null) },
        faceVerifyCallback = OneArgFunction { launch({ faceAuthFlow(context, this@WebVM) {} }) },
    )

    /** Hands an action on to the host (the graph), on the main thread. */
    private fun event(type: String, data: Any?) {
        // data is serialised with Gson and null becomes an empty map, so event("updateAccount",
        // null) reaches onEvent as ("updateAccount", "{}").
        val hand = TwoArgFunction { t, json -> onEvent(t as String, json as String) }
        // The call to onEvent is launched in viewModelScope, so it happens on the main thread even
        // when the bridge calls from elsewhere.
        viewModelScope.launch(block = TwoStringCallbackLambda(hand, type, Gson().toJson(data ?: emptyMap<String, Any>()), null, 0) as Block)
    }

    /**
     * A new API object is built for each request, with signature checking on and the same app id
     * every time.
     */
    private fun weChatApi() = WXAPIFactory.createWXAPI(context, WX_APP_ID, true)

    /** The pay result only comes back from WeChat (LiveDataBus "WECHAT_PAY"). */
    private fun weChatPay(bean: WeChatPayBean) {
        // If any of the five fields is empty or equals the string "null", the request stops; for
        // example, prepayId "null" gets the toast and no PayReq is sent. This check comes before
        // the install check.
        if (listOf(bean.mchId, bean.prepayId, bean.nonceStr, bean.orderTime, bean.signature).any { TextUtils.isEmpty(it) || it == "null" }) {
            ToastUtils.normal("支付参数错误")
            return
        }
        val api = weChatApi()
        if (!api.isWXAppInstalled) {
            ToastUtils.normal("请先安装微信")
            return
        }
        api.sendReq(PayReq().apply {
            appId = WX_APP_ID
            partnerId = bean.mchId
            prepayId = bean.prepayId
            nonceStr = bean.nonceStr
            // orderTime is sent as the timestamp, and packageValue is always the fixed Sign=WXPay.
            timeStamp = bean.orderTime
            packageValue = "Sign=WXPay"
            sign = bean.signature
        })
    }

    private fun weChatMini(miniId: String, type: String, path: String) {
        val api = weChatApi()
        if (!api.isWXAppInstalled) {
            ToastUtils.normal("请先安装微信")
            return
        }
        api.sendReq(WXLaunchMiniProgram.Req().apply {
            userName = miniId
            // A path of "null" is sent as empty. The type is parsed as a number, so "2" gives 2,
            // while "abc" or "" falls back to the release type.
            this.path = if (path == "null") "" else path
            miniprogramType = type.toIntOrNull() ?: WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        })
    }

    private fun weChatAuth() {
        val api = weChatApi()
        if (!api.isWXAppInstalled) {
            ToastUtils.normal("请先安装微信")
            return
        }
        // Requests the userinfo scope with a fixed state string; the reply comes back through
        // WeChat, not through this call.
        api.sendReq(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "hct_web" })
    }

    fun saveImage(context: Context, url: String) {
        // Mode 0 here and mode 1 in saveFile are the only difference between the two methods.
        viewModelScope.launch { ImageSaver(context, url, 0).run() }
    }

    fun saveFile(context: Context, url: String) {
        viewModelScope.launch { ImageSaver(context, url, 1).run() }
    }

    /** The picked picture compressed and as Base64 (NO_WRAP). */
    fun compressFile(path: String, back: (String) -> Unit) {
        // Luban skips files under 100 KB. Compression and reading run on the IO dispatcher, and
        // back is called on the main thread with one line of Base64. Only an IOException is
        // caught: it shows a toast and back is not called.
        viewModelScope.launch {
            val base64 = try {
                withContext(Dispatchers.IO) {
                    val file = Luban.with(context).ignoreBy(100).load(path).get(path)
                    Base64.encodeToString(File(file.path).readBytes(), Base64.NO_WRAP)
                }
            } catch (e: IOException) {
                ToastUtils.normal("图片处理失败")
                return@launch
            }
            back(base64)
        }
    }

    /**
     * Clears history before destroy, then sets null so the screen's collector drops the destroyed
     * view.
     */
    override fun onCleared() {
        webView.value?.clearHistory()
        webView.value?.destroy()
        webView.value = null
    }

    companion object {
        const val WX_APP_ID = "YOUR_WECHAT_APP_ID"

        /** Adds agentNo to the query unless the url has it or is an add-agent/add-customer page. */
        fun appendAgentNo(url: String, agentNo: String): String {
            if (url.contains("agentNo=") || url.contains("addAgent_step1") || url.contains("AddCust")) return url
            return if (url.contains("?")) "$url&agentNo=$agentNo" else "$url?agentNo=$agentNo"
        }
    }
}

/**
 * Returns a new WebVM whatever modelClass is asked for; the cast is unchecked, so it only fits
 * requests for WebVM.
 */
class WebVMFactory(
    val context: Context,
    val url: String,
    val controller: NavHostController,
    val logout: () -> Unit,
    val goHome: (String) -> Unit,
    val onClose: () -> Unit,
    val onEvent: (String, String) -> Unit,
    val onPageStarted: (WebView?) -> Unit,
    val onPageFinished: (WebView?) -> Unit,
    val onJsInteractive: (WebView?, JsInteractiveBean) -> Unit,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WebVM(
        context, url, controller, logout, goHome, onClose, onEvent, onPageStarted, onPageFinished, onJsInteractive
    ) as T
}
