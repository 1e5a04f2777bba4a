/*
 * Supplies window bounds and metrics for an Activity or ContextWrapper, reading the bounds from
 * currentWindowMetrics of the WindowManager system service and pairing them with the context's
 * display density.
 */
package app.window2

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.Rect
import android.view.WindowManager
import app.window.WindowMetrics

class ActivityWindowMetrics : WindowBoundsSource, WindowMetricsSource {
    override fun getWindowBounds(activity: Activity): Rect {
        return activity.getSystemService(WindowManager::class.java).currentWindowMetrics.bounds
    }

    override fun computeMetrics(
        wrapper: ContextWrapper,
        densityCompatHelper: DensityCompatHelper
    ): WindowMetrics {
        val windowManager = wrapper.getSystemService(WindowManager::class.java)
        // Density comes from the resources' display metrics rather than from the window metrics.
        val density = wrapper.resources.displayMetrics.density
        val bounds = windowManager.currentWindowMetrics.bounds

        return WindowMetrics(bounds, density)
    }

    companion object {
        @JvmField
        val instance = ActivityWindowMetrics()
        @JvmField
        val fallbackInstance = ActivityWindowMetrics()
    }
}
