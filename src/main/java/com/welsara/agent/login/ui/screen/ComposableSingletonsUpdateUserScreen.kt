/*
 * Keeps a prebuilt composable lambda that draws one fixed text label in the theme's tertiary
 * color.
 */
package com.welsara.agent.login.ui.screen

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * The line height equals the font size, so the label takes one tight 14sp line.
 */
internal val manageText : (@Composable BoxScope.() -> Unit) = { Text(text = "管理", fontSize = 14.sp, lineHeight = 14.sp, color = MaterialTheme.colorScheme.tertiary) }
