/*
 * Runs the double-record flow against the shared test server. Setup clears the server's
 * signatures, face orders and request log, resets FaceVerifyActivity.testResult, flags the
 * account's type-3 popup and logs in until the preview shows. Each test sets testResult, if it
 * sets it at all, before calling runFaceCheck, which clicks the start button and builds the SDK
 * activity from the intent the flow started. The tests then read the server's verified face orders
 * and stored signatures to see what was submitted.
 */
package com.zx.double_recording

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.jh.hct.AppTest
import com.jh.hct.JqtMainActivity
import com.jh.hct.activity
import com.jh.hct.await
import com.jh.hct.passwordLogin
import com.jh.hct.waitForText
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** From the start: zhangsan logs in, the double-record popup (type 3) shows, and 立即认证 opens the preview. */
@RunWith(AndroidJUnit4::class)
class DoubleRecordTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppTest.server }
    }

    @get:Rule val rule = createEmptyComposeRule()

    private val server get() = AppTest.server
    private lateinit var scenario: ActivityScenario<JqtMainActivity>

    @Before fun toThePreview() {
        // Clearing these first makes the size and emptiness checks below count only what this test
        // caused.
        server.state.signatures.clear(); server.state.faceOrders.clear(); server.requestLog.clear()
        // With no result set, the first check of the second test ends with the cancel toast.
        FaceVerifyActivity.testResult = null
        // first throws if the account has no type-3 popup, so setup fails at once instead of
        // waiting for text that never comes.
        server.state.account("zhangsan")!!.popups.first { it["type"].asInt == 3 }.addProperty("pop", true)
        scenario = AppTest.launchToLogin(rule)
        rule.passwordLogin("zhangsan")
        rule.waitForText("请签署新版合作协议")
        // The click action is invoked directly, so the node need not be reachable by touch.
        rule.onNodeWithText("立即认证").performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForText("代理人：张三")
    }

    @After fun close() = scenario.close()

    /** Clicks 开始认证 and plays the system's part: the SDK activity the flow starts is created. */
    private fun runFaceCheck() {
        val activity = scenario.activity()
        rule.mainClock.advanceTimeBy(600)                    // the button's double-tap guard (500 ms)
        rule.onNodeWithText("开始认证").performClick()
        // peek leaves the intent queued for the next line, which takes it and builds the SDK
        // activity through create, start and resume.
        rule.await { shadowOf(activity).peekNextStartedActivity() != null }
        Robolectric.buildActivity(FaceVerifyActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
    }

    @Test fun theFaceCheckThenASignatureSignTheServersLetter() {
        rule.onNodeWithText(server.state.data.signText).assertExists()
        rule.onNodeWithText("未签名").assertExists()
        FaceVerifyActivity.testResult = FaceVerifyActivity.Result(true, "0", "成功")
        runFaceCheck()
        rule.waitForText("请张三在下方签名")
        assertEquals(1, server.state.verifiedFaceOrderNos().size)
        // The verified orders equal all face orders, so the check created no extra order.
        assertEquals(server.state.faceOrderNos(), server.state.verifiedFaceOrderNos())
        // The swipe draws one stroke; the second test submits with no stroke and gets a toast
        // instead.
        rule.onNodeWithTag("sign_pad").performTouchInput { swipe(Offset(20f, 20f), Offset(200f, 120f)) }
        rule.onNodeWithText("提交").performClick()
        rule.waitForText("已签名")
        rule.onNodeWithText("重新签名").assertExists()
        // The ?. chain with == true turns a missing A10001 entry into a failed assertion rather
        // than an exception.
        assertTrue(server.state.signatures["A10001"]?.imageUrl?.startsWith("data:image/png;base64,") == true)
    }

    /** A cancelled face check shows the SDK's message; an empty pad asks for a signature; neither submits anything. */
    @Test fun aCancelledFaceCheckOrAnEmptyPadSubmitsNothing() {
        runFaceCheck()                                       // the stand-in answers "cancelled"
        rule.await { ShadowToast.getTextOfLatestToast() == "身份识别已取消" }
        assertTrue(server.state.verifiedFaceOrderNos().isEmpty())
        // No getWillFaceResult request went out, so the cancelled check never asked the server for
        // a result.
        assertTrue(server.requestLog.none { it.contains("getWillFaceResult") })
        FaceVerifyActivity.testResult = FaceVerifyActivity.Result(true, "0", "成功")
        runFaceCheck()
        rule.waitForText("请张三在下方签名")
        rule.onNodeWithText("提交").performClick()
        rule.await { ShadowToast.getTextOfLatestToast() == "请先签名" }
        rule.onNodeWithText("请张三在下方签名").assertExists()
        assertTrue(server.state.signatures.isEmpty())
    }
}
