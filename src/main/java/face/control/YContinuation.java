/*
 * Suspension frame for SuspendRunner.runFirst: invokeSuspend stores the resumed value, sets the
 * top bit of label, and re-enters runFirst with this frame.
 */
package face.control;

import coroutine.BaseContinuation;

public final class YContinuation extends BaseContinuation {
    public Object temp;
    public Object result;
    public int label;
    public final SuspendRunner owner;

    public YContinuation(SuspendRunner owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SuspendRunner.runFirst(owner, this);
    }
}
