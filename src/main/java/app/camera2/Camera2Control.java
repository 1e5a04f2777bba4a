/*
 * Shared state of a camera control: its session and executor, a started flag, a pending flag and
 * the completer of the latest options request, which UpdateOptionsTask reads and replaces.
 */
package app.camera2;

import app.camera.CameraSession;

import app.concurrent.FutureCompleter;

import app.core.CameraExecutor;

import app.options.CaptureOptionsBuilder;

public final class Camera2Control {
    public final CameraExecutor executor;
    public final CameraSession session;
    public boolean started = false;
    public boolean pending = false;
    public final Object lock = new Object();
    public CaptureOptionsBuilder options = new CaptureOptionsBuilder(0);
    public FutureCompleter pendingOptions;

    public Camera2Control(CameraSession session, CameraExecutor executor) {
        this.session = session;
        this.executor = executor;
    }
}
