/*
 * Turns failures of the spoken audio prompt into a log line, an analytics event and, when the
 * fragment has an errorCallback, a WbFaceInnerError passed to its FaceDetectListener.
 * DropAnimatorListener builds one per playback attempt and hands it to the player's error and
 * completion listeners, so failures that happen later are reported the same way.
 */
package app.melratro;

import android.content.Context;

import app.codec.DataCollector;
import app.face.FaceDetectListener;
import app.hashing.HashAndStringHelper;
import app.logging.Logger2;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

public final class AudioErrorReporter {

    public final MelraTroFragment fragment;

    public AudioErrorReporter(MelraTroFragment melraTroFragment) {
        this.fragment = melraTroFragment;
    }

    /**
     * Reports a playback failure with code 41104 and the willpage_play_error event; reason and
     * detail appear joined by ";" in the event and by "," in the error.
     */
    public void reportPlayError(String reason, String detail) {
        Logger2.error("MelraTroFragment", "onPlayError:" + reason + "," + detail);
        MelraTroFragment melraTroFragment = this.fragment;
        // Cleared before anything else so the fragment stops treating the prompt as playing, even
        // when no callback is set.
        melraTroFragment.audioPlaying = false;
        DataCollector dataCollector = DataCollector.getInstance();
        Context context = melraTroFragment.appContext;
        String eventDetail = reason + ";" + detail;
        dataCollector.getClass();
        DataCollector.reportEvent(context, "willpage_play_error", eventDetail, null);
        // Without an errorCallback the failure is only logged and sent as an event.
        if (melraTroFragment.errorCallback != null) {
            WbFaceInnerError wbFaceInnerError = new WbFaceInnerError();
            wbFaceInnerError.a = "WBFaceErrorDomainNativeProcess";
            wbFaceInnerError.b = "41104";
            wbFaceInnerError.c = "麦克风被占用，音频播报失败";
            wbFaceInnerError.d = HashAndStringHelper.join(reason, ",", detail);
            ((FaceDetectListener) melraTroFragment.errorCallback).onNativeException(wbFaceInnerError);
        }
    }

    /**
     * Same flow as reportPlayError but for a load failure: code 41103 and its own event name, and
     * audioPlaying is left unchanged.
     */
    public void reportPrepareError(String reason, String detail) {
        Logger2.error("MelraTroFragment", "onPrepareError:" + reason + "," + detail);
        MelraTroFragment melraTroFragment = this.fragment;
        DataCollector dataCollector = DataCollector.getInstance();
        Context context = melraTroFragment.appContext;
        String eventDetail = reason + ";" + detail;
        dataCollector.getClass();
        DataCollector.reportEvent(context, "willpage_play_prepare_exception", eventDetail, null);
        if (melraTroFragment.errorCallback != null) {
            WbFaceInnerError wbFaceInnerError = new WbFaceInnerError();
            wbFaceInnerError.a = "WBFaceErrorDomainNativeProcess";
            wbFaceInnerError.b = "41103";
            wbFaceInnerError.c = "播报音频文件加载失败";
            wbFaceInnerError.d = HashAndStringHelper.join(reason, ",", detail);
            ((FaceDetectListener) melraTroFragment.errorCallback).onNativeException(wbFaceInnerError);
        }
    }
}
