/*
 * Receives verification outcomes for a FaceFragment and moves each one onto the main thread.
 * onFinished logs the code and posts a FinishTask carrying this listener and all four strings.
 * onNativeException logs the error and posts an ExceptionTask that wraps it.
 */
package app.face;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

import app.sybero.WillNodListener;

import app.log.Logger2;

import app.thread.MainThread;

import app.verify.FaceVerifyListener;

public final class FaceDetectListener implements FaceVerifyListener, WillNodListener {
    public final FaceFragment owner;

    public FaceDetectListener(FaceFragment faceFragment) {
        this.owner = faceFragment;
    }

    public void onFinished(String status, String code, String message, String detail) {
        int logId = FaceFragment.LOG_ID;
        Logger2.info("c0", "will finished!" + code);
        MainThread.post(new FinishTask(this, status, code, message, detail, 0));
    }

    public void onNativeException(WbFaceInnerError wbFaceInnerError) {
        int logId = FaceFragment.LOG_ID;
        Logger2.info("c0", "will onNativeException:" + wbFaceInnerError.d);
        MainThread.post(new ExceptionTask(this, wbFaceInnerError, 0));
    }
}
