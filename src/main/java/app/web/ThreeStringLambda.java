/*
 * Runs a suspend block that forwards three captured strings to AnalyticsConstants.dispatch in
 * their captured order. invoke gets a fresh instance from create with the given continuation and
 * runs its body synchronously, returning Unit. Both ids behave the same, and the body returns
 * without suspending.
 */
package app.web;

import app.core.AppUtils;
import context.Continuation;
import coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import sdk.AnalyticsConstants;
import stdlib.Unit;

public final class ThreeStringLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final String $first;
    public final String $second;
    public final String $third;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object second) {
        // The first argument must be a CoroutineScope or null, or the cast throws. It is then
        // passed to create, which does not read it.
        switch (this.classId) {
            case 0: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                ThreeStringLambda threeStringLambda = (ThreeStringLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                threeStringLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                ThreeStringLambda threeStringLambda = (ThreeStringLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                threeStringLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * The parameters map to $first, $second and $third in turn, and dispatch receives them in that
     * order. Swapping two arguments here therefore swaps them in the dispatch call. The arity 2
     * matches the two-argument invoke.
     */
    public ThreeStringLambda(String str, String str2, String str3, Continuation continuation, int i) {
        this.classId = i;
        this.$first = str;
        this.$second = str2;
        this.$third = str3;
        super(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failed result is rethrown before dispatch, so dispatch is never called for a
                // failed start.
                AppUtils.throwIfFailure(result);
                AnalyticsConstants.dispatch(this.$first, this.$second, this.$third);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                AnalyticsConstants.dispatch(this.$first, this.$second, this.$third);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value and reuses the three captured string references. Ids other than 0 become
        // 1.
        switch (this.classId) {
            case 0:
                return new ThreeStringLambda(this.$first, this.$second, this.$third, completion, 0);
            default:
                return new ThreeStringLambda(this.$first, this.$second, this.$third, completion, 1);
        }
    }
}
