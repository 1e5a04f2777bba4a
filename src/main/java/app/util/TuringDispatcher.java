/*
 * Static hub shared by the touch-capture classes. Every call to init stores the config. The first
 * call also starts a HandlerThread named "TuringDispatch" running a mode-0 DispatchHandler and
 * registers the shared ActivityWatcher on the application. listeners holds the trackers that
 * DispatchHandler walks for each touch event, and ready or watchedActivities decide which
 * activities ActivityWatcher hooks.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.os.HandlerThread;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

import json.JsonConverter;

public abstract class TuringDispatcher {

    /**
     * Copy-on-write sets let DispatchHandler iterate while other threads add or remove entries.
     */
    public static final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
    public static final CopyOnWriteArraySet callbacks = new CopyOnWriteArraySet();
    public static boolean initialized;
    public static DispatchHandler dispatchHandler;
    /**
     * When true, ActivityWatcher hooks every activity, not only those in watchedActivities.
     */
    public static boolean ready = false;

    public static final HashSet watchedActivities = new HashSet();
    public static final ActivityWatcher lifecycleCallbacks = new ActivityWatcher();
    public static final JsonConverter sharedConfig = new JsonConverter(20, false);
    public static final ViewObserver drawObserver = new ViewObserver();

    public static JsonConverter config;


    /**
     * context is cast straight to Application, so passing an Activity or another non-Application
     * context makes the first call throw.
     */
    public static void init(Context context, JsonConverter converter) {
        config = converter;
        if (!initialized) {
            initialized = true;
            synchronized (TuringDispatcher.class) {
                HandlerThread handlerThread = new HandlerThread("TuringDispatch");
                handlerThread.start();
                dispatchHandler = new DispatchHandler(handlerThread.getLooper(), 0);
            }
            Application application = (Application) context;
            synchronized (TuringDispatcher.class) {
                ActivityWatcher lifecycleCallbacks = TuringDispatcher.lifecycleCallbacks;
                // Unregistering first keeps the watcher from being registered twice on the same
                // application.
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

}
