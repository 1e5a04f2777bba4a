package com.zx.double_recording

import com.jh.hct.AppTest
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.geometry.Offset
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.google.gson.Gson
import com.jh.app.common.AppSDKInit
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.zx.common.appLoading
import com.zx.common.appNavController
import com.zx.common.bean.AgentLoginResult
import com.zx.common.user.setUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.FaceOrder
import stubs.server.StubServer

/** The double-record pages and the face check, from the preview route with the logged-in agent zhangsan. */
@RunWith(RobolectricTestRunner::class)
class DoubleRecordTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var nav: NavHostController

    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun start() {
            server = AppTest.server
        }
    }

    @Before fun login() {
        server.state.signatures.clear(); server.state.faceOrders.clear(); server.requestLog.clear()
        FaceVerifyActivity.testResult = null
        val token = server.state.login(server.state.account("zhangsan")!!).token
        val user = Gson().fromJson("""{"username":"zhangsan","agentNo":"A10001","agentName":"张三","token":"$token"}""", AgentLoginResult::class.java)
        runBlocking { setUser(user) }
        AppSDKInit.loginAccountInit(rule.activity, user)
        rule.setContent {
            nav = rememberNavController()
            CompositionLocalProvider(appNavController provides nav) {
                NavHost(nav, startDestination = DRRoute.Preview.route) { drSdkGraph(nav, appLoading) }
            }
        }
        waitFor("代理人：张三")
    }

    private fun waitFor(text: String) = rule.waitUntil(5000) {
        rule.onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun openSignPage() {
        rule.runOnIdle { nav.navigate("double_record/sign?name=张三") }
        waitFor("请张三在下方签名")
    }

    @Test fun previewShowsTheServersDataForTheAgent() {
        rule.onNodeWithText(server.state.data.signText).assertExists()
        rule.onNodeWithText("未签名").assertExists()
        assertTrue(server.requestLog.any { it.contains("agent/agentWillFace/signPre") })
    }

    @Test fun signingWithAStrokeReturnsToThePreviewMarkedSigned() {
        server.state.faceOrders.add(FaceOrder("FO1", "A10001", server.state.now(), verified = true))
        openSignPage()
        rule.onNodeWithTag("sign_pad").performTouchInput { swipe(Offset(20f, 20f), Offset(200f, 120f)) }
        rule.onNodeWithText("提交").performClick()
        waitFor("已签名")
        rule.onNodeWithText("重新签名").assertExists()
        assertTrue(server.state.signatures["A10001"]!!.imageUrl.startsWith("data:image/png;base64,"))
    }

    @Test fun submittingWithNothingDrawnAsksForASignature() {
        openSignPage()
        rule.onNodeWithText("提交").performClick()
        rule.waitForIdle(); shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("请先签名", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("请张三在下方签名").assertExists()
        assertTrue(server.state.signatures.isEmpty())
    }

    /** Clicks 开始认证 and plays the system's part: the SDK activity the flow starts is created. */
    private fun runFaceCheck() {
        rule.onNodeWithText("开始认证").performClick()
        rule.waitUntil(5000) { shadowOf(rule.activity).peekNextStartedActivity() != null }
        Robolectric.buildActivity(FaceVerifyActivity::class.java, shadowOf(rule.activity).nextStartedActivity).setup()
    }

    @Test fun faceCheckSuccessSubmitsTheOrderNumberAndGoesOnToSigning() {
        FaceVerifyActivity.testResult = FaceVerifyActivity.Result(true, "0", "成功")
        runFaceCheck()
        waitFor("请张三在下方签名")
        assertEquals(server.state.faceOrderNos(), server.state.verifiedFaceOrderNos())
        assertEquals(1, server.state.verifiedFaceOrderNos().size)
    }

    @Test fun faceCheckCancelShowsTheMessageAndSubmitsNothing() {
        runFaceCheck()
        rule.waitUntil(5000) { shadowOf(android.os.Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast() == "身份识别已取消" }
        assertTrue(server.state.verifiedFaceOrderNos().isEmpty())
        assertTrue(server.requestLog.none { it.contains("getWillFaceResult") })
    }
}
