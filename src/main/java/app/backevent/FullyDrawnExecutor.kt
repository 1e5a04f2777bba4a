/*
 * Runs a task in step with drawing of the activity's decor view. attachToView registers it as a
 * draw listener, execute stores the task and forces a redraw, and onDraw runs the stored task on
 * the next draw. Once the shared FullyDrawnReporter reports fully drawn, or ten seconds pass with
 * no pending task, the listener removes itself through run.
 */
package app.backevent

class FullyDrawnExecutor(val activity: HostActivity) : DrawAwareExecutor, android.view.ViewTreeObserver.OnDrawListener, java.lang.Runnable {
    var drawPending = false
    var pendingRunnable: java.lang.Runnable? = null
    /**
     * The cutoff is fixed at construction: an executor built at uptime 5,000 ms stops waiting
     * after 15,000 ms.
     */
    val deadline = android.os.SystemClock.uptimeMillis() + 10_000L

    fun attachToView(view: android.view.View) {
        if (!drawPending) {
            drawPending = true
            view.viewTreeObserver.addOnDrawListener(this)
        }
    }

    override fun execute(runnable: java.lang.Runnable) {
        pendingRunnable = runnable
        val decorView = activity.window.decorView
        if (drawPending) {
            val isMainThread = android.os.Looper.myLooper() == android.os.Looper.getMainLooper()
            if (isMainThread) {
                decorView.invalidate()
            } else {
                decorView.postInvalidate()
            }
        } else{
            decorView.postOnAnimation(androidx.lifecycle.m0(25, this))
        }
    }

    override fun onDraw() {
        val runnable = pendingRunnable
        if (runnable != null) {
            runnable.run()
            pendingRunnable = null
            val fullyDrawnReporter = activity.fullyDrawnReporter
            val fullyDrawn = synchronized(fullyDrawnReporter.lock) {
                fullyDrawnReporter.fullyDrawn
            }
            if (fullyDrawn) {
                drawPending = false
                // Removal is posted instead of done here because ViewTreeObserver does not allow a
                // draw listener to be removed from inside onDraw.
                activity.window.decorView.post(this)
            }
        } else if (android.os.SystemClock.uptimeMillis() > deadline) {
            drawPending = false
            activity.window.decorView.post(this)
        }
    }

    override fun run() {
        val viewTreeObserver = activity.window.decorView.viewTreeObserver
        viewTreeObserver.removeOnDrawListener(this)
    }
}
