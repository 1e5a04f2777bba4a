/*
 * Supplies window density and metrics from a context's WindowManager, taking both bounds and
 * density from its currentWindowMetrics. computeMetrics switches to the application context's
 * window manager when the given context is not a UI context.
 */
package app.window2

import android.content.ContextWrapper
import android.view.WindowManager
import app.window.WindowMetrics

class ContextWindowMetrics : DensityCompatHelper,
    WindowMetricsSource {
    override fun getDensity(wrapper: ContextWrapper): Float {
        return wrapper.getSystemService(WindowManager::class.java).currentWindowMetrics.density
    }

    override fun computeMetrics(
        wrapper: ContextWrapper,
        densityCompatHelper: DensityCompatHelper
    ): WindowMetrics {
        val windowManager = if (wrapper.isUiContext()) {
            wrapper.getSystemService(WindowManager::class.java)
        } else {
            // Non-UI contexts use the application context's window manager.
            wrapper.getApplicationContext()
                .getSystemService(WindowManager::class.java)
        }
        val bounds = windowManager.currentWindowMetrics.bounds
        // Bounds and density come from two separate currentWindowMetrics reads, taken one after
        // the other.
        val density = windowManager.currentWindowMetrics.density
        return WindowMetrics(bounds, density)
    }

    companion object {
        @JvmField
        val instance = ContextWindowMetrics()
        @JvmField
        val fallbackInstance = ContextWindowMetrics()
    }
}
