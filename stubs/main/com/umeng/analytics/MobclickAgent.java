// Stand-in for Umeng's MobclickAgent (the Umeng SDK is not served by any registry).
// Analytics only: the calls the app makes do nothing.
package com.umeng.analytics;

public final class MobclickAgent {
    private MobclickAgent() {}

    public static void onProfileSignIn(String userId) {}

    public static void onProfileSignOff() {}
}
