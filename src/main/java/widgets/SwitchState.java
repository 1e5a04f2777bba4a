/*
 * Holds the o1_2 controller that drives the switch value and offers a suspending reset to zero.
 * DEFAULT_SPEC is built once, from a save lambda and a restore lambda.
 */
package widgets;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SwitchState {
    public static final c8.g_2 DEFAULT_SPEC;
    public final o1.c_2 controller;

    static {
        ke.b_2 saveLambda = new ke.b_2(16);
        r6.a_2 restoreLambda = new r6.a_2(11);
        DEFAULT_SPEC = new c8.g_2(18, saveLambda, restoreLambda, false);
    }

    public SwitchState(o1.c_2 controller) {
        this.controller = controller;
    }

    /**
     * Asks the controller to animate to 0f. It returns the suspension marker if that call
     * suspended, and Unit otherwise.
     */
    public final Object resetValue(ContinuationImpl baseContinuation) {
        Object animate = o1.c_2.c(this.controller, new Float(0.0f), null, null, baseContinuation, 14);
        return animate == CoroutineSingletons.COROUTINE_SUSPENDED ? animate : Unit.INSTANCE;
    }
}
