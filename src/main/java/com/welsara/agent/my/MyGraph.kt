/*
 * Declares the route strings of three my-tab pages and maps each to its screen in the navigation
 * graph, so navigating to a MyRoute's route opens that screen.
 */
package com.welsara.agent.my

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.welsara.agent.my.ui.screen.AboutScreen
import com.welsara.agent.my.ui.screen.PrivacyScreen
import com.welsara.agent.my.ui.screen.SysPermissionScreen

sealed class MyRoute(val route: String) {
    data object About : MyRoute("my/about")
    data object Policy : MyRoute("my/Policy")
    data object SysPermission : MyRoute("my/SysPermission")
}

/** The pages the my tab opens; [logout] is AppNavigation's way back to login. */
fun NavGraphBuilder.myGraph(logout: () -> Unit) {
    composable(MyRoute.About.route) { AboutScreen() }
    composable(MyRoute.Policy.route) { PrivacyScreen() }
    composable(MyRoute.SysPermission.route) { SysPermissionScreen() }
}
