/*
 * Drives the login screens end to end against the shared stub server, which the tests both read
 * and steer: accounts, image and SMS codes, token expiry and the server's clock. Each test starts
 * from the login screen with no stored user, acts through Compose semantics, and waits on screen
 * texts, toasts or server state. Text fields are reached by their index among nodes with a
 * set-text action, so the helpers depend on the order of fields on screen. The server's state
 * lives across tests, so setup puts back what a test may change, and a test that moves the request
 * domain restores it in finally.
 */
package com.jh.hct

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.zx.common.user.getUserList
import app.util2.Md5Digest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import rxhttp.RxHttpPlugins

@RunWith(AndroidJUnit4::class)
class LoginTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val server get() = AppTest.server
    private lateinit var scenario: ActivityScenario<JqtMainActivity>

    @Before
    fun toLogin() {
        // Runs before every launch, so each test finds lisi with the Test@123 hash, whatever order
        // the tests run in.
        server.state.account("lisi")!!.pwdMd5 = Md5Digest.md5Hex("Test@123")   // forgot-password changes it
        scenario = AppTest.launchToLogin(rule)
    }

    /** The activity of one test would otherwise go on observing the popup bus in the next. */
    @After fun close() = scenario.close()

    /**
     * The index counts set-text nodes in tree order across the whole screen, dialogs included.
     */
    private fun type(index: Int, text: String) = rule.onAllNodes(hasSetTextAction())[index].performTextReplacement(text)

    /** The image code, then the SMS code the server sent to [phone]. */
    private fun smsCode(captchaKey: String, phone: String, fieldIndex: Int) {
        // Moving the server clock past that minute lets every call in one run get a fresh code.
        server.state.advanceTime(61_000) // one SMS a minute per phone
        // The SMS count before the request; the wait below needs it to grow, so an older code is
        // never typed.
        val sent = server.state.smsLog.size
        rule.onNodeWithText("获取验证码").performClick()
        // Waits until the server has issued an image code under this key, which shows that the app
        // asked for one.
        rule.await(5_000) { server.state.captchaCode(captchaKey) != null }
        // The image-code field is the last set-text node, the dialog's; with two fields on the
        // page and one in the dialog, the count is 3 and the index 2.
        rule.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size.let { type(it - 1, server.state.captchaCode(captchaKey)!!) }
        // Calls the node's click action directly, with no touch injected.
        rule.onNodeWithText("确定").performSemanticsAction(SemanticsActions.OnClick)
        rule.await(5_000) { server.state.smsLog.size > sent }
        // The newest code the server sent to this phone goes into the page's code field at
        // fieldIndex.
        type(fieldIndex, server.state.lastSmsCode(phone)!!)
    }

    @Test
    fun anExpiredTokenLogsTheUserOutToLogin() {
        rule.passwordLogin("zhangsan", "Test@123")
        rule.waitForText("我的")
        // Tokens expire on the server after login, so the request made by tapping 我的 is refused,
        // and the app goes back to login with the toast checked below.
        server.state.expireAllTokens()
        rule.onNodeWithText("我的").performClick()
        rule.waitForText("验证码登录")
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWrongPasswordShowsTheServersMessageAndStays() {
        rule.passwordLogin("zhangsan", "wrong")
        // Only the start of the server's message is matched.
        rule.await(5_000) { ShadowToast.getTextOfLatestToast()?.startsWith("用户名或密码错误") == true }
        rule.onNodeWithText("验证码登录").assertExists()
    }

    /** An HTTP error or an unreachable server shows what went wrong (UiHelper.handleRequestError's texts). */
    @Test
    fun aFailedRequestShowsWhatWentWrong() {
        // RxHttpPlugins.domain is global and outlives this test, so it is saved here and restored
        // in finally.
        val domain = RxHttpPlugins.domain
        try {
            RxHttpPlugins.domain = server.baseUrl.removeSuffix("jh-app-web/") + "agent-app/none.d"   // a file the server has not: HTTP 404
            rule.passwordLogin("zhangsan", "Test@123")
            rule.await(5_000) { ShadowToast.getTextOfLatestToast() == "请求服务器异常(404)" }
            // Nothing listens on this loopback port, so the request fails to connect rather than
            // getting an HTTP status.
            RxHttpPlugins.domain = "http://127.0.0.1:1"
            rule.mainClock.advanceTimeBy(600)                     // the button's double-tap guard (500 ms)
            rule.onNodeWithText("登录").performClick()
            rule.await(5_000) { ShadowToast.getTextOfLatestToast() == "连接服务器失败，请检查网络后重试" }
        } finally {
            RxHttpPlugins.domain = domain
        }
    }

    @Test
    fun anEmptyFieldShowsTheCodesMessage() {
        // Nothing is typed yet; waitForIdle lets the toast post before it is read.
        rule.onNodeWithText("登录").performClick()
        rule.waitForIdle()
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun smsLoginWithAPhoneOfTwoAccountsListsBothAndLogsInThePickedOne() {
        server.state.account("lisi_org_shop")!!.agentName = "李四/机构"   // the list's route carries the names
        rule.onNodeWithText("验证码登录").performClick()
        type(0, "13800000002")
        // SMS login keys the image code by phone ("phone:"); forgot-password keys it by user
        // ("user:").
        smsCode("phone:13800000002", "13800000002", 1)
        // The agreement checkbox has to be ticked before 登录 does anything.
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("登录").performClick()
        rule.waitForText("(lisi_org_shop)")                  // a user name over 11 characters is no phone: unmasked
        // The row is picked by a substring of its text.
        rule.onNodeWithText("lisi_org_shop", substring = true).performClick()
        rule.onNodeWithText("确认登录").performClick()
        rule.waitForText("我的")
    }

    @Test
    fun forgotPasswordSetsANewPasswordThatThenLogsIn() {
        rule.onNodeWithText("忘记密码").performClick()
        type(0, "lisi")
        // Field 0 holds the user name and field 1 gets the SMS code sent to lisi's phone; fields 2
        // and 3 take the new password twice.
        smsCode("user:lisi", "13800000002", 1)
        type(2, "Newpass123")
        type(3, "Newpass123")
        rule.onNodeWithText("下一步").performClick()
        // A successful reset returns to the login screen, where the new password is then used.
        rule.waitForText("验证码登录")
        rule.passwordLogin("lisi", "Newpass123")
        rule.waitForText("我的")
    }

    /** Main replaces login, so back from main leaves the app. */
    @Test
    fun backFromMainAfterALoginLeavesTheApp() {
        rule.passwordLogin("zhangsan", "Test@123")
        rule.waitForText("我的")
        // isFinishing is read inside onActivity, just after the back press has been dispatched.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
    }

    @Test
    fun aFirstLoginWithTheDefaultPasswordOpensResetOverMain() {
        rule.passwordLogin("wangwu", "123456")
        rule.waitForText("重置默认密码")
    }

    /** The switcher (login/UpdateUser), opened as a page's "intent" route; manage mode deletes a saved account. */
    @Test
    fun theSwitcherListsTheSavedAccountsAndDeletesOne() {
        // Logging in as lisi and then out keeps lisi among the saved accounts, so after zhangsan
        // logs in the switcher lists both.
        rule.passwordLogin("lisi", "Test@123")
        rule.waitForText("我的")
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        rule.waitForText("验证码登录")
        rule.passwordLogin("zhangsan", "Test@123")
        // The switcher opens through the banner page's bridge, as an "intent" message that carries
        // the route.
        scenario.openBannerPage(rule).send(rule, "intent", mapOf("route" to "login/UpdateUser"))
        rule.waitForText("李四(lisi)")
        rule.onNodeWithText("当前使用").assertExists()      // zhangsan, the account in use
        rule.onNodeWithText("管理").performClick()
        rule.onNodeWithContentDescription("删除账号").performClick()
        // The delete asks for confirmation in a dialog.
        rule.onNodeWithText("确定").performSemanticsAction(SemanticsActions.OnClick)
        rule.await { rule.onAllNodesWithText("李四(lisi)").fetchSemanticsNodes().isEmpty() }
        // The stored user list is checked as well as the screen: only zhangsan remains.
        assertEquals(setOf("zhangsan"), runBlocking { getUserList() }.keys)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppTest.server
        }
    }
}
