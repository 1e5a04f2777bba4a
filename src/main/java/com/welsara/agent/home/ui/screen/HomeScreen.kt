package com.welsara.agent.home.ui.screen

import androidx.compose.runtime.Composable
import app.home.homeScreen

/** The home tab; its body is app/home/HomeSections.kt. */
@Composable
fun HomeScreen() = homeScreen()
