// Stand-in for the JPush SDK's JPushInterface (JPush is not served by any registry).
// JPush's servers cannot be reached here. init/setDebugMode/setBadgeNumber only record what
// they were given; setAlias/deleteAlias keep the alias in SharedPreferences (PREFS, KEY_ALIAS)
// and report the result as if accepted offline: a broadcast of
// JPushMessageReceiver.ACTION_ALIAS_RESULT to the app's own package (sequence, alias, errorCode
// 0), which any registered JPushMessageReceiver turns into onAliasOperatorResult.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.content.SharedPreferences;

import cn.jpush.android.service.JPushMessageReceiver;

public final class JPushInterface {
    public static final String PREFS = "jpush_stand_in";
    public static final String KEY_INITIALIZED = "initialized";
    public static final String KEY_BADGE = "badge";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_REGISTRATION_ID = "registrationId";

    private static volatile boolean debugMode;

    private JPushInterface() {}

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        prefs(context).edit().putBoolean(KEY_INITIALIZED, true).apply();
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setBadgeNumber(Context context, int number) {
        prefs(context).edit().putInt(KEY_BADGE, number).apply();
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        reportAlias(context, sequence, alias);
    }

    /** Removes the stored alias; the result reports a null alias. */
    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        reportAlias(context, sequence, null);
    }

    /** The id JPush's servers would assign; never assigned here, so "" unless stored under KEY_REGISTRATION_ID. */
    public static String getRegistrationID(Context context) {
        if (context == null) {
            return "";
        }
        return prefs(context).getString(KEY_REGISTRATION_ID, "");
    }

    private static void reportAlias(Context context, int sequence, String alias) {
        Context app = context.getApplicationContext();
        Intent intent = new Intent(JPushMessageReceiver.ACTION_ALIAS_RESULT)
                .setPackage(app.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0);
        // reported later, from the main thread, as JPush's result arrives after the call returns
        new Handler(Looper.getMainLooper()).post(() -> app.sendBroadcast(intent));
    }
}
