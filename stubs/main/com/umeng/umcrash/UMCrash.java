// Stand-in for Umeng's UMCrash (the Umeng SDK is not served by any registry).
// Crash reporting to Umeng's servers is not done here: initConfig does nothing.
package com.umeng.umcrash;

import android.os.Bundle;

public final class UMCrash {
    private UMCrash() {}

    public static void initConfig(Bundle config) {}
}
