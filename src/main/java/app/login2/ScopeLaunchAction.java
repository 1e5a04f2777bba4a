/*
 * Launches a StateTask over the captured MutableState in the captured CoroutineScope and returns
 * Unit without waiting for the task. Kind 0 builds the task with the value 1; any other kind
 * builds it with 0.
 */
package app.login2;

import androidx.compose.runtime.MutableState;

import app.functions.ZeroArgFunction;
import tasks.StateTask;

import coroutines.CoroutineHelper;
import coroutines.CoroutineScope;

import lang.Unit;

public final class ScopeLaunchAction implements ZeroArgFunction {
    public final int kind;
    public final CoroutineScope scope;
    public final MutableState state;

    public ScopeLaunchAction(CoroutineScope s, MutableState st, int flag) {
        this.kind = flag;
        this.scope = s;
        this.state = st;
    }

    @Override
    public final Object invoke() {
        Object unused;
        int i = this.kind;
        switch (i) {
            case 0: {
                // invoke returns as soon as the coroutine is launched; any work the task does on
                // the state happens later, on the scope's own schedule.
                CoroutineHelper.launch(this.scope, null, new StateTask(this.state, null, 1), 3);
                unused = Unit.INSTANCE;
                break;
            }
            default: {
                CoroutineHelper.launch(this.scope, null, new StateTask(this.state, null, 0), 3);
                unused = Unit.INSTANCE;
                break;
            }
        }
        return unused;
    }
}
