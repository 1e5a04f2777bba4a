/*
 * Plain holder for one back-gesture sample, built either from a platform BackEvent or from a
 * NavigationEvent, with the same five values kept either way.
 */
package app.backevent

import android.os.Build
import android.window.BackEvent
import app.back.NavigationEvent

class BackEventCompat(val touchX: Float, val touchY: Float, val progress: Float, val swipeEdge: Int, val frameTimeMillis: Long) {
    override fun toString() : String {
        val touchX = touchX
        val touchY = touchY
        val progress = progress
        val swipeEdge = swipeEdge
        val frameTimeMillis = frameTimeMillis
        return "BackEventCompat(touchX=$touchX, touchY=$touchY, progress=$progress, swipeEdge=$swipeEdge, frameTimeMillis=$frameTimeMillis)"
    }
    /**
     * BackEvent exposes frameTimeMillis only from API 36, so older releases store 0; for example,
     * a gesture on API 34 shows frameTimeMillis=0 in toString.
     */
    constructor(backEvent: BackEvent) : this(backEvent.touchX, backEvent.touchY, backEvent.progress, backEvent.swipeEdge, Build.VERSION.SDK_INT.let {
        if(it >= 36) backEvent.frameTimeMillis else 0L
    })
    constructor(navigationEvent: NavigationEvent) : this(navigationEvent.touchX, navigationEvent.touchY, navigationEvent.progress, navigationEvent.swipeEdge, navigationEvent.frameTimeMillis)
}
