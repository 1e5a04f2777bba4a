/*
 * Tests the in-app update from a cold start: the server's version data is raised before launch,
 * and the version check after zhangsan logs in shows the update dialog. The download test binds
 * the download service by hand, presses update, then checks the install intent and that the file
 * on disk matches the server's package byte for byte. The forced test checks that the dialog
 * offers one button and outlives a back press.
 */
package com.zx.dialog_update

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.boge.update.net.DownLoadService
import com.jh.hct.AppTest
import com.jh.hct.JqtMainActivity
import com.jh.hct.await
import com.jh.hct.passwordLogin
import com.jh.hct.waitForText
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** From the start: a newer version on the server, the update dialog after login, the download and the install intent. */
@RunWith(AndroidJUnit4::class)
class UpdateTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppTest.server }
    }

    @get:Rule val rule = createEmptyComposeRule()

    private val server get() = AppTest.server
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<JqtMainActivity>

    /**
     * Each test's activity is closed, so it does not carry into the next test.
     */
    @After fun close() = scenario.close()

    /** The server has 2.1.0 ([flag] "1": forced); the home tab's version check after login shows the dialog. */
    private fun dialogAfterLogin(flag: String) {
        // Set before launch, so the version check after login already sees the newer version.
        server.state.data.appVersion.versionName = "2.1.0"
        server.state.data.appVersion.appVersionFlag = flag
        scenario = AppTest.launchToLogin(rule)
        rule.passwordLogin("zhangsan")
        rule.waitForText("发现新版本")
    }

    @Test fun updatingNowDownloadsThePackageAndOpensTheInstaller() {
        dialogAfterLogin("0")
        // Robolectric binds a service only to the binder a test names.
        val service = Robolectric.setupService(DownLoadService::class.java)
        // Maps the DownLoadService component to the binder of the service set up here, so the
        // app's bindService reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownLoadService::class.java), service.onBind(Intent()))
        rule.onNodeWithText("立即更新").performClick()
        // peek leaves the started activity in the queue, so nextStartedActivity below can take it.
        rule.await { shadowOf(app).peekNextStartedActivity() != null }
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is handed to the installer through the app's FileProvider authority.
        assertEquals("com.jh.hct.fileprovider", install.data!!.authority)
        assertEquals("hct-2.0.0.apk", install.data!!.lastPathSegment)
        // The file in the cache's download folder must hold exactly the bytes the server serves.
        assertArrayEquals(server.state.apkBytes(), File(app.cacheDir, "download/hct-2.0.0.apk").readBytes())
    }

    @Test fun aForcedUpdateCannotBeDismissed() {
        dialogAfterLogin("1")
        rule.onAllNodes(hasClickAction() and hasAnyAncestor(isDialog())).assertCountEquals(1) // 立即更新 only, no close button
        // Back is sent straight to the latest dialog; a forced dialog must stay shown after it.
        ShadowDialog.getLatestDialog().onBackPressed()
        rule.onNodeWithText("发现新版本").assertIsDisplayed()
    }
}
