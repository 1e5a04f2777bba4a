/*
 * Helpers for ripple colors: one turns a missing color list into a transparent one and warns on
 * older Android about a transparent default, the other tests whether a drawable state set is both
 * enabled and active.
 */
package material.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

public abstract class RippleColors {

    /**
     * State set used to look up the enabled-and-pressed color in ensureDefaultColor.
     */
    public static final int[] enabledPressedState =
            new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};

    public static final String TAG = RippleColors.class.getSimpleName();

    public static ColorStateList ensureDefaultColor(ColorStateList rippleColor) {
        if (rippleColor == null) {
            return ColorStateList.valueOf(Color.TRANSPARENT);
        }
        // The check runs only on API 27 and below, and the list is returned unchanged either way.
        if (Build.VERSION.SDK_INT <= 27) {
            int defaultColor = rippleColor.getDefaultColor();
            int pressedResult = rippleColor.getColorForState(enabledPressedState,
                    Color.TRANSPARENT);
            if (Color.alpha(defaultColor) == 0 && Color.alpha(pressedResult) != 0) {
                Log.w(TAG, "Use a non-transparent color for the default color as it will be used "
                                + "to finish ripple animations.");
            }
        }
        return rippleColor;
    }

    public static boolean hasActiveState(int[] state) {
        boolean enabledState = false;
        boolean activeState = false;
        // Order does not matter: {pressed, enabled} gives true, {pressed} alone gives false
        // because enabled is missing, and an empty array gives false.
        for (int stateInt : state) {
            if (stateInt == android.R.attr.state_enabled) {
                enabledState = true;
            } else if (stateInt == android.R.attr.state_focused
                    || stateInt == android.R.attr.state_pressed
                    || stateInt == android.R.attr.state_hovered) {
                activeState = true;
            }
        }
        return enabledState && activeState;
    }
}
