/*
 * Countdown that, on finish, hides either the network-bad tip or the answer retry tip and its
 * text, and clears the fragment's retryTipTimer. When resume is set, it also unpauses the fragment
 * and returns verification to status 2.
 */
package app.face;

import app.codec.TickCountdown;
import logging.Logger2;

public final class RetryTipTimer extends TickCountdown {
   public final FaceFragment fragment;
   public final boolean networkTip;
   public final boolean resume;

   public RetryTipTimer(FaceFragment fragment, long millisInFuture, long interval, boolean networkTip, boolean resume) {
      super(millisInFuture, interval);
      this.fragment = fragment;
      this.networkTip = networkTip;
      this.resume = resume;
   }

   @Override
   public final void onFinish() {
      if (this.networkTip) {
         Logger2.debug("c0", "will network bad tips dismiss!");
         this.fragment.networkBadTip.setVisibility(8);
      } else {
         Logger2.debug("c0", "willAnswerRetryTip dismiss!");
         this.fragment.answerRetryTip.setVisibility(8);
         this.fragment.answerRetryText.setVisibility(8);
      }

      // Clearing the reference means a later retry-tip request finds no running timer to cancel.
      if (this.fragment.retryTipTimer != null) {
         this.fragment.retryTipTimer = null;
      }

      if (this.resume) {
         FaceFragment.setPaused(this.fragment, false);
         this.fragment.faceVerifyStatus.setStatus(2);
      }

   }

   @Override
   public final void onTick(long millisLeft) {
   }
}
