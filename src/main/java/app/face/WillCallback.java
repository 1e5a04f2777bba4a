/*
 * Handles will-check callbacks for a face fragment: detection start, will content, and errors.
 * onDetect marks the will step as started; for flag 2 it switches step, stores the reporter on the
 * face session and records the flag on the detect controller. onResult copies question, answer and
 * audio into the fragment and builds a detector holder for will type "2". onError sends state 9
 * and posts a network error task to the main thread.
 */
package app.face;

import com.tencent.cloud.huiyansdkface.facelight.net.model.WbFaceWillContent;
import com.tencent.cloud.huiyansdkface.facelight.net.model.WbFaceWillRes;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

import app.sybero.ResultCallback;
import app.sybero.WillErrorListener;
import app.sybero.WillExpressChecker;
import app.sybero.WillListener;
import app.melratro.AudioErrorReporter;
import callback.DetectCallback;
import executor.UiThread;
import face.detect.FaceDetectorHolder;
import threads.MainThread;

public final class WillCallback implements DetectCallback, ResultCallback, WillListener, WillErrorListener {
  public final FaceFragment owner;

  public WillCallback(FaceFragment f) {
    owner = f;
  }

  public void onDetect(int detectFlag, AudioErrorReporter fragment) {
    // Set for every flag, before the flag check.
    this.owner.faceState.willStarted = true;
    if (detectFlag == 2) {
      this.owner.switchStep(20);
      UiThread.post(new DetectResetTask(1));
      // With no face session, the reporter is not stored anywhere.
      if (this.owner.faceSession != null) {
        this.owner.faceSession.willReporter = fragment;
      }
      this.owner.detectController.detectFlag = detectFlag;
    }
  }

  @Override
  public void onResult(Object result) {
    WbFaceWillRes will = (WbFaceWillRes) result;
    // Fields are copied only when the checker is enabled and a result arrived; otherwise the
    // earlier values stay.
    if (WillExpressChecker.isEnabled() && result != null) {
      this.owner.willType = will.willType;
      WbFaceWillContent willContent = will.content;
      this.owner.willQuestion = willContent.question;
      this.owner.willAnswer = willContent.answer;
      this.owner.willQuestionAudio = willContent.questionAudio;
      // Only will type "2" gets a new detector holder, replacing any earlier one, and only when a
      // session exists.
      if ("2".equals(owner.willType)) {
        if (this.owner.faceSession != null) {
          this.owner.faceSession.detectorHolder = new FaceDetectorHolder(this.owner.faceSession);
        }
      }
    }
  }

  @Override
  public void onError(WbFaceInnerError error) {
    FaceFragment owner = this.owner;
    String code = error.a;
    String desc = error.b;
    String message = error.c;
    String sign = error.d;
    // State 9 is sent before the error task is posted; the task gets all four error fields and
    // type 1.
    owner.detectController.notifyState(9);
    MainThread.post(new NetworkErrorTask(owner, message, code, desc, sign, 1));
  }
}
