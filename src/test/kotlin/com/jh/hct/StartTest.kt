/*
 * Covers how the app starts: the agreement dialog on a first start, the guide with its skip, and
 * going straight to main when a user is stored. Before each test the stored user is cleared; a
 * test that needs the agreement and guide already seen sets isAgree and isGuide itself before
 * launching.
 */
package com.jh.hct

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jh.app.common.isAgree
import com.jh.app.common.vm.isGuide
import com.welsara.agent.login.repository.LoginRepository
import com.zx.common.user.logoutUser
import com.zx.common.user.setUser
import app.util2.Md5Digest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class StartTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun noStoredUser() = runBlocking { logoutUser() }

    @Test
    fun firstStartAsksForTheAgreementAndDisagreeingLeaves() {
        val scenario = AppTest.launch()
        rule.waitForText("温馨提示")
        assertNull(ShadowToast.getTextOfLatestToast())            // Umeng's init found its asms library
        rule.onNodeWithText("不同意并退出").performClick()
        // Disagreeing finishes the activity.
        scenario.onActivity { assertTrue(it.isFinishing) }
    }

    @Test
    fun agreeingRunsTheCountdownToTheGuideWhoseSkipLandsOnLogin() {
        AppTest.launch()
        rule.waitForText("温馨提示")
        rule.onNodeWithText("同意").performClick()
        rule.waitForText("政策全公开 定价更透明")                 // the guide's first page
        rule.onNodeWithText("跳过").performClick()
        rule.waitForText("验证码登录")
        // Agreeing and skipping the guide leave both flags set.
        assertTrue(isAgree && isGuide)
    }

    @Test
    fun aLaterStartWithAStoredUserLandsOnMain() {
        isAgree = true
        isGuide = true
        // Logs in against the server and stores the user before the launch, so the start finds a
        // stored user.
        runBlocking { setUser(LoginRepository.login("zhangsan", Md5Digest.md5Hex("Test@123"))!!) }
        AppTest.launch()
        rule.waitForText("我的")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppTest.server
        }
    }
}
