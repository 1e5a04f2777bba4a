package com.zx.permission_interception

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.gson.JsonObject
import com.jh.hct.AppTest
import com.jh.hct.JqtMainActivity
import com.jh.hct.await
import com.jh.hct.awaitPage
import com.jh.hct.passwordLogin
import com.jh.hct.waitForText
import com.zx.common.vm.BaseViewModel
import org.junit.After
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.Date

/** From the start: the agent-permission check after login raises the app's popups; the notice popup's counters. */
@RunWith(AndroidJUnit4::class)
class PopupTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppTest.server }
    }

    @get:Rule val rule = createEmptyComposeRule()

    private val server get() = AppTest.server
    private lateinit var scenario: ActivityScenario<JqtMainActivity>

    /** The activity of one test would otherwise go on observing the popup bus in the next. */
    @After fun close() = scenario.close()

    @Test fun anAgentWhoseStatusNeedsRealNameAuthSeesThatPopupAfterLoginAndItsButtonOpensThePage() {
        scenario = AppTest.launchToLogin(rule)
        rule.passwordLogin("lisi")                           // server: AUTH_NOT_PERFECT, popup type 1
        rule.waitForText("请完善认证信息")
        rule.onNodeWithText("立即查看").performClick()
        scenario.awaitPage(rule, "agent-app/realName")
    }

    /** zhangsan with a notice popup (type 7): after login the home tab's check shows it (its title is on the home tab too). */
    private fun noticeAfterLogin(popTime: Int) {
        server.state.account("zhangsan")!!.popups = listOf(JsonObject().apply { addProperty("type", 7); addProperty("pop", true) })
        server.state.data.notices.first { it.id == 1 }.popTime = popTime
        scenario = AppTest.launchToLogin(rule)
        rule.passwordLogin("zhangsan")
        rule.waitForText("知道啦")
    }

    /** The home tab's check (getAll) run again, until it has answered. */
    private fun checkAgain() {
        var passed: Boolean? = null
        rule.runOnIdle { BaseViewModel().checkAgentPermission(true) { passed = it } }
        rule.await { passed != null }
        rule.waitForIdle()
    }

    @Test fun aNoticeShowsAsOftenADayAsItsPopTime() {
        noticeAfterLogin(1)
        rule.onNodeWithText("知道啦").performClick()
        checkAgain()
        rule.onNodeWithText("知道啦").assertDoesNotExist()
        NOTICE_DATE = "2000-01-01" // the next day
        checkAgain()
        rule.onNodeWithText("知道啦").assertIsDisplayed()
    }

    @Test fun aNoticeDismissedForTodayIsNotShownAgain() {
        NOTICE_DATE = dayFormat.format(Date())              // notice 11 shown 3 times and dismissed today: not notice 1
        NOTICE_NOT = "11A1000100003"
        NOTICE_NOT_SHOW = "11A10001$NOTICE_DATE"
        noticeAfterLogin(3)
        rule.onNodeWithText("今日不再显示").performClick()
        rule.onNodeWithText("知道啦").performClick()
        checkAgain()
        rule.onNodeWithText("知道啦").assertDoesNotExist()
    }
}
