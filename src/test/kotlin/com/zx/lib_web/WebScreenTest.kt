package com.zx.lib_web

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.web.JsBridge
import com.jh.hct.AppTest
import com.jh.hct.JqtMainActivity
import com.jh.hct.activity
import com.jh.hct.answerPermissions
import com.jh.hct.await
import com.jh.hct.awaitPage
import com.jh.hct.bridge
import com.jh.hct.openBannerPage
import com.jh.hct.send
import com.jh.hct.waitForText
import com.jh.hct.webView
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.zx.common.user.getUser
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer
import java.io.File

/** From the start: zhangsan logs in and opens the home's first banner; the page then calls the bridge it is given. */
@RunWith(AndroidJUnit4::class)
class WebScreenTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppTest.server }
    }

    @get:Rule val rule = createEmptyComposeRule()

    private val server get() = AppTest.server
    private lateinit var scenario: ActivityScenario<JqtMainActivity>
    private lateinit var bridge: JsBridge

    @Before fun openPage() {
        scenario = AppTest.launchToBannerPage(rule)
        bridge = scenario.bridge()
    }

    /** The activity of one test would otherwise go on observing the popup bus in the next. */
    @After fun close() = scenario.close()

    private fun send(type: String, data: Map<String, Any?>? = emptyMap()) = bridge.send(rule, type, data)

    private fun lastJs(): String? = shadowOf(scenario.webView()).lastEvaluatedJavascript

    @Test
    fun aHomeBannerOpensItsPageWithTheTokenAndThePagesGetTokenIsAnswered() {
        val token = runBlocking { getUser()!!.token }
        val loaded = shadowOf(scenario.webView()).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith(server.webUrl + "activity.html?agentNo=A10001"))
        assertTrue(CookieManager.getInstance().getCookie(loaded).contains("token=$token"))
        send("getToken")
        rule.await { lastJs() == "javascript:getAndroidToken('$token')" }
    }

    @Test
    fun getConfigAnswersThePageAndCopyTextFillsTheClipboard() {
        send("getCofingToApp")                               // the user did not log in by phone
        rule.await { lastJs()?.startsWith("javascript:getConfingToH5(") == true }
        assertTrue(lastJs()!!.contains("switchAccount"))
        send("copyText", mapOf("text" to "A10001"))
        val clipboard = scenario.activity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A10001", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    /** The title bar's items the page sets: the action button calls the page back, a "new" item opens its page. */
    @Test
    fun titleBarItemsThePageSets() {
        send("setActionButtonText", mapOf("text" to "保存"))
        rule.onNodeWithText("保存").performClick()
        rule.await { lastJs() == "javascript:onActionButtonClick('保存')" }
        send("showRightItem", mapOf("title" to "订阅", "type" to "new", "url" to "subscribe.html"))
        rule.onNodeWithContentDescription("new").performClick()
        scenario.awaitPage(rule, "subscribe.html")
    }

    @Test
    fun jumpToHomeGoesToTheTabsAndJsLogOutToLogin() {
        send("jumpToHome", mapOf("page" to null))
        rule.waitForText("我的")
        rule.await { scenario.webView() == null }
        bridge = scenario.openBannerPage(rule)
        send("jsLogOut")
        rule.waitForText("验证码登录")
    }

    /** A page's intent (WebHandlers.handleJump): a named page over it, back, a PDF, one it can't open. */
    @Test
    fun aPagesIntentsOpenWhatTheyNameAndGoBack() {
        send("intent", mapOf("page" to "settleInfo"))
        scenario.awaitPage(rule, "settleInfo")
        scenario.bridge().send(rule, "intent", mapOf("page" to "back"))
        scenario.awaitPage(rule, "activity.html")
        send("intent", mapOf("url" to server.webUrl + "contract.pdf"))
        rule.waitForText("文件预览")
        rule.onNodeWithContentDescription("返回").performClick()
        send("intent", mapOf("page" to "nowhere"))
        rule.await { ShadowToast.getTextOfLatestToast() == "暂不支持该页面" }
    }

    @Test
    fun savePhotoStoresTheImage() {
        val media = Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        send("savePhoto", mapOf("base64" to " "))                 // a blank path is refused
        rule.await { ShadowToast.getTextOfLatestToast() == "保存路径不能为空" }
        send("savePhoto", mapOf("base64" to "data:image/png;base64," + StubServer.base64(StubServer.png("pic", 32, 32))))
        // The permission explanation first; agreeing asks for the permission, which is granted.
        rule.onNodeWithText("保存图片至手机，需要获取手机读写权限。").assertExists()
        rule.onNodeWithText("同意").performClick()
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), scenario.answerPermissions(rule, true))
        rule.await { media.saved.isNotEmpty() && media.saved[0].length() > 0 }
        assertTrue(media.saved[0].readBytes().take(2) == listOf(0xFF.toByte(), 0xD8.toByte())) // a JPEG
    }

    /** goSignedFaceVerify: the token from the server, the SDK (its stand-in set to success), the order number submitted. */
    @Test
    fun goSignedFaceVerifyRunsTheFaceCheck() {
        FaceVerifyActivity.testResult = FaceVerifyActivity.Result(true, "0", "成功")
        send("goSignedFaceVerify")
        val activity = scenario.activity()
        rule.await { shadowOf(activity).peekNextStartedActivity() != null }
        Robolectric.buildActivity(FaceVerifyActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        rule.await { server.state.verifiedFaceOrderNos().size == 1 }
        assertEquals(server.state.faceOrderNos(), server.state.verifiedFaceOrderNos())
    }

    /** goSignedFaceVerify with an expired token: the expiry message and the way back to login, no crash. */
    @Test
    fun goSignedFaceVerifyWithAnExpiredTokenSignsOut() {
        server.state.expireToken(runBlocking { getUser()!!.token })
        send("goSignedFaceVerify")
        rule.waitForText("验证码登录")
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
        val webView = scenario.webView()!!
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
        rule.waitForIdle()
    }

    /** Another app's link that no app opens, or one that names the app's own screen, shows a toast; a PDF link shows the preview of the downloaded file. */
    @Test
    fun linksToAnotherAppOrAPdf() {
        val activity = scenario.activity()
        shadowOf(activity.application).checkActivities(true)
        follow("weixin://dl/business/?t=1")
        rule.await { ShadowToast.getTextOfLatestToast() == "\u672a\u627e\u5230\u80fd\u6253\u5f00\u6b64\u94fe\u63a5\u7684\u5e94\u7528" }
        ShadowToast.reset()
        follow("intent:#Intent;component=${activity.packageName}/${FaceVerifyActivity::class.java.name};end")   // not the app's own screens
        rule.await { ShadowToast.getTextOfLatestToast() == "\u672a\u627e\u5230\u80fd\u6253\u5f00\u6b64\u94fe\u63a5\u7684\u5e94\u7528" }
        follow(server.webUrl + "contract.pdf")
        rule.waitForText("文件预览")
        // The preview ends before the test does: a page, or on the JVM, where Android's PdfRenderer can't open the downloaded
        // file, its error. A write it made after the test would wake Compose's UI dispatcher on a looper that Robolectric then resets.
        rule.await { rule.onAllNodes(hasContentDescription("第1页") or hasText("打开 PDF 失败", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        assertTrue(activity.cacheDir.listFiles()!!.none { it.name.startsWith("preview_") })   // the download goes once it is read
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
        val client = shadowOf(scenario.webView()).webChromeClient!!
        val answers = mutableListOf<String>()
        val request = object : PermissionRequest() {
            override fun getOrigin(): Uri = Uri.parse(server.webUrl)
            override fun getResources() = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
            override fun grant(resources: Array<String>) { answers += "grant " + resources.joinToString() }
            override fun deny() { answers += "deny" }
        }
        client.onPermissionRequest(request)
        rule.waitForIdle()
        assertEquals(listOf(Manifest.permission.CAMERA), scenario.answerPermissions(rule, false))
        shadowOf(scenario.activity().application).grantPermissions(Manifest.permission.CAMERA)
        client.onPermissionRequest(request)
        rule.waitForIdle()
        assertEquals(listOf("deny", "grant " + PermissionRequest.RESOURCE_VIDEO_CAPTURE), answers)
        var location: Boolean? = null
        client.onGeolocationPermissionsShowPrompt(server.webUrl) { _, allow, _ -> location = allow }
        assertEquals(true, location)
    }

    /** A page's file input, as the WebView hands it to the chrome client. */
    private fun fileInput(accept: String, capture: Boolean) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(accept)
        override fun isCaptureEnabled() = capture
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent()
    }

    /** A video input with capture: the explanation, then camera and microphone, then the recorder; refused, the page gets null. */
    @Test
    fun aVideoInputRecordsWithTheCameraAndMicrophone() {
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
        val activity = scenario.activity()
        val answers = mutableListOf<String>()
        val params = fileInput("video/*", true)
        val callback = ValueCallback<Array<Uri>?> { answers += it?.joinToString().toString() }
        fun choose(button: String) {
            val webView = scenario.webView()!!
            shadowOf(webView).webChromeClient!!.onShowFileChooser(webView, callback, params)
            rule.onNodeWithText("需要录制视频，请授权相机和麦克风权限").assertExists()
            rule.onNodeWithText(button).performClick()
            rule.waitForIdle()
        }
        val both = listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        shadowOf(activity.application).grantPermissions(*both.toTypedArray())
        choose("同意")
        val record = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, record.intent.action)
        shadowOf(activity).receiveResult(record.intent, Activity.RESULT_OK, Intent())
        rule.waitForIdle()
        choose("拒绝")
        shadowOf(activity.application).denyPermissions(*both.toTypedArray())
        choose("同意")
        assertEquals(both, scenario.answerPermissions(rule, false))
        assertEquals(listOf("content://media/external/video/media/0", "null", "null"), answers)
    }

    /** An image input: after one album pick, the next sheet closed with 关闭 answers the page with null. */
    @Test
    fun closingThePhotoSheetAnswersThePageWithNull() {
        val activity = scenario.activity()
        shadowOf(activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val answers = mutableListOf<String>()
        val params = fileInput("image/*", false)
        fun open() = scenario.webView()!!.let { shadowOf(it).webChromeClient!!.onShowFileChooser(it, { answers += "${it?.size}" }, params); rule.waitForIdle() }
        open()
        rule.onNodeWithText("从相册获取").performClick()
        rule.onNodeWithText("同意").performClick()
        rule.waitForIdle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null)
        rule.waitForIdle()
        open()
        rule.onNodeWithText("关闭").performClick()
        rule.waitForIdle()
        assertEquals(listOf("0", "null"), answers)
    }
}
