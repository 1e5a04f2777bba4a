/*
 * Loads the native YTCommonLiveness library when the class is first initialised; initialValue is
 * always 0.
 */
package app.liveness;

public abstract class LivenessLibrary {
    public static final int initialValue;

    static {
        initialValue = 0;
        System.loadLibrary("YTCommonLiveness");
    }
}
