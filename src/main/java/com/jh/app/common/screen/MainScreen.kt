/*
 * Shows the app's main tabbed screen, with a bottom navigation bar and a content area built from
 * the same brand tab list. Each tab gets a string route made from its contentType and id. The bar
 * uses that route to mark the selected tab and to navigate, and the NavHost registers one
 * destination per tab under the same route. A local tab controller switches between tabs, while
 * the app-level controller from the composition local handles only the logout jump to the login
 * route. Tabs with one of three known content types and configType "APP" show native screens, and
 * all other tabs show a WebScreen.
 */
package com.jh.app.common.screen

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import coil.compose.rememberAsyncImagePainter
import com.welsara.agent.acquisition.ui.screen.AcquisitionScreen
import com.welsara.agent.home.ui.screen.HomeScreen
import com.welsara.agent.login.LoginResetPsdUtils
import com.welsara.agent.login.LoginRoute
import com.welsara.agent.my.ui.screen.MyScreen
import com.zx.base.baseurl.BaseUrlHelper
import com.zx.common.appNavController
import com.zx.base.ktx.clickableNotBg
import com.zx.common.theme.pingFangFamily
import com.zx.common.utils.hexToRgb
import com.zx.common.vm.brandDataLocal
import com.zx.lib_web.screen.WebScreen

@Composable
fun MainScreen(route: String) {
    // The tab controller lives only for this composable and drives only the inner NavHost,
    // separate from the app-level controller on the next line.
    val tabNavController = rememberNavController()
    val appNavController = appNavController.current
    // When tabList is null, the bar draws no items and the content NavHost is skipped.
    val tabList = brandDataLocal.current.getTab()
    val lifecycleOwner = LocalLifecycleOwner.current

    Scaffold(
        modifier = Modifier.navigationBarsPadding(),
        bottomBar = {
            NavigationBar(
                modifier = Modifier.height(55.dp),
                containerColor = Color.White,
            ) {
                // Reading the back stack as state recomposes the bar whenever the current tab
                // changes, which keeps the selection highlight up to date.
                val navBackStackEntry by tabNavController.currentBackStackEntryAsState()
                val currentDestination = navBackStackEntry?.destination

                tabList?.forEach {
                    // A tab counts as selected when any destination in the current hierarchy has
                    // its route key. For example, contentType home with id 1 gives "home1", and
                    // the NavHost below must register the same concatenation for this match to
                    // work.
                    val selected =
                        currentDestination?.hierarchy?.any { destination -> destination.route == it.contentType + it.id } == true
                    // The lambda is keyed on selected, so it is rebuilt when the selection flips
                    // and never acts on a stale selected value.
                    val onClick = remember(selected, tabNavController, it) {
                        {
                            // Tapping the tab that is already selected does nothing.
                            if (!selected) {
                                tabNavController.navigate(it.contentType + it.id) {
                                    // Popping to the start destination with saveState stops the
                                    // back stack from growing on each switch. launchSingleTop
                                    // prevents duplicate copies, and restoreState brings back the
                                    // saved state of the tab being reopened.
                                    popUpTo(tabNavController.graph.findStartDestination().id) {
                                        saveState = true
                                    }
                                    launchSingleTop = true
                                    restoreState = true
                                }
                            }
                        }
                    }
                    // weight(1f) splits the bar width equally across all tabs.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .clickableNotBg(onClick),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // At the default font scale, the spacers, icon and text stack to
                            // 10+20+3+10+8 = 51dp, which fits inside the 55dp bar.
                            Spacer(modifier = Modifier.height(10.dp))
                            // The painter loads the selected or unselected icon URL
                            // asynchronously, so the image swaps whenever selected changes.
                            val painter = rememberAsyncImagePainter(if (selected) it.iconUrl else it.notIconUrl)
                            Image(
                                painter,
                                "主页icon",
                                modifier = Modifier.size(20.dp),
                                contentScale = ContentScale.Fit
                            )
                            Spacer(modifier = Modifier.height(3.dp))
                            Text(
                                text = it.tabBarName ?: "",
                                color = hexToRgb(if (selected) it.colorValue ?: "" else it.notColorValue ?: ""),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = pingFangFamily,
                                lineHeight = 10.sp,
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                    }
                }
            }
        },
    ) {
        if (tabList != null && tabList.size > 0) {
            // route holds the index of the tab to start on; an index past the last tab falls back to the first
            val startIndex = if (route.toInt() < tabList.size) route.toInt() else 0
            NavHost(
                navController = tabNavController,
                startDestination = tabList.get(startIndex).contentType + tabList.get(startIndex).id,
                // Keeps the tab content above the bottom bar.
                modifier = Modifier.padding(it)
            ) {
                // Every tab in the list becomes a destination, so every route the bar can navigate
                // to exists in the graph.
                tabList.forEach { tab ->
                    composable(tab.contentType + tab.id) {
                        // A native screen is chosen only when both contentType and configType
                        // match. A "home" tab with any other configType falls through to the
                        // WebScreen branch.
                        if (tab.contentType == "home" && tab.configType == "APP") {
                            HomeScreen()
                        } else if (tab.contentType == "statistics" && tab.configType == "APP") {
                            AcquisitionScreen(tab.tabBarName ?: "")
                        } else if (tab.contentType == "my" && tab.configType == "APP") {
                            MyScreen()
                        } else {
                            // A configUrl containing "http" is used as is; otherwise it is treated
                            // as a path and appended to the web agent base host.
                            WebScreen(
                                if(tab.configUrl.contains("http")) tab.configUrl else BaseUrlHelper.getWebAgentBaseHost() + tab.configUrl,
                                logout = remember(lifecycleOwner, appNavController) {
                                    {
                                        // Login navigation runs only inside the callback handed to
                                        // LoginResetPsdUtils.logout, so it happens after that call
                                        // invokes it.
                                        LoginResetPsdUtils.logout(lifecycleOwner) {
                                            appNavController.navigate(LoginRoute.Login.route) {
                                                // This runs while the navigate options are being
                                                // built, so it executes before the login route is
                                                // pushed. It pops the first back stack entry
                                                // inclusively, leaving login without earlier screens
                                                // to go back to.
                                                appNavController.currentBackStack.value.firstOrNull()?.destination?.id?.let {
                                                    appNavController.popBackStack(it, true)
                                                }
                                            }
                                        }
                                    }
                                },
                                goHome = {},
                                navController = appNavController,
                            )
                        }
                    }
                }
            }
        }

        val context = LocalContext.current
        BackHandler(enabled = false) {
            (context as ComponentActivity).finish()
        }
    }
}
