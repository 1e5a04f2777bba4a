/*
 * Hides a pull-to-refresh indicator one second after being run, then clears a shared boolean flag.
 */
package app.account.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState

@OptIn(ExperimentalMaterial3Api::class)
class DelayedResetAction(private val task: PullToRefreshState, private val flag: MutableState<Boolean>) {
    suspend fun run() {
        delay(1000)
        task.animateToHidden()
        // The flag is cleared only after the hide animation finishes; cancelling earlier leaves it
        // set.
        flag.value = false
    }
}
