/*
 * On every global layout pass, measures how far the visible window frame falls short of the root
 * view's height. It stores that gap, scaled to a 375-unit width, in a Compose state, or 0 when the
 * gap is 15% of the root height or less.
 */
package app.web2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.compose.runtime.MutableState;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        View view = this.view;
        view.getRootView().getWindowVisibleDisplayFrame(rect);
        int height = 0;
        int rootHeight = view.getRootView() != null ? view.getRootView().getHeight() : 0;
        int rootWidth = view.getRootView() != null ? view.getRootView().getWidth() : 0;
        // For example, a 1080x2400 root with a frame bottom of 1500 gives diff 900, which is above
        // 360, so the stored value is (int)(375/1080*900) = 312.
        int diff = rootHeight - rect.bottom;
        // 键盘高度换算为 375 宽度下的数值
        Integer value = diff > ((double) rootHeight * 0.15) ? Integer.valueOf((int) (375.0f / rootWidth * diff)) : height;

        keyboardOpen.setValue(value);
    }

    public final View view;
    public final MutableState keyboardOpen;
    public KeyboardVisibilityListener(View view, MutableState s) {
        this.view = view;
        keyboardOpen = s;
    }
}
