/*
 * View model with a state flow that starts with a fixed prompt string, and a VerifyCodeTimer bound
 * to this instance.
 */
package auth;

import app.galvilix.VerifyCodeTimer;

import app.flow.MutableState;
import app.flow.StateFlowKt;

public class VerifyCodeViewModel extends BaseViewModel {
    public final MutableState codeFlow = StateFlowKt.create("获取验证码");
    public final VerifyCodeTimer codeSender = new VerifyCodeTimer(this);
}
