/*
 * Runs one of several timeout actions when a countdown ends, choosing by kind and casting the
 * shared target to the type that kind expects. Kind 0 hands the CdtInfo's info to its listener,
 * kind 1 marks a pending Turing result finished and reports a timeout, and kind 2 moves the face
 * verification status forward. Any other kind closes out a face recording step. Ticks only log,
 * and only for kind 1.
 */
package app.face.verify;

import androidx.appcompat.app.t0_2;

import codec.EventReporter;

import app.codec.TickCountdown;

import face.detect.FaceSession;

import detect.FaceVerifyStatus;

import app.face.FaceEventTask;

import face.FaceTaskHolder;

import log.Logger2;

import turing.TuringResult;

// Countdown timer whose finish and tick handling depend on kind and target.
public final class StepCountDownTimer extends TickCountdown {
    /**
     * Selects the branch in onFinish and onTick, and the target must match it, or the cast there
     * throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public StepCountDownTimer(int kind, Object target, long totalMillis, long intervalMillis) {
        super(totalMillis, intervalMillis);
        this.kind = kind;
        this.target = target;
    }

    /**
     * Always kind 0 with a fixed 500 ms total and 250 ms interval, so on finish the target is read
     * as CdtInfo.
     */
    public StepCountDownTimer(CdtInfo cdtInfo) {
        super(500L, 250L);
        this.kind = 0;
        this.target = cdtInfo;
    }

    private void tickEarly(long remaining) {
    }

    private void tickLate(long remaining) {
    }

    private void tickMiddle(long remaining) {
    }

    @Override
    public final void onFinish() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                Logger2.info("GetCdnInfo", "init turing cdt finish");
                CdtInfo cdtInfo = (CdtInfo) obj;
                cdtInfo.listener.onFinish(cdtInfo.info);
                break;
            }
            case 1: {
                Logger2.info("TuringFaceHelper", "count down get turingSdk Result onFinish.");
                TuringResult result = (TuringResult) ((t0_2) obj).b;
                // Only an unfinished result is touched, so a result completed in time gets no
                // warning and no event.
                if (!result.finished) {
                    Logger2.warn("TuringFaceHelper", "get turingSdk Result > 1s, time out!");
                    EventReporter.getInstance();
                    EventReporter.trackEvent(null, "turing_sdk_out_of_time", null, null);
                    result.finished = true;
                }
                break;
            }
            case 2: {
                Logger2.info("FaceVerifyStatus", "preview CountDownTimer onFinish");
                String message;
                // Step 9 leaves the status as it is; any other step, step 2 included, is set to
                // step 2.
                if (((FaceVerifyStatus) obj).currentStep == 9) {
                    message = "Already finished!";
                } else {
                    ((FaceVerifyStatus) obj).setCurrentStep(2);
                    message = "preview CountDownTimer onFinish setCurrentStep(FaceVerifyStatus.Status.FINDFACE)";
                }
                Logger2.info("FaceVerifyStatus", message);
                break;
            }
            default: {
                FaceEventTask task = (FaceEventTask) ((FaceTaskHolder) obj).callback;
                // Setting recordingDone before goToNext means a second finish on the same session
                // finds it done and skips the advance.
                if (!((FaceSession) task.session).recordingDone) {
                    Logger2.debug("FaceDetect", "isOnRecordingDone time out,go to next");
                    FaceSession session = (FaceSession) task.session;
                    session.recordingDone = true;
                    session.pendingCallback = null;
                    session.controller.goToNext();
                }
                break;
            }
        }
    }

    @Override
    public final void onTick(long remaining) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                Logger2.info("TuringFaceHelper", "count down get turingSdk Result onTick.");
                break;
            default:
                return;
        }
    }
}
