/*
 * Continuation for SwitchAnimator.run. It records the result, sets the resume bit on label and
 * re-enters run with itself so that run continues at its saved label.
 */
package widgets;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RunContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchAnimator this$0;

    public RunContinuation(SwitchAnimator switchAnimator, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = switchAnimator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.run(this);
    }
}
