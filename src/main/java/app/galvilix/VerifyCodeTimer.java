/*
 * Countdown timer for two screens, picked by constructor: a face guide activity with a
 * caller-given duration and interval, or a verification code view model with a fixed 60-second
 * countdown ticking each second. The mode set by the constructor picks the branch in both onTick
 * and onFinish, and since the constructors set only 0 or 1, every default branch is the view model
 * case.
 */
package app.galvilix;

import android.os.CountDownTimer;
import android.view.View;

import com.tencent.cloud.huiyansdkface.facelight.ui.FaceGuideActivity;

import auth.VerifyCodeViewModel;

// Mode 0 drives the face guide screen, mode 1 the verification code countdown.
public final class VerifyCodeTimer
        extends CountDownTimer {
    public final int mode;
    public final Object target;

    public VerifyCodeTimer(FaceGuideActivity faceActivity, long millisInFuture,
                           long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mode = 0;
        target = faceActivity;
    }

    public VerifyCodeTimer(VerifyCodeViewModel viewModel) {
        super(60000L, 1000L);
        mode = 1;
        target = viewModel;
    }

    private final void ignoreTick(long millis) {
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        switch (mode) {
            default: {
                VerifyCodeViewModel vm = (VerifyCodeViewModel)target;
                // Integer division truncates, so 59999 ms left shows as 59 followed by the retry
                // suffix.
                vm.codeFlow.setValue((millisUntilFinished / 1000) + ("秒后重试"));
                return;
            }
            case 0: {
                return;
            }
        }
    }

    @Override
    public final void onFinish() {
        switch (mode) {
            default: {
                VerifyCodeViewModel vm = (VerifyCodeViewModel)target;
                // When the countdown ends, the text returns to the get-code prompt.
                vm.codeFlow.updateState(null, ("获取验证码"));
                return;
            }
            case 0: {
                FaceGuideActivity gac = (FaceGuideActivity)target;
                gac.d.setVisibility(View.VISIBLE);
            }
        }
    }
}
