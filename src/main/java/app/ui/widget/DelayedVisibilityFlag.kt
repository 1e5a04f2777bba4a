package app.ui.widget

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DelayedVisibilityFlag(private val visible: MutableState<Boolean>, private val kind: Int) {
    // Both kinds wait 500 ms before showing.
    suspend fun run() {
        // If the coroutine is cancelled during the delay, the flag is never set.
        delay(500L)
        visible.value = true
    }
}
