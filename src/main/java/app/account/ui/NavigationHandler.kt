/*
 * Maps a fixed action code to one navigation step, taking a single untyped argument whose expected
 * type depends on that code. Codes 0 to 8 pass a fixed route to WebNavigator only when the
 * argument is true. The other codes take a String, a NoticeMessageBean or a NavOptionsBuilder, or
 * pop the top back stack entry. Arguments are cast without checks, so each code must be paired
 * with its matching type or the cast throws.
 */
package app.account.ui

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import app.galletra.WebNavigator
import com.zx.permission_interception.bean.NoticeMessageBean
import java.net.URLEncoder

class NavigationHandler(
    val navController: NavController,
    val actionId: Int,
) : (Any?) -> Any? {
    /**
     * The result is Unit for every code.
     */
    override fun invoke(p1: Any?): Any? {
        when (actionId) {
            0 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "theCharts")
                }
            }

            1 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "notBogusActive")
                }
            }

            2 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "notifications/notificationList")
                }
            }

            3 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "notifications/notificationList")
                }
            }

            4 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "agentEarningStatistics")
                }
            }

            5 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "agentTransStatistics")
                }
            }

            6 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "settleInfo")
                }
            }

            7 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "center")
                }
            }

            8 -> {
                if (p1 as Boolean) {
                    WebNavigator.navigateToUrl(navController, "accountBalance")
                }
            }

            9 -> {
                // Encoding keeps slashes inside one route segment, so "docs/a b.pdf" becomes
                // "docs%2Fa+b.pdf" and stays a single argument after index_pdf_preview.
                val encodeUrl = URLEncoder.encode(p1 as String, "UTF-8")
                navController.navigate("galletra/index_pdf_preview/$encodeUrl")
            }

            // p1 is ignored here, and an empty back stack gives null from lastOrNull, so nothing
            // is popped.
            10 -> {
                // Pop the current destination (inclusive) before navigating
                navController.currentBackStack.value.lastOrNull()?.destination?.id?.let { id ->
                    navController.popBackStack(
                        id,
                        true
                    )
                }
            }

            11 -> {
                val data = p1 as NoticeMessageBean
                // Navigation happens only when jumpType is exactly "JUMP" and jumpUrl is non-null;
                // anything else does nothing.
                if (data.jumpType == "JUMP") {
                    data.jumpUrl?.let { url -> WebNavigator.navigateToUrl(navController, url) }
                }
            }

            12 -> {
                WebNavigator.navigateToUrl(navController, p1 as String)
            }

            // Same behaviour as code 10, with p1 ignored.
            13 -> {
                // Pop the current destination (inclusive) before navigating
                navController.currentBackStack.value.lastOrNull()?.destination?.id?.let { id ->
                    navController.popBackStack(
                        id,
                        true
                    )
                }
            }

            14 -> {
                // Pop up to the graph's start destination, keeping its state
                (p1 as NavOptionsBuilder).apply {
                    popUpTo(navController.graph.findStartDestination().id) {
                        saveState = true
                    }
                    // Keeps the destination from being stacked twice and restores the state saved
                    // by popUpTo when it is re-selected.
                    launchSingleTop = true
                    restoreState = true
                }
            }

            else -> {
                // Any code outside 0 to 14 lands here. "policyType" maps to "Policy?From=APP", and
                // every other string maps to "Agreement".
                val url = if (p1 as String == "policyType") "Policy?From=APP" else "Agreement"
                WebNavigator.navigateToUrl(navController, url)
            }
        }
        return Unit
    }
}
