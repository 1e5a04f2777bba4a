/*
 * Builds the content for a galletra route. It reads the url and reloadAfterPermission arguments
 * from the back-stack entry and shows WebScreen. Every dependency received in the constructor is
 * passed straight through to WebScreen.
 */
package app.galletra

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.web2.WebScreen
import app.login.LoginHandler
import app.launch.CallbackDispatcher
import app.account.ui.PrivacyPolicyLambda
import app.settings.SettingsStore
import app.config.AppConfig
import okhttp3.internal.cache.a_2

/**
 * galletra 路由内容：取出 url 与 reloadAfterPermission 参数后显示 WebScreen.
 */
class WebViewRouteContent(
    private val host: LoginHandler, private val sessionStore: CallbackDispatcher,
    private val settings: SettingsStore, private val userRepo: PrivacyPolicyLambda,
    private val apiClient: CallbackDispatcher, private val httpCache: a_2,
    private val appConfig: AppConfig, private val navController: NavController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // If the entry has no url argument, the composable returns without drawing anything.
        val url = entry.arguments?.getString("url") ?: return
        // The elvis operator covers null arguments. Bundle.getBoolean itself already returns false
        // when the key is absent.
        val reloadAfterPermission = entry.arguments?.getBoolean("reloadAfterPermission") ?: false

        // Most parameters keep their names. The two exceptions are host, which becomes
        // loginHandler, and httpCache, which becomes cache.
        WebScreen(
            url = url,
            loginHandler = host,
            sessionStore = sessionStore,
            settings = settings,
            userRepo = userRepo,
            apiClient = apiClient,
            cache = httpCache,
            appConfig = appConfig,
            navController = navController,
            reloadAfterPermission = reloadAfterPermission
        )
    }

}
