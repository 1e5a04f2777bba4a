/*
 * Makes the hosting Activity's status bar white with dark icons for the given view, and is run
 * from a composition side effect.
 */
package app.page

import android.app.Activity
import android.view.View
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat

/**
 * Both mode branches do the same steps, so 0 and any other value give the same result.
 * view.context must be an Activity, or the cast throws ClassCastException.
 */
class StatusBarUpdater(private val view: View, private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val context = view.context
                val activity = context as Activity
                val window = activity.window
                window.statusBarColor = Color.White.toArgb()
                val insetsController = WindowCompat.getInsetsController(window, view)
                // Light appearance asks for dark status bar icons so that they stay visible on the
                // white bar.
                insetsController.isAppearanceLightStatusBars = true
            }
            else -> {
                val context = view.context
                val activity = context as Activity
                val window = activity.window
                window.statusBarColor = Color.White.toArgb()
                val insetsController = WindowCompat.getInsetsController(window, view)
                insetsController.isAppearanceLightStatusBars = true
            }
        }
        return Unit
    }
}
