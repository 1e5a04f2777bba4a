package com.jh.hct

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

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
        context.sendBroadcast(Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(context.packageName).putExtra("extras", extras))
        rule.await { true }
    }

    @Test
    fun loginSetsTheAliasAndOnlyAnAuditFailedPushOpensItsPage() {
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences(JPushInterface.PREFS, Context.MODE_PRIVATE)
        rule.await { prefs.getString(JPushInterface.KEY_ALIAS, null) != null }
        assertEquals("A10001", prefs.getString(JPushInterface.KEY_ALIAS, null))
        // another jump type leaves the app where it was
        open("""{"jumpType":"NOTICE","jumpUrl":"notice.html"}""")
        rule.waitForText("我的")
        assertNull(scenario.webView())
        open("""{"jumpType":"AUDIT_FAILED_ID","jumpUrl":"audit.html"}""")
        scenario.awaitPage(rule, "agent-app/audit.html")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            AppTest.server
        }
    }
}
