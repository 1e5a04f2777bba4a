package com.jh.hct

import android.graphics.Bitmap
import android.graphics.Canvas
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
