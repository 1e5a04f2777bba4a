/*
 * Runs one of two actions chosen by the constructor. Kind 0 calls o(Unit) on the channel from
 * window.i() when isDarkTheme is set. Kind 1 sets the status-bar colour of the view's window and
 * passes isDarkTheme to a controller wrapper chosen by SDK level.
 */
package app.render

import android.app.Activity
import android.os.Build
import android.view.View
import i6.e2_2
import i6.f2_2
import i6.g2_2
import i6.h2_2
import app.delegate.d_2

/** kind 0 signals the channel of [target]; kind 1 styles the status bar of the view's activity. */
class StatusBarTint : Function0<Unit> {
    val kind: Int

    constructor(isDarkTheme: Boolean, window: n2.b_2) {
        kind = 0
        this.isDarkTheme = isDarkTheme
        this.target = window
    }

    constructor(surface: View, isDarkTheme: Boolean) {
        this.kind = 1
        this.target = surface
        this.isDarkTheme = isDarkTheme
    }

    val isDarkTheme: Boolean
    val target: Any

    override fun invoke() {
        when (kind) {
            0 -> {
                val window = target as n2.b_2
                // A false flag or a null channel means kind 0 does nothing.
                if (isDarkTheme) {
                    val channel = window.i()
                    if (channel != null) {
                        (channel as zf.j0_2).o(Unit)
                    }
                }
            }
            else -> {
                val view = target as View
                // The view's context must itself be an Activity, or the cast throws.
                val activity = view.context as Activity
                val window = activity.getWindow()
                window.statusBarColor = s3.c0_2.A(s3.t_2.c)
                val controller = d_2(view)
                // The checks run from the highest level down, so a device on 35 or later takes
                // h2_2 and one below 26 takes e2_2.
                when {
                    Build.VERSION.SDK_INT >= 35 -> h2_2(window, controller)
                    Build.VERSION.SDK_INT >= 30 -> g2_2(window, controller)
                    Build.VERSION.SDK_INT >= 26 -> f2_2(window, controller)
                    else -> e2_2(window, controller)
                }.I(isDarkTheme)
            }
        }
    }
}
