/*
 * Runs a suspend block that calls a captured two-argument callback with two captured strings.
 * invoke gets a fresh instance from create for the given continuation and runs its body at once.
 * It returns Unit whatever the callback returns. Both ids behave the same.
 */
package app.web;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class TwoStringCallbackLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Called with $first, then $second. Its return value is dropped.
     */
    public final TwoArgFunction $callback;
    /**
     * Declared before $first, but the constructor and the callback call both put $first ahead of
     * it, so the declaration order has no effect.
     */
    public final String $second;
    public final String $first;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to CoroutineScope and handed to create, which ignores it. A
        // non-null value of another type throws ClassCastException.
        switch (this.classId) {
            case 0: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) obj2;
                TwoStringCallbackLambda twoStringCallbackLambda = (TwoStringCallbackLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                twoStringCallbackLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) obj2;
                TwoStringCallbackLambda twoStringCallbackLambda = (TwoStringCallbackLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                twoStringCallbackLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * The first string becomes $first and the second becomes $second. invokeSuspend passes them
     * to the callback in that order.
     */
    public TwoStringCallbackLambda(TwoArgFunction callback, String first, String second, Continuation continuation, int classId) {
        // Arity 2 matches the two-argument invoke that runs this lambda.
        super(2, continuation);
        this.classId = classId;
        this.$callback = callback;
        this.$first = first;
        this.$second = second;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                // Rethrows a failed result, so the callback runs only for a start that did not
                // fail.
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$first, this.$second);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$first, this.$second);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value. The copy shares the callback and both strings and keeps the id, with any
        // id other than 0 becoming 1.
        switch (this.classId) {
            case 0:
                return new TwoStringCallbackLambda(this.$callback, this.$first, this.$second, completion, 0);
            default:
                return new TwoStringCallbackLambda(this.$callback, this.$first, this.$second, completion, 1);
        }
    }
}
