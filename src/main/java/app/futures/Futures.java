/*
 * Static helpers for futures: reading a value while riding out interrupts, attaching callbacks and
 * transforms as listeners run on a given executor, and wrapping values or futures. addCallback
 * routes completion through a kind-0 DispatchRunnable, which reads the result with getDone.
 */
package app.futures;

import androidx.appcompat.app.t0_2;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;

import app.listener.ListenerAdapter;

import app.futurebase.ListenableFuture;

import app.listenable.ListenerHolder;

import app.listenable.ResultListener;

import app.core.TaskExecutor;

import app.camera.util.CameraHelper;

import app.dialog.DialogComponents;

import app.future.SettableFutures;

import app.adapters.FutureWrapper;

public abstract class Futures {

    /**
     * Fails the state check if the future is not done yet. Because a done future is then read,
     * getUninterruptibly returns without blocking.
     */
    public static Object getDone(Future future) throws ExecutionException {
        boolean done = future.isDone();
        DialogComponents.checkState("Future was expected to be done, " + future, done);
        return getUninterruptibly(future);
    }

    public static <V> V getUninterruptibly(Future<V> future) throws ExecutionException {
        // An interrupt during get is remembered and the wait is retried. The interrupt flag is
        // restored in finally so that callers still see it.
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void addCallback(boolean propagateCancel, ListenableFuture  future, ResultListener callback, TaskExecutor executor) {
        // Each getClass call throws NullPointerException on a null argument before anything is
        // registered.
        future.getClass();
        callback.getClass();
        executor.getClass();
        ListenerAdapter a = new ListenerAdapter(callback, 1);
        DispatchRunnable callbackListener = new DispatchRunnable(future, 0, a);
        future.addListener(callbackListener, executor);

        // An extra listener built around the future is added to the callback's listener holder on
        // the shared executor. A callback without a holder gets none.
        if(propagateCancel) {
            t0_2 rprism = new t0_2(27, future);
            TaskExecutor storage = CameraHelper.getSharedStorage();
            ListenerHolder handler = callback.listenerHolder;
            if(handler != null) {
                handler.addListener(rprism, storage);
            }
        }
    }

    public static TransformFuture transformFuture(ListenableFuture future, Function function, Executor executor) {
        // The TransformFuture is its own listener on the input, so it runs on executor once the
        // input completes.
        TransformFuture transformFuture = new TransformFuture(function, future);
        future.addListener(transformFuture, executor);
        return transformFuture;
    }

    /** Returns the shared null future for {@code null}, otherwise a new {@code ValueFuture} holding the value. */
    public static <T> ValueFuture<T> immediateValueFuture(T value) {
        if(value == null) {
            return ValueFuture.NULL;
        }
        return new ValueFuture(0, value);
    }

    public static ListenableFuture nonCancellable(ListenableFuture future) {
        future.getClass();
        if (future.isDone()) {
            return future;
        }

        return SettableFutures.create(new FutureWrapper(future, 2));
    }
}
