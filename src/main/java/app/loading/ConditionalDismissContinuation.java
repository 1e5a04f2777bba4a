/*
 * Coroutine body that checks a condition and then either clears a shared Compose state flag or
 * runs a callback. create rebuilds the lambda with the same checker, action, flag and branch for a
 * new completion. invoke builds one that way and runs its body at once. In both branches, the body
 * clears the flag when checker.check() is true. When it is false, the body runs the action only if
 * the flag is already false.
 */
package app.loading;

import androidx.compose.runtime.MutableState;

import check.ConditionChecker;
import compose.Unit;
import coroutines.CoroutineScope;
import intrinsics.CoroutineSingletons;
import impl.SuspendLambda;
import app.core.AppUtils;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import app.permission.PermissionRequests;
import context.Continuation;

import java.util.List;

public final class ConditionalDismissContinuation extends SuspendLambda implements TwoArgFunction {
    /**
     * Selects which body runs; any value other than 0 takes the second case.
     */
    public final int branch;
    public final ConditionChecker checker;
    public final ZeroArgFunction action;
    public final MutableState flag;

    /**
     * The 2 passed up matches the two arguments that invoke takes.
     */
    public ConditionalDismissContinuation(ConditionChecker conditionChecker, ZeroArgFunction action, MutableState flag, Continuation completion, int branch) {
        super(2, completion);
        this.branch = branch;
        this.checker = conditionChecker;
        this.action = action;
        this.flag = flag;
    }

    /**
     * Copies this lambda's captured values into a fresh instance bound to the new completion. The
     * value argument, the scope, is not stored.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (branch) {
            case 0:
                MutableState flagState = flag;
                return new ConditionalDismissContinuation(checker, action, flagState, completion, 0);
            default:
                MutableState flagStateCam = flag;
                return new ConditionalDismissContinuation(checker, action, flagStateCam, completion, 1);
        }
    }

    /**
     * Runs the body synchronously with Unit as its input and returns Unit whatever invokeSuspend
     * returns.
     */
    @Override
    public final Object invoke(Object scope, Object completion) {
        int branchValue = branch;
        CoroutineScope typedScope = (CoroutineScope) scope;
        Continuation typedCompletion = (Continuation) completion;
        switch (branchValue) {
            case 0:
                ConditionalDismissContinuation created0 = (ConditionalDismissContinuation) create(typedScope, typedCompletion);
                Unit result0 = Unit.INSTANCE;
                created0.invokeSuspend(result0);
                return result0;
            default:
                ConditionalDismissContinuation created1 = (ConditionalDismissContinuation) create(typedScope, typedCompletion);
                Unit result1 = Unit.INSTANCE;
                created1.invokeSuspend(result1);
                return result1;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int branchValue = branch;
        Unit unit = Unit.INSTANCE;
        ZeroArgFunction action = this.action;
        ConditionChecker checker = this.checker;
        MutableState flagState = flag;
        switch (branchValue) {
            case 0:
                CoroutineSingletons suspended0 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                // check() is called again below rather than reusing this answer, so the two tests
                // can disagree if the condition changes between them. If it stays true, only the
                // flag is cleared. If it stays false, the action runs only when the flag is
                // already false, so flag true with check false does nothing.
                if (checker.check()) {
                    flagState.setValue(Boolean.FALSE);
                }
                if (!checker.check() && !((Boolean) flagState.getValue())) {
                    action.invoke();
                }
                return unit;
            default:
                CoroutineSingletons suspended1 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                // Same rule as branch 0: a true check clears the flag, and a false check runs the
                // action only while the flag is false.
                if (checker.check()) {
                    List permissions = PermissionRequests.cameraPermission;
                    flagState.setValue(Boolean.FALSE);
                }
                if (!checker.check()) {
                    List permissions = PermissionRequests.cameraPermission;
                    if (!((Boolean) flagState.getValue())) {
                        action.invoke();
                    }
                }
                return unit;
        }
    }
}
