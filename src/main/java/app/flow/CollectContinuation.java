/*
 * Holds state for a suspending collect call; each resume stores the resumed value in pending, sets
 * the high bit of label, and calls collector.emit again with this continuation.
 */
package app.flow;

import collector.Emitter;
import context.Continuation;
import coroutine.ContinuationBase;

public final class CollectContinuation extends ContinuationBase {
    public Emitter flowRef;
    public Object pending;
    /**
     * Each resume ORs in the high bit and leaves the lower bits unchanged.
     */
    public int label;
    public final Emitter collector;
    public Object result;

    public CollectContinuation(Emitter target, Continuation continuation) {
        super(continuation);
        collector = target;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        pending = obj;
        label |= 0x80000000;
        return collector.emit(null, this);
    }
}
