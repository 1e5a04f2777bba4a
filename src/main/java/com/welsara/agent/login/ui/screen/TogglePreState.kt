/*
 * Flips a Boolean MutableState, so each call inverts its current value.
 */
package com.welsara.agent.login.ui.screen

import androidx.compose.runtime.MutableState

fun togglePreState(preState: MutableState<Boolean>) {
    preState.value = !preState.value
}
