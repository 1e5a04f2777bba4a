package com.zx.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.zx.base.utils.PrefUtils
import kotlinx.coroutines.flow.MutableStateFlow

/** The root NavHostController, provided where the activity sets its content. */
val appNavController = staticCompositionLocalOf<NavHostController> { error("appNavController is not provided") }

/** The app-wide loading flag; [BaseMainApp] shows a progress indicator while it is true. */
val appLoading = MutableStateFlow(false)

/** Whether amounts are shown (the eye toggle), kept across starts. */
var balanceVisible: Boolean by PrefUtils("Show_Balance", true)

@Composable
fun BaseMainApp(content: @Composable () -> Unit) {
    val loading by appLoading.collectAsState()
    Box(Modifier.fillMaxSize()) {
        content()
        if (loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}
