package com.jh.hct

import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.web.JsBridge
import com.google.gson.Gson
import com.jh.app.common.isAgree
import com.jh.app.common.vm.isGuide
import com.zx.common.user.logoutUser
import kotlinx.coroutines.runBlocking
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.isRoot
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import androidx.test.core.app.ActivityScenario
import stubs.server.StubServer
import java.io.File

/** The stub server the app is pointed at (-Dhct.server), started once before any App is created. */
object AppTest {
    val server: StubServer by lazy {
        StubServer().start().also { System.setProperty("hct.server", it.baseUrl.removeSuffix("jh-app-web/")) }
    }

    fun launch(): ActivityScenario<JqtMainActivity> = ActivityScenario.launch(JqtMainActivity::class.java)

    /** Starts with no stored user (the agreement and the guide already seen) and waits for the login screen. */
    fun launchToLogin(rule: ComposeTestRule): ActivityScenario<JqtMainActivity> {
        runBlocking { logoutUser() }
        isAgree = true
        isGuide = true
        return launch().also { rule.waitForText("验证码登录") }
    }

    /** From the start: zhangsan logs in and opens the home's first banner page. */
    fun launchToBannerPage(rule: ComposeTestRule) = launchToLogin(rule).also {
        rule.passwordLogin("zhangsan")
        rule.waitForText("我的")
        it.openBannerPage(rule)
    }
}

/** On the login screen: [user] and [pwd] typed, the agreement ticked, 登录 pressed. */
fun ComposeTestRule.passwordLogin(user: String, pwd: String = "Test@123") {
    onAllNodes(hasSetTextAction())[0].performTextReplacement(user)
    onAllNodes(hasSetTextAction())[1].performTextReplacement(pwd)
    onNode(isToggleable()).performClick()
    onNodeWithText("登录").performClick()
}

/** The activity itself, for its shadow and its results. */
fun ActivityScenario<JqtMainActivity>.activity(): JqtMainActivity {
    lateinit var found: JqtMainActivity
    onActivity { found = it }
    return found
}

/** Waits (up to 20 s) until the WebView shown has loaded a URL holding [page]. */
fun ActivityScenario<JqtMainActivity>.awaitPage(rule: ComposeTestRule, page: String) = try {
    rule.await(20_000) { webView()?.let { shadowOf(it).lastLoadedUrl?.contains(page) } == true }
} catch (e: Throwable) {
    throw AssertionError("$page never loaded; shown: ${webView()?.let { shadowOf(it).lastLoadedUrl }}; on screen: ${rule.screenTexts()}", e)
}

/** The bridge the page shown calls ("android"). */
fun ActivityScenario<JqtMainActivity>.bridge() = shadowOf(webView()).getJavascriptInterface("android") as JsBridge

/** On the home tab: the first banner (首页活动) pressed and its page loaded and shown; its bridge. */
fun ActivityScenario<JqtMainActivity>.openBannerPage(rule: ComposeTestRule): JsBridge {
    rule.await { rule.onAllNodesWithContentDescription("首页活动").fetchSemanticsNodes().isNotEmpty() }
    rule.onAllNodesWithContentDescription("首页活动")[0].performScrollTo().performClick()
    awaitPage(rule, "activity.html")
    rule.waitForIdle()
    return bridge()
}

/** Android's permission dialog: the user grants ([granted]) or refuses all it asked for; returns what it asked for. */
fun ActivityScenario<JqtMainActivity>.answerPermissions(rule: ComposeTestRule, granted: Boolean): List<String> {
    val activity = activity()
    val asked = shadowOf(activity).lastRequestedPermission
    val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { answer })
    rule.waitForIdle()
    return asked.requestedPermissions.toList()
}

/** What a page's bridge() sends: {type, data}. */
fun JsBridge.send(rule: ComposeTestRule, type: String, data: Map<String, Any?>? = emptyMap()) {
    jsToAppfun(Gson().toJson(mapOf("type" to type, "data" to data)))
    rule.waitForIdle()
}

/** Waits (up to [ms]) until [condition] holds, running the main looper's tasks (coroutines on Main, toasts) meanwhile. */
fun ComposeTestRule.await(ms: Long = 10_000, condition: () -> Boolean) =
    waitUntil(ms) { shadowOf(Looper.getMainLooper()).idle(); condition() }

/** Waits (up to [ms]) until [text] shows. */
fun ComposeTestRule.waitForText(text: String, ms: Long = 10_000) = try {
    await(ms) { onAllNodes(hasText(text, substring = true), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
} catch (e: Throwable) {
    throw AssertionError("\"$text\" never showed; on screen: ${screenTexts()}; toast: ${ShadowToast.getTextOfLatestToast()}", e)
}

/** Every text on screen, in tree order. */
fun ComposeTestRule.screenTexts(): List<String> {
    val out = ArrayList<String>()
    fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
        node.children.forEach(::walk)
    }
    onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
    return out
}

/** The WebView the activity shows, if any. */
fun ActivityScenario<JqtMainActivity>.webView(): WebView? {
    var found: WebView? = null
    onActivity { activity ->
        fun walk(v: View) {
            if (v is WebView) found = v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
        }
        walk(activity.window.decorView)
    }
    return found
}

/** Draws the activity's window into target/screenshots/[name].png. */
fun ActivityScenario<JqtMainActivity>.screenshot(name: String) = onActivity {
    val view = it.window.decorView
    val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screenshots/$name.png").apply { parentFile.mkdirs() }
    file.outputStream().use { out -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, out) }
    println("screenshot: ${file.absolutePath}")
}
