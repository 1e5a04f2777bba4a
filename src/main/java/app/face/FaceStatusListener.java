/*
 * Forwards each face-position and lighting callback to the will-express checker as one integer
 * code.
 */
package app.face;

import callbacks.FaceStatusCallback;
import app.sybero.WillExpressChecker;

public final class FaceStatusListener implements FaceStatusCallback {
   /**
    * Codes sent: no face 1, out of box 2, too far 3, too close 4, not front 5, shaking 6, dark 7,
    * bright 8, ready 9.
    */
   public static void notifyStatus(int status) {
      WillExpressChecker.getInstance().onFaceStatusChanged(status);
   }

   @Override
   public final void onFaceTooFar() {
      notifyStatus(3);
   }

   @Override
   public final void onFaceTooClose() {
      notifyStatus(4);
   }

   @Override
   public final void onLightBright() {
      notifyStatus(8);
   }

   @Override
   public final void onFaceReady() {
      notifyStatus(9);
   }

   @Override
   public final void onNoFace() {
      notifyStatus(1);
   }

   @Override
   public final void onFaceOutOfBox() {
      notifyStatus(2);
   }

   @Override
   public final void onFaceNotFront() {
      notifyStatus(5);
   }

   @Override
   public final void onFaceShaking() {
      notifyStatus(6);
   }

   @Override
   public final void onLightDark() {
      notifyStatus(7);
   }
}
