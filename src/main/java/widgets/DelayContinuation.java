/*
 * Continuation for SwitchAnimator.delay. It saves the result, sets the resume bit on label and
 * calls delay again with itself, which lets delay carry on from its saved label.
 */
package widgets;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelayContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchAnimator this$0;

    public DelayContinuation(SwitchAnimator switchAnimator, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = switchAnimator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.delay(0L, this);
    }
}
