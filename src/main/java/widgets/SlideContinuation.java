/*
 * Continuation for SwitchAnimator.slide. It also has an offset float that holds slide's value
 * across suspension, next to the result and label.
 */
package widgets;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SlideContinuation extends ContinuationImpl {
    public float offset;
    public Object result;
    public int label;
    public final SwitchAnimator this$0;

    public SlideContinuation(SwitchAnimator switchAnimator, ContinuationImpl baseContinuation) {
        super(baseContinuation);
        this.this$0 = switchAnimator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters slide with this object, so the offset stored here can be used on resume.
        return this.this$0.slide(0.0f, this);
    }
}
