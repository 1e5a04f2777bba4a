package app.account.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import widgets.SwitchState

class DelayedResetAction(private val task: SwitchState, private val flag: MutableState<Boolean>) {
    suspend fun run() {
        // After one second, resets the switch first, then clears the flag.
        delay(1000)
        task.resetValue()
        flag.value = false
    }
}
