/*
 * Short countdown with two uses, chosen by constructor. The FaceFragment form (type 0, timings
 * 1000 and 500) stops the nod success animation and hides the nod views. It then posts a
 * pose-detect reset and starts the answer countdown of the will fragment reached through the
 * holder. The HornUtil form (type 1, timings 200 and 100) stops waiting for CDN config. It loads
 * config from the CDN loader, marks the CDN as timed out and continues initialisation.
 */
package app.face;

import android.content.Context;
import android.graphics.drawable.Animatable;

import app.codec.TickCountdown;
import app.face.verify.CdnConfigLoader;
import app.melratro.AudioErrorReporter;
import app.melratro.MelraTroFragment;
import logging.Logger2;
import threads.UiThread;
import verify.HornUtil;
import app.wrapper.TypedHolder;

public final class NodCountDownTimer extends TickCountdown {
   public final int type;
   public final Object owner;
   public final Object extra;

   public NodCountDownTimer(FaceFragment fragment, TypedHolder holder) {
      super(1000L, 500L);
      this.type = 0;
      this.owner = fragment;
      this.extra = holder;
   }

   @Override
   public final void onFinish() {
      int type = this.type;
      Object extra = this.extra;
      Object owner = this.owner;
      switch(type) {
      case 0:
         FaceFragment fragment = (FaceFragment)owner;
         ((Animatable)fragment.nodAnimView.getDrawable()).stop();
         fragment.nodLayout.setVisibility(8);
         fragment.previewLayout.nodTipView.setVisibility(8);
         UiThread.post(new DetectResetTask(2));
         TypedHolder holder = (TypedHolder)extra;
         Logger2.info("MelraTroFragment", "nod success ani done,start nod confirm");
         MelraTroFragment willFragment = ((AudioErrorReporter)holder.target).fragment;
         // The answer countdown starts only after the nod animation has been stopped and its views
         // hidden, using the will fragment's own minDuration.
         willFragment.startAnswerCountdown(willFragment.minDuration);
         return;
      default:
         Logger2.debug("WbFaceVerifyControl", "get cdn out of time!no wait!");
         HornUtil horn = (HornUtil)owner;
         CdnConfigLoader loader = horn.cdnLoader;
         Context context = (Context)extra;
         loader.loadConfig(context, horn.params.cdnKey);
         horn.config = horn.cdnLoader.config;
         horn.cdnTimeout = true;
         HornUtil.continueInit(horn, context);
      }
   }

   @Override
   public final void onTick(long millisLeft) {
   }

   public NodCountDownTimer(HornUtil horn, Context context) {
      super(200L, 100L);
      this.type = 1;
      this.owner = horn;
      this.extra = context;
   }
}
