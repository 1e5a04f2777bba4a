/*
 * Checks the push wiring once zhangsan has logged in: the alias JPush keeps in its preferences,
 * which opened notifications lead to a page, and what logout clears. A tapped notification is
 * faked by broadcasting JPush's opened action, with an extras JSON, to the app's own package and
 * then running the main looper. Results are read from JPush's shared preferences, the broadcasts
 * Robolectric recorded, the web view shown and the token the stub server last received.
 */
package com.jh.hct

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver
import com.zx.common.repository.AgentPubRepository
import com.zx.other_sdk.jpush.PushReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PushTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var scenario: ActivityScenario<JqtMainActivity>

    /** Logs zhangsan in from the login screen. */
    @Before
    fun login() {
        scenario = AppTest.launchToLogin(rule)
        rule.passwordLogin("zhangsan")
        rule.waitForText("我的")
    }

    /** A tapped notification, as JPush hands it to the receiver. */
    private fun open(extras: String) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // setPackage keeps the broadcast to this app's receivers.
        context.sendBroadcast(Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.packageName).putExtra("extras", extras))
        // await idles the main looper before testing its condition, so even a condition that is
        // always true makes the receiver handle the broadcast before the test goes on.
        rule.await { true }
    }

    @Test
    fun loginSetsTheAliasAndOnlyAnAuditFailedPushOpensItsPage() {
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(JPushInterface.PREFS, Context.MODE_PRIVATE)
        // The alias is stored some time after login, so the test waits for it before checking its
        // value.
        rule.await { prefs.getString(JPushInterface.KEY_ALIAS, null) != null }
        assertEquals("A10001", prefs.getString(JPushInterface.KEY_ALIAS, null))
        // another jump type leaves the app where it was
        open("""{"jumpType":"NOTICE","jumpUrl":"notice.html"}""")
        rule.waitForText("我的")
        // No WebView means no page was opened for that jump type.
        assertNull(scenario.webView())
        open("""{"jumpType":"AUDIT_FAILED_ID","jumpUrl":"audit.html"}""")
        // The audit jump loads its jumpUrl under agent-app/.
        scenario.awaitPage(rule, "agent-app/audit.html")
    }

    /** 我的 → 退出登录: the alias is deleted, requests carry no token, and login offers the last account. */
    @Test
    fun logoutDeletesTheAliasDropsTheTokenAndOffersTheLastAccount() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val prefs = context.getSharedPreferences(JPushInterface.PREFS, Context.MODE_PRIVATE)
        rule.await { prefs.getString(JPushInterface.KEY_ALIAS, null) != null }
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("退出登录").performScrollTo().performClick()
        rule.waitForText("验证码登录")
        // The login screen offers the account that logged out by its user name.
        rule.waitForText("zhangsan")
        assertNull(prefs.getString(JPushInterface.KEY_ALIAS, null))
        // The last alias-result broadcast must carry the delete sequence, which ties the result to
        // the delete request and not to the earlier set.
        val aliasResult = shadowOf(context as android.app.Application).broadcastIntents.last { it.action == JPushMessageReceiver.ACTION_ALIAS_RESULT }
        assertEquals(PushReceiver.ALIAS_DELETE_SEQUENCE, aliasResult.getIntExtra(JPushMessageReceiver.EXTRA_SEQUENCE, 0))
        // Any request will do; runCatching keeps a failure from ending the test, since only the
        // token the server saw matters.
        runBlocking { runCatching { AgentPubRepository.checkAgentStatus() } }
        assertNull(AppTest.server.lastToken)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppTest.server
        }
    }
}
