/*
 * Continuation for StepMachine.emit. It keeps the resumed result and a label, and re-enters emit
 * with itself when resumed, so emit continues from the point saved in this object.
 */
package coroutine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StepMachine this$0;

    public EmitContinuation(StepMachine stepMachine, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = stepMachine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets emit tell a resume through this object apart from a
        // fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, 0.0f, null, this);
    }
}
