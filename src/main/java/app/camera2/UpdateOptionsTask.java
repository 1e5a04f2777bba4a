/*
 * Runs on the controller's executor to swap in a new options request. It marks the controller
 * pending, fails any earlier outstanding completer and stores the new one, so at most one
 * completer waits at a time. If the controller has started, it asks the session for a future
 * through a MultiCallbackAdapter of kind 8, attaches an m0 listener of kind 21 on the same
 * executor and clears pending. If not, the completer stays stored and pending stays true.
 */
package app.camera2;

import androidx.lifecycle.m0;

import app.adapters.MultiCallbackAdapter;

import app.camera.CameraSession;

import app.concurrent.FutureCompleter;

import app.analytics.EventException;

import app.futures.Futures;

import app.helpers.FutureHelper;

public final class UpdateOptionsTask implements Runnable {
    public final int kind;
    public final Camera2Control controller;
    public final FutureCompleter options;

    public UpdateOptionsTask(Camera2Control controller, FutureCompleter completer, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.options = completer;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Camera2Control camera2Control = this.controller;
                camera2Control.pending = true;
                EventException eventException = new EventException("Camera2CameraControl was updated with new options.");
                FutureCompleter previous = camera2Control.pendingOptions;
                if (previous != null) {
                    // The replaced request's future fails with this EventException rather than
                    // being left unresolved.
                    previous.setException(eventException);
                    camera2Control.pendingOptions = null;
                }
                camera2Control.pendingOptions = this.options;
                // Before start, the request just waits in pendingOptions with pending left true.
                if (camera2Control.started) {
                    CameraSession session = camera2Control.session;
                    // Throws NullPointerException if the controller has no session.
                    session.getClass();
                    Futures.wrap(FutureHelper.getFuture(new MultiCallbackAdapter(8, session))).addListener(new m0(21, camera2Control), camera2Control.executor);
                    camera2Control.pending = false;
                }
                break;
            default:
                Camera2Control camera2Control2 = this.controller;
                camera2Control2.pending = true;
                EventException eventException2 = new EventException("Camera2CameraControl was updated with new options.");
                FutureCompleter previous2 = camera2Control2.pendingOptions;
                if (previous2 != null) {
                    // As in kind 0, the superseded completer is failed before the new one is
                    // stored.
                    previous2.setException(eventException2);
                    camera2Control2.pendingOptions = null;
                }
                camera2Control2.pendingOptions = this.options;
                // Same started check; otherwise the new completer waits until later.
                if (camera2Control2.started) {
                    CameraSession session2 = camera2Control2.session;
                    session2.getClass();
                    Futures.wrap(FutureHelper.getFuture(new MultiCallbackAdapter(8, session2))).addListener(new m0(21, camera2Control2), camera2Control2.executor);
                    camera2Control2.pending = false;
                }
                break;
        }
    }
}
