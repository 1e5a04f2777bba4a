/*
 * Main-thread task that closes the encode stage of the face fragment. Type 0 runs at most once,
 * guarded by encodeFinished, and only while the verify status is 6. It reports the encode result,
 * marks encoding finished and calls finishEncode. Any other type stops the encoder and, when flag
 * is false, resets the recorded output.
 */
package app.face;

import helpers.HashAndStringHelper;
import logging.Logger2;
import verify.FaceVerifyStatus;

public final class CheckEncodeTask implements Runnable {
   public final int type;
   public final FaceFragment fragment;
   public final boolean flag;

   public CheckEncodeTask(FaceFragment fragment, boolean flag, int type) {
      this.type = type;
      this.fragment = fragment;
      this.flag = flag;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         FaceFragment owner = this.fragment;
         if (!owner.encodeFinished) {
            FaceVerifyStatus status = owner.faceVerifyStatus;
            if (status != null && status.curStatus == 6) {
               HashAndStringHelper.appendAndLog(new StringBuilder("mFaceVerifyStatus.getCurStatus()="), this.fragment.faceVerifyStatus.curStatus, "c0");
               // flag marks the call coming from the encode timeout
               if (this.flag) {
                  Logger2.debug("c0", "onEncodeFinish timeout!");
                  FaceFragment target = this.fragment;
                  // On the timeout path the result depends on whether the file at videoPath checks
                  // as valid. The normal path always reports success.
                  if (!target.isVideoValid(target.videoPath)) {
                     this.fragment.handleEncodeResult(false);
                  } else {
                     this.fragment.handleEncodeResult(true);
                  }
               } else {
                  this.fragment.handleEncodeResult(true);
               }

               FaceFragment target = this.fragment;
               // encodeFinished is set before finishEncode so that a later timeout or finish call
               // for the same recording does nothing.
               target.encodeFinished = true;
               target.finishEncode();
            } else {
               String message = this.fragment.faceVerifyStatus == null ? "mFaceVerifyStatus is NULL!"
                       : "mFaceVerifyStatus.getCurStatus()=" + this.fragment.faceVerifyStatus.curStatus;
               Logger2.warn("c0", message);
            }
         }

         return;
      default:
         FaceFragment target = this.fragment;
         target.willEncoder.stop();
         // flag false means the recording is not kept, so the recorded output is reset.
         if (!this.flag) {
            Logger2.debug("c0", "dont output,delete origin!");
            target.recordOutput.reset();
         }
      }
   }
}
