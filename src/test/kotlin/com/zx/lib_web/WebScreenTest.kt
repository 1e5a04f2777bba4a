package com.zx.lib_web

import com.jh.hct.AppTest
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.PackageManager
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.web.JsBridge
import com.zx.lib_net.RxHttpManager
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.google.gson.Gson
import com.zx.common.appNavController
import com.zx.common.bean.AgentLoginResult
import com.zx.common.user.setUser
import com.zx.lib_web.vm.WebVM
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebScreenTest {
    companion object {
        lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AppTest.server
        }
    }

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private lateinit var nav: NavHostController
    private lateinit var token: String

    @Before
    fun openPage() {
        val account = server.state.account("zhangsan")!!
        token = synchronized(server.state) { server.state.login(account).token }
        val user = Gson().fromJson("""{"username":"zhangsan","agentNo":"${account.agentNo}","token":"$token"}""", AgentLoginResult::class.java)
        runBlocking { setUser(user) }
        rule.setContent {
            nav = rememberNavController()
            CompositionLocalProvider(appNavController provides nav) {
                NavHost(nav, "start") {
                    composable("start") {}
                    composable("login/login") {}
                    composable("app/Main/{route}") {}
                    galleTraGraph({ nav.navigate("login/login") }, {}, {}, { _, _ -> }, {}, {}, { _, _ -> }, nav)
                }
            }
        }
        rule.runOnIdle { GalleTra.startWeb(nav, "bridge.html") }
        rule.waitForIdle()
    }

    private fun webView(): WebView = findWebView(rule.activity.window.decorView)!!

    private fun findWebView(v: View): WebView? = when (v) {
        is WebView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findWebView(v.getChildAt(it)) }
        else -> null
    }

    /** Work on the IO dispatcher runs off the main looper: poll while idling it. */
    private fun awaitTrue(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    private fun vm() = ViewModelProvider(nav.currentBackStackEntry!!)[WebVM::class.java]

    /** What the page's bridge() sends: {type, data}. */
    private fun send(type: String, data: Map<String, Any?>? = emptyMap()) {
        val bridge = shadowOf(webView()).getJavascriptInterface("android") as JsBridge
        bridge.jsToAppfun(Gson().toJson(mapOf("type" to type, "data" to data)))
        rule.waitForIdle()
    }

    @Test
    fun startWebOpensThePageWithTheTokenCookie() {
        assertEquals("galletra/index/{url}?reloadAfterPermission={reloadAfterPermission}", nav.currentDestination?.route)
        val loaded = shadowOf(webView()).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(server.webUrl + "bridge.html?agentNo="))
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(loaded).contains("token=$token"))
        assertTrue(shadowOf(webView()).getJavascriptInterface("Android") is JsBridge)
    }

    @Test
    fun titleBarActions() {
        send("setTitle", mapOf("titleBgColor" to "-16777216", "titleColor" to "-1", "backIconColor" to "-1"))
        assertEquals(Color.Black, vm().titleBackColor.value)
        // A missing field fails the number parse: the bridge logs it and nothing changes.
        send("setTitle", mapOf("titleColor" to "-1"))
        assertEquals(Color.Black, vm().titleBackColor.value)
        send("showRightItem", mapOf("title" to "订阅", "type" to "new", "url" to "subscribe.html"))
        rule.onNodeWithContentDescription("new").assertExists()
        send("setActionButtonText", mapOf("text" to "保存"))
        rule.onNodeWithText("保存").assertExists()
        // An unknown type reaches nothing on screen.
        send("noSuchAction", null)
        rule.onNodeWithText("保存").assertExists()
    }

    @Test
    fun getTokenAndGetConfigCallBackIntoThePage() {
        send("getToken")
        ShadowLooper.idleMainLooper()
        assertEquals("javascript:getAndroidToken('$token')", shadowOf(webView()).lastEvaluatedJavascript)
        send("getCofingToApp")                               // the stored user did not log in by phone
        awaitTrue { shadowOf(webView()).lastEvaluatedJavascript?.startsWith("javascript:getConfingToH5(") == true }
        assertTrue(shadowOf(webView()).lastEvaluatedJavascript.contains("switchAccount"))
    }

    @Test
    fun copyTextFillsTheClipboard() {
        send("copyText", mapOf("text" to "token=$token"))
        val clipboard = rule.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("token=$token", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun jsLogOutGoesToLoginAndJumpToHomeToMain() {
        send("jumpToHome", mapOf("page" to null))
        assertEquals("app/Main/{route}", nav.currentDestination?.route)
        assertEquals("0", nav.currentBackStackEntry?.arguments?.getString("route"))
        rule.runOnIdle { GalleTra.startWeb(nav, "bridge.html") }
        rule.waitForIdle()
        send("jsLogOut")
        assertEquals("login/login", nav.currentDestination?.route)
    }

    /** uploadComponentImage: the photo sheet, the album's picture compressed and handed to the page as Base64. */
    @Test
    fun uploadComponentImageHandsTheAlbumPictureToThePage() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        send("uploadComponentImage")
        rule.onNodeWithText("从相册获取").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("同意").performClick()          // the explanation first (the state was read before the grant)
        rule.waitForIdle()
        val pick = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = Uri.parse("content://media/external/images/media/7")
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, StubServer.png("pic", 32, 32).inputStream())
        shadowOf(rule.activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        awaitTrue { shadowOf(webView()).lastEvaluatedJavascript?.startsWith("javascript:imgJson(") == true }
    }

    @Test
    fun savePhotoStoresTheImage() {
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val png = StubServer.base64(StubServer.png("pic", 32, 32))
        send("savePhoto", mapOf("base64" to " "))                 // a blank path is refused
        ShadowLooper.idleMainLooper()
        assertEquals("保存路径不能为空", ShadowToast.getTextOfLatestToast())
        send("savePhoto", mapOf("base64" to "data:image/png;base64,$png"))
        // The permission explanation first; agreeing asks for the permission, which is granted.
        rule.onNodeWithText("保存图片至手机，需要获取手机读写权限。").assertExists()
        rule.onNodeWithText("同意").performClick()
        awaitTrue { media.saved.isNotEmpty() && media.saved[0].length() > 0 }
        assertTrue(media.saved[0].readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte())) // a JPEG
    }

    /** goSignedFaceVerify: the token from the server, the SDK (its stand-in set to success), the order number submitted. */
    @Test
    fun goSignedFaceVerifyRunsTheFaceCheck() {
        FaceVerifyActivity.testResult = FaceVerifyActivity.Result(true, "0", "成功")
        RxHttpManager.setToken(token)                        // as login does
        send("goSignedFaceVerify")
        awaitTrue { shadowOf(rule.activity).peekNextStartedActivity() != null }
        Robolectric.buildActivity(FaceVerifyActivity::class.java, shadowOf(rule.activity).nextStartedActivity).setup()
        awaitTrue { server.state.verifiedFaceOrderNos().size == 1 }
        assertEquals(server.state.faceOrderNos(), server.state.verifiedFaceOrderNos())
    }

    /** goSignedFaceVerify with an expired token: the expiry message and the signal back to login, no crash. */
    @Test
    fun goSignedFaceVerifyWithAnExpiredTokenSignsOut() {
        RxHttpManager.setToken(token)
        server.state.expireToken(token)
        send("goSignedFaceVerify")
        awaitTrue { RxHttpManager.tokenExpired.value == "登录已过期，请重新登录" }
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
    }

    /** takePhotoForOcr without hintTxt: the explanation starts with the default hint. */
    @Test
    fun takePhotoForOcrWithoutAHintExplainsWithTheDefault() {
        send("takePhotoForOcr", mapOf("type" to "1"))
        rule.onNodeWithText("拍照").performClick()
        rule.onNodeWithText("为了上传认证资料，需要获取您的相机和文件存储权限，拍照上传资料图片功能需要获取相机权限").assertExists()
    }

    /** The page's link as the WebView hands it over. */
    private fun follow(link: String) {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(link)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        rule.runOnIdle { assertTrue(shadowOf(webView()).webViewClient.shouldOverrideUrlLoading(webView(), request)) }
        rule.waitForIdle()
    }

    @Test
    fun anOtherAppsLinkThatNoAppOpensShowsAToast() {
        shadowOf(rule.activity.application).checkActivities(true)
        follow("weixin://dl/business/?t=1")
        ShadowLooper.idleMainLooper()
        assertEquals("\u672a\u627e\u5230\u80fd\u6253\u5f00\u6b64\u94fe\u63a5\u7684\u5e94\u7528", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPdfLinkShowsThePreview() {
        val link = server.webUrl + "contract.pdf"
        follow(link)
        assertEquals("galletra/index_pdf_preview/{url}", nav.currentDestination?.route)
        assertEquals(link, nav.currentBackStackEntry?.arguments?.getString("url"))
        rule.onNodeWithText("文件预览").assertExists()
        awaitTrue { rule.activity.cacheDir.listFiles()!!.any { it.name.startsWith("preview_") && it.readText().startsWith("%PDF") } }
    }

    /** The media store: each insert gets a file the image is written to. */
    class MediaProvider : ContentProvider() {
        val saved = mutableListOf<File>()
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            saved += File.createTempFile("media", ".jpg")
            return Uri.withAppendedPath(uri, "${saved.size - 1}")
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(saved[uri.lastPathSegment!!.toInt()], ParcelFileDescriptor.parseMode(mode))
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri) = "image/jpeg"
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /** A page's camera request: denied with Android's CAMERA refused, granted at once once it is held; its location prompt is granted. */
    @Test
    fun thePageGetsTheCameraOnlyWithAndroidsAndItsLocation() {
        val client = shadowOf(webView()).webChromeClient!!
        val answers = mutableListOf<String>()
        val request = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(server.webUrl)
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { answers += "grant " + resources.joinToString() }
            override fun deny() { answers += "deny" }
        }
        rule.runOnIdle { client.onPermissionRequest(request) }
        refuseTheAsked(listOf(Manifest.permission.CAMERA))
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        rule.runOnIdle { client.onPermissionRequest(request) }
        rule.waitForIdle()
        assertEquals(listOf("deny", "grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers)
        var location: Boolean? = null
        client.onGeolocationPermissionsShowPrompt(server.webUrl) { _, allow, _ -> location = allow }
        assertEquals(true, location)
    }

    /** Android's permission dialog asked for these, and the user refused them all. */
    private fun refuseTheAsked(permissions: List<String>) {
        val asked = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(permissions, asked.requestedPermissions.toList())
        rule.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })
        rule.waitForIdle()
    }

    /** A video input with capture: the explanation, then camera and microphone, then the recorder; refused, the page gets null. */
    @Test
    fun aVideoInputRecordsWithTheCameraAndMicrophone() {
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val answers = mutableListOf<String>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("video/*")
            override fun isCaptureEnabled() = true
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        val callback = ValueCallback<Array<Uri>?> { answers += it?.joinToString().toString() }
        fun choose(button: String) {
            rule.runOnIdle { shadowOf(webView()).webChromeClient!!.onShowFileChooser(webView(), callback, params) }
            rule.onNodeWithText("需要录制视频，请授权相机和麦克风权限").assertExists()
            rule.onNodeWithText(button).performClick()
            rule.waitForIdle()
        }
        val both = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        shadowOf(rule.activity.application).grantPermissions(*both.toTypedArray())
        choose("同意")
        val record = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.action)
        shadowOf(rule.activity).receiveResult(record.intent, Activity.RESULT_OK, Intent())
        rule.waitForIdle()
        choose("拒绝")
        shadowOf(rule.activity.application).denyPermissions(*both.toTypedArray())
        choose("同意")
        refuseTheAsked(both)
        assertEquals(listOf("content://media/external/video/media/0", "null", "null"), answers)
    }

    /** An image input: after one album pick, the next sheet closed with 关闭 answers the page with null. */
    @Test
    fun closingThePhotoSheetAnswersThePageWithNull() {
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val answers = mutableListOf<String>()
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        fun open() = rule.runOnIdle { shadowOf(webView()).webChromeClient!!.onShowFileChooser(webView(), { answers += "${it?.size}" }, params) }
        open()
        rule.onNodeWithText("从相册获取").performClick()
        rule.onNodeWithText("同意").performClick()
        rule.waitForIdle()
        val pick = shadowOf(rule.activity).nextStartedActivityForResult
        shadowOf(rule.activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        rule.waitForIdle()
        open()
        rule.onNodeWithText("关闭").performClick()
        rule.waitForIdle()
        assertEquals(listOf("0", "null"), answers)
    }
}
