/*
 * Handles a network failure in one of two ways, chosen by type. Type 0 stores the message, code,
 * description and reason on the FaceDetectListener's fragment. It then stops will-express
 * checking, detection and preview, and sets verify status 6. Any other type shows a network-error
 * dialog on the fragment, dismissing the back and retry dialogs first. That dialog's click handler
 * is given this task.
 */
package app.face;

import android.app.Dialog;

import com.jh.hct.R;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbUiTips;

import ui.dialog.ConfirmDialog;
import logging.Logger2;
import retry.RetryClickHandler;
import app.sybero.WillExpressChecker;

public final class NetworkErrorTask implements Runnable {
   public final int type;
   public final Object target;
   public final String message;
   public final String code;
   public final String desc;
   public final String reason;

   public NetworkErrorTask(Object target, String message, String code, String desc, String reason, int type) {
      this.type = type;
      this.target = target;
      this.message = message;
      this.code = code;
      this.desc = desc;
      this.reason = reason;
   }

   @Override
   public final void run() {
      int type = this.type;
      String message = this.message;
      Object target = this.target;
      switch(type) {
      case 0:
         FaceFragment owner = ((FaceDetectListener)target).owner;
         owner.errorMsg = message;
         owner.errorCode = this.code;
         owner.errorDesc = this.desc;
         owner.errorReason = this.reason;
         WillExpressChecker.getInstance().stopWill(owner.getChildFragmentManager());
         owner.verifyControl.stopDetect();
         owner.verifyControl.willActive = false;
         owner.stopPreview();
         owner.faceVerifyStatus.setStatus(6);
         return;
      default:
         FaceFragment fragment = (FaceFragment)target;
         // A fragment without an activity gets no dialog.
         if (fragment.getActivity() == null) {
            return;
         }

         // The dialog is built only once, so later calls reuse it and its tip keeps the message
         // from the first call.
         if (fragment.networkDialog == null) {
            Dialog backDialog = fragment.backDialog;
            if (backDialog != null) {
               backDialog.dismiss();
               fragment.backDialog = null;
            }

            Dialog retryDialog = fragment.retryDialog;
            if (retryDialog != null) {
               retryDialog.dismiss();
               fragment.retryDialog = null;
            }

            ConfirmDialog dialog = new ConfirmDialog(fragment.getActivity());
            WbUiTips tips = fragment.verifyControl.config.uiTips;
            dialog.title = tips.kyc_internet_error;
            dialog.tip = message;
            dialog.confirmText = tips.kyc_try_again;
            dialog.cancelText = tips.kyc_no_more;
            fragment.networkDialog = dialog;
            dialog.getWindow().setBackgroundDrawableResource(R.color.wbcf_translucent_background);
            fragment.networkDialog.clickListener = new RetryClickHandler(15, this);
         }

         // Showing also requires the activity not to be finishing, which building the dialog above
         // does not check.
         if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
            Logger2.debug("c0", "mDialog.show()");
            fragment.networkDialog.show();
         }

         return;
      }
   }
}
