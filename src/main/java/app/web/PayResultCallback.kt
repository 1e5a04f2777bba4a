/*
 * Passes the stored result string to the page's JavaScript as getPayResult or getAuthCode, using
 * whichever WebView the shared state currently holds.
 */
package app.web

import android.webkit.WebView
import androidx.compose.runtime.State
import com.zx.lib_web.screen.callJs

class PayResultCallback(
    private val result: String?,
    private val webViewInstance: State<WebView?>
) {

    fun getPayResult() {
        val webView = webViewInstance.value
        // The result must be non-null here, or this call throws.
        callJs(webView, "getPayResult", result!!);
    }

    fun getAuthCode() {
        val webView = webViewInstance.value
        callJs(webView, "getAuthCode", result!!);
    }
}
