/*
 * Suspension frame for SuspendRunner.runSecond: invokeSuspend stores the resumed value, sets the
 * top bit of label, and re-enters runSecond with this frame.
 */
package face.control;

import coroutine.BaseContinuation;

public final class ZContinuation extends BaseContinuation {
    public Object temp;
    public Object result;
    public int label;
    public final SuspendRunner owner;

    public ZContinuation(SuspendRunner owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return SuspendRunner.runSecond(owner, this);
    }
}
