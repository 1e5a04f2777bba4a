package app.web;

import android.content.Context;
import kotlin.ResultKt;
import app.galletra.WebNavigator;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.navigation.NavController;
import kotlin.Unit;

/**
 * Suspend lambda that calls WebNavigator.openLink with a captured context, nav controller, URL
 * and open type. Both ids run the same body. The context stays referenced for as long as this
 * lambda or its copies are.
 */
public final class PayLaunchLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final Context $context;
    public final String $openType;
    public final NavController $navController;
    public final String $url;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object second) {
        switch (this.classId) {
            case 0: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                PayLaunchLambda payLaunchLambda = (PayLaunchLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                payLaunchLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                PayLaunchLambda payLaunchLambda = (PayLaunchLambda) create($this$launch, continuation);
                Unit unit = Unit.INSTANCE;
                payLaunchLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Arguments come in the order context, nav controller, url, open type. openLink receives them
     * in that same order, so swapping the two strings here swaps them there.
     */
    public PayLaunchLambda(Context context, NavController navController, String url, String openType, Continuation continuation, int classId) {
        super(2, continuation);
        this.classId = classId;
        this.$context = context;
        this.$navController = navController;
        this.$url = url;
        this.$openType = openType;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                ResultKt.throwOnFailure(result);
                WebNavigator.INSTANCE.openLink(this.$context, this.$navController, this.$url, this.$openType);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(result);
                WebNavigator.INSTANCE.openLink(this.$context, this.$navController, this.$url, this.$openType);
                return Unit.INSTANCE;
        }
    }

    /**
     * The value argument is ignored, and any id other than 0 becomes 1.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        switch (this.classId) {
            case 0:
                return new PayLaunchLambda(this.$context, this.$navController, this.$url, this.$openType, completion, 0);
            default:
                return new PayLaunchLambda(this.$context, this.$navController, this.$url, this.$openType, completion, 1);
        }
    }
}
