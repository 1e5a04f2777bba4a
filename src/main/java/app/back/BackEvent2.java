/*
 * Immutable value for one frame of a back gesture: progress, touch position, swipe edge and frame
 * time.
 */
package app.back;

import app.util.HashAndStringHelper;

public final class BackEvent2 {
    public final float progress;
    public final float touchX;
    public final float touchY;
    public final long frameTimeMillis;
    public final int swipeEdge;

    /**
     * The argument order puts swipeEdge before frameTimeMillis, unlike the field order.
     */
    public BackEvent2(float progress, float touchX, float touchY, int swipeEdge, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class<?> cls = obj.getClass();
            // Requires the exact class, then compares all five fields with ==, so 0.0f and -0.0f
            // count as equal and a NaN field makes two distinct instances unequal.
            if (BackEvent2.class == cls) {
                BackEvent2 backEvent2 = (BackEvent2) obj;
                if (this.touchX != backEvent2.touchX || this.touchY != backEvent2.touchY || this.progress != backEvent2.progress || this.swipeEdge != backEvent2.swipeEdge || this.frameTimeMillis != backEvent2.frameTimeMillis) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Chains touchX, touchY, progress and swipeEdge through HashAndStringHelper with factor
        // 31, then adds the hash of frameTimeMillis.
        return Long.hashCode(this.frameTimeMillis) + HashAndStringHelper.hashInt(this.swipeEdge, HashAndStringHelper.hashFloat(this.progress, HashAndStringHelper.hashFloat(this.touchY, Float.hashCode(this.touchX) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Prints under the name NavigationEvent rather than the class name.
        return "NavigationEvent(touchX=" + this.touchX + ", touchY=" + this.touchY + ", progress=" + this.progress + ", swipeEdge=" + this.swipeEdge + ", frameTimeMillis=" + this.frameTimeMillis + ")";
    }
}
