/*
 * Applies each frame of the drop animation, moving space from the text container's bottom margin
 * into the audio layout's height.
 */
package app.melratro;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class DropMarginUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final MelraTroFragment fragment;

    public final int marginBottom;

    public DropMarginUpdateListener(MelraTroFragment melraTroFragment, int marginBottom) {
        this.fragment = melraTroFragment;
        this.marginBottom = marginBottom;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator built in KalaCountDownTimer runs from 0 up to the margin captured when it
        // started, so each value is an Integer.
        int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        MelraTroFragment melraTroFragment = this.fragment;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) melraTroFragment.willTextContainer.getLayoutParams();
        // Margin and height always add up to marginBottom: with marginBottom 300 and a frame value
        // of 120, the margin becomes 180 and the audio area 120 tall.
        layoutParams.bottomMargin = this.marginBottom - intValue;
        melraTroFragment.willTextContainer.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams audioLayoutParams = melraTroFragment.audioLayout.getLayoutParams();
        audioLayoutParams.height = intValue;
        melraTroFragment.audioLayout.setLayoutParams(audioLayoutParams);
    }
}
