package app.web;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

/**
 * Suspend lambda that calls a two-argument callback with two captured strings. Both ids run the
 * same body.
 */
public final class TwoStringCallbackLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final TwoArgFunction $callback;
    public final String $second;
    public final String $value1;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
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
     * The first string becomes $value1 and the second becomes $second. invokeSuspend passes them
     * to the callback in that order.
     */
    public TwoStringCallbackLambda(TwoArgFunction twoArgFunction, String str, String str2, Continuation continuation, int i) {
        super(2, continuation);
        this.classId = i;
        this.$callback = twoArgFunction;
        this.$value1 = str;
        this.$second = str2;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$value1, this.$second);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$value1, this.$second);
                return Unit.INSTANCE;
        }
    }

    /**
     * The value argument is ignored, and every id but 0 becomes 1.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.classId) {
            case 0:
                return new TwoStringCallbackLambda(this.$callback, this.$value1, this.$second, completion, 0);
            default:
                return new TwoStringCallbackLambda(this.$callback, this.$value1, this.$second, completion, 1);
        }
    }
}
