/*
 * Compose Modifier extensions that make an element clickable while ignoring repeated taps. Both
 * wrappers pass a remembered interaction source and no indication to debouncedClickable. That
 * function gates onClick behind a flag kept in composition state and reopens the gate from a
 * coroutine after a delay.
 */
package com.zx.base.ktx

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// 点击无波纹
fun Modifier.clickableNotBg(onClick: () -> Unit) = composed {
    // Remembered so the same interaction source survives recomposition of this composed modifier.
    val interactionSource = remember { MutableInteractionSource() }
    debouncedClickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}

// 防抖点击，圆角参数默认4dp（当前未使用）
fun Modifier.clickableShape(cornerRadius: Dp = 4.dp, onClick: () -> Unit) = composed {
    val interactionSource = remember { MutableInteractionSource() }
    debouncedClickable(
        interactionSource = interactionSource,
        indication = null,
        onClick = onClick
    )
}

fun Modifier.debouncedClickable(
    interactionSource: MutableInteractionSource?,
    indication: Indication?,
    onClickLabel: String? = null,
    role: Role? = null,
    delayMillis: Long = 500L, // 默认防抖时间500毫秒
    onClick: () -> Unit
): Modifier = composed {
    val coroutineScope = rememberCoroutineScope()
    // True means the next tap fires; state is per composed instance, so each element debounces on
    // its own.
    var isClickAllowed by remember { mutableStateOf(true) }
    var job by remember { mutableStateOf<Job?>(null) }

    Modifier.clickable(
        interactionSource = interactionSource,
        indication = indication,
        onClickLabel = onClickLabel,
        role = role
    ) {
        // Example with 500 ms: taps at 0, 300 and 700 ms run onClick only at 0, and the 700 ms tap
        // pushes reopening to 1200 ms.
        if (isClickAllowed) {
            isClickAllowed = false
            onClick()
            // Cancelling first keeps at most one pending reopen job.
            job?.cancel()
            // This scope is cancelled when the composable leaves composition, which also drops a
            // pending reset.
            job = coroutineScope.launch {
                delay(delayMillis)
                isClickAllowed = true
            }
        } else {
            // 如果在防抖期间有新的点击，则重置防抖时间
            job?.cancel()
            job = coroutineScope.launch {
                delay(delayMillis)
                isClickAllowed = true
            }
        }
    }
}
