/*
 * Countdown whose finish action depends on type; onTick does nothing, so all work happens in
 * onFinish. Type 0 ends the pre-play countdown: it hides the countdown, starts the wave or play
 * animation, then builds the drop animator whose listeners, DropMarginUpdateListener and
 * DropAnimatorListener, open the audio area and start playback or reading. Type 1 ends a recording
 * by stopping video if it was recorded and posting the finish report. Any other type is a mute
 * timeout that cancels the recording and posts an error dialog.
 */
package app.melratro;

import android.animation.ValueAnimator;
import android.graphics.drawable.Animatable;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.u0_2;

import app.codec.TickCountdown;
import app.executor.ExecutorHolder;
import app.face.ErrorDialogTask;
import app.face.FaceDetectListener;
import app.face.FaceFragment;
import app.logging.Logger2;
import app.thread.MainThread;

import com.jh.hct.R;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

import recorder.AudioVideoRecorder;
import recorder.VideoEncodeTask;

public final class KalaCountDownTimer extends TickCountdown {

    /** 0: countdown before playing, 1: end of recording, other: mute detection timeout. */
    public final int type;

    public final MelraTroFragment fragment;

    public KalaCountDownTimer(MelraTroFragment melraTroFragment) {
        // Default timer: 3500 ms in total with a 3000 ms interval, always type 0.
        super(3500L, 3000L);
        this.type = 0;
        this.fragment = melraTroFragment;
    }

    public KalaCountDownTimer(MelraTroFragment melraTroFragment, long millisInFuture, long countDownInterval, int type) {
        super(millisInFuture, countDownInterval);
        this.type = type;
        this.fragment = melraTroFragment;
    }

    private void onFirstTick(long millisUntilFinished) {
    }

    private void onSecondTick(long millisUntilFinished) {
    }

    private void onThirdTick(long millisUntilFinished) {
    }

    @Override // app.codec.TickCountdown
    public final void onFinish() {
        MelraTroFragment melraTroFragment = this.fragment;
        switch (this.type) {
            case 0:
                // The pre-play countdown is over, so the fragment's countdown timer is stopped
                // with b() and its field cleared first.
                u0_2 countDownTimer = melraTroFragment.countDownTimer;
                if (countDownTimer != null) {
                    countDownTimer.b();
                    melraTroFragment.countDownTimer = null;
                }
                // 8 is View.GONE; 0, used below, is View.VISIBLE.
                melraTroFragment.countDownLayout.setVisibility(8);
                Logger2.info("MelraTroFragment", "startPlayAudioAndShowAni");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) melraTroFragment.willExpressText.getLayoutParams();
                layoutParams.bottomMargin = 0;
                melraTroFragment.willExpressText.setLayoutParams(layoutParams);
                // Reading mode (willType "3") shows the live wave view; other modes show the
                // listen tip and start the animated play drawable.
                if (("3").equals(melraTroFragment.willType)) {
                    melraTroFragment.playAniView.setVisibility(8);
                    melraTroFragment.waveView.setVisibility(0);
                    melraTroFragment.waveView.start();
                } else {
                    ((FaceFragment) melraTroFragment.faceView).showTip(melraTroFragment.uiTips.kyc_will_listen_and_confirm);
                    melraTroFragment.playAniView.setImageResource(R.drawable.wbcf_will_play_ani);
                    ((Animatable) melraTroFragment.playAniView.getDrawable()).start();
                }
                // The drop animation needs measured views, so it is skipped when the fragment is
                // detached; the visibility changes above still apply.
                if (!melraTroFragment.isAdded()) {
                    Logger2.warn("MelraTroFragment", "createDropAni willFragemnt not added()!");
                    return;
                }
                Logger2.debug("MelraTroFragment", "createDropAni");
                int height = melraTroFragment.willExpressText.getHeight();
                Logger2.debug("MelraTroFragment", "height:" + String.valueOf(height));
                ViewGroup.LayoutParams textLayoutParams = melraTroFragment.willExpressText.getLayoutParams();
                // Pins the text view to its current measured height so it keeps that height while
                // the container's margin shrinks beneath it.
                textLayoutParams.height = height;
                melraTroFragment.willExpressText.setLayoutParams(textLayoutParams);
                int[] values = new int[2];
                values[0] = 0;
                // The animation runs from 0 to the container's current bottom margin, and
                // DropMarginUpdateListener subtracts each value from that same margin.
                int marginBottom = ((RelativeLayout.LayoutParams) melraTroFragment.willTextContainer.getLayoutParams()).bottomMargin;
                values[1] = marginBottom;
                Logger2.debug("MelraTroFragment", "marginBottom=" + String.valueOf(marginBottom));
                melraTroFragment.dropAnimator = ValueAnimator.ofInt(values);
                melraTroFragment.dropAnimator.addUpdateListener(new DropMarginUpdateListener(melraTroFragment, marginBottom));
                melraTroFragment.dropAnimator.addListener(new DropAnimatorListener(melraTroFragment));
                melraTroFragment.dropAnimator.start();
                return;
            case 1:
                int fragmentState = MelraTroFragment.INITIAL_STATE;
                if (melraTroFragment.recordVideo) {
                    AudioVideoRecorder audioVideoRecorder = melraTroFragment.recorder;
                    audioVideoRecorder.getClass();
                    Logger2.info("WbVideoAudioRecorder", "stopRecordVideo");
                    // Recording is stopped by clearing the recorder's flag, and encoding is handed
                    // to the shared executor so it runs off the calling thread.
                    audioVideoRecorder.recording = false;
                    ExecutorHolder.executor.submit(new VideoEncodeTask(audioVideoRecorder, 0));
                }
                // The finish report (action 2) is posted to the main thread whether or not video
                // was recorded.
                MainThread.post(new MelraTroRunnable(melraTroFragment, 2));
                return;
            default:
                Logger2.info("MelraTroFragment", "muteCtd finished!");
                // The mute countdown ran out: the recording is cancelled and, if a callback
                // exists, error 41102 is shown through ErrorDialogTask on the main thread.
                melraTroFragment.recorder.cancelRecord();
                if (melraTroFragment.errorCallback != null) {
                    WbFaceInnerError wbFaceInnerError = new WbFaceInnerError();
                    wbFaceInnerError.a = "WBFaceErrorDomainNativeProcess";
                    wbFaceInnerError.b = "41102";
                    wbFaceInnerError.c = "没有检测到麦克风声音";
                    wbFaceInnerError.d = "MUTE last 5s,voice detect timeout!";
                    FaceDetectListener faceDetectListener = (FaceDetectListener) melraTroFragment.errorCallback;
                    int faceState = FaceFragment.INITIAL_STATE;
                    Logger2.debug("c0", "will onRestart");
                    MainThread.post(new ErrorDialogTask(faceDetectListener, wbFaceInnerError, 1));
                }
                return;
        }
    }

    @Override // app.codec.TickCountdown
    public final void onTick(long millisUntilFinished) {
        int currentType = this.type;
    }
}
