package app.melratro;

import android.animation.Animator;

import androidx.lifecycle.m0;

import ic.Logger2;

import sf.CacheFileProvider;

/**
 * Animator listener shared by two owners, chosen by {@code kind}:
 * 0 for the text scroll animator of {@link MelraTroFragment}, otherwise the screen flash animation.
 */
public final class WillAnimatorListener implements Animator.AnimatorListener {

    // 0 = MelraTroFragment scroll animator, otherwise screen flash completion
    public final int kind;
    /**
     * Must be a MelraTroFragment when kind is 0 and an m0 otherwise; the casts in onAnimationEnd
     * throw ClassCastException for any other pairing.
     */
    public final Object target;

    public WillAnimatorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void onAnimationStartHandler(Animator animator) {}
    private final void onAnimationEndHandler(Animator animator) {}
    private final void onAnimationRepeatHandler(Animator animator) {}

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (kind) {
            case 0: {
                final String TAG2 = "MelraTroFragment";
                Logger2.debug(TAG2, "scroll animator start");
                break;
            }
            default:
                break;
        }
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so both branches run on cancellation as
     * well as on normal completion.
     */
    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0: {
                final String TAG2 = "MelraTroFragment";
                MelraTroFragment outer = (MelraTroFragment) target;
                // Saves where the scroll stopped, read from the view itself rather than from the
                // animated value.
                outer.scrollY = outer.willExpressText.getScrollY();
                Logger2.debug(TAG2, "scroll animator end：" + outer.scrollY);
                break;
            }
            default: {
                final String TAG2 = "ScreenFlashView";
                final String s = "ScreenFlash#apply: onAnimationEnd";
                CacheFileProvider.log(TAG2, s);
                // The flash owner's completion step runs here and nowhere else in this listener.
                m0 runnable = (m0) target;
                runnable.run();
                break;
            }
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 0: {
                final String TAG2 = "MelraTroFragment";
                Logger2.debug(TAG2, "scroll animator cancel");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
        switch (kind) {
            case 0: {
                final String TAG2 = "MelraTroFragment";
                Logger2.debug(TAG2, "scroll animator repeat");
                break;
            }
            default:
                break;
        }
    }

}
