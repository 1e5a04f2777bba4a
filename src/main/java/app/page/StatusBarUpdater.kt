package app.page

import android.app.Activity
import android.os.Build
import android.view.View
import i6.e2_2
import i6.f2_2
import i6.g2_2
import i6.h2_2
import s3.c0_2
import s3.t_2
import app.delegate.d_2

/**
 * Returns Unit so it fits a () -> Any callback slot. Mode 0 and every other mode run identical
 * steps.
 */
class StatusBarUpdater(private val view: View, private val mode: Int) : () -> Any {
    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val context = view.context
                // Throws ClassCastException unless the view's context is itself an Activity. A
                // wrapped context fails here.
                val activity = context as Activity
                val window = activity.window
                window.statusBarColor = c0_2.A(t_2.c)
                val viewWrapper = d_2(view)
                // API levels are checked from highest to lowest, so each device gets exactly one
                // choice: 35+, 30–34, 26–29, or below 26.
                val insetsController = if (Build.VERSION.SDK_INT >= 35) {
                    h2_2(window, viewWrapper)
                } else {
                    if (Build.VERSION.SDK_INT >= 30) {
                        g2_2(window, viewWrapper)
                    } else {
                        if (Build.VERSION.SDK_INT >= 26) {
                            f2_2(window, viewWrapper)
                        } else {
                            e2_2(window, viewWrapper)
                        }
                    }
                }
                // Applied on every call, even when the bar is already in this state.
                insetsController.I(true)
            }
            else -> {
                val context = view.context
                val activity = context as Activity
                val window = activity.window
                window.statusBarColor = c0_2.A(t_2.c)
                val viewWrapper = d_2(view)
                val insetsController = if (Build.VERSION.SDK_INT >= 35) {
                    h2_2(window, viewWrapper)
                } else {
                    if (Build.VERSION.SDK_INT >= 30) {
                        g2_2(window, viewWrapper)
                    } else {
                        if (Build.VERSION.SDK_INT >= 26) {
                            f2_2(window, viewWrapper)
                        } else {
                            e2_2(window, viewWrapper)
                        }
                    }
                }
                insetsController.I(true)
            }
        }
        return Unit
    }
}
