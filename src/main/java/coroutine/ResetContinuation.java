/*
 * Continuation for the static StepMachine.reset. It stores the resumed result, marks the label and
 * calls reset again with itself, so that reset runs on from its saved step.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResetContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StepMachine this$0;

    public ResetContinuation(StepMachine stepMachine, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = stepMachine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label marks this as a resume rather than a new call to reset.
        this.label |= Integer.MIN_VALUE;
        return StepMachine.reset(this.this$0, null, 0.0f, 0.0f, null, this);
    }
}
