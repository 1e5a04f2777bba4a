// Stand-in for XXPermissions (com.hjq.permissions; not served by any registry the build uses).
// It asks through Android's own permission API: if every permission is already granted
// (ContextCompat.checkSelfPermission) onGranted runs at once; otherwise the missing ones are
// requested with ActivityCompat.requestPermissions from the activity behind the context, and the
// grant state is checked again when that activity next resumes (the system dialog pauses it), and
// reported: onGranted(all, true), or onGranted(granted, false) for those granted plus
// onDenied(denied, doNotAskAgain). Without an activity, the missing ones are reported denied.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private static final int REQUEST_CODE = 0x5850; // "XP"

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    /** Takes any list (the app passes a raw ArrayList); each element names a permission. */
    public XXPermissions permission(List<?> permissions) {
        for (Object p : permissions) {
            if (p != null && !this.permissions.contains(p.toString())) {
                this.permissions.add(p.toString());
            }
        }
        return this;
    }

    public static boolean isGrantedPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request(OnPermissionCallback callback) {
        final List<String> asked = new ArrayList<>(permissions);
        List<String> missing = denied(context, asked);
        if (missing.isEmpty()) {
            callback.onGranted(asked, true);
            return;
        }
        final Activity activity = findActivity(context);
        if (activity == null) {
            report(null, asked, callback);
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    report(activity, asked, callback);
                }
            }
            @Override public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                }
            }
            @Override public void onActivityCreated(Activity a, Bundle b) {}
            @Override public void onActivityStarted(Activity a) {}
            @Override public void onActivityPaused(Activity a) {}
            @Override public void onActivityStopped(Activity a) {}
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        });
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    private static void report(Activity activity, List<String> asked, OnPermissionCallback callback) {
        List<String> denied = activity == null ? new ArrayList<>(asked) : denied(activity, asked);
        if (denied.isEmpty()) {
            callback.onGranted(asked, true);
            return;
        }
        List<String> granted = new ArrayList<>(asked);
        granted.removeAll(denied);
        if (!granted.isEmpty()) {
            callback.onGranted(granted, false);
        }
        boolean doNotAskAgain = false;
        if (activity != null) {
            for (String p : denied) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                    doNotAskAgain = true;
                    break;
                }
            }
        }
        callback.onDenied(denied, doNotAskAgain);
    }

    private static List<String> denied(Context context, List<String> asked) {
        List<String> out = new ArrayList<>();
        for (String p : asked) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                out.add(p);
            }
        }
        return out;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }
}
