/*
 * Holds the standard cubic-bezier easing (0.4, 0, 0.2, 1) and a default animation object, both
 * created once when the class initializes.
 */
package face.control;

public abstract class MotionTokens {
    public static final CubicBezierEasing EasingStandardCubicBezier = new CubicBezierEasing(0.4f, 0.0f, 0.2f, 1.0f);

    public static final androidx.compose.runtime.f_2 defaultAnimation;

    static {
        // built but not kept
        new CubicBezierEasing(0.0f, 0.0f, 0.2f, 1.0f);
        new CubicBezierEasing(0.4f, 0.0f, 1.0f, 1.0f);
        defaultAnimation = new androidx.compose.runtime.f_2(29);
    }
}
