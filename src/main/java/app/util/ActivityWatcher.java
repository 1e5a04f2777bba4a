/*
 * Lifecycle callbacks that, whenever an activity starts or resumes, wrap its window callback in a
 * WindowCallbackWrapper and attach a pre-draw listener to its decor view. On pause, the entry
 * keyed by the activity's class name is removed from the ViewHolderWrapper singleton. Hooking
 * happens only while TuringDispatcher.ready is true or the class name is in
 * TuringDispatcher.watchedActivities. Resume also hands the activity to TuringDispatcher.config,
 * so TuringDispatcher.init must have set that before callbacks arrive.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Window;

import app.action.ViewHolderWrapper;
import json.JsonConverter;

public final class ActivityWatcher implements Application.ActivityLifecycleCallbacks {

    public ActivityWatcher() {
    }

    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    public final void onActivityDestroyed(Activity activity) {
    }

    public final void onActivityPaused(Activity activity) {
        switch (TuringDispatcher.config.version) {
            case 19:
                ViewHolderWrapper viewHolderWrapper = ViewHolderWrapper.getInstance();
                activity.getApplicationContext();
                viewHolderWrapper.removeKey(activity.getClass().getName());
                break;
            default:
                ViewHolderWrapper viewHolderWrapper2 = ViewHolderWrapper.getInstance();
                activity.getApplicationContext();
                viewHolderWrapper2.removeKey(activity.getClass().getName());
                break;
        }
    }

    /**
     * Hooking runs on resume as well as on start. The instanceof check in hookActivity stops the
     * window callback from being wrapped twice, but each call still adds another pre-draw
     * listener.
     */
    public final void onActivityResumed(Activity activity) {
        hookActivity(activity);
        JsonConverter config = TuringDispatcher.config;
        config.recordActivity(activity);
    }

    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    public final void onActivityStarted(Activity activity) {
        hookActivity(activity);
    }

    public final void onActivityStopped(Activity activity) {
    }

    /**
     * Every failure inside is caught, so a hooking error never reaches the activity lifecycle. The
     * shared config and the draw observer come from TuringDispatcher's static fields.
     */
    public static void hookActivity(final Activity activity) {
        if (TuringDispatcher.watchedActivities.contains(activity.getClass().getName()) || TuringDispatcher.ready) {
            try {
                JsonConverter sharedConfig = TuringDispatcher.sharedConfig;
                Window window = activity.getWindow();
                String name = activity.getClass().getName();
                Window.Callback callback = window.getCallback();
                // A null callback is left as it is, and an existing wrapper is not wrapped again,
                // so repeated start and resume calls don't nest wrappers.
                if (callback != null && !(callback instanceof WindowCallbackWrapper)) {
                    window.setCallback(new WindowCallbackWrapper(callback, sharedConfig, name));
                }
                Window window2 = activity.getWindow();
                String name2 = activity.getClass().getName();
                ViewObserver observer = TuringDispatcher.drawObserver;
                // Unlike the callback wrap, this listener is added on every call without any
                // duplicate check.
                window2.getDecorView().getViewTreeObserver().addOnPreDrawListener(new SybeRoCallback(window2, name2, observer));
            } catch (Throwable ignored) {
            }
        }
    }
}
