/*
 * Runs one UI step on the fragment, chosen by action, when posted to the main thread. Actions 0
 * and 1 stop and hide the wave view, and 1 also shows the waiting tip and the answer layout.
 * Action 2 sends the result to the detect listener. Action 3 and every other action set the face
 * view's tip text.
 */
package app.melratro;

import app.face.FaceDetectListener;
import app.face.FaceFragment;

public final class MelraTroRunnable implements Runnable {

    public final int action;

    public final MelraTroFragment fragment;

    public MelraTroRunnable(MelraTroFragment melraTroFragment, int action) {
        this.action = action;
        this.fragment = melraTroFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String tip;
        MelraTroFragment melraTroFragment = this.fragment;
        switch (this.action) {
            case 0:
                melraTroFragment.waveView.stop();
                melraTroFragment.waveView.setVisibility(8);
                return;
            case 1:
                ((FaceFragment) melraTroFragment.faceView).showTip(melraTroFragment.uiTips.kyc_will_asr_wait_tip);
                melraTroFragment.answerProgressBar.setVisibility(8);
                melraTroFragment.waveView.stop();
                melraTroFragment.waveView.setVisibility(8);
                melraTroFragment.answerLayout.setVisibility(0);
                return;
            case 2:
                if (melraTroFragment.errorCallback != null) {
                    // Sends willResult as a string together with the screenshot's Base64, stored
                    // by ScreenshotCopyListener or the fallback; nothing is sent without an
                    // errorCallback.
                    String valueOf = String.valueOf(melraTroFragment.willResult);
                    String imageBase64 = melraTroFragment.imageBase64;
                    ((FaceDetectListener) melraTroFragment.errorCallback).onFinished(null, valueOf, null, imageBase64);
                    return;
                }
                return;
            // Actions 3 and above reach the shared setText below: 3 sets a fixed prompt and any
            // other action clears the tip.
            case 3:
                tip = "请大声说话";
                break;
            default:
                tip = "";
                break;
        }
        ((FaceFragment) melraTroFragment.faceView).tipText.setText(tip);
    }
}
