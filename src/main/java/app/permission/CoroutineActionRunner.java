/*
 * Drives a running flag and a stored coroutine Job for a Compose screen. Depending on kind, it
 * either sets runningState to true and launches a DismissThenInvokeContinuation holding onAction
 * and jobState, or toggles the flag with a delayed follow-up coroutine, or clears the flag and
 * runs the action right away. The caller owns scope and both states; instances only read and write
 * them when invoked. The two kind-taking constructors differ only in argument order, while the
 * four-argument one fixes kind at 2.
 */
package app.permission;

import androidx.compose.runtime.MutableState;

import app.functions.ZeroArgFunction;

import app.loading.DismissThenInvokeContinuation;

import app.ui.widget.DelayedVisibilityFlag;

import jobs.JobStateUpdate;

import coroutines.CoroutineHelper;
import coroutines.CoroutineScope;
import coroutines.Job;

import core.Unit;

public final class CoroutineActionRunner implements ZeroArgFunction {
    public final int kind;
    public final ZeroArgFunction onAction;
    public final CoroutineScope scope;
    public final MutableState runningState;
    public final MutableState jobState;

    public CoroutineActionRunner(final CoroutineScope scope, final MutableState runningState, final MutableState jobState, final ZeroArgFunction onAction, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.runningState = runningState;
        this.jobState = jobState;
        this.onAction = onAction;
    }

    public CoroutineActionRunner(final ZeroArgFunction onAction, final CoroutineScope scope, final MutableState runningState, final MutableState jobState) {
        this.kind = 2;
        this.onAction = onAction;
        this.scope = scope;
        this.runningState = runningState;
        this.jobState = jobState;
    }

    public CoroutineActionRunner(final CoroutineScope scope, final MutableState runningState, final ZeroArgFunction onAction, final MutableState jobState, final int kind) {
        this.kind = kind;
        this.scope = scope;
        this.runningState = runningState;
        this.onAction = onAction;
        this.jobState = jobState;
    }

    @Override
    public Object invoke() {
        // kind selects which of the related actions this instance performs
        switch (this.kind) {
            // Kinds 0 and 1, and any value outside 0 to 3, all mark running first and then hand
            // the work to the continuation. They differ only in which
            // DismissThenInvokeContinuation constructor and mode number are used.
            default: {
                final MutableState runningState = this.runningState;
                final Boolean value = true;
                runningState.setValue(value);
                final DismissThenInvokeContinuation continuation = new DismissThenInvokeContinuation(this.onAction, this.jobState, null);
                CoroutineHelper.launch(this.scope, null, continuation, 3);
                break;
            }
            case 1: {
                final MutableState runningState = this.runningState;
                final Boolean value = true;
                runningState.setValue(value);
                final DismissThenInvokeContinuation continuation = new DismissThenInvokeContinuation(this.jobState, this.onAction, null, 2);
                CoroutineHelper.launch(this.scope, null, continuation, 3);
                break;
            }
            case 2: {
                // Kind 2 toggles. When running, it clears the flag and invokes onAction before
                // scheduling the delayed job in mode 0; when not running, it only schedules mode
                // 1.
                if ((Boolean) this.runningState.getValue()) {
                    this.runningState.setValue(false);
                    this.onAction.invoke();
                    // The previous job is cancelled before a new one is stored, so an earlier
                    // delayed job from this path does not keep running alongside the new one.
                    final Job job = (Job)this.jobState.getValue();
                    if (job != null) {
                        job.cancel(null);
                    }
                    final CoroutineScope scope = this.scope;
                    final MutableState runningState = this.runningState;
                    // The Job returned by launch is written back to jobState, so the next toggle
                    // can cancel it.
                    this.jobState.setValue(CoroutineHelper.launch(scope, null, new DelayedVisibilityFlag(runningState, null, 0), 3));
                    break;
                }
                final Job job = (Job)this.jobState.getValue();
                if (job != null) {
                    job.cancel(null);
                }
                final CoroutineScope scope = this.scope;
                final MutableState runningState = this.runningState;
                this.jobState.setValue(CoroutineHelper.launch(scope, null, new DelayedVisibilityFlag(runningState, null, 1), 3));
                break;
            }
            case 3: {
                // Kind 3 starts a JobStateUpdate on jobState, then clears running and calls
                // onAction synchronously, so the action runs without waiting for that coroutine.
                CoroutineHelper.launch(this.scope, null, new JobStateUpdate(this.jobState, null, 2), 3);
                final Boolean value = false;
                this.runningState.setValue(value);
                this.onAction.invoke();
                break;
            }
            case 0: {
                final MutableState runningState = this.runningState;
                final Boolean value = true;
                runningState.setValue(value);
                final DismissThenInvokeContinuation continuation = new DismissThenInvokeContinuation(this.jobState, this.onAction, null, 1);
                CoroutineHelper.launch(this.scope, null, continuation, 3);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
