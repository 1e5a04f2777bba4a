package app.web;

import android.webkit.WebView;
import app.core.AppUtils;
import app.web2.WebScreenKt;
import context.Continuation;
import coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import stdlib.Unit;

/**
 * Suspend lambda that posts an onActionButtonClick script call to the view model's web view. Both
 * ids run the same body.
 */
public final class ActionButtonClickLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final WebViewModel $viewModel;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object continuation) {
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

    public ActionButtonClickLambda(WebViewModel webViewModel, Continuation continuation, int i) {
        this.classId = i;
        this.$viewModel = webViewModel;
        super(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                // The web view value is read at run time and cast to WebView, so a value of
                // another type throws ClassCastException. The script call gets an empty string as
                // its argument.
                WebScreenKt.postScript((WebView) this.$viewModel.webView.getValue(), "onActionButtonClick", "");
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                WebScreenKt.postScript((WebView) this.$viewModel.webView.getValue(), "onActionButtonClick", "");
                return Unit.INSTANCE;
        }
    }

    /**
     * The value argument is ignored, and any id other than 0 maps to 1.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.classId) {
            case 0:
                return new ActionButtonClickLambda(this.$viewModel, completion, 0);
            default:
                return new ActionButtonClickLambda(this.$viewModel, completion, 1);
        }
    }
}
