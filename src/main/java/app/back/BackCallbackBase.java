/*
 * An input that feeds a back gesture into its OnBackDispatcher, with invokeCallback finishing the
 * gesture. It throws if no dispatcher holds this input, and when enabled is false it first starts
 * a gesture through dispatchStart with no event. Only when this input owns the active gesture at
 * priority -1 does it deliver the result and return the transition state to IDLE.
 */
package app.back;

import app.adapters.MultiCallbackAdapter;

import app.backevent.FallbackRunner;

import app.flow.MutableState;

public abstract class BackCallbackBase {
    public boolean enabled;
    public OnBackDispatcher dispatcher;

    public final void invokeCallback() {
        OnBackDispatcher onBackDispatcher = this.dispatcher;
        if (onBackDispatcher == null) {
            throw new IllegalStateException("This input is not added to any dispatcher.");
        }
        if (!this.enabled) {
            onBackDispatcher.dispatchStart(this, null);
        }
        BackDispatcherState backDispatcherState = onBackDispatcher.state;
        MultiCallbackAdapter multiCallbackAdapter = onBackDispatcher.fallbackHandler;
        backDispatcherState.getClass();
        if (this.equals((BackCallbackBase) backDispatcherState.activeInput) && -1 == backDispatcherState.activePriority) {
            BackCallback backCallback = (BackCallback) backDispatcherState.activeCallback;
            if (backCallback == null) {
                // With no callback stored at gesture start, the one now registered for priority -1
                // is looked up.
                backCallback = backDispatcherState.callbackForPriority(-1);
            }
            // The active fields are cleared before the callback runs, so it sees no gesture in
            // progress.
            backDispatcherState.activeCallback = null;
            backDispatcherState.activePriority = 0;
            backDispatcherState.activeInput = null;
            // With no callback to take the event, the fallback runs instead.
            if (backCallback == null) {
                ((FallbackRunner) multiCallbackAdapter.receiver).fallback.run();
            } else {
                backCallback.onBackInvoked();
            }
            MutableState mutableState = (MutableState) backDispatcherState.transitionState;
            mutableState.getClass();
            mutableState.updateState(null, IdleState.IDLE);
        }
        // Reset on every path that returns normally.
        this.enabled = false;
    }

    /**
     * Hook for subclasses that does nothing by default.
     */
    public void onEnabledChanged(boolean enabled) {
    }
}
