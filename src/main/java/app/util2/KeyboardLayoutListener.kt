/*
 * Stores the content height on the first layout if none is saved yet. After that it acts only when
 * the visible height differs from the last seen value, so repeated passes with the same height do
 * nothing.
 */
package app.util2

import android.graphics.Rect
import android.view.ViewTreeObserver

// Resizes the content view whenever the visible window height changes (soft keyboard shown or hidden).
class KeyboardLayoutListener(val owner: KeyboardHeightTracker) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val contentView = owner.contentView
        if (owner.initialLayout) {
            if (owner.contentHeight == 0) {
                owner.contentHeight = contentView!!.getHeight()
            }
            owner.initialLayout = false
        }
        val r = Rect()
        contentView?.getWindowVisibleDisplayFrame(r)
        val visible = r.bottom - r.top
        if (visible != owner.lastVisibleHeight) {
            val screenHeight = contentView?.rootView?.height ?: 0
            val diff = screenHeight - visible
            // Example: a root of 2000 and a visible height of 1200 give a diff of 800, over 500,
            // so the content is set to 1200 and keyboardHidden to false; a visible height of 1900
            // gives a diff of 100 and restores contentHeight.
            if (diff > screenHeight / 4) {
                owner.contentParams.height = screenHeight - diff
                owner.keyboardHidden.value = false
            }
            else {
                owner.contentParams.height = owner.contentHeight
                owner.keyboardHidden.value = true
            }
            contentView?.requestLayout()
            owner.lastVisibleHeight = visible
        }
    }
}
