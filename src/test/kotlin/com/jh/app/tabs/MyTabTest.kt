package com.jh.app.tabs

import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.agent3.BalanceVisibility
import com.welsara.agent.my.myGraph
import com.welsara.agent.my.ui.screen.MyScreen
import com.welsara.agent.my.vm.MyVM
import com.zx.common.appNavController
import com.zx.common.user.getUser
import com.zx.common.vm.brandDataLocal
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MyTabTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { TabsServer.server }
    }

    @get:Rule val rule = createComposeRule()

    private fun waitText(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun myTabBalanceAboutPermissionsAndLogout() {
        TabsServer.login()
        val brand = TabsServer.brand()
        BalanceVisibility.showBalance = true
        rule.setContent {
            val nav = rememberNavController()
            CompositionLocalProvider(appNavController provides nav, brandDataLocal provides brand) {
                NavHost(nav, "main") {
                    composable("main") { MyScreen() }
                    composable("login/login") { Text("LOGIN") }
                    myGraph {}
                }
            }
        }
        waitText("张三")
        waitText("1550.50")                        // the two wallets: 1250.50 + 300.00
        rule.onNodeWithContentDescription("隐藏余额").performClick()
        waitText("****")
        assertFalse(MyVM().showBalance.value)      // the choice is stored
        rule.onNodeWithText("关于我们").performScrollTo().performClick()
        waitText("400-000-0000")
        waitText("V2.0.0")
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("系统权限").performScrollTo().performClick()
        waitText("摄像头权限")
        assertTrue(rule.onAllNodesWithText("去设置").fetchSemanticsNodes().isNotEmpty())   // nothing granted yet
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        waitText("LOGIN")
        assertNull(runBlocking { getUser() })
    }
}
