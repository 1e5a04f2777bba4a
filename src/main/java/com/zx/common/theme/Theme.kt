/*
 * Provides the app's Compose theme wrapper, which hands the given colour scheme to MaterialTheme,
 * and a font family built from the bundled font.
 */
package com.zx.common.theme

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import com.jh.hct.R

val pingFangFamily = FontFamily(Font(R.font.pingfang))

@Composable
fun BaseTheme(colorScheme: ColorScheme, darkTheme: Boolean, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = colorScheme, content = content)
}
