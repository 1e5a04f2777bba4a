/*
 * Runs one posted event, chosen by kind, with an int argument and a payload whose type depends on
 * that kind. Kind 0 sets the reflect color. Kind 1 forwards a countdown value to a listener. Kind
 * 2 tells a snapshot of init listeners about success or failure. Kind 3 handles a will-act
 * detection result, and any other kind handles an action-liveness result. Payload must match the
 * cast its kind performs in run, or a ClassCastException follows. Kind 3 and the default branch
 * start timers held on the fragment or session, and each timer is created only while its field is
 * null.
 */
package app.face;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.widget.ImageView;

import com.jh.hct.R;

import java.util.ArrayList;
import java.util.List;

import app.delegate.ViewDelegate;
import app.face.verify.StepCountDownTimer;
import app.melratro.AudioErrorReporter;
import app.melratro.MelraTroFragment;
import app.melratro.KalaCountDownTimer;
import app.wrapper.TypedHolder;
import components.DialogComponents;
import face.detect.FaceDetectorHolder;
import face.detect.FaceSession;
import init.InitListener;
import listeners.Listener;
import logging.Logger2;
import tasks.FaceTaskHolder;
import text.HashAndStringHelper;

public final class FaceEventTask implements Runnable {
    /**
     * Selects the branch of run: 0 to 3 have their own branches, and any other value takes the
     * default action-liveness branch.
     */
    public final int kind;
    /**
     * The integer input for the chosen branch: a color, a countdown value, an init event code, or
     * a detection result code.
     */
    public final int arg;
    /**
     * The object the branch casts and acts on; its expected type is fixed by kind.
     */
    public final Object payload;

    // construct for callback notifications
    public FaceEventTask(List callbacks, int event, Throwable cause) {
        // Callback notifications always use kind 2, whatever event is passed.
        this.kind = 2;
        DialogComponents.checkNotNull(callbacks, "initCallbacks cannot be null");
        // The list is copied, so listeners added to or removed from the caller's list later do not
        // change who this task notifies.
        this.payload = new ArrayList(callbacks);
        this.arg = event;
    }

    public FaceEventTask(Object obj, int arg, int kind) {
        this.kind = kind;
        this.payload = obj;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The payload is a WillCallback, and the color goes to its owner fragment's
                // reflect view.
                WillCallback owner = (WillCallback) payload;
                owner.owner.reflectView.setReflectColor(arg);
                break;
            }
            case 1: {
                ViewDelegate countdown = (ViewDelegate) payload;
                int timeSec = arg;
                // The listener is read from the delegate's target field; a null target makes this
                // branch a no-op.
                Listener l = (Listener) countdown.target;
                if (l != null) {
                    l.onProgress(timeSec);
                }
                break;
            }
            case 2: {
                ArrayList<InitListener> callbacks = (ArrayList<InitListener>) payload;
                int n = callbacks.size();
                int event = arg;
                int i;
                // Only event 1 counts as success; any other value, including 0 or a negative,
                // sends onFailed to every listener. An empty list notifies nobody.
                if (event != 1) {
                    for (i = 0; i < n; i++) {
                        ((InitListener) callbacks.get(i)).onFailed();
                    }
                } else {
                    for (i = 0; i < n; i++) {
                        ((InitListener) callbacks.get(i)).onInitialized();
                    }
                }
                break;
            }
            case 3: {
                FaceDetectorHolder h = (FaceDetectorHolder) payload;
                // If the session has no will reporter, the result is dropped.
                AudioErrorReporter reporter = h.session.willReporter;
                if (reporter != null) {
                    int melraTroCode = arg;
                    MelraTroFragment fragment = reporter.fragment;
                    Logger2.info("MelraTroFragment", "will act detect result:" + melraTroCode);
                    // Only code 1 is acted on; other codes are just logged above.
                    if (melraTroCode == 1) {
                        // Counts successful acts. The first and second successes trigger different
                        // steps below; later ones only cancel the answer timer.
                        fragment.actSuccessCount++;
                        HashAndStringHelper.logAppended(new StringBuilder("will act detect success:"),
                                fragment.actSuccessCount, "MelraTroFragment");
                        // Every success stops the pending answer timer and nulls it, so later
                        // checks see no timer.
                        if (fragment.answerTimer != null) {
                            fragment.answerTimer.cancel();
                            fragment.answerTimer = null;
                        }
                        if (fragment.actSuccessCount == 1) {
                            // The nod tip UI runs only when an error callback is set; its fragment
                            // is reached by casting the callback to WillUiListener.
                            if (fragment.errorCallback != null) {
                                String str = fragment.uiTips.kyc_will_answer_nod_again;
                                // Wraps the reporter as the finish action handed to the nod tip
                                // countdown.
                                TypedHolder onFinish = new TypedHolder(12, reporter);
                                FaceFragment owner = ((WillUiListener) fragment.errorCallback).owner;
                                owner.nodTipCount++;
                                Logger2.debug("c0", "showWillNodAni\uff1a" + Thread.currentThread().getName());
                                // A visible retry tip would overlap the nod tip, so its timer is
                                // cancelled and the tip is hidden first.
                                if (owner.retryTipLayout.getVisibility() == View.VISIBLE) {
                                    if (owner.retryTipTimer != null) {
                                        owner.retryTipTimer.cancel();
                                        owner.retryTipTimer = null;
                                    }
                                    Logger2.info("c0", "First will nod RetryTip dismiss\uff01");
                                    owner.retryTipLayout.setVisibility(View.GONE);
                                }
                                Logger2.debug("c0", "start Will Nod ui");
                                ImageView cover = owner.previewLayout.g;
                                cover.setVisibility(View.VISIBLE);
                                // Integer.MIN_VALUE is the ARGB value 0x80000000, used as the
                                // cover's background color.
                                cover.setBackgroundColor(Integer.MIN_VALUE);
                                owner.nodTipLayout.setVisibility(View.VISIBLE);
                                owner.nodTipText.setText(str);
                                // The following cast to Animatable needs this resource to load as
                                // an animated drawable; the cast then starts it.
                                owner.nodTipImage.setImageResource(R.drawable.wbcf_will_nod_success_ani);
                                ((Animatable) owner.nodTipImage.getDrawable()).start();
                                Logger2.debug("c0", "start WillNodAni");
                                // The countdown starts only if none exists, so a repeated first
                                // success does not create a second timer.
                                if (owner.nodTipCountdown == null) {
                                    Logger2.debug("c0", "start willNodTipCtd");
                                    NodTipCountdown countdown = new NodTipCountdown(owner, onFinish);
                                    countdown.start();
                                    owner.nodTipCountdown = countdown;
                                } else {
                                    Logger2.debug("c0", "willNodTipCtd not null!");
                                }
                            }
                            ((FaceFragment) fragment.faceView).updateTip(fragment.uiTips.kyc_will_answer_nod_again_please);
                            // The tip text is updated even when there is no error callback, and
                            // the progress bar is reset to zero for the repeated nod.
                            fragment.answerProgressBar.setProgress(0);
                        } else if (fragment.actSuccessCount == 2) {
                            // The second success starts the upload timer; a non-null playAnimation
                            // means it is already running, so it is not created again.
                            Logger2.debug("MelraTroFragment", "startWillUpload");
                            if (fragment.playAnimation == null) {
                                long maxDuration = fragment.maxDuration;
                                // The timer's second duration argument is half of maxDuration; for
                                // example, 6000 gives 3000.
                                KalaCountDownTimer countDownTimer = new KalaCountDownTimer(fragment, maxDuration, maxDuration / 2L, 1);
                                countDownTimer.start();
                                fragment.playAnimation = countDownTimer;
                            }
                        }
                    }
                }
                break;
            }
            default: {
                FaceTaskHolder faceTaskHolder = (FaceTaskHolder) payload;
                FaceSession session = (FaceSession) faceTaskHolder.session;
                // Results count only while liveTypes contains "2" and the act detector is in state
                // 2. contains also matches a value like "12", while the checks below use equals.
                if (session.liveTypes.contains("2") && session.actDetector.state == 2) {
                    int code = arg;
                    if (code == 1) {
                        Logger2.debug("FaceDetect", "liveness_act pass:" + session.actDetector.passed);
                        int checkNextType;
                        // checkNextType 1 advances the detector, 2 starts the second-act timer,
                        // and 3 does nothing in this branch.
                        if (!session.actDetector.passed) {
                            Logger2.debug("FaceDetect", "first liveness_act pass");
                            session.firstActPassed = true;
                            checkNextType = 1;
                        } else if (!session.config.actConfig.repeatAct) {
                            // Already passed without repeatAct: advance only when liveTypes is
                            // exactly "2" and nodCheck is on, otherwise time the second act. For
                            // example, liveTypes "12" gives 2.
                            checkNextType = ("2".equals(session.liveTypes) && session.config.willConfig.nodCheck) ? 1 : 2;
                        } else {
                            // Already passed with repeatAct: exactly "2" gives 3, and any other
                            // live-type string advances again.
                            checkNextType = "2".equals(session.liveTypes) ? 3 : 1;
                        }
                        Logger2.debug("FaceDetect", "checkNextType=" + checkNextType);
                        if (checkNextType == 2) { // 单个动作第2次
                            Logger2.debug("FaceDetect", "last liveness_act pass:" + session.actDuration);
                            // A non-null actTimer means the second count is already running, so no
                            // new timer is made.
                            if (session.actTimer == null) {// 动作第2个计时
                                long duration = session.actDuration;
                                // The task itself goes to the timer, and the second duration
                                // argument is half of actDuration; for example, 4000 gives 2000.
                                StepCountDownTimer timer = new StepCountDownTimer(3, this, duration, duration / 2L);
                                timer.start();
                                session.actTimer = timer;
                                Logger2.debug("FaceDetect", "start counting:" + session.actDuration);
                            }
                        } else if (checkNextType == 1) {
                            session.actDetector.next();
                        }
                    } else if (code == -4) {
                        Logger2.warn("FaceDetect", "Act failed: " + arg + ",fl_act_light_not_right");
                    } else if (code == -5) {
                        Logger2.warn("FaceDetect", "Act failed: " + arg + ",fl_act_screen_shaking");
                    } else if (code != -1 && code != 0) {
                        Logger2.warn("FaceDetect", "Act failed: " + arg);
                    }
                }
                break;
            }
        }
    }
}
