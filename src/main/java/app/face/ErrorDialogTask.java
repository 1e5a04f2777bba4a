/*
 * Reacts to an inner verification error for the FaceDetectListener's fragment. Type 0 ends the
 * attempt: it stops will-express checking and detection, drops the will callback, stops the
 * preview and finishes with the error. Any other type pauses the fragment and shows a retry dialog
 * titled by the error code. It first dismisses the back and network dialogs so they don't stack
 * under it.
 */
package app.face;

import android.app.Dialog;

import com.jh.hct.R;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbUiTips;

import app.face.verify.GradeConfig;
import ui.dialog.ConfirmDialog;
import app.evretro.TaggedHolder;
import app.sybero.WillExpressChecker;
import will.WillExpressService;

public final class ErrorDialogTask implements Runnable {
   public final int type;
   public final FaceDetectListener listener;
   public final WbFaceInnerError error;

   public ErrorDialogTask(FaceDetectListener listener, WbFaceInnerError error, int type) {
      this.type = type;
      this.listener = listener;
      this.error = error;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         WillExpressService service = WillExpressChecker.getInstance();
         FaceFragment owner = this.listener.owner;
         service.stopWill(owner.getChildFragmentManager());
         owner.verifyControl.stopDetect();
         if (owner.willCallback != null) {
            owner.willCallback = null;
         }

         owner.stopPreview();
         owner.finishWithError(this.error);
         return;
      default:
         FaceFragment fragment = this.listener.owner;
         // Nothing is shown when the fragment is detached or its activity is finishing.
         if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            return;
         }

         FaceFragment.setPaused(fragment, true);
         GradeConfig config = fragment.verifyControl.config;
         // Error codes other than 41102 and 41106 leave the title empty.
         String title = "";
         WbFaceInnerError innerError = this.error;
         if ("41102".equals(innerError.b)) {
            title = config.tip41102;
         } else if ("41106".equals(innerError.b)) {
            title = config.tip41106;
         }

         Dialog backDialog = fragment.backDialog;
         if (backDialog != null) {
            backDialog.dismiss();
            fragment.backDialog = null;
         }

         Dialog networkDialog = fragment.networkDialog;
         if (networkDialog != null) {
            networkDialog.dismiss();
            fragment.networkDialog = null;
         }

         // The retry dialog is built once and then reused. A later error keeps the first title and
         // the click handler that holds the first error.
         if (fragment.retryDialog == null) {
            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
            dialog.title = title;
            WbUiTips tips = fragment.verifyControl.config.uiTips;
            dialog.confirmText = tips.kyc_try_again;
            dialog.cancelText = tips.kyc_cancel;
            fragment.retryDialog = dialog;
            dialog.getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);
            fragment.retryDialog.clickListener = new TaggedHolder(fragment, 9, innerError);
         }

         fragment.retryDialog.show();
         return;
      }
   }
}
