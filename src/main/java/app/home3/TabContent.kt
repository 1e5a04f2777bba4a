/*
 * Turns a TabItem into the body of its NavHost destination. APP tabs with contentType home,
 * statistics or my get native screens, and all other tabs become web pages.
 */
package app.home3

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.account.ui.DashboardScreen
import app.environment.EnvConfig
import app.home.HomeScreen2
import app.home.MinePage
import app.web2.WebScreen
import com.zx.common.bean.TabItem

fun tabContent(
    tabItem: TabItem,
    lifecycleOwner: LifecycleOwner,
    navController: NavHostController
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    when {
        // Both strings must match exactly; an APP tab with any other contentType falls through to
        // the web branch.
        tabItem.contentType == "home" && tabItem.configType == "APP" -> HomeScreen2()
        tabItem.contentType == "statistics" && tabItem.configType == "APP" -> DashboardScreen(tabItem.tabBarName.orEmpty())

        tabItem.contentType == "my" && tabItem.configType == "APP" -> MinePage()
        else -> {
            // Relative tab URLs are resolved against the configured web base URL
            val url =
                if (tabItem.configUrl.startsWith("http")) tabItem.configUrl else EnvConfig.webUrl + tabItem.configUrl
            // For example, "/news" becomes EnvConfig.webUrl + "/news"; https addresses also start
            // with http and pass unchanged.
            WebScreen(
                url = url,
                onBack = {
                    if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // navController is the root controller from TabScaffold, so this pops the
                        // whole tab shell. Back presses while the owner is below RESUMED are
                        // ignored.
                        navController.popBackStack()
                    }
                },
                onPageEvent = { _, _ -> },
                navController = navController,
                shouldUseFocusableViewModel = true
            )
        }
    }
}
