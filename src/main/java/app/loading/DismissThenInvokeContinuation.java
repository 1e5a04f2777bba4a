/*
 * Coroutine body that clears a Compose state flag and runs a callback, with branch choosing the
 * order. create and invoke each build a fresh instance with the same flag, action and branch for a
 * new completion. invoke then runs that instance's body synchronously and returns Unit. Branch 0
 * invokes the action before setting the flag to false. Branches 1 and 2 clear the flag first, so
 * anything the action reads sees false.
 */
package app.loading;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import kotlin.coroutines.Continuation;

public final class DismissThenInvokeContinuation extends SuspendLambda implements TwoArgFunction {
    public final int branch;
    public final MutableState flag;
    public final ZeroArgFunction action;

    /**
     * Takes the branch explicitly; this constructor is used for branches 1 and 2.
     */
    public DismissThenInvokeContinuation(MutableState flag, ZeroArgFunction action, Continuation continuation, int branch) {
        super(2, continuation);
        this.branch = branch;
        this.flag = flag;
        this.action = action;
    }

    /**
     * Branch-0 constructor, whose action and flag parameters come in the reverse order of the
     * other constructor.
     */
    public DismissThenInvokeContinuation(ZeroArgFunction action, MutableState flag, Continuation continuation) {
        super(2, continuation);
        this.branch = 0;
        this.action = action;
        this.flag = flag;
    }

    /**
     * Any branch value other than 0 or 1 is rebuilt as 2.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (branch) {
            case 0:
                return new DismissThenInvokeContinuation(this.action, flag, completion);
            case 1:
                return new DismissThenInvokeContinuation(flag, this.action, completion, 1);
            default:
                return new DismissThenInvokeContinuation(flag, this.action, completion, 2);
        }
    }

    /**
     * Builds the instance directly rather than through create, with the same branch, flag and
     * action.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        int branchValue = branch;
        CoroutineScope typedScope = (CoroutineScope) scope;
        Continuation typedCompletion = (Continuation) completion;
        switch (branchValue) {
            case 0:
                DismissThenInvokeContinuation created0 = new DismissThenInvokeContinuation(this.action, flag, typedCompletion);
                Unit result0 = Unit.INSTANCE;
                created0.invokeSuspend(result0);
                return result0;
            case 1:
                DismissThenInvokeContinuation created1 = new DismissThenInvokeContinuation(flag, this.action, typedCompletion, 1);
                Unit result1 = Unit.INSTANCE;
                created1.invokeSuspend(result1);
                return result1;
            default:
                DismissThenInvokeContinuation created2 = new DismissThenInvokeContinuation(flag, this.action, typedCompletion, 2);
                Unit result2 = Unit.INSTANCE;
                created2.invokeSuspend(result2);
                return result2;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int branchValue = branch;
        Unit unit = Unit.INSTANCE;
        ZeroArgFunction action = this.action;
        MutableState flagState = flag;
        switch (branchValue) {
            case 0:
                // throwOnFailure rethrows the exception held in a failed Result, so nothing below
                // runs after a failure.
                ResultKt.throwOnFailure(result);
                // The action runs while the flag still holds its old value. If the action throws,
                // the flag stays unchanged.
                action.invoke();
                flagState.setValue(Boolean.FALSE);
                return unit;
            case 1:
                ResultKt.throwOnFailure(result);
                // The flag is cleared before the action, so it is false even if the action throws.
                flagState.setValue(Boolean.FALSE);
                action.invoke();
                return unit;
            default:
                ResultKt.throwOnFailure(result);
                flagState.setValue(Boolean.FALSE);
                action.invoke();
                return unit;
        }
    }
}
