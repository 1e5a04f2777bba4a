/*
 * Worker thread that runs once a binder is available. It passes the binder from binderRef to
 * helper.d and stores the returned string in resultRef. It then unbinds the connection that
 * BinderConnection put in connectionRef and wakes every thread waiting on lock. Failures are
 * recorded in errorCode: -102 for the call and -103 for the unbind, with a later failure
 * overwriting an earlier one.
 */
package app.util;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicReference;

public final class ServiceBinderThread extends Thread {

    public final androidx.compose.foundation.lazy.layout.k0_2 helper;
    public final AtomicReference binderRef;
    public final AtomicReference errorCode;
    public final AtomicReference resultRef;
    public final Context context;
    public final AtomicReference connectionRef;
    public final Object lock;

    public ServiceBinderThread(androidx.compose.foundation.lazy.layout.k0_2 helper,
                        AtomicReference binderRef, AtomicReference errorCode, AtomicReference resultRef,
                        Context context, AtomicReference connectionRef, Object lock) {
        this.helper = helper;
        this.binderRef = binderRef;
        this.errorCode = errorCode;
        this.resultRef = resultRef;
        this.context = context;
        this.connectionRef = connectionRef;
        this.lock = lock;
    }

    @Override
    public final void run() {
        // Starts empty so that resultRef receives a non-null value even when the call throws.
        String result = "";
        try {
            result = helper.d((IBinder) binderRef.get());
        } catch (Throwable ignored) {
            errorCode.set(-102);
        }
        resultRef.set(result);

        try {
            context.unbindService((ServiceConnection) connectionRef.get());
        } catch (Throwable ignored2) {
            errorCode.set(-103);
        }

        // Notifies only after the result and any error code are set, so waiters read final values.
        synchronized (lock) {
            try {
                lock.notifyAll();
            } catch (Throwable ignored3) {
            }
        }
    }
}
