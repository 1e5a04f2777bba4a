/*
 * Keeps a prebuilt composable lambda that draws one fixed text label in the theme's surfaceTint
 * color with the pingFangFamily font.
 */
package com.welsara.agent.login.ui.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zx.common.theme.pingFangFamily

/**
 * It reads no state, so callers pass this one value as BoxScope content wherever the label is
 * needed.
 */
internal val forgotPasswordText : (@Composable BoxScope.() -> Unit) = { Text(text = "忘记密码", fontSize = 13.sp, fontWeight = FontWeight.Normal, color = MaterialTheme.colorScheme.surfaceTint, fontFamily = pingFangFamily) }
