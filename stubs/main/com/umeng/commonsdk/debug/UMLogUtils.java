// Stand-in for Umeng's debug UMLogUtils (the Umeng SDK is not served by any registry).
// makeUrl only formats text for a log line; here it hands the text back unchanged.
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    private UMLogUtils() {}

    public static String makeUrl(String url) {
        return url;
    }
}
