/*
 * Runs a suspend block that starts a payment through AnalyticsConstants.startWeChatPay, using five
 * values read from a captured pay bean. invoke builds a fresh instance with the same bean for the
 * given continuation and runs it at once, and create builds the same copy. Both ids behave the
 * same and return Unit.
 */
package app.web;

import app.core.AppUtils;
import com.zx.lib_web.bean.WeChatPayBean;
import context.Continuation;
import coroutines.CoroutineScope;
import app.functions.TwoArgFunction;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import sdk.AnalyticsConstants;
import stdlib.Unit;

public final class WeChatPayLambda extends SuspendLambda implements TwoArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    /**
     * Every copy shares this bean. Its getters are called only when the body runs, so the values
     * they return at that moment are the ones sent.
     */
    public final WeChatPayBean $payBean;

    @Override // app.functions.TwoArgFunction
    public final Object invoke(Object obj, Object second) {
        // The scope argument is cast but unused. A non-null value of another type throws
        // ClassCastException.
        switch (this.classId) {
            case 0: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                WeChatPayLambda weChatPayLambda = new WeChatPayLambda(this.$payBean, continuation, 0);
                Unit unit = Unit.INSTANCE;
                weChatPayLambda.invokeSuspend(unit);
                return unit;
            }
            default: {
                CoroutineScope $this$launch = (CoroutineScope) obj;
                Continuation continuation = (Continuation) second;
                WeChatPayLambda weChatPayLambda = new WeChatPayLambda(this.$payBean, continuation, 1);
                Unit unit = Unit.INSTANCE;
                weChatPayLambda.invokeSuspend(unit);
                return unit;
            }
        }
    }

    /**
     * Arity 2 matches invoke. The constructor does not check for a null bean, so a null bean fails
     * only later, in invokeSuspend.
     */
    public WeChatPayLambda(WeChatPayBean weChatPayBean, Continuation continuation, int i) {
        this.classId = i;
        this.$payBean = weChatPayBean;
        super(2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (this.classId) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // A failed result is rethrown before any getter is read, so no payment starts for
                // a failed start.
                AppUtils.throwIfFailure(result);
                WeChatPayBean weChatPayBean = this.$payBean;
                // The callee receives the values by position in getter order: getMchId,
                // getPrepayId, getNonceStr, getOrderTime, getSignature. A null bean throws
                // NullPointerException at getMchId, before the call.
                AnalyticsConstants.startWeChatPay(weChatPayBean.getMchId(), weChatPayBean.getPrepayId(), weChatPayBean.getNonceStr(), weChatPayBean.getOrderTime(), weChatPayBean.getSignature());
                return Unit.INSTANCE;
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                AppUtils.throwIfFailure(result);
                WeChatPayBean weChatPayBean2 = this.$payBean;
                AnalyticsConstants.startWeChatPay(weChatPayBean2.getMchId(), weChatPayBean2.getPrepayId(), weChatPayBean2.getNonceStr(), weChatPayBean2.getOrderTime(), weChatPayBean2.getSignature());
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Ignores value and shares the bean reference. Ids other than 0 become 1.
        switch (this.classId) {
            case 0:
                return new WeChatPayLambda(this.$payBean, completion, 0);
            default:
                return new WeChatPayLambda(this.$payBean, completion, 1);
        }
    }
}
