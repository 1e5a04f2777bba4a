// Stand-in for Umeng's debug UMRTLog (the Umeng SDK is not served by any registry).
// Its log lines go to android.util.Log.
package com.umeng.commonsdk.debug;

import android.util.Log;

public final class UMRTLog {
    private UMRTLog() {}

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
