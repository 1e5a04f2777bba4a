/*
 * Resumes PrefBooleanFlow.emit: invokeSuspend stores the incoming result, sets the sign bit of
 * label while keeping its other bits, and calls emit again with this object as its continuation.
 */
package app.util2;

import ef.c_2;

public final class EmitContinuation extends c_2 {

    public final PrefBooleanFlow owner;

    public Object result;

    public int label;

    public EmitContinuation(PrefBooleanFlow owner, cf.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label |= Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
