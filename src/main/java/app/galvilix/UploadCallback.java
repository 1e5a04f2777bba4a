/*
 * Callback for an asynchronous auth upload request that only logs the outcome under the
 * FaceGuideActivity tag; onStart and onFinish do nothing.
 */
package app.galvilix;

import app.net.AsyncCall;
import app.net.Callback;
import app.net.ErrorType;

import com.tencent.cloud.huiyansdkface.facelight.net.AuthUploadRequest;

import java.io.IOException;

import log.Logger2;

public final class UploadCallback
        implements Callback {
    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(AsyncCall call, ErrorType errType, int code,
                                String message, IOException exception) {
        // Builds one log line from the error type, code and message; the exception argument is not
        // logged.
        Logger2.error("FaceGuideActivity",
                "upload auth failed!errType=" + errType + "i=" + code +
                        "s=" + message);
    }

    @Override
    public final void onSuccess(AsyncCall call, Object resp) {
        // The cast throws ClassCastException if resp is any other type.
        AuthUploadRequest.AuthUploadResponse response = (AuthUploadRequest.AuthUploadResponse) resp;
        Logger2.info("FaceGuideActivity", "upload auth success!");
    }

    @Override
    public final void onFinish(AsyncCall call) {
    }
}
