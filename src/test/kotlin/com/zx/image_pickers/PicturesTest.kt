/*
 * Exercises the web page's picture features on the opened banner page. The test sends bridge
 * messages, taps through the photo sheet and the permission explanation, answers the system
 * permission request, and then plays the album's or the camera's part. The album tests take the
 * started picker intent from the activity's shadow and answer it with receiveResult. The OCR test
 * tells the overlays apart with shownImages, which finds image nodes, reads through reflection the
 * bitmap each PainterElement's BitmapPainter draws, and returns the resource id Robolectric
 * recorded for that bitmap.
 */
package com.zx.image_pickers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.web.JsBridge
import com.jh.hct.AppTest
import com.jh.hct.JqtMainActivity
import com.jh.hct.R
import com.jh.hct.activity
import com.jh.hct.answerPermissions
import com.jh.hct.await
import com.jh.hct.bridge
import com.jh.hct.send
import com.jh.hct.webView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** A web page's pictures, from the start: zhangsan logs in and opens the home's first banner. */
@RunWith(AndroidJUnit4::class)
class PicturesTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppTest.server }
    }

    @get:Rule val rule = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<JqtMainActivity>
    private lateinit var activity: JqtMainActivity
    private lateinit var bridge: JsBridge

    @Before fun openPage() {
        scenario = AppTest.launchToBannerPage(rule)
        bridge = scenario.bridge()
        activity = scenario.activity()
    }

    @After fun close() = scenario.close()

    /** The page's uploadComponentImage: the photo sheet, the album's picture compressed and handed to the page as Base64. */
    @Test fun thePagesPhotoUploadHandsItTheAlbumPicture() {
        bridge.send(rule, "uploadComponentImage")
        rule.onNodeWithText("从相册获取").performClick()
        rule.onNodeWithText("上传图片需要获取您的相机和文件存储权限，上传资料图片功能需要获取文件读写权限").assertExists()
        rule.onNodeWithText("同意").performClick()
        // The asserted list is what the granted request asked for: READ_MEDIA_IMAGES alone for an
        // album pick.
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), scenario.answerPermissions(rule, true))
        // Taking the pick from the shadow's queue lets receiveResult below answer that same
        // intent.
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val uri = Uri.parse("content://media/external/images/media/7")
        // A 32x32 PNG registered under the URI gives the resolver bytes to return when the code
        // opens the picked picture.
        shadowOf(activity.contentResolver).registerInputStream(uri, StubServer.png("pic", 32, 32).inputStream())
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        // Only the imgJson( prefix is checked; the Base64 picture follows it.
        rule.await { shadowOf(scenario.webView()).lastEvaluatedJavascript?.startsWith("javascript:imgJson(") == true }
    }

    /** Refused, the album permission ends with the code's toast, and no picker opens. */
    @Test fun aRefusedAlbumPermissionPicksNothing() {
        bridge.send(rule, "uploadComponentImage")
        rule.onNodeWithText("从相册获取").performClick()
        rule.onNodeWithText("同意").performClick()
        scenario.answerPermissions(rule, false)
        rule.await { ShadowToast.getTextOfLatestToast() == "申请权限失败，请手动打开" }
        // the permission request was the only thing started: no picker opened
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).nextStartedActivityForResult.intent.action)
        // A second take is null because the first one emptied the queue.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    /** The resource ids of the pictures the screen's images show. */
    private fun shownImages(): List<Int> = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.layoutInfo.getModifierInfo().map { it.modifier } }
        .filter { it.javaClass.simpleName == "PainterElement" }
        .mapNotNull { m -> m.javaClass.getMethod("getPainter").apply { isAccessible = true }.invoke(m) as? BitmapPainter }
        .map { p -> shadowOf((BitmapPainter::class.java.getDeclaredField("image").apply { isAccessible = true }.get(p) as ImageBitmap).asAndroidBitmap()).createdFromResId }

    /** The page's OCR photo (takePhotoForOcr): the document camera shows the overlay of the page's type. */
    @Test fun theOcrPhotoShowsTheOverlayOfItsTypeInTheDocumentCamera() {
        // Each call repeats the sheet, the explanation and the CAMERA grant, so the camera can be
        // reopened after cancel or back.
        fun openCamera(type: String) {
            bridge.send(rule, "takePhotoForOcr", mapOf("hintTxt" to "上传身份证", "type" to type))
            rule.onNodeWithText("拍照").performClick()
            rule.onNodeWithText("上传身份证，拍照上传资料图片功能需要获取相机权限").assertExists()
            rule.onNodeWithText("同意").performClick()
            assertEquals(listOf(Manifest.permission.CAMERA), scenario.answerPermissions(rule, true))
        }
        // The values double as the set of all overlays, used to check that exactly one or none is
        // drawn.
        val overlays = mapOf("idcard_front" to R.mipmap.bg_ocr_autocerti_id_card_front1, "idcard_back" to R.mipmap.bg_ocr_autocerti_id_card_back1,
            "bank_front" to R.mipmap.bg_ocr_autocerti_bank_card1)
        for ((type, res) in overlays) {
            openCamera(type)
            // Await first, since the camera screen is drawn only after the grant is answered.
            rule.await { shownImages().any { it in overlays.values } }
            // Exactly the overlay for this type and no other; the type is the assertion message,
            // so a failure names its case.
            assertEquals(type, listOf(res), shownImages().filter { it in overlays.values })
            rule.onNodeWithText("取消").performClick()
            // Waiting until no overlay is drawn makes sure cancel closed the camera before the
            // next type opens it.
            rule.await { shownImages().none { it in overlays.values } }
        }
        // back closes the camera and keeps the page: it opens the camera again
        openCamera("idcard_front")
        rule.await { shownImages().any { it in overlays.values } }
        // Back goes through the dispatcher on the activity's thread, as the system's back would.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.await { shownImages().none { it in overlays.values } }
        // the shutter reaches the capture call; with no camera bound it fails with the code's toast
        openCamera("idcard_front")
        // The shutter is the clickable node whose content description is empty.
        rule.onNode(hasClickAction() and hasContentDescription("")).performClick()
        rule.await { ShadowToast.getTextOfLatestToast() == "拍照失败" }
    }
}
