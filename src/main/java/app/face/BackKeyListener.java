/*
 * Key listener that turns a back-key release into a cancellation of the running verification
 * through FaceFragment.cancelVerify.
 */
package app.face;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
   public final FaceFragment fragment;

   public BackKeyListener(FaceFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      boolean handled;
      // Action 1 is KeyEvent.ACTION_UP and key code 4 is KEYCODE_BACK. Only the release is
      // consumed, so every other key event returns false.
      if (event.getAction() == 1 && keyCode == 4) {
         FaceFragment.cancelVerify(this.fragment, "\u8fd4\u56de\u952e\uff1a\u7528\u6237\u9a8c\u8bc1\u4e2d\u53d6\u6d88");
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }
}
