/*
 * Runs a suspend block that passes one captured string to a one-argument callback. Both ids behave
 * the same. invoke builds a fresh instance bound to the given continuation and runs its body right
 * away, returning Unit. create builds the same copy when the coroutine is started through it.
 */
package app.web;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class StringCallbackLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final OneArgFunction $callback;
    public final String $value;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object second) {
        switch (this.classId) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) second;
                // The string is read from this instance, so every copy passes the same value,
                // including null if null was captured.
                String value = this.$value;
                StringCallbackLambda stringCallbackLambda = new StringCallbackLambda(value, completion, this.$callback, 0);
                Unit unit = Unit.INSTANCE;
                stringCallbackLambda.invokeSuspend(unit);
                return unit;
            default:
                CoroutineScope coroutineScope2 = (CoroutineScope) obj;
                Continuation completion2 = (Continuation) second;
                String value2 = this.$value;
                StringCallbackLambda stringCallbackLambda2 = new StringCallbackLambda(value2, completion2, this.$callback, 1);
                Unit unit2 = Unit.INSTANCE;
                stringCallbackLambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    /**
     * The order is string, continuation, callback, id, which differs from the field order. Both
     * invoke and create follow this order, so a change here must be made in both.
     */
    public StringCallbackLambda(String value, Continuation continuation, OneArgFunction oneArgFunction, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.$callback = oneArgFunction;
        this.$value = value;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                // Rethrows a failed result before the callback runs. The callback's return value
                // is discarded.
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$value);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$value);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value and reuses the captured string and callback. Ids other than 0 become 1.
        switch (this.classId) {
            case 0:
                return new StringCallbackLambda(this.$value, completion, this.$callback, 0);
            default:
                return new StringCallbackLambda(this.$value, completion, this.$callback, 1);
        }
    }
}
