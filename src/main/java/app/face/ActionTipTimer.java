/*
 * Countdown callbacks for the face page, with the behaviour picked by type. Type 0 shows the
 * fragment's back button when the countdown finishes. Types 1 to 3 play a voice prompt and report
 * an action-tip event (open mouth, shake head, blink) on each tick. Any other type posts a
 * CheckEncodeTask to the main thread on finish. The two-argument constructor fixes the timings at
 * 15000 and 3000, and the four-argument one takes them from the caller.
 */
package app.face;

import com.jh.hct.R;

import app.codec.DataCollector;
import app.codec.TickCountdown;
import logging.Logger2;
import uithread.MainThread;
import utils.StringUtils;

public final class ActionTipTimer extends TickCountdown {
   public final int type;
   public final FaceFragment fragment;

   public ActionTipTimer(FaceFragment fragment, int type) {
      super(15000L, 3000L);
      this.type = type;
      this.fragment = fragment;
   }

   @Override
   public final void onFinish() {
      int type = this.type;
      FaceFragment owner = this.fragment;
      // On finish, types 1 to 3 fall through to the end without acting, so only type 0 and
      // unlisted types do anything.
      switch(type) {
      case 0:
         Logger2.debug("c0", "verify back show!");
         owner.backButton.setVisibility(0);
         return;
      case 1:
      case 2:
      case 3:
         break;
      default:
         Logger2.debug("c0", "upload cdt onFinish!");
         Logger2.debug("c0", "checkEncodeFinished");
         // Passing true marks this as the timeout path, so CheckEncodeTask checks the recorded
         // video before it reports a result instead of assuming success.
         MainThread.post(new CheckEncodeTask(owner, true, 0));
         break;
      }

   }

   @Override
   public final void onTick(long millisLeft) {
      FaceFragment owner;
      switch(this.type) {
      case 0:
         break;
      case 1:
         owner = this.fragment;
         FaceFragment.playVoice(owner, R.raw.wbcf_open_mouth);
         StringUtils.reportEvent(owner, DataCollector.getInstance(), "facepage_action_tips", "openMouth", null);
         break;
      case 2:
         owner = this.fragment;
         FaceFragment.playVoice(owner, R.raw.wbcf_shake_head);
         StringUtils.reportEvent(owner, DataCollector.getInstance(), "facepage_action_tips", "shakeHead", null);
         return;
      case 3:
         owner = this.fragment;
         FaceFragment.playVoice(owner, R.raw.wbcf_blinking);
         StringUtils.reportEvent(owner, DataCollector.getInstance(), "facepage_action_tips", "blink", null);
         return;
      default:
         return;
      }

   }

   public ActionTipTimer(FaceFragment fragment, long millisInFuture, long interval, int type) {
      super(millisInFuture, interval);
      this.type = type;
      this.fragment = fragment;
   }
}
