/*
 * Per-frame entry point for camera preview data on the face page. Each frame is cloned and then
 * sent to several consumers based on the status. In status 5 it goes to the will-express checker,
 * and in statuses 2 to 5 it is queued for face detection. In status 6, or will mode 2 with
 * will-express inactive, it becomes a blurred still shown once. While recording, it is also sent
 * to the recording executor, and to the Turing defender when that is enabled and started.
 */
package app.face;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.appcompat.app.t0_2;

import com.tencent.turingcam.TuringFaceDefender;

import app.codec.MediaUtils;
import logging.Logger2;
import app.futures.DispatchRunnable;
import threads.UiThread;
import turing.TuringHelper;
import uithread.MainThread;
import face.detect.FaceDetectorHolder;
import face.detect.FaceSession;
import verify.FrameDetectTask;
import app.sybero.WillExpressChecker;
import app.wrapper.TypedHolder;

public final class PreviewFrameHandler {
   public final FaceFragment fragment;

   public PreviewFrameHandler(FaceFragment fragment) {
      this.fragment = fragment;
   }

   public final void onPreviewFrame(TypedHolder frame) {
      // The clone gives every consumer below its own copy of the frame bytes.
      frame.target = ((byte[])frame.target).clone();
      FaceFragment owner = this.fragment;
      // The labelled block lets the detection part stop early while still reaching the recording
      // and Turing steps below.
      processing: {
         if (owner.faceVerifyStatus.curStatus == 0) {
            Logger2.error("c0", "faceVerifyStatus current status not init!");
         } else {
            if (owner.faceVerifyStatus.curStatus == 2 || owner.faceVerifyStatus.curStatus == 3 || owner.faceVerifyStatus.curStatus == 4 || owner.faceVerifyStatus.curStatus == 5) {
               if (owner.faceVerifyStatus.curStatus == 5) {
                  WillExpressChecker.getInstance().onPreviewFrame((byte[])frame.target);
               }

               // In status 4 with live type 3, frames stop going to detection once actionCount is
               // above 1.
               if (owner.faceVerifyStatus.curStatus == 4 && owner.faceVerifyStatus.liveType == 3 && owner.faceVerifyStatus.actionCount > 1) {
                  break processing;
               }

               FaceSession session = owner.faceSession;
               byte[] data = (byte[])frame.target;
               int width = owner.previewWidth;
               int height = owner.previewHeight;
               // Detection is skipped when the session is released or paused, or when its own
               // status is 1, 6, 7, 8 or 9. Otherwise a FrameDetectTask is posted with a holder
               // that receives its result.
               if (!session.released && !session.paused && session.status.curStatus != 1 && session.status.curStatus != 6 && session.status.curStatus != 8 && session.status.curStatus != 7 && session.status.curStatus != 9) {
                  UiThread.postWithCallback(new FrameDetectTask(session, data, width, height), new FaceDetectorHolder(session));
               }
            }

            // && binds tighter than ||, so this reads as status 6, or will mode 2 with
            // will-express inactive.
            if (owner.faceVerifyStatus.curStatus == 6 || owner.verifyMode == 2 && !WillExpressChecker.isActive()) {
               byte[] data = (byte[])frame.target;
               // the last preview frame is shown blurred only once
               if (!owner.lastPicShown) {
                  Logger2.debug("c0", "showLastPic");
                  // The raw frame is converted to JPEG at preview size so BitmapFactory can decode
                  // it into a bitmap.
                  byte[] jpeg = MediaUtils.convertToJpeg(MediaUtils.codecType, data, owner.previewWidth, owner.previewHeight, true);
                  Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                  if (bitmap != null) {
                     Activity activity = owner.getActivity();
                     // The bitmap is shrunk to 40 percent before blurring. Example: a 1280 by 720
                     // frame becomes 512 by 288.
                     Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round((float)bitmap.getWidth() * 0.4F), Math.round((float)bitmap.getHeight() * 0.4F), false);
                     // A same-size copy of the scaled bitmap serves as the destination for the
                     // blur output.
                     Bitmap blurred = Bitmap.createBitmap(scaled);
                     RenderScript script = RenderScript.create(activity);
                     ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
                     Allocation input = Allocation.createFromBitmap(script, scaled);
                     Allocation output = Allocation.createFromBitmap(script, blurred);
                     blur.setRadius(15.0F);
                     blur.setInput(input);
                     blur.forEach(output);
                     output.copyTo(blurred);
                     // Each call creates its own RenderScript objects, so all of them are
                     // destroyed before leaving this block.
                     input.destroy();
                     output.destroy();
                     blur.destroy();
                     script.destroy();
                     if (blurred != null) {
                        MainThread.post(new DispatchRunnable(10, owner, blurred, false));
                     } else {
                        Logger2.error("c0", "showLastPic blur is null");
                     }
                  } else {
                     Logger2.error("c0", "onPreviewFrame bitmap is null");
                  }

                  // lastPicShown is set even when decoding fails, so later frames never try the
                  // still again.
                  owner.lastPicShown = true;
               }
            }
         }
      }

      FaceFragment current = this.fragment;
      if (current.recording) {
         current.recordExecutor.submit(new t0_2(15, frame));
      }

      if (this.fragment.verifyControl.config.isTuringEnabled()) {
         TuringHelper turing = this.fragment.turingHelper;
         if (turing.started) {
            byte[] data = (byte[])frame.target;
            TuringFaceDefender.processFrame(data);
         }
      }
   }
}
