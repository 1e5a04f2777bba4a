/*
 * Continuation for StepMachine.step. The callback field is kept alongside the resumed result and
 * label, and invokeSuspend re-enters step with this object so that step resumes at the recorded
 * label.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class StepContinuation extends ContinuationImpl {
    public Function1 callback;
    public Object result;
    public int label;
    public final StepMachine this$0;

    public StepContinuation(StepMachine stepMachine, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = stepMachine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label tells step that this call is a resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.step(null, 0.0f, null, this);
    }
}
