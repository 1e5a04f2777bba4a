/*
 * Shows a web page inside Compose with a configurable title bar, a loading bar and bottom padding
 * that follows the soft keyboard, and bridges the page to native camera, scanning, video, saving,
 * calling and payment features. WebVM holds the WebView and exposes state flows for the title-bar
 * look, its buttons, dialogs and one-shot requests. The composable collects those flows, copies
 * each one-shot flag into local dialog state and resets the flag in the VM. Results go back to the
 * page through the file-chooser callback kept in vm.valueCallback, or through callJs, which runs a
 * named page function with at most one escaped string argument. A lifecycle observer forwards
 * every lifecycle event to the page, attaches the payment-result and keyboard listeners on start,
 * and detaches the keyboard listener on stop and on dispose.
 */
package com.zx.lib_web.screen

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import cn.bertsir.zbar.QrManager
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.zx.base.baseurl.BaseUrlHelper
import com.zx.base.dialog.TipDialog
import com.zx.base.utils.LiveDataBus
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.BackIcon
import com.zx.base.widget.SimpleButton
import com.zx.base.widget.TitleBar
import com.zx.dialog_normal.CallDialog
import com.zx.image_pickers.CameraPermissionOnly
import com.zx.image_pickers.SavePicturePermissionDialog
import com.zx.image_pickers.SetStatusBarColor
import com.zx.image_pickers.TakePicturePermissionDialog
import com.zx.lib_web.GalleTra
import com.zx.lib_web.bean.JsInteractiveBean
import com.zx.lib_web.utils.QRManager
import com.zx.lib_web.vm.WebVM
import com.zx.lib_web.vm.WebVMFactory
import com.zx.lib_web.widget.CustomWebView
import com.zx.permission_interception.PopType
import com.zx.permission_interception.PopupManager
import com.zx.permission_interception.sendPopMsg
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

const val WebTag = "WebScreen"

//web页面
@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@Composable
fun WebScreen(
    url: String,
    logout: () -> Unit,
    goHome: (String) -> Unit,
    onClose: () -> Unit = {},
    onEvent: (String, String) -> Unit = { _, _ -> },
    onPageStarted: (WebView?) -> Unit = {},
    onPageFinished: (WebView?) -> Unit = {},
    onJsInteractive: (WebView?, JsInteractiveBean) -> Unit = { _, _ -> },
    navController: NavHostController,
    reloadOnResume: Boolean = false //！！！这个参数表示当这个界面从back stack中恢复时是否重新进行加载 ON_RESUME
) {
    val context = LocalContext.current

    val coroutineScope = rememberCoroutineScope()

    var title by rememberSaveable { mutableStateOf("") }
    val bottomSheetState = rememberModalBottomSheetState()
    rememberMultiplePermissionsState(CameraPermissionOnly.toList())//相机权限
    var showShareSheet by rememberSaveable { mutableStateOf(false) }
    var shareItem by rememberSaveable {
        mutableStateOf<ShareItem?>(value = null)
    }//用于分享的传参
    val lifecycleOwner = LocalLifecycleOwner.current
    val showTip1State = rememberSaveable { mutableStateOf(false) }
    val showTip2State = rememberSaveable { mutableStateOf(false) }

    // viewModel only calls the factory when no WebVM exists yet for this owner, so the url and
    // callbacks passed here take effect on first creation only; later recompositions with other
    // arguments keep the existing VM.
    val vm: WebVM = viewModel(
        factory = WebVMFactory(
            context = context,
            url = url,
            controller = navController,
            logout = logout,
            goHome = goHome,
            onClose = onClose,
            onEvent = onEvent,
            onPageStarted = onPageStarted,
            onPageFinished = onPageFinished,
            onJsInteractive = onJsInteractive
        )
    )
    val permissionHint by vm.permissionHint.collectAsState()

    val isCustom by vm.isCustom.collectAsState()

    val valueCallback by vm.valueCallback.collectAsState()

    val showTitleBar by vm.showTitleBar.collectAsState()

    val showOrgTip by vm.showOrgTip1.collectAsState()

    //接收摄像头权限申请提示
    val showPermission by vm.showPermission.collectAsState()

    //是否显示权限提示
    val showPermissionState = rememberSaveable { mutableStateOf(false) }

    //接收token
    val getToken by vm.getToken.collectAsState()

    val showBack by vm.showBack.collectAsState()

    val rightTxt by vm.rightTxt.collectAsState()

    val showRight by vm.showRight.collectAsState()

    val phone by vm.phone.collectAsState()

    val call by vm.call.collectAsState()

    val callState = rememberSaveable { mutableStateOf(false) }

    val isPic by vm.isPic.collectAsState()

    val picUrl by vm.picUrl.collectAsState()

    //接收保存图片或文件权限申请提示
    val showSavePermission1 by vm.showSavePermission1.collectAsState()

    //是否显示保存权限提示
    val showSavePermissionState1 = rememberSaveable { mutableStateOf(false) }

    //存订阅消息
    val rightTxt2 by vm.rightTxt2.collectAsState()

    //是否显示订阅消息
    val showRight2 by vm.showRight2.collectAsState()

    val newUrl by vm.newUrl.collectAsState()

    val all by vm.all.collectAsState()

    val openNewWindow by vm.openNewWindow.collectAsState()

    val ocrQrcodeSn by vm.ocrQrcodeSn.collectAsState()

    // The WebView reported back by CustomWebView through setScreenWebView; the QR scan result and
    // the token request are sent to this one, while most other calls use myWebView from the VM.
    var screenWebView by remember { mutableStateOf<WebView?>(null) }

    // Permission launcher for the barcode scan: any denied permission shows a toast, all granted
    // starts the zbar scanner, and an empty result map (for example, a cancelled request) does
    // nothing. The scanned string is passed to the page function getQrcodeSn.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        if (it.containsValue(false)) {
            ToastUtils.normal("申请权限失败，请手动打开")
        } else if (it.isNotEmpty()) {
            QrManager.getInstance()
                .init(QRManager.createQrconfig("终端条码", 2, "将取景框对准条形码，即可自动扫描"))
                .startScan(context as ComponentActivity) { string ->
                    callJs(screenWebView, "getQrcodeSn", string!!)
                }
        }
    }

    val multiplePermissionsState = rememberMultiplePermissionsState(CameraPermissionOnly.toList())//相机权限

    // A page that asks to record a video (WebScreenLambda 11, WebPermissionCallback 12): the
    // explanation, then camera and microphone, then the system's recorder. The page gets the video,
    // or null when the explanation or a permission is refused or the recording is cancelled.
    val showVideoTip = rememberSaveable { mutableStateOf(false) }
    val videoUri = remember { mutableStateOf<Uri?>(null) }
    // Delivers the recorded video (or null) to the pending file-chooser callback, then clears it
    // so the same callback is never answered twice.
    fun answerVideo(uri: Uri?) {
        vm.valueCallback.value?.onReceiveValue(uri?.let { arrayOf(it) })
        vm.valueCallback.value = null
    }
    val recordVideo = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo()) { ok ->
        answerVideo(if (ok) videoUri.value else null)
    }
    // Only when the result is non-empty and every permission is granted is a new MediaStore video
    // row inserted to get a target Uri; a denial, an empty result or a failed insert (null Uri)
    // answers the page with null instead of starting the recorder.
    val videoPermissions = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        videoUri.value = if (result.isNotEmpty() && result.values.all { it })
            context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues()) else null
        videoUri.value?.let { recordVideo.launch(it) } ?: answerVideo(null)
    }

    // This and the next two effects turn one-shot VM flags into local saveable dialog state, then
    // reset the VM flag to false so that the same request raised again changes the key and runs
    // the effect once more.
    LaunchedEffect(showSavePermission1) {
        if (showSavePermission1) {
            showSavePermissionState1.value = true
        }
        vm.showSavePermission1.value = false
    }

    LaunchedEffect(call) {
        if (call) {
            callState.value = true
        }
        vm.call.value = false
    }

    LaunchedEffect(showPermission) {
        if (showPermission) {
            showPermissionState.value = true
        }
        vm.showPermission.value = false
    }

    // Handles three one-shot requests from the page; each branch clears its VM value once it has
    // been handled so that the next request of the same kind is seen as a change.
    LaunchedEffect(getToken, openNewWindow, ocrQrcodeSn) {
        if (getToken != null) {
            coroutineScope.launch {
                if (screenWebView != null) {
                    // The token callback runs only once the WebView has reported itself, but it is
                    // cleared in both cases, so a request made before that point is dropped.
                    vm.getToken.value?.invoke()
                }
                vm.getToken.value = null
            }
        }
        if (openNewWindow != null) {
            // This job runs in the effect's own scope, so it is cancelled if any key changes
            // during the 300 ms delay; the navigation then opens newUrl, not the openNewWindow
            // value itself.
            launch {//打开新网页
                delay(300)
                GalleTra.startWeb(navController, newUrl, false)
                vm.openNewWindow.value = null
            }
        }
        if (ocrQrcodeSn != null) {
            coroutineScope.launch {
                // When camera permission is already granted, the launcher returns at once with all
                // granted and starts the scanner; otherwise the explanation dialog is shown first,
                // and its confirm button calls getPermission.
                if (multiplePermissionsState.allPermissionsGranted) {
                    launcher.launch(CameraPermissionOnly.toTypedArray())
                } else {
                    showTip2State.value = true
                }
                vm.ocrQrcodeSn.value = null
            }
        }
    }

    // -1 means no progress reported yet; it is compared with 100 both to hide the loading bar and
    // to allow a reload on resume.
    var progress by rememberSaveable { mutableStateOf(-1) }
    var keyboardHeight by remember { mutableStateOf(0) }

    // Requires an Activity context; the first child of the content frame is measured below to
    // detect the soft keyboard.
    val activityRootView = (context as Activity).findViewById<View>(android.R.id.content) as FrameLayout
    val contentViewChild: View? = activityRootView.getChildAt(0)

    val myWebView by vm.webView.collectAsState()

    DisposableEffect(lifecycleOwner) {//绑定生命周期
        // Shared by all events of one observer: set on ON_START, removed and nulled on ON_STOP and
        // on dispose, so at most one keyboard listener stays attached.
        var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            myWebView?.let { callJs(it, "Lifecycle", event.name) }
            // Reloading waits until the page has finished loading once (progress 100), so a page
            // still loading is not restarted by a resume.
            if (event == Lifecycle.Event.ON_RESUME && reloadOnResume && progress == 100) {
                myWebView?.reload()
            }
            if (event == Lifecycle.Event.ON_START) {
                // Payment results arrive on the WECHAT_PAY bus key; a non-blank value is forwarded
                // to the page function payResult, and the key is then set back to "" so the value
                // is not handled again.
                LiveDataBus.getInstance().with("WECHAT_PAY", String::class.java)
                    .observe(lifecycleOwner) { payResult ->
                        if (payResult!!.isNotBlank()) {
                            coroutineScope.launch {
                                callJs(myWebView, "payResult", payResult)
                            }
                            LiveDataBus.getInstance().with("WECHAT_PAY", String::class.java).value = ""
                        }
                    }
                LiveDataBus.getInstance().with("WECHAT_PAY", String::class.java)
                    .observe(lifecycleOwner) { payResult ->
                        if (payResult!!.isNotBlank()) {
                            coroutineScope.launch {
                                callJs(myWebView, "payResult", payResult)
                            }
                            LiveDataBus.getInstance().with("WECHAT_PAY", String::class.java).value = ""
                        }
                    }
                if (contentViewChild != null) {
                    layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                        val rect = Rect()
                        contentViewChild.rootView.getWindowVisibleDisplayFrame(rect)
                        val screenHeight = contentViewChild.rootView?.height ?: 0
                        val screenWidth = contentViewChild.rootView?.width ?: 0
                        // The visible frame's bottom edge moves up when the keyboard opens, so the
                        // gap below it is taken as the keyboard height.
                        val keypadHeight = screenHeight - rect.bottom

                        // 键盘显示时按375宽度换算键盘高度
                        keyboardHeight = if (keypadHeight > screenHeight * 0.15) {
                            (375f / screenWidth * keypadHeight).toInt()
                        } else {
                            0
                        }
                    }.also { contentViewChild.viewTreeObserver?.addOnGlobalLayoutListener(it) }
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                // On stop a PAGE_JUMP popup message is sent, and the keyboard listener is detached
                // so it does not keep updating keyboardHeight while the screen is in the
                // background.
                sendPopMsg(PopupManager(PopType.PAGE_JUMP))
                layoutListener?.let { contentViewChild?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
                layoutListener = null
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
        // Removing the observer and listener here keeps them from outliving the composition or a
        // change of lifecycle owner.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            layoutListener?.let { contentViewChild?.viewTreeObserver?.removeOnGlobalLayoutListener(it) }
            layoutListener = null
        }
    }

    val isNormal by vm.isNormal.collectAsState()
    val stateBackColor by vm.stateBackColor.collectAsState()
    val titleBarColor by vm.titleBackColor.collectAsState()
    val backColor by vm.backColor.collectAsState()
    val titleColor by vm.titleColor.collectAsState()
    val isDark by vm.isDark.collectAsState()

    //拍照时状态栏置为透明
    var isTakePhoto by remember { mutableStateOf(false) }

    // Makes the status bar transparent with dark icons while the camera is open; otherwise it uses
    // the page's colour and icon style from the VM.
    if (isTakePhoto) {
        SetStatusBarColor(color = Color.Transparent, lightStatusBars = false)
    } else {
        SetStatusBarColor(color = stateBackColor, lightStatusBars = isDark)
    }

    // Steps back through the WebView's history first and leaves the screen only when no history is
    // left; both the system back key and the title-bar back icon use it.
    fun back() {
        if (myWebView?.canGoBack() == true) {
            myWebView?.goBack()
        } else {
            navController.popBackStack()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopCenter
    ) {
        // In normal mode the page is placed below the system bars and, when shown, the 48 dp title
        // bar; otherwise it fills the whole screen and the title bar is drawn over it. In both
        // cases the bottom is raised by the keyboard height.
        Box(
            modifier = if (isNormal) {
                Modifier
                    .systemBarsPadding()
                    .fillMaxSize()
                    .padding(
                        top = if (showTitleBar) 48.dp else 0.dp,
                        bottom = keyboardHeight.dp
                    )
            } else {
                Modifier
                    .fillMaxSize()
                    .padding(
                        top = 0.dp,
                        bottom = keyboardHeight.dp
                    )
            }
        ) {
            if (myWebView != null) {
                CustomWebView(
                    modifier = Modifier.fillMaxSize(),
                    webView = myWebView,
                    setProgress = { s -> progress = s },
                    setTitle = { s -> title = s },
                    setScreenWebView = { view -> screenWebView = view },
                    openFileChooser = { path, params ->
                        vm.valueCallback.value = path
                        if (params != null && params.isCaptureEnabled && params.acceptTypes.any { it.startsWith("video") }) {
                            showVideoTip.value = true
                        } else if (params != null) {
                            vm.permissionHint.value = "意见反馈需要上传图片反馈问题，需要获取您的相机和文件存储权限"
                            vm.isCustom.value = params.isCaptureEnabled
                            showPermissionState.value = true
                        }
                    }
                )
            }
            // Stays visible until progress reaches exactly 100; at the initial -1 the indicator
            // gets a progress value of -0.01.
            if (progress != 100) {
                LinearProgressIndicator(
                    progress = progress * 1f / 100f,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(4.dp),
                    color = MaterialTheme.colorScheme.primary
                )
            }

            BackHandler(
                onBack = {
                    back()
                }
            )
        }

        Box(
            modifier = Modifier
                .systemBarsPadding()
                .fillMaxWidth()
        ) {
            if (showTitleBar) {
                TitleBar(
                    navigationIcon = {
                        if (showBack) {
                            BackIcon(
                                if (backColor != null) ColorFilter.tint(
                                    color = backColor!!,
                                    blendMode = BlendMode.SrcAtop
                                )
                                else null
                            ) {
                                back()
                            }
                        }
                    },
                    title = {
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth(),
                            color = if (titleColor == null) MaterialTheme.colorScheme.secondary else titleColor!!,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,//截断字符串
                        )
                    },
                    actions = {
                        if (showOrgTip) {
                            SimpleButton(
                                onClick = {
                                    showTip1State.value = true
                                },
                            ) {
                                Icon(
                                    painter = painterResource(id = CommonDrawable.web_install_logo),
                                    contentDescription = "top bar icon",
                                    tint = Color.Unspecified
                                )
                            }
                        }
                        if (showRight) {
                            // Sends the button text to the page function onActionButtonClick; when
                            // the text is "完成" the screen is also popped.
                            SimpleButton(
                                onClick = {
                                    callJs(myWebView, "onActionButtonClick", rightTxt)
                                    if (rightTxt == "完成") {
                                        navController.popBackStack()
                                    }
                                },
                            ) {
                                Text(
                                    text = rightTxt,
                                    fontSize = 16.sp,//设置文字大小
                                )
                            }
                        }
                        if (showRight2) {
                            SimpleButton(
                                onClick = {
                                    val rightType = rightTxt2?.type
                                    when (rightType) {
                                        "showTipsIcon" -> {
                                            callJs(myWebView, "onActionButtonClick")
                                        }

                                        "new" -> {
                                            GalleTra.startWeb(
                                                navController,
                                                rightTxt2?.url ?: "",
                                                false
                                            )
                                        }

                                        else -> {
                                            vm.showRight2.value = false
                                            myWebView?.loadUrl(
                                                "${BaseUrlHelper.webAgentBaseHost}${rightTxt2?.url}"
                                            )
                                        }
                                    }
                                },
                            ) {
                                Icon(
                                    painter = painterResource(id = CommonDrawable.web_subscribe),
                                    contentDescription = rightTxt2?.type,
                                    tint = Color.Unspecified
                                )
                            }
                        }
                        if (showShareSheet) {
                            SimpleButton(
                                onClick = {
                                    coroutineScope.launch {
                                        // The sheet is shown from a coroutine because show() is a
                                        // suspending animation.
                                        bottomSheetState.show()
                                    }
                                },
                                modifier = Modifier.size(36.dp)//图标的size大小
                            ) {
                                Icon(
                                    painter = painterResource(id = CommonDrawable.web_share),
                                    contentDescription = "top bar icon shared",
                                    tint = Color.Unspecified
                                )
                            }
                        }
                    },
                    backColor = titleBarColor
                )
            }
        }
    }

    val cameraType by vm.cameraType.collectAsState()

    // The photo permission dialog is composed only while no keyboard is detected.
    if (keyboardHeight == 0) {
        TakePicturePermissionDialog(
            showPermissionState,
            isCustom,
            cameraType,
            contentText = permissionHint,
            dismiss = {
                if (valueCallback != null) {//用户点取消直接清空接口回调
                    // When the dialog is dismissed without a choice, the page's callback is
                    // answered with null so the page can open the file chooser again.
                    valueCallback?.onReceiveValue(null)
                    vm.valueCallback.value = null
                }
            },
            onTakePhoto = {
                isTakePhoto = it
            },
            imagePath = { path ->
                if (valueCallback != null) {
                    // With a pending file-chooser callback, the photo goes back as a file Uri, or
                    // as an empty array when the path is null or empty. Without one, a non-null
                    // path is compressed and sent as base64 to the page function imgJson.
                    coroutineScope.launch {
                        valueCallback?.onReceiveValue(
                            if (path.isNullOrEmpty()) arrayOf<Uri>() else arrayOf(Uri.fromFile(File(path)))
                        )
                        vm.valueCallback.value = null
                    }
                } else if (path != null) {
                    vm.compressFile(path) { base64 ->
                        callJs(myWebView, "imgJson", base64)
                    }
                }
            }
        )
    }

    //获取权限
    fun getPermission() {
        // Called from the camera explanation dialog; the launcher result then starts the scanner
        // or shows the failure toast.
        coroutineScope.launch {
            launcher.launch(CameraPermissionOnly.toTypedArray())
        }
    }

    // 相机权限弹窗
    TipDialog(
        back = {
            getPermission()
        },
        show = showTip2State,
        title = "获取相机权限",
        message = "扫一扫功能获取终端条形码，需要获取相机权限",
    )

    // The video explanation dialog: "拒绝" answers the page with null, and the trailing block asks
    // for camera and microphone permissions, whose result is handled by videoPermissions.
    TipDialog(
        show = showVideoTip,
        title = "温馨提示",
        message = "需要录制视频，请授权相机和麦克风权限",
        leftTxt = "拒绝",
        rightTxt = "同意",
        cancel = { answerVideo(null) },
    ) {
        videoPermissions.launch(arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
    }

    // 温馨提示弹窗
    TipDialog(
        back = {},
        show = showTip1State,
        title = "温馨提示",
        message = "数据统计至昨日",
    )

    // On confirm, a non-empty picUrl is saved as an image when isPic is true and as a file
    // otherwise; an empty picUrl does nothing.
    SavePicturePermissionDialog(
        showSavePermissionState1,
        permissionHint,
        {
            if (picUrl.isNotEmpty()) {
                if (isPic) {
                    vm.saveImage(context, picUrl)
                } else {
                    vm.saveFile(context, picUrl)
                }
            }
        },
    )

    // Shows the call dialog for the VM's phone number whenever callState is set by the call effect
    // above.
    CallDialog(number = phone, dialogState = callState)
}

//调用h5方法
fun callJs(webView: WebView?, method: String, params: String = "") {
    if (webView != null) {
        // Posting queues the script on the view's UI thread, so callers running in coroutines or
        // observers do not call evaluateJavascript from another thread.
        webView.post {
            val js = if (TextUtils.isEmpty(params)) {
                "javascript:$method()"
            } else {
                // Backslashes are escaped first so the backslashes added by the later replacements
                // are not doubled. Example: params a'b gives javascript:method('a\'b'), and a line
                // break becomes the two characters \n inside the quoted string.
                val safeParams = params.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r")
                "javascript:$method('$safeParams')"
            }
            webView.evaluateJavascript(js) {}
        }
    }
}
