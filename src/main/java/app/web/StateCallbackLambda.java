/*
 * Runs a suspend block that passes the view model's current web view to a one-argument callback.
 * There are four ids, and all of them run one body. invoke builds a fresh instance with the same
 * id, callback and view model for the given continuation and runs it at once, and create builds
 * the same copy. Nothing suspends, so through invoke the callback runs on the calling thread
 * before invoke returns.
 */
package app.web;

import com.zx.lib_web.vm.WebVM;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class StateCallbackLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Every copy shares this callback, and its return value is discarded.
     */
    public final OneArgFunction $callback;
    public final WebVM $viewModel;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object second) {
        // The scope argument is cast but unused, so a non-null value of another type throws
        // ClassCastException. Any id outside 0 to 2 produces a copy with id 3, and the result is
        // Unit in every case.
        switch (this.classId) {
            case 0: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                StateCallbackLambda stateCallbackLambda = new StateCallbackLambda(this.$callback, this.$viewModel, continuation, 0);
                Unit unit = Unit.INSTANCE;
                stateCallbackLambda.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                StateCallbackLambda stateCallbackLambda = new StateCallbackLambda(this.$callback, this.$viewModel, continuation, 1);
                Unit unit = Unit.INSTANCE;
                stateCallbackLambda.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                StateCallbackLambda stateCallbackLambda = new StateCallbackLambda(this.$callback, this.$viewModel, continuation, 2);
                Unit unit = Unit.INSTANCE;
                stateCallbackLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                StateCallbackLambda stateCallbackLambda = new StateCallbackLambda(this.$callback, this.$viewModel, continuation, 3);
                Unit unit = Unit.INSTANCE;
                stateCallbackLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Takes callback, view model, continuation and id in that order. SuspendLambda gets arity 2 to
     * match the two-argument invoke.
     */
    public StateCallbackLambda(OneArgFunction oneArgFunction, WebVM webViewModel, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.$callback = oneArgFunction;
        this.$viewModel = webViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                // A failed result is rethrown before the callback, so the callback only runs for a
                // start that did not fail.
                ResultKt.throwOnFailure(result);
                // getWebView().getValue() is read at this moment, so a null or replaced web view
                // is passed to the callback as it is.
                this.$callback.invoke(this.$viewModel.getWebView().getValue());
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$viewModel.getWebView().getValue());
                return Unit.INSTANCE;
            case 2:
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$viewModel.getWebView().getValue());
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$viewModel.getWebView().getValue());
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value. The new instance shares the same callback and view model references and
        // keeps the id, with any id outside 0 to 2 becoming 3.
        switch (this.classId) {
            case 0:
                WebVM webViewModel = this.$viewModel;
                return new StateCallbackLambda(this.$callback, webViewModel, completion, 0);
            case 1:
                WebVM webViewModel2 = this.$viewModel;
                return new StateCallbackLambda(this.$callback, webViewModel2, completion, 1);
            case 2:
                WebVM webViewModel3 = this.$viewModel;
                return new StateCallbackLambda(this.$callback, webViewModel3, completion, 2);
            default:
                WebVM webViewModel4 = this.$viewModel;
                return new StateCallbackLambda(this.$callback, webViewModel4, completion, 3);
        }
    }
}
