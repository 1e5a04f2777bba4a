package app.util2

import android.graphics.Rect
import android.view.ViewTreeObserver

// Resizes the content view whenever the visible window height changes (soft keyboard shown or hidden).
class KeyboardLayoutListener(val owner: KeyboardHeightTracker) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val fw = owner
        val contentView = fw.contentView
        // Only the first pass records the height, and only if none is stored yet.
        if (fw.initialLayout) {
            if (fw.contentHeight == 0) {
                fw.contentHeight = contentView!!.getHeight()
            }
            fw.initialLayout = false
        }
        val r = Rect()
        contentView?.getWindowVisibleDisplayFrame(r)
        val visible = r.bottom - r.top
        // This acts only on a change, because requestLayout triggers another global layout.
        if (visible != fw.lastVisibleHeight) {
            val screenHeight = contentView?.rootView?.height ?: 0
            val diff = screenHeight - visible
            // A gap over a quarter of the screen counts as keyboard. Example: screen 2000, visible
            // 1200 gives diff 800 > 500, so height 1200.
            if (diff > screenHeight / 4) {
                fw.contentParams.height = screenHeight - diff
                fw.keyboardVisible.value = false
            }
            else {
                fw.contentParams.height = fw.contentHeight
                fw.keyboardVisible.value = true
            }
            contentView?.requestLayout()
            fw.lastVisibleHeight = visible
        }
    }
}
