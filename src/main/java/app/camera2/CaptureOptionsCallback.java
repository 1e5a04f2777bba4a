/*
 * Resolves a future by posting an UpdateOptionsTask carrying its completer to the controller's
 * executor and returning a label for that future.
 */
package app.camera2;

import app.concurrent.FutureCompleter;
import app.concurrent.FutureResolver;

public final class CaptureOptionsCallback implements FutureResolver {
    public final int kind;
    public final Camera2Control controller;

    public CaptureOptionsCallback(Camera2Control controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object apply(FutureCompleter completer) {
        // Kind 0 builds a task of kind 1 labelled addCaptureRequestOptions; any other kind builds
        // a task of kind 0 labelled clearCaptureRequestOptions.
        switch (kind) {
            case 0:
                this.controller.executor.execute(new UpdateOptionsTask(this.controller, completer, 1));
                return "addCaptureRequestOptions";
            default:
                this.controller.executor.execute(new UpdateOptionsTask(this.controller, completer, 0));
                return "clearCaptureRequestOptions";
        }
    }
}
