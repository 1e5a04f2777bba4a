/*
 * Holds seven small suspend bodies chosen by classId. Ids 0 and 1 write a status into the shared
 * WebNavigator.loadingState, id 3 yields the current thread's Choreographer, and ids 2, 4, 5 and 6
 * only check the incoming result. invoke and create rebuild an instance with the same id for a
 * given completion, and invokeSuspend then runs the body to its end without suspending. Instances
 * capture no data, so a body's effect depends only on its id and on shared static state.
 */
package app.web;

import android.view.Choreographer;

import app.core.AppUtils;
import app.galletra.WebNavigator;
import context.Continuation;
import coroutines.CoroutineScope;
import flow.Emitter;
import app.flow.FlowCollector;
import app.flow.LoadingView;
import app.flow.MutableState;
import app.functions.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import runtime.Flow;
import sdk.AnalyticsConstants;
import stdlib.Unit;

public final class ChoreographerLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object second) {
        // Ids 0 and 1 construct the copy directly, and the rest go through create. The cast on the
        // first argument differs by id (CoroutineScope, FlowCollector, Emitter or Flow), so a
        // non-null value of the wrong kind throws ClassCastException. Every id except 3 discards
        // the body's result and returns Unit.
        switch (this.classId) {
            case 0: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                ChoreographerLambda choreographerLambda = new ChoreographerLambda(2, continuation, 0);
                Unit unit = Unit.INSTANCE;
                choreographerLambda.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                ChoreographerLambda choreographerLambda = new ChoreographerLambda(2, continuation, 1);
                Unit unit = Unit.INSTANCE;
                choreographerLambda.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                ChoreographerLambda choreographerLambda = (ChoreographerLambda) create((CoroutineScope) obj, (Continuation) second);
                Unit unit = Unit.INSTANCE;
                choreographerLambda.invokeSuspend(unit);
                return unit;
            }
            case 3:
                // Only id 3 returns what invokeSuspend returns, which is the Choreographer
                // instance, so the caller receives it as the lambda's value instead of Unit.
                return ((ChoreographerLambda) create((CoroutineScope) obj, (Continuation) second)).invokeSuspend(Unit.INSTANCE);
            case 4: {
                ChoreographerLambda choreographerLambda = (ChoreographerLambda) create((FlowCollector) obj, (Continuation) second);
                Unit unit = Unit.INSTANCE;
                choreographerLambda.invokeSuspend(unit);
                return unit;
            }
            case 5: {
                ChoreographerLambda choreographerLambda = (ChoreographerLambda) create((Emitter) obj, (Continuation) second);
                Unit unit = Unit.INSTANCE;
                choreographerLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                ChoreographerLambda choreographerLambda = (ChoreographerLambda) create((Flow) obj, (Continuation) second);
                Unit unit = Unit.INSTANCE;
                choreographerLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * The arity is forwarded to SuspendLambda. Every call site in this class passes 2, which
     * matches the two-argument invoke.
     */
    public ChoreographerLambda(int arity, Continuation continuation, int i) {
        this.classId = i;
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                // Reads the shared loading state and casts it to MutableState, which throws
                // ClassCastException if it is another kind. It then stores the value from
                // AnalyticsConstants.checkStatus, with null as the first argument to set.
                LoadingView loadingView = WebNavigator.loadingState;
                Boolean status = AnalyticsConstants.checkStatus();
                MutableState mutableState = (MutableState) loadingView;
                mutableState.set(null, status);
                return Unit.INSTANCE;
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                LoadingView loadingView2 = WebNavigator.loadingState;
                Boolean status2 = AnalyticsConstants.checkStatus();
                MutableState mutableState2 = (MutableState) loadingView2;
                mutableState2.set(null, status2);
                return Unit.INSTANCE;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                return Unit.INSTANCE;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                // Choreographer.getInstance returns the instance for the calling thread and throws
                // IllegalStateException on a thread without a Looper. This id must therefore run
                // on a Looper thread, such as the main thread.
                return Choreographer.getInstance();
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                return Unit.INSTANCE;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Maps each id to a new instance with the same id and arity 2, ignoring value. Any id
        // outside 0 to 5 becomes 6, so such an instance reaches the default bodies in invoke and
        // invokeSuspend.
        switch (this.classId) {
            case 0:
                return new ChoreographerLambda(2, completion, 0);
            case 1:
                return new ChoreographerLambda(2, completion, 1);
            case 2:
                return new ChoreographerLambda(2, completion, 2);
            case 3:
                return new ChoreographerLambda(2, completion, 3);
            case 4:
                return new ChoreographerLambda(2, completion, 4);
            case 5:
                return new ChoreographerLambda(2, completion, 5);
            default:
                return new ChoreographerLambda(2, completion, 6);
        }
    }
}
