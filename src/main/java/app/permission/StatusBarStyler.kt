/*
 * Sets the status bar color and icon appearance of the window that owns the given view, as a
 * no-argument function ready to pass as a callback.
 */
package app.permission

import android.app.Activity
import android.view.View

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowInsetsControllerCompat

class StatusBarStyler(private val view: View, private val color: Color, private val darkIcons: Boolean, private val mode: Int) : () -> Unit {
    override fun invoke() {
        when (mode) {
            // The view's context must be an Activity; any other context makes the cast throw.
            0 -> this.view.context.let { (it as Activity).window }.let { window ->
                window.statusBarColor = color.toArgb()
                // Passing true for darkIcons requests a light status bar, which draws dark icons.
                WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = darkIcons
            }
            else -> this.view.context.let { (it as Activity).window }.let { window ->
                window.statusBarColor = color.toArgb()
                WindowInsetsControllerCompat(window, view).isAppearanceLightStatusBars = darkIcons
            }
        }
    }
}
