/*
 * Hooks a KeyboardLayoutListener onto the activity's first content child at construction and keeps
 * the state that listener shares: the last visible height, a first-layout flag and the
 * keyboardHidden flow. It also keeps contentHeight, which reads and writes through the PrefUtils
 * delegate under SCREEN_HEIGHT.
 */
package app.util2

import android.view.View
import android.widget.FrameLayout
import com.zx.base.utils.PrefUtils
import com.zx.signed.faceverify.H5Activity
import kotlinx.coroutines.flow.MutableStateFlow

class KeyboardHeightTracker(activity: H5Activity) {
    var lastVisibleHeight = 0
    val screenHeight = PrefUtils(KEY_SCREEN_HEIGHT, 0)

    var contentHeight: Int by screenHeight
    var initialLayout = true
    val keyboardHidden = MutableStateFlow(true)

    val layoutListener = KeyboardLayoutListener(this)

    val contentView: View?
    val contentParams: FrameLayout.LayoutParams

    init {
        val contentFrame = activity.findViewById<View>(android.R.id.content) as FrameLayout
        contentView = contentFrame.getChildAt(0)
        contentView?.getViewTreeObserver()?.addOnGlobalLayoutListener(layoutListener)
        contentParams = contentView?.getLayoutParams() as FrameLayout.LayoutParams
    }

    companion object {
        private const val KEY_SCREEN_HEIGHT = "SCREEN_HEIGHT"
    }
}
