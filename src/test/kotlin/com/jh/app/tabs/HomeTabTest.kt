package com.jh.app.tabs

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jh.app.common.screen.MainScreen
import com.welsara.agent.home.vm.HomeVm
import com.zx.common.appNavController
import com.zx.common.tansVisible
import com.zx.common.vm.brandDataLocal
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class HomeTabTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TabsServer.server }
    }

    @get:Rule val rule = createComposeRule()

    private fun waitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Route index 9 is past the four APP tabs: the host starts on the first (home). */
    @Test fun homeTabShowsTheAgentsFiguresAndTheEyeChoiceSticks() {
        TabsServer.login()
        val brand = TabsServer.brand()
        tansVisible = true
        rule.setContent {
            CompositionLocalProvider(appNavController provides rememberNavController(), brandDataLocal provides brand) { MainScreen("9") }
        }
        listOf("首页", "统计", "商城", "我的").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("小程序").assertDoesNotExist()
        waitText("1250.00")                      // today's transactions of A10001: 1000 + 250
        waitText("消息(4)")                       // four unread NOTICE notices
        waitText("商户入网")                       // function control, JGGL dropped for an AGENT agent
        rule.onNodeWithText("机构管理").assertDoesNotExist()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("首页活动").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("提示").performScrollTo().performClick()
        waitText("****")
        assertFalse(tansVisible)
        assertFalse(HomeVm().eyes.value)          // a new start reads the stored choice
    }
}
