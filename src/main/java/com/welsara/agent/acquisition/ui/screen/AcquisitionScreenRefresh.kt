/*
 * Keeps the refresh indicator visible for at least one second before hiding it, and must be called
 * from a coroutine.
 */
package com.welsara.agent.acquisition.ui.screen

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * 延迟后收起下拉刷新指示器并重置刷新状态
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideRefreshAfterDelay(
    state: PullToRefreshState,
    isRefreshing: MutableState<Boolean>
) {
    delay(1000)
    state.animateToHidden()
    // The flag is cleared only after animateToHidden returns, so it stays true while the indicator
    // animates out.
    isRefreshing.value = false
}
