/*
 * A WebViewClient that reports page progress and load errors through callbacks, and can serve one
 * request itself through OkHttp. It hands non-web schemes and download-type links to the caller as
 * an Intent, and sends PDF links to a separate callback. The intercept flag works once: when it is
 * true, the next intercepted request goes to fetch() and the flag is cleared, so later requests
 * use the default loader. This class only sets deepLink and launched; whatever observes those
 * states must start the activity.
 */
package app.web

import android.content.Intent
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import okhttp3.OkHttpClient
import okhttp3.Request

class WebResourceClient(
    private val intercept: MutableState<Boolean>,
    private val progress: (Int) -> Unit,
    private val deepLink: MutableState<Intent?>,
    private val launched: MutableState<Boolean>,
    private val pdf: (String) -> Unit,
    private val error: (WebResourceError?) -> Unit
) : WebViewClient() {

    private val separator = ";"
    private val assign = "="
    private val utf8 = "UTF-8"
    private val charset = "charset"

    /**
     * Created on the first fetch and reused for every later one.
     */
    private val httpClient by lazy { OkHttpClient() }

    /**
     * Runs the HTTP call synchronously on the calling thread. Any failure, including a null url,
     * gives a response with null mime, encoding and stream.
     */
    fun fetch(url: String?): WebResourceResponse {
        return try {
            val request = Request.Builder().url(url!!).build()
            val response = httpClient.newCall(request).execute()

            val contentType = response.header("Content-Type")
            val input = response.body?.byteStream()

            // Keeps only the media type, so "text/html; charset=utf-8" becomes "text/html". A
            // missing header gives "".
            val mime = contentType?.let {
                if (it.contains(separator)) it.split(separator)[0].trim() else it
            } ?: ""

            WebResourceResponse(mime, parseCharset(contentType), input)
        } catch (e: Exception) {
            WebResourceResponse(null, null, null)
        }
    }

    /**
     * Only the first parameter after ';' is checked. For "text/html; charset=utf-8" the second
     * segment " charset=utf-8" splits into key "charset" and value "utf-8", which returns "UTF-8".
     * With no ';', or a different first parameter, it falls back to UTF-8.
     */
    fun parseCharset(contentType: String?): String {
        contentType?.takeIf { it.contains(separator) }
            ?.split(separator)
            ?.get(1)
            ?.split(assign)
            ?.let {
                val key = it[0].trim()
                if (key.startsWith(charset)) return it[1].trim().uppercase()
            }
        return utf8
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // 100 marks the load as complete.
        progress(100)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // -1 marks a new load starting, as opposed to a percentage.
        progress(-1)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, err: WebResourceError?) {
        super.onReceivedError(view, request, err)
        error.invoke(err)
    }

    override fun shouldInterceptRequest(view: WebView?, req: WebResourceRequest?): WebResourceResponse? {
        if (intercept.value) {
            // Clearing the flag makes interception apply to exactly one request.
            intercept.value = !intercept.value
            return fetch(req?.url?.toString())
        }
        return super.shouldInterceptRequest(view, req)
    }

    /**
     * Returning true stops the WebView from loading the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, req: WebResourceRequest?): Boolean {
        val target = req?.url?.toString() ?: return false

        try {
            // Every URL that is not http or https is parsed as an intent URI and handed out, not
            // loaded.
            if (!target.startsWith("http://") && !target.startsWith("https://")) {
                // External scheme (e.g. tel:, mailto:, intent://)
                Intent.parseUri(target, Intent.URI_INTENT_SCHEME).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    // With component and selector cleared and BROWSABLE added, the intent is
                    // resolved from its data and category, not from a class named in the URI.
                    component = null
                    selector = null
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    deepLink.value = this
                    launched.value = true
                }
                return true
            }

            // Lowercased so "/file.PDF" also matches the extension checks.
            val path = req.url.path.orEmpty().lowercase()

            when {
                path.endsWith(".pdf") -> {
                    pdf(target)
                    return true
                }
                // These download extensions get the same intent treatment as external schemes, so
                // the file is opened outside the WebView.
                listOf(
                    ".apk", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx",
                    ".zip", ".rar", ".7z", ".tar", ".gz", ".csv"
                ).any { path.endsWith(it) } -> {
                    Intent.parseUri(target, Intent.URI_INTENT_SCHEME).apply {
                        addCategory(Intent.CATEGORY_BROWSABLE)
                        component = null
                        selector = null
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        deepLink.value = this
                        launched.value = true
                    }
                    return true
                }
            }
        } catch (e: Exception) {
            // A URI that fails to parse still cancels the navigation, so the WebView never loads
            // it.
            return true
        }

        // Ordinary http(s) pages fall through to default handling.
        return super.shouldOverrideUrlLoading(view, req)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        if (url?.startsWith("file://") == true) {
            return super.shouldInterceptRequest(view, url)
        }
        if (intercept.value) {
            intercept.value = !intercept.value
            return fetch(url)
        }
        return super.shouldInterceptRequest(view, url)
    }
}
