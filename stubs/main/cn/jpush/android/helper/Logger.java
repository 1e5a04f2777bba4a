// Stand-in for the JPush SDK's internal Logger (JPush is not served by any registry):
// the app calls d/w/ww(tag, msg); they go to android.util.Log.
package cn.jpush.android.helper;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }

    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }

    /** A warning that the SDK always prints; logged like w. */
    public static void ww(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
}
