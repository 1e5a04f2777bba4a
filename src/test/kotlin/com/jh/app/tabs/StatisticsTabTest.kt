package com.jh.app.tabs

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.welsara.agent.acquisition.ui.screen.AcquisitionScreen
import com.zx.common.appNavController
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StatisticsTabTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TabsServer.server }
    }

    @get:Rule val rule = createComposeRule()

    private fun waitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun figuresFollowPolicyAndPeriodAndAnEmptyRangeShowsTheEmptyState() {
        TabsServer.login()
        rule.setContent {
            CompositionLocalProvider(appNavController provides rememberNavController()) { AcquisitionScreen("统计") }
        }
        waitText("17")                             // all policies: 10 pos + 7 bound terminals
        waitText("激活返现政策")
        rule.onNodeWithText("激活返现政策").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("17").fetchSemanticsNodes().isEmpty() }
        waitText("存在未激活/虚假激活终端，点击查看")
        repeat(3) { rule.onNodeWithText("〈").performClick(); rule.waitForIdle() }   // three months back
        waitText("暂无数据")
    }
}
