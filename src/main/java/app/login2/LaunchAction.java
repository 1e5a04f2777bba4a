/*
 * Binds a LoginViewModel to a zero-argument callback. Kind 0 launches a ViewModelTask on the scope
 * that x0_2.h returns for that view model; any other kind writes false into the view model's
 * showDialog flow.
 */
package app.login2;

import androidx.lifecycle.x0_2;

import app.functions.ZeroArgFunction;
import widget.ViewModelTask;

import viewmodel.LoginViewModel;

import coroutines.CoroutineHelper;

import flow.StateFlowImpl;

import lang.Unit;

public final class LaunchAction implements ZeroArgFunction {
    public final int kind;
    public final LoginViewModel viewModel;

    public LaunchAction(LoginViewModel vm, int kind_) {
        this.kind = kind_;
        this.viewModel = vm;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        switch (i) {
            case 0: {
                LoginViewModel inner = this.viewModel;
                // The launch returns at once, so this callback does not wait for the task to
                // finish.
                CoroutineHelper.launch(x0_2.h(inner), null, new ViewModelTask(inner, null, 1), 3);
                break;
            }
            default: {
                // Every kind other than 0 lands here, so kind 1 and higher all set showDialog to
                // false.
                StateFlowImpl s = this.viewModel.showDialog;
                Boolean newValue = Boolean.FALSE;
                s.updateState(null, newValue);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
