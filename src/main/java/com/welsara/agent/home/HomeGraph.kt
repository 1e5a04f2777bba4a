package com.welsara.agent.home

import androidx.navigation.NavGraphBuilder

/** The home module's routes: the home tab lives inside app/Main, so it registers none. */
fun NavGraphBuilder.homeGraph() {
}
