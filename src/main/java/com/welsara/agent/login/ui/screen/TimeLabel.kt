/*
 * Builds BoxScope content that shows a time string from a State in 13sp text with the
 * pingFangFamily font and the theme's surface color.
 */
package com.welsara.agent.login.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zx.common.theme.pingFangFamily

/**
 * Reading time.value inside the lambda makes the label redraw when the state changes.
 */
fun timeLabel(time: State<String>): @Composable() BoxScope.() -> Unit = {
    Text(
        time.value,
        fontSize = 13.sp,
        fontWeight = FontWeight.Normal,
        color = MaterialTheme.colorScheme.surface,
        fontFamily = pingFangFamily
    )
}
