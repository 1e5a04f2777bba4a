package com.zx.double_recording

import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.page.AppNavHost
import app.page.RouteNavHost
import app.viewmodel.NavViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** Double record: the preview (AppNavHost) and the sign page (RouteNavHost); requests show [appLoading]. */
fun NavGraphBuilder.drSdkGraph(navController: NavHostController, appLoading: MutableStateFlow<Boolean>) {
    composable(DRRoute.Preview.route) { entry ->
        // Same owner as AppNavHost's viewModel(), so this is the page's own view model.
        val vm = viewModel<NavViewModel>(entry)
        LaunchedEffect(vm) { vm.loading.collect { appLoading.value = it } }
        AppNavHost(navController)
    }
    composable(
        DRRoute.Sign.route,
        arguments = listOf(navArgument("name") { type = NavType.StringType; nullable = true })
    ) { entry ->
        RouteNavHost(entry.arguments?.getString("name"), navController)
    }
}
