package com.zx.image_pickers

import com.jh.hct.AppTest
import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zx.image_pickers.camerax.MyCameraX
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import com.jh.hct.R
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class PicturesTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private val show = mutableStateOf(false)
    private var picked: String? = "none"
    private var dismissed = false

    private fun openAlbum() {
        rule.setContent {
            TakePicturePermissionDialog(show, contentText = "上传身份证", dismiss = { dismissed = true }) { picked = it }
        }
        show.value = true
        rule.onNodeWithText("从相册获取").performClick()
        rule.waitForIdle()
    }

    @Test fun deniedPermissionExplainsAndPicksNothing() {
        openAlbum()
        rule.onNodeWithText("上传身份证，上传资料图片功能需要获取文件读写权限").assertExists()
        rule.onNodeWithText("同意").performClick()
        rule.waitForIdle()
        val request = shadowOf(rule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_IMAGES), request.requestedPermissions.toList())
        rule.activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED)
        )
        rule.waitForIdle()
        ShadowLooper.idleMainLooper()
        assertEquals("申请权限失败，请手动打开", ShadowToast.getTextOfLatestToast())
        assertTrue(dismissed)
        assertEquals("none", picked)
        // the permission request was the only thing started: no picker opened
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(rule.activity).nextStartedActivityForResult.intent.action)
        assertNull(shadowOf(rule.activity).nextStartedActivityForResult)
    }

    /** The resource ids of the pictures the screen's images show. */
    private fun shownImages(): List<Int> = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.layoutInfo.getModifierInfo().map { it.modifier } }
        .filter { it.javaClass.simpleName == "PainterElement" }
        .mapNotNull { m -> m.javaClass.getMethod("getPainter").apply { isAccessible = true }.invoke(m) as? BitmapPainter }
        .map { p -> shadowOf((BitmapPainter::class.java.getDeclaredField("image").apply { isAccessible = true }.get(p) as ImageBitmap).asAndroidBitmap()).createdFromResId }

    @Test
    fun documentCameraShowsTheOverlayOfEachType() {
        val type = mutableStateOf<String?>(null)
        rule.setContent { MyCameraX(type.value, {}, {}) }
        val overlays = mapOf("idcard_front" to R.mipmap.bg_ocr_autocerti_id_card_front1, "idcard_back" to R.mipmap.bg_ocr_autocerti_id_card_back1,
            "bank_front" to R.mipmap.bg_ocr_autocerti_bank_card1)
        assertTrue(shownImages().none { it in overlays.values })          // no type, no overlay
        for ((t, res) in overlays) {
            type.value = t
            rule.waitForIdle()
            assertEquals(t, listOf(res), shownImages().filter { it in overlays.values })
        }
        // the shutter reaches the capture call; with no camera bound it fails with the code's toast
        rule.onAllNodes(hasClickAction())[1].performClick()
        rule.waitForIdle()
        ShadowLooper.idleMainLooper()
        assertEquals("拍照失败", ShadowToast.getTextOfLatestToast())
    }

    companion object {
        private lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() {
            server = AppTest.server
        }
    }
}
