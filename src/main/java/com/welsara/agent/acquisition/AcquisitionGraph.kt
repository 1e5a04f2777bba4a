package com.welsara.agent.acquisition

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.welsara.agent.acquisition.ui.screen.AcquisitionScreen

/** The statistics page as a route of its own (acquisition/index), besides its tab. */
fun NavGraphBuilder.acquisitionGraph() {
    composable("acquisition/index") { AcquisitionScreen("数据统计") }
}
