/*
 * Continuation for the static SwitchAnimator.animate. It saves the resumed result, flags the label
 * and calls animate again with itself so that animate picks up where it suspended.
 */
package widgets;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AnimateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchAnimator this$0;

    public AnimateContinuation(SwitchAnimator switchAnimator, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = switchAnimator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit separates a resume from a first call.
        this.label |= Integer.MIN_VALUE;
        return SwitchAnimator.animate(this.this$0, this);
    }
}
