/*
 * Builds a themed context for a view from its attributes, so a materialThemeOverlay style can
 * restyle it. The overlay id comes from the attribute set and the default style. When there is no
 * overlay, or the context already wraps that same overlay, the original context is returned
 * unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.tagged.ThemeContextWrapper;

import com.jh.hct.R;

public abstract class ThemeOverlayUtils {
    /**
     * Order matters: index 0 is android:theme, index 1 the app theme attribute, as read below.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    public static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    // Wraps the context in the materialThemeOverlay, then applies any theme attribute on top of it.
    public static Context createOverlayContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int alreadyWrapped;
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = typedArrayObtainStyledAttributes.getResourceId(0, 0);
        // The array is recycled as soon as the id is read, before any early return.
        typedArrayObtainStyledAttributes.recycle();
        // Checking the wrapper's id keeps the same overlay from being wrapped twice.
        if (!(context instanceof ThemeContextWrapper) || ((ThemeContextWrapper) context).themeResId != resourceId) {
            alreadyWrapped = 0;
        } else {
            alreadyWrapped = 1;
        }
        if (resourceId == 0 || alreadyWrapped != 0) {
            return context;
        }
        ThemeContextWrapper wrapper = new ThemeContextWrapper(context, resourceId);
        // Read from the attribute set alone, with no default style.
        TypedArray typedArrayObtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId2 = typedArrayObtainStyledAttributes2.getResourceId(0, 0);
        int resourceId3 = typedArrayObtainStyledAttributes2.getResourceId(1, 0);
        typedArrayObtainStyledAttributes2.recycle();
        // android:theme wins, and the app theme is used only when it is absent; for example, 0 and
        // X gives X.
        if (resourceId2 == 0) {
            resourceId2 = resourceId3;
        }
        if (resourceId2 != 0) {
            // true forces the style's values over ones already in the wrapped theme.
            wrapper.getTheme().applyStyle(resourceId2, true);
        }
        return wrapper;
    }
}
