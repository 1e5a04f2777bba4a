/*
 * Reports a failed nod action with its error code, reason and detail. When run, it logs them only
 * if the holder's fragment has a willCallback set, and otherwise it does nothing.
 */
package face.detect;

import app.face.Logger2;

public final class NodFailureReporter implements Runnable {

    public final FaceDetectorHolder holder;
    public final int errorCode;
    public final String reason;
    public final String detail;

    public NodFailureReporter(FaceDetectorHolder holder, int errorCode, String reason, String detail) {
        this.holder = holder;
        this.errorCode = errorCode;
        this.reason = reason;
        this.detail = detail;
    }

    @Override
    public final void run() {
        if (this.holder.fragment.willCallback != null) {
            Logger2.info("MelraTroFragment", "will act detect nod failed:" + this.errorCode
                    + "," + this.reason + "," + this.detail);
        }
    }
}
