/*
 * Handles a declined capture request. If a ValueCallback is pending in the Compose state, it
 * receives null and the view model's pageTitle is cleared. Mode 0 also logs and resets
 * showProgress to false and canGoBack to true.
 */
package app.web2;

import android.util.Log;
import android.webkit.ValueCallback;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.functions.ZeroArgFunction;
import app.web.WebViewModel;

import core.Unit;

public final class CancelCaptureAction implements ZeroArgFunction {

    @Override
    public final Object invoke() {
        // Any mode other than 0 takes the default branch, which skips the log and the progress and
        // back-navigation resets.
        switch (mode) {
            case 0: {
                Log.d("WebScreen", "录像弹窗-拒绝，清理状态");
                State callbackState = this.callbackState;
                ValueCallback cb = (ValueCallback) callbackState.getValue();
                WebViewModel viewModel = this.viewModel;
                // With no pending callback, nothing is delivered and pageTitle keeps its value,
                // but the two resets below still run.
                if (cb != null) {
                    ValueCallback cb2 = (ValueCallback) callbackState.getValue();
                    if (cb2 != null) {
                        cb2.onReceiveValue(null);
                    }
                    viewModel.pageTitle.setValue(null);
                }
                viewModel.showProgress.updateState(null, Boolean.FALSE);
                viewModel.canGoBack.updateState(null, Boolean.TRUE);
                return Unit.INSTANCE;
            }
            default: {
                State callbackState = this.callbackState;
                // This does the same delivery as mode 0. The state itself is not cleared here, so
                // it still holds the callback afterward.
                if (((ValueCallback) callbackState.getValue()) != null) {
                    ValueCallback cb2 = (ValueCallback) callbackState.getValue();
                    if (cb2 != null) {
                        cb2.onReceiveValue(null);
                    }
                    this.viewModel.pageTitle.setValue(null);
                }
                return Unit.INSTANCE;
            }
        }
    }

    public final int mode;
    public final WebViewModel viewModel;
    public final State callbackState;
    public CancelCaptureAction(WebViewModel webViewModel, MutableState state, int mode) {
        this.mode = mode;
        this.viewModel = webViewModel;
        this.callbackState = state;
    }
}
