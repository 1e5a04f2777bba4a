/*
 * Small runnable whose type selects one cleanup step. Type 0 clears two static references, and
 * types 1 and 2 reset pose detection. Type 3 loads emoji support inside a trace section. Any other
 * type resets pose detection, decrements HornUtil's active count, appends "0" to its result trace
 * and cancels the reflect live check.
 */
package app.face;

import android.os.Trace;

import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import analytics.AnalyticsConstants;
import app.camera.util.CameraHelper;
import emoji.EmojiLoader;
import helpers.HashAndStringHelper;
import verify.HornUtil;

public final class DetectResetTask implements Runnable {
   public final int type;

   public DetectResetTask(int type) {
      this.type = type;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         AnalyticsConstants.cachedInstance = null;
         CameraHelper.listener = null;
         return;
      case 1:
         YTPoseDetectJNIInterface.resetDetect();
         return;
      case 2:
         YTPoseDetectJNIInterface.resetDetect();
         return;
      case 3:
         try {
            // The finally block ends the trace section even if loading throws, keeping begin and
            // end paired on this thread.
            Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
            if (EmojiLoader.isConfigured()) {
               EmojiLoader.get().load();
            }
         } finally {
            Trace.endSection();
         }

         return;
      default:
         YTPoseDetectJNIInterface.resetDetect();
         HornUtil.getInstance().activeCount--;
         HornUtil horn = HornUtil.getInstance();
         horn.resultTrace = HashAndStringHelper.concat(new StringBuilder(), horn.resultTrace, "0");
         YTAGReflectLiveCheckInterface.cancel();
      }
   }
}
