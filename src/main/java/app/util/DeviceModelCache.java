/*
 * Lazily caches Build.MODEL in an AtomicReference using double-checked locking, so after the first
 * non-null read, later calls return without taking the lock.
 */
package app.util;

import android.os.Build;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DeviceModelCache {

    public static final AtomicReference cachedModel = new AtomicReference();

    public static String getModel() {
        String model = (String) cachedModel.get();
        if (model != null) {
            return model;
        }
        // Rechecks under the lock so that two threads passing the first check together don't both
        // read and store the model.
        synchronized (cachedModel) {
            model = (String) cachedModel.get();
            if (model == null) {
                model = Build.MODEL;
                cachedModel.set(model);
            }
        }
        return model;
    }
}
