package app.web

import android.webkit.WebView
import androidx.compose.runtime.State
import com.zx.lib_web.screen.callJs as postScript

class PayResultCallback(
    private val result: String?,
    private val webViewInstance: State<WebView?>
) {

    fun getPayResult() {
        val webView = webViewInstance.value
        postScript(webView, "getPayResult", result!!);
    }

    fun getAuthCode() {
        val webView = webViewInstance.value
        postScript(webView, "getAuthCode", result!!);
    }
}
