package com.zx.dialog_update

import com.jh.hct.AppTest
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.boge.update.net.DownLoadService
import com.zx.common.ktx.launch
import com.zx.common.repository.AgentPubRepository
import com.zx.common.vm.BaseViewModel
import com.zx.permission_interception.PopUpBox
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** The version check, the update dialog, the download through DownLoadService and the install intent. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val rule = createComposeRule()
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Runs the main looper (where network answers and download progress are posted) until [done]. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test fun downloadReachesHundredPercentAndInstalls() {
        server.state.data.appVersion.versionName = "2.1.0"
        val info = runBlocking { AgentPubRepository.checkVersion() }!!
        assertEquals(true, info.needUpgrade())
        val service = Robolectric.setupService(DownLoadService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownLoadService::class.java), service.onBind(Intent()))
        val updater = UpdateUtils(app, info.upUrl)
        updater.start(app)
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(1f, updater.currentProgress.value)
        assertEquals(false, updater.isDownLoad.value)
        assertArrayEquals(server.state.apkBytes(), updater.apkFile.readBytes())
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.jh.hct.fileprovider", install.data!!.authority)
        assertEquals("hct-2.0.0.apk", install.data!!.lastPathSegment)
    }

    @Test fun forcedUpdateCannotBeDismissed() {
        server.state.data.appVersion.versionName = "2.1.0"
        server.state.data.appVersion.appVersionFlag = "1"
        rule.setContent { PopUpBox({}, {}, {}, {}, {}, {}) }
        var checked = false
        rule.runOnIdle { BaseViewModel().run { launch({ update(); checked = true }) } }
        idleUntil { checked }
        rule.onNodeWithText("发现新版本").assertIsDisplayed()
        rule.onAllNodes(hasClickAction()).assertCountEquals(1) // 立即更新 only, no close button
        ShadowDialog.getLatestDialog().onBackPressed()
        rule.onNodeWithText("发现新版本").assertIsDisplayed()
    }

    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass fun startServer() {
            server = AppTest.server
        }

    }
}
