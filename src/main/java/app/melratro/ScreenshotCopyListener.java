/*
 * Receives the result of the PixelCopy screenshot started by KalaOkHandler. On success the bitmap
 * is encoded to Base64 and kept in the fragment, where MelraTroRunnable's finish report reads it.
 * On failure the fragment takes the screenshot again by drawing the decor view on its executor.
 */
package app.melratro;

import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.view.View;

import app.futures.DispatchRunnable;
import de.UiHelper;
import app.logging.Logger2;

public final class ScreenshotCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final Bitmap bitmap;

    public final View view;

    public final MelraTroFragment fragment;

    public ScreenshotCopyListener(MelraTroFragment melraTroFragment, Bitmap bitmap, View view) {
        this.fragment = melraTroFragment;
        this.bitmap = bitmap;
        this.view = view;
    }

    @Override // android.view.PixelCopy.OnPixelCopyFinishedListener
    public final void onPixelCopyFinished(int copyResult) {
        MelraTroFragment melraTroFragment = this.fragment;
        // 0 is PixelCopy.SUCCESS; any other result code takes the fallback.
        if (copyResult == 0) {
            Logger2.debug("MelraTroFragment", "PixelCopy SUCCESS!");
            melraTroFragment.imageBase64 = UiHelper.toBase64(this.bitmap);
            return;
        }
        Logger2.warn("MelraTroFragment", "PixelCopy FAILED!");
        int state = MelraTroFragment.INITIAL_STATE;
        // Fall back to drawing the view into a bitmap
        Logger2.debug("MelraTroFragment", "bitmapScreenshot");
        // Sets the same bitmapScreenshot flag as the pre-API 26 path in KalaOkHandler, marking
        // that the drawn-bitmap capture was used.
        melraTroFragment.bitmapScreenshot = true;
        melraTroFragment.executor.submit(new DispatchRunnable(3, melraTroFragment, this.view, false));
    }
}
