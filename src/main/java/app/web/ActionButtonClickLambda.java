/*
 * Runs a suspend block that calls the page script function "onActionButtonClick" in the web view
 * held by the captured view model. invoke builds a fresh instance bound to the given continuation
 * and runs its invokeSuspend at once. create builds the same kind of copy. Both ids take the same
 * path.
 */
package app.web;

import com.zx.lib_web.vm.WebVM;

import kotlin.ResultKt;
import com.zx.lib_web.screen.WebScreenKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;

public final class ActionButtonClickLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Every copy shares this view model. Its web view is read only when the body runs, so the call
     * goes to whatever web view it holds at that moment.
     */
    public final WebVM $viewModel;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object continuation) {
        // The first argument is cast but never read, so a non-null value of another type fails
        // here with ClassCastException. Returns Unit whatever invokeSuspend returns.
        switch (this.classId) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) obj;
                Continuation completion = (Continuation) continuation;
                ActionButtonClickLambda actionButtonClickLambda = new ActionButtonClickLambda(this.$viewModel, completion, 0);
                Unit unit = Unit.INSTANCE;
                actionButtonClickLambda.invokeSuspend(unit);
                return unit;
            default:
                CoroutineScope coroutineScope2 = (CoroutineScope) obj;
                Continuation completion2 = (Continuation) continuation;
                ActionButtonClickLambda actionButtonClickLambda2 = new ActionButtonClickLambda(this.$viewModel, completion2, 1);
                Unit unit2 = Unit.INSTANCE;
                actionButtonClickLambda2.invokeSuspend(unit2);
                return unit2;
        }
    }

    public ActionButtonClickLambda(WebVM webViewModel, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.$viewModel = webViewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                // Rethrows a failed result before the script call, so a failed start never reaches
                // the page.
                ResultKt.throwOnFailure(result);
                // The script call gets an empty string as its argument.
                WebScreenKt.callJs(this.$viewModel.getWebView().getValue(), "onActionButtonClick", "");
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                WebScreenKt.callJs(this.$viewModel.getWebView().getValue(), "onActionButtonClick", "");
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored. Only the completion and the captured view model carry
        // over, and the id is kept, with any id other than 0 becoming 1.
        switch (this.classId) {
            case 0:
                return new ActionButtonClickLambda(this.$viewModel, completion, 0);
            default:
                return new ActionButtonClickLambda(this.$viewModel, completion, 1);
        }
    }
}
