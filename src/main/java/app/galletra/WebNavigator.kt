/*
 * Routes URLs to web content. lxPay links open H5Activity. PDFs go to the PDF preview route. Other
 * URLs go to the galletra/index route, with reloadAfterPermission added as a query parameter.
 * Relative URLs are prefixed with EnvConfig.webUrl, and the final URL is URL-encoded into the
 * route path. Navigation options come from WebNavOptions, which receives showNavBar as its
 * launchSingleTop flag.
 */
package app.galletra

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.navigation.NavController
import app.environment.EnvConfig
import com.zx.signed.faceverify.H5Activity
import kotlinx.coroutines.flow.MutableStateFlow
import java.net.URLEncoder
import java.util.Locale

object WebNavigator {
    var loadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    var pendingUrl: String = ""
    var pendingTitle: String = ""

    /**
     * 打开业务 URL 或 PDF.
     *
     * 普通 H5 进入 WebScreen；lxPay 支付链接用 H5Activity 打开。
     */
    fun openLink(context: Context, navController: NavController, url: String?, openType: String?) {
        if (url == null) return
        // Any openType other than lxPay, including null, takes the default route with navType 8.
        // Because 8 lacks the 0x10 bit, reloadAfterPermission becomes true.
        when (openType) {
            "lxPay" -> if (!TextUtils.isEmpty(url)) {
                val intent = Intent(context, H5Activity::class.java)
                intent.putExtra("url", url)
                context.startActivity(intent)
            }
            else -> navigateWebUrlDefault(navController, url, 8)
        }
    }

    fun navigateToUrl(navController: NavController, url: String) {
        navigateWebUrl(navController, url)
    }

    /** navType 不含 0x10 位时，页面在授权后重新加载 */
    fun navigateWebUrlDefault(
        navController: NavController, url: String, navType: Int
    ) = navigateWebUrl(
        navController, url, showNavBar = false,
        reloadAfterPermission = (navType and 0x10) == 0, clearStack = false
    )

    fun navigateWebUrl(
        navController: NavController, url: String, showNavBar: Boolean = true,
        reloadAfterPermission: Boolean = false, clearStack: Boolean = false
    ) {
        if (TextUtils.isEmpty(url)) return

            val lowerUrl = url.lowercase(Locale.ROOT)
            val destinationRoute = when {
                // The lowercased copy lets ".PDF" match as well, but the original-case URL is the
                // one that gets encoded.
                lowerUrl.endsWith(".pdf") -> {
                    "galletra/index_pdf_preview/" + URLEncoder.encode(url, "UTF-8")
                }

                else -> {
                    // This case-sensitive prefix check also accepts https. Anything else, such as
                    // "/a/b", is treated as relative to EnvConfig.webUrl.
                    val finalUrl = if (url.startsWith("http")) url else {
                        EnvConfig.webUrl + url
                    }
                    "galletra/index/" + URLEncoder.encode(finalUrl, "UTF-8") +
                        "?reloadAfterPermission=" + reloadAfterPermission
                }
            }
            // When clearStack is true, WebNavOptions pops through galletra/index and ignores
            // showNavBar.
            navController.navigate(destinationRoute, WebNavOptions(clearStack, showNavBar))

    }
}
