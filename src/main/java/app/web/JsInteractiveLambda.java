/*
 * Runs a suspend block that hands the view model's current web view and a captured
 * JsInteractiveBean to a two-argument callback. invoke goes through create to get a fresh instance
 * bound to the given continuation and runs its body at once. Both ids behave the same. The
 * callback's own return value is dropped, and callers get Unit.
 */
package app.web;

import com.zx.lib_web.vm.WebVM;

import kotlin.ResultKt;
import com.zx.lib_web.bean.JsInteractiveBean;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class JsInteractiveLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final JsInteractiveBean $bean;
    /**
     * Receives the web view as its first argument and the bean as its second.
     */
    public final TwoArgFunction $callback;
    public final WebVM $viewModel;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object second) {
        switch (this.classId) {
            case 0: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                JsInteractiveLambda jsInteractiveLambda = (JsInteractiveLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                jsInteractiveLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                JsInteractiveLambda jsInteractiveLambda = (JsInteractiveLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                jsInteractiveLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Arguments arrive as callback, view model, bean, continuation, id. create passes them back in
     * this order, so any reordering here must be mirrored there.
     */
    public JsInteractiveLambda(TwoArgFunction twoArgFunction, WebVM webViewModel, JsInteractiveBean jsInteractiveBean, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.$callback = twoArgFunction;
        this.$viewModel = webViewModel;
        this.$bean = jsInteractiveBean;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The web view is read when this line runs, not when the lambda was built. If the
                // web view was replaced in between, the callback gets the new one.
                this.$callback.invoke(this.$viewModel.getWebView().getValue(), this.$bean);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                this.$callback.invoke(this.$viewModel.getWebView().getValue(), this.$bean);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value and shares the captured callback, view model and bean references with the
        // new instance. Ids other than 0 become 1.
        switch (this.classId) {
            case 0:
                JsInteractiveBean jsInteractiveBean = this.$bean;
                return new JsInteractiveLambda(this.$callback, this.$viewModel, jsInteractiveBean, completion, 0);
            default:
                JsInteractiveBean jsInteractiveBean2 = this.$bean;
                return new JsInteractiveLambda(this.$callback, this.$viewModel, jsInteractiveBean2, completion, 1);
        }
    }
}
