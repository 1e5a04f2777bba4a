/*
 * Robolectric UI tests of the main tabs against TabsServer. Each test logs a user in on the
 * server, sets the agreement, guide and balance flags, launches JqtMainActivity and waits for the
 * home tab, then drives it through the Compose rule. The tests check figures served by the server
 * and that tab and centre items load the right pages into the WebView, read back through its
 * shadow. They also check that WeChat pay results and a page's refreshView reach the app, and
 * cover the permission, about and logout paths. The scenario is closed after every test.
 */
package com.jh.app.tabs

import android.Manifest
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.agent3.BalanceVisibility
import com.jh.app.common.isAgree
import com.jh.app.common.vm.isGuide
import com.jh.hct.AppTest
import com.jh.hct.JqtMainActivity
import com.jh.hct.await
import com.jh.hct.waitForText
import com.jh.hct.webView
import com.jh.hct.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.a.b as WxChecksum
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.welsara.agent.home.vm.HomeVm
import com.welsara.agent.my.vm.MyVM
import com.zx.common.balanceVisible
import com.zx.common.user.getUser
import com.zx.lib_web.vm.WebVM
import app.web.JsBridge
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** From the start with a stored user: the splash signs it in and opens app/Main/0. */
@RunWith(AndroidJUnit4::class)
class MainTabsTest {
    companion object {
        /**
         * Reads TabsServer.server once before any test of the class, so the server exists before
         * the first login.
         */
        @BeforeClass @JvmStatic fun server() { TabsServer.server }
    }

    /**
     * An empty rule starts no activity; it queries the Compose content of whatever activity
     * ActivityScenario launches.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<JqtMainActivity>

    /**
     * login and the flags come before launch so the app reads them as it starts; the tabs are
     * ready once 首页 shows.
     */
    @Before fun start() {
        TabsServer.login()
        isAgree = true
        isGuide = true
        balanceVisible = true
        BalanceVisibility.showBalance = true
        scenario = AppTest.launch()
        rule.waitForText("首页")
    }

    /** The activity of one test would otherwise go on observing the popup bus in the next. */
    @After fun close() = scenario.close()

    /**
     * Polls for up to 20 s until the activity's WebView exists and its last loaded url contains
     * page; a missing WebView keeps it waiting.
     */
    private fun loaded(page: String) =
        rule.await(20_000) { scenario.webView()?.let { shadowOf(it).lastLoadedUrl?.contains(page) } == true }

    private fun back() {
        // Goes through the dispatcher, so the app's own back handlers run, then waits for Compose
        // to settle.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    @Test fun theTabsOfTheBrandConfigAndAWebTab() {
        listOf("统计", "商城", "我的").forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("小程序").assertDoesNotExist()    // a MINI tab is not the app's
        rule.onNodeWithText("商城").performClick()
        loaded(TabsServer.server.webUrl + "index.html")
    }

    /** WeChat's answer to a pay request, in the SDK's own intent form, reaches the open page's payResult. */
    @Test fun aWeChatPayResultReachesTheOpenPage() {
        rule.onNodeWithText("商城").performClick()
        loaded("index.html")
        // ERR_OK is 0 and ERR_USER_CANCEL is -2, so the page must receive
        // javascript:payResult('0') and then javascript:payResult('-2'). Each code gets a fresh
        // entry activity, closed at once, and the wait polls for the script.
        for (code in listOf(BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL)) {
            // The appid in the content is the same WX_APP_ID that WebVM sends its requests with.
            val content = "weixin://sendresp?appid=${WebVM.WX_APP_ID}"
            val intent = Intent(ApplicationProvider.getApplicationContext(), WXPayEntryActivity::class.java)
                .putExtras(Bundle().also { PayResp().apply { errCode = code }.toBundle(it) })
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", WxChecksum.a(content, 1, "com.tencent.mm"))
            ActivityScenario.launch<WXPayEntryActivity>(intent).close()
            rule.await { scenario.webView()?.let { shadowOf(it).lastEvaluatedJavascript } == "javascript:payResult('$code')" }
        }
    }

    @Test fun homeTabFiguresEyeAndAFunctionItem() {
        rule.waitForText("1250.00")                          // today's transactions of A10001: 1000 + 250
        rule.onNodeWithText("收益统计").performClick()
        rule.waitForText("6.75")                             // the income tab: 5.50 + 1.25
        rule.waitForText("消息(4)")                           // four unread NOTICE notices
        rule.waitForText("商户入网")                           // function control, JGGL dropped for an AGENT agent
        rule.await { rule.onAllNodesWithContentDescription("首页活动").fetchSemanticsNodes().isNotEmpty() }   // the ON home banners
        rule.onNodeWithText("机构管理").assertDoesNotExist()
        // The eye control is found by its description and scrolled into view; after the tap, the
        // home figures show as ****.
        rule.onNodeWithContentDescription("提示").performScrollTo().performClick()
        rule.waitForText("****")
        assertFalse(HomeVm().eyes.value)                     // a new start reads the stored choice
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("退出登录")
        rule.onNodeWithText("首页").performClick()
        rule.waitForText("****")                             // the home tab kept its state
        rule.onNodeWithText("商户入网").performScrollTo().performClick()
        loaded("merchant.html")
    }

    /** lisi's real-name popup is pending: a function item raises it again instead of opening its page. */
    @Test fun aFunctionItemRaisesThePendingRealNamePopup() {
        // The @Before launch was for zhangsan, so it is closed and relaunched for lisi; the new
        // scenario is the one @After closes.
        scenario.close()
        TabsServer.login("lisi")
        scenario = AppTest.launch()
        rule.waitForText("请完善认证信息")                    // raised by the home tab's start
        rule.onNodeWithText("稍后再说").performClick()
        rule.await { rule.onAllNodesWithText("请完善认证信息").fetchSemanticsNodes().isEmpty() }
        rule.waitForText("商户入网")
        rule.onNodeWithText("商户入网").performScrollTo().performClick()
        rule.waitForText("请完善认证信息")
        // No WebView exists, so the function item opened no page.
        assertNull(scenario.webView())
    }

    @Test fun statisticsFollowPolicyAndPeriodAndAnEmptyRangeShowsTheEmptyState() {
        rule.onNodeWithText("统计").performClick()
        rule.waitForText("17")                               // all policies: 10 pos + 7 bound terminals
        rule.waitForText("激活返现政策")
        rule.onNodeWithText("激活返现政策").performClick()
        // Waiting for 17 to disappear makes sure the policy filter took effect before the tip is
        // looked for.
        rule.await { rule.onAllNodesWithText("17").fetchSemanticsNodes().isEmpty() }
        rule.waitForText("存在未激活/虚假激活终端，点击查看")
        repeat(3) { rule.onNodeWithText("〈").performClick(); rule.waitForIdle() }   // three months back
        rule.waitForText("暂无数据")
    }

    @Test fun myTabBalanceAboutPermissionsAndLogout() {
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("张三")
        rule.waitForText("1550.50")                          // the two wallets: 1250.50 + 300.00
        rule.onNodeWithContentDescription("隐藏余额").performClick()
        rule.waitForText("****")
        assertFalse(MyVM().showBalance.value)                // the choice is stored
        rule.onNodeWithText("关于我们").performScrollTo().performClick()
        rule.waitForText("400-000-0000")
        rule.waitForText("V2.0.0")
        rule.onNodeWithText("400-000-0000").performClick()
        rule.waitForText("拨打电话")                          // the hotline's call dialog
        rule.waitForText("拨打4000000000")                    // its digits alone
        rule.onNodeWithText("取消").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("用户协议").performClick()
        // Each agreement item must load a url containing its page part, and back must return to
        // the list showing the item again.
        for ((item, page) in listOf("用户服务协议" to "Agreement", "隐私协议" to "Policy?From=APP", "专业用工合作服务协议" to "cooperAgreement")) {
            rule.onNodeWithText(item).performClick()
            loaded(page)
            back()
            rule.waitForText(item)
        }
        // The first back leaves the agreement list; the 返回 button then leaves the about page.
        back()
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("系统权限").performScrollTo().performClick()
        rule.waitForText("摄像头权限")
        rule.waitForText("去设置")                            // nothing granted yet
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        rule.waitForText("验证码登录")
        // getUser suspends, so runBlocking reads the stored user; logout must have cleared it.
        assertNull(runBlocking { getUser() })
    }

    /** 我的 → 发票管理: the item's page joined once to the web base. */
    @Test fun aCentreItemOpensItsPageUnderTheWebBase() {
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("发票管理")
        rule.onNodeWithText("发票管理").performScrollTo().performClick()
        loaded("invoice.html")
        // Beyond containing invoice.html, the url must start with the web base followed directly
        // by it, so a doubled base or path fails.
        shadowOf(scenario.webView()).lastLoadedUrl.let { assertTrue(it, it.startsWith(TabsServer.server.webUrl + "invoice.html")) }
    }

    /** A page's refreshView: the stored user is read again from the server. */
    @Test fun aPagesRefreshViewReadsTheUserAgain() {
        // The server's account is changed directly; the !! fails the test if zhangsan is missing
        // from the server state.
        val account = TabsServer.server.state.account("zhangsan")!!
        rule.waitForText("商户入网")
        rule.onNodeWithText("商户入网").performScrollTo().performClick()
        loaded("merchant.html")
        account.inviterCode = "ZS002"
        (shadowOf(scenario.webView()).getJavascriptInterface("android") as JsBridge).jsToAppfun("""{"type":"refreshView","data":{}}""")
        // Passes once the app has fetched the user again and stored the new inviter code.
        rule.await { runBlocking { getUser() }?.inviterCode == "ZS002" }
        // Restores the code for the tests that follow.
        account.inviterCode = "ZS001"
    }

    /** A camera request denied shows a toast; denied for good, it opens the app's settings. */
    @Test fun aDeniedPermissionToastsOrOpensTheSettings() {
        // Shadow package manager, whose rationale answers decide which denial path the app takes.
        val packages = shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("系统权限").performScrollTo().performClick()
        // With a rationale to show, the denial ends in a toast.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        askForTheCamera()
        assertEquals("获取权限失败", ShadowToast.getTextOfLatestToast())
        // Without a rationale, the denial counts as permanent and the app must open its own
        // settings page.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        askForTheCamera()
        scenario.onActivity { assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(it).nextStartedActivity.action) }
    }

    /** The system's dialog pauses the activity; the answer is read when it resumes. */
    private fun askForTheCamera() {
        // The STARTED then RESUMED steps mimic the pause and resume the system dialog causes;
        // idling the main looper runs what the resume posted.
        rule.onNodeWithText("摄像头权限").performClick()
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
