/*
 * ServiceConnection that, once the service is bound, publishes the binder and itself through
 * shared AtomicReferences and then wakes every thread waiting on the shared lock.
 */
package app.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicReference;

public final class BinderConnection implements ServiceConnection {

    public final AtomicReference binderRef;
    public final AtomicReference connectionRef;
    public final Object lock;

    public BinderConnection(AtomicReference binderRef, AtomicReference connectionRef, Object lock) {
        this.binderRef = binderRef;
        this.connectionRef = connectionRef;
        this.lock = lock;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        // Both references are set before notifyAll. A woken waiter therefore finds the binder to
        // use and the connection it needs for unbinding later.
        binderRef.set(binder);
        connectionRef.set(this);

        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
    }
}
