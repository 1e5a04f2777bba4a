/*
 * Runs one session task chosen by the action code passed to the constructor. Action 0 marks the
 * session as out of time. Action 1 stops pose detection and releases the pose and reflect liveness
 * models. Any other value recolors the tips view for the configured color mode. The teardown path
 * works on static pose-detection state held in SdkUiHelper, so the native pose models are released
 * by a use count, not on every call.
 */
package face.detect;

import android.content.Context;
import android.support.v4.media.session.SdkUiHelper;

import com.jh.hct.R;
import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.face.Logger2;

public final class FaceTaskRunner implements Runnable {
    public final int action;
    public final FaceSession session;

    public FaceTaskRunner(FaceSession session, int action) {
        this.action = action;
        this.session = session;
    }

    @Override
    public final void run() {
        int action = this.action;
        FaceSession session = this.session;
        switch (action) {
            case 0:
                Logger2.info("FaceDetect", "finish report out of time, set current Status OUTOFTIME");
                // Status 7 is the out-of-time status named in the log line, and this path does no
                // teardown.
                session.statusManager.setStatus(7);
                return;
            case 1:
                // Stop pose detection and release the native detection models
                PoseDetectState poseDetectConfig = SdkUiHelper.poseDetectConfig;
                if (poseDetectConfig != null && poseDetectConfig.running) {
                    YTPoseDetectJNIInterface.nativeLog("a", "[YTPoseDetectInterface.stop] ---");
                    // The config is read again before clearing running, so native detection is
                    // reset only while it is still marked running.
                    PoseDetectState poseDetectConfig2 = SdkUiHelper.poseDetectConfig;
                    if (poseDetectConfig2 != null) {
                        PoseDetectState poseDetectState = poseDetectConfig2;
                        if (poseDetectState.running) {
                            poseDetectState.running = false;
                            YTPoseDetectJNIInterface.resetDetect();
                        }
                    }
                    SdkUiHelper.poseDetectStarted = false;
                }
                YTPoseDetectJNIInterface.nativeLog("a", "[YTFacePreviewInterface.finalize] ---");
                // poseModelState works as a use count, and each teardown decrements it. Native
                // pose models are released only when it falls to zero or below: 2 becomes 1 and
                // keeps the models, while 1 becomes 0 and releases them.
                int i = SdkUiHelper.poseModelState - 1;
                SdkUiHelper.poseModelState = i;
                if (i <= 0) {
                    YTPoseDetectJNIInterface.releaseAll();
                    // Setting it to 0 also resets a count that went negative.
                    SdkUiHelper.poseModelState = 0;
                }
                // The reflect liveness check is cancelled and its model released on every
                // teardown, whatever the pose count is.
                YTAGReflectLiveCheckInterface.cancel();
                YTAGReflectLiveCheckInterface.releaseModel();
                if (session.detector != null) {
                    session.detector = null;
                    return;
                }
                return;
            default:
                // Apply the tips colors of the configured color mode
                FaceState faceState = session.state;
                Context context = session.context;
                // Without a tips view nothing is recolored, and a color mode other than black,
                // white or custom leaves the current colors in place.
                if (session.tipsView != null) {
                    if ("black".equals(faceState.config.colorMode)) {
                        session.tipsView.setTipsTextColor(context.getResources().getColor(R.color.wbcf_white));
                        session.tipsView.setBorderColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue));
                        return;
                    } else if ("white".equals(faceState.config.colorMode)) {
                        session.tipsView.setTipsTextColor(context.getResources().getColor(R.color.wbcf_black_text));
                        session.tipsView.setBorderColor(context.getResources().getColor(R.color.wbcf_sdk_base_blue));
                        return;
                    } else if ("custom".equals(faceState.config.colorMode)) {
                        session.tipsView.setTipsTextColor(context.getResources().getColor(R.color.wbcf_custom_tips_text));
                        session.tipsView.setBorderColor(context.getResources().getColor(R.color.wbcf_custom_border));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
