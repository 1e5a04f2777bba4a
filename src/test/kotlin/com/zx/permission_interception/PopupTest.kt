package com.zx.permission_interception

import com.jh.hct.AppTest
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zx.common.bean.AgentLoginResult
import com.zx.common.user.setUser
import com.zx.common.vm.BaseViewModel
import com.zx.lib_net.RxHttpManager
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

/** The agent-permission check raising PopUpBox's popups, and the notice counters. */
@RunWith(RobolectricTestRunner::class)
class PopupTest {
    @get:Rule val rule = createComposeRule()

    /** Logs [userName] in on the server and shows the popup host as AppNavigation does. */
    private fun start(userName: String) {
        val account = server.state.account(userName)!!
        RxHttpManager.setToken(server.state.login(account).token)
        runBlocking { setUser(Gson().fromJson("""{"username":"$userName","agentNo":"${account.agentNo}"}""", AgentLoginResult::class.java)) }
        rule.setContent {
            PopUpBox(toCommit = {}, toDouble = {}, toRealAuth = {}, realLookAgain = {},
                goH5 = {}, goNoticeInfo = {})
        }
    }

    /** Runs the home tab's check (getAll) and waits for its answer (the network answer is posted to the main looper). */
    private fun check(): Boolean? {
        var passed: Boolean? = null
        rule.runOnIdle { BaseViewModel().checkAgentPermission(true) { passed = it } }
        val end = System.currentTimeMillis() + 5000
        while (passed == null && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        rule.waitForIdle()
        return passed
    }

    private fun noticePopup(popTime: Int) {
        server.state.account("wangwu")!!.popups = listOf(JsonObject().apply { addProperty("type", 7); addProperty("pop", true) })
        server.state.data.notices.first { it.id == 1 }.popTime = popTime
        start("wangwu")
    }

    @Test fun noticeShowsAsOftenADayAsItsPopTime() {
        noticePopup(1)
        check()
        rule.onNodeWithText("系统升级通知").assertIsDisplayed()
        rule.onNodeWithText("知道啦").performClick()
        check()
        rule.onNodeWithText("系统升级通知").assertDoesNotExist()
        NOTICE_DATE = "2000-01-01" // the next day
        check()
        rule.onNodeWithText("系统升级通知").assertIsDisplayed()
    }

    @Test fun noticeNotShownAfterDontShowAgain() {
        noticePopup(3)
        check()
        rule.onNodeWithText("今日不再显示").performClick()
        rule.onNodeWithText("知道啦").performClick()
        check()
        rule.onNodeWithText("系统升级通知").assertDoesNotExist()
    }

    companion object {
        lateinit var server: StubServer

        @JvmStatic @BeforeClass fun startServer() {
            server = AppTest.server
        }

    }
}
