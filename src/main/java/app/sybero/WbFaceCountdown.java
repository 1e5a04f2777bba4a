/*
 * A countdown that runs in one of two modes, fixed by the constructor used. In mode 0, on finish,
 * it starts a repeating query task on the detect fragment's timer if the first compare request has
 * not completed. In mode 1, each tick advances the fragment's answer progress bar toward 1000. On
 * finish, it handles a nod timeout by retrying, reporting an error through the fragment's
 * errorCallback, or stopping animation and recording. Each mode casts owner to a different type,
 * so mode and owner must stay paired as the constructors set them.
 */
package app.sybero;

import app.codec.TickCountdown;
import app.executor.ExecutorHolder;
import app.face.AudioEncodeTask;
import app.face.FaceDetectListener;
import app.melratro.MelraTroFragment;
import app.melratro.MelraTroRunnable;
import app.melratro.MelraTroTimerTask;
import app.log.Logger2;
import app.thread.MainThread;
import app.util.HashAndStringHelper;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import recorder.VideoAudioRecorder;
import recorder.VideoEncodeTask;

// mode 0: countdown before querying the compare result; mode 1: nod answer countdown
public final class WbFaceCountdown extends TickCountdown {
   /**
    * Set only by the constructors and read by both onFinish and onTick to pick a branch.
    */
   public final int mode;
   /**
    * SybeRoImpl in mode 0, MelraTroFragment in mode 1; the casts in onFinish and onTick rely on
    * this pairing.
    */
   public final Object owner;
   /**
    * In mode 0 this is the repeat interval for the query task. In mode 1 it is the divisor that
    * scales the progress bar.
    */
   public final long period;

   public WbFaceCountdown(SybeRoImpl sybeRo, long millisInFuture, long interval, long period) {
      super(millisInFuture, interval);
      this.mode = 0;
      this.owner = sybeRo;
      this.period = period;
   }

   public WbFaceCountdown(MelraTroFragment fragment, long millisInFuture, long period) {
      // Ticks every 10 ms, so the progress bar is redrawn at that rate.
      super(millisInFuture, 10L);
      this.mode = 1;
      this.owner = fragment;
      this.period = period;
   }

   private final void onIgnoredTick(long millisUntilFinished) {
   }

   @Override
   public final void onFinish() {
      switch(this.mode) {
      case 0:
         Logger2.info("WbSybeRoImpl", "queryCdt finished!");
         FaceDetectFragment detectFragment = ((SybeRoImpl)this.owner).detectFragment;
         // Polling starts only when the compare has not finished; otherwise finishing does nothing
         // more.
         if(!detectFragment.compareFinished) {
            Logger2.info("WbSybeRoImpl", "first compareRequest didnt finished,start query");
            MelraTroTimerTask task = new MelraTroTimerTask(2, this);
            long queryPeriod = this.period;
            if(queryPeriod <= 0L) {
               Logger2.info("WbSybeRoImpl", "Illegal period,use default.");
               queryPeriod = 4000L;
            }

            // With a zero delay the first query runs at once, then repeats every queryPeriod ms
            // (4000 when period was zero or negative).
            detectFragment.timer.schedule(task, 0L, queryPeriod);
         }
         return;
      default:
         MelraTroFragment fragment = (MelraTroFragment)this.owner;
         // Fills the bar to its full value of 1000 whatever the last tick left it at.
         fragment.answerProgressBar.setProgress(1000);
         // Only will type "2" gets nod handling; any other type just ends with a full bar.
         if("2".equals(fragment.willType)) {
            HashAndStringHelper.appendAndLog(new StringBuilder("nodModeWork:").append(fragment.nodMode).append(",cur=").append(fragment.nodCurrent)
                  .append(",nodRetry="), fragment.gapCount, "MelraTroFragment");
            int nodMode = fragment.nodMode;
            SybeRoCallback callback;
            String reason;
            // First-nod stage: it retries while nodCurrent is below gapCount. For example,
            // gapCount 2 allows retries at nodCurrent 0 and 1, so the third timeout reports the
            // error.
            if(nodMode == 0) {
               if(fragment.nodCurrent < fragment.gapCount) {
                  Logger2.info("MelraTroFragment", "first nod timeout,try again");
                  ++fragment.nodCurrent;
                  // The old answer countdown is cancelled before a new one starts, so two
                  // countdowns never drive the bar at once.
                  TickCountdown answerCountdown = fragment.answerCountdown;
                  if(answerCountdown != null) {
                     answerCountdown.cancel();
                     fragment.answerCountdown = null;
                  }

                  fragment.answerProgressBar.setProgress(0);
                  fragment.startAnswerCountdown(fragment.minDuration);
                  SybeRoCallback retryCallback = fragment.errorCallback;
                  if(retryCallback == null) {
                     return;
                  }

                  // Posts the retry notice on the main thread with a false flag, where the confirm
                  // retry passes true.
                  MainThread.post(new AudioEncodeTask((FaceDetectListener)retryCallback, 0, false));
                  return;
               }

               Logger2.info("MelraTroFragment", "no more first nod,quit!");
               callback = fragment.errorCallback;
               if(callback == null) {
                  return;
               }

               reason = "意愿点头：未完成指定动作";
            } else {
               // nodMode values other than 0, 1 and 2 do nothing beyond filling the bar.
               if(nodMode != 1) {
                  if(nodMode == 2) {
                     TickCountdown animation = fragment.playAnimation;
                     if(animation != null) {
                        animation.cancel();
                        fragment.playAnimation = null;
                     }

                     if(fragment.recordVideo) {
                        VideoAudioRecorder recorder = fragment.recorder;
                        recorder.getClass();
                        Logger2.debug("WbVideoAudioRecorder", "stopRecordVideo");
                        // Clears the recording flag before the encode task is submitted to the
                        // shared executor.
                        recorder.recording = false;
                        VideoEncodeTask encodeTask = new VideoEncodeTask(recorder, 0);
                        ExecutorHolder.executor.submit(encodeTask);
                     }

                     MainThread.post(new MelraTroRunnable(fragment, 2));
                  }

                  return;
               }

               // confirmRetry is compared with maxCount but not changed here.
               if(fragment.confirmRetry < fragment.maxCount) {
                  Logger2.info("MelraTroFragment", "nod confirm timeout,restart again");
                  SybeRoCallback retryCallback = fragment.errorCallback;
                  if(retryCallback == null) {
                     return;
                  }

                  MainThread.post(new AudioEncodeTask((FaceDetectListener)retryCallback, 0, true));
                  return;
               }

               Logger2.info("MelraTroFragment", "nod confirm timeout,quit!");
               callback = fragment.errorCallback;
               if(callback == null) {
                  return;
               }

               reason = "意愿点头确认：未完成指定动作";
            }

            // Both quit paths report this same domain and code, and only the reason text differs;
            // it is delivered through onNativeException.
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainNativeProcess", "41107", "未完成指定动作", reason);
            ((FaceDetectListener)callback).onNativeException(error);
         }
         return;
      }
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      switch(this.mode) {
      case 0:
         // Mode 0 ignores ticks; only onFinish acts.
         break;
      default:
         // For example, period 5000 with 2000 ms left gives (5000 - 2000) * 1000 / 5000 = 600.
         long total = this.period;
         ((MelraTroFragment)this.owner).answerProgressBar.setProgress((int)((total - millisUntilFinished) * 1000L / total));
         break;
      }
   }
}
