/*
 * Base for callbacks held by an OnBackDispatcher, which receive the started, progressed, invoked
 * and cancelled steps of a back gesture. remove2 detaches the callback from the dispatcher and its
 * shared state, and setEnabled asks that state to refresh; both skip the dispatcher work while no
 * dispatcher is set.
 */
package app.back;

import app.collections.ItemList;
import app.shared.ImageResources;

public abstract class BackCallback {
    public boolean enabled;
    public ImageResources mOnBackPressedCallbackRemover;
    public OnBackDispatcher dispatcher;

    public final void remove2() {
        OnBackDispatcher onBackDispatcher = this.dispatcher;
        // Cleanup runs only while the callback is still in the dispatcher's list, so a second call
        // does nothing.
        if (onBackDispatcher != null && onBackDispatcher.callbacks.remove(this)) {
            BackDispatcherState backDispatcherState = onBackDispatcher.state;
            backDispatcherState.getClass();
            if (this.equals((BackCallback) backDispatcherState.activeCallback)) {
                // A callback removed mid-gesture, with active priority -1, is told the gesture was
                // cancelled before the active fields are reset.
                if (backDispatcherState.activePriority == -1) {
                    onBackCancelled();
                }
                backDispatcherState.activeCallback = null;
                backDispatcherState.activePriority = 0;
                backDispatcherState.activeInput = null;
            }
            ((ItemList) backDispatcherState.primaryCallbacks).remove(this);
            ((ItemList) backDispatcherState.secondaryCallbacks).remove(this);
            this.dispatcher = null;
            backDispatcherState.refresh();
        }
    }

    public final void setEnabled(boolean enabled) {
        // Setting the same value again skips the refresh.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            OnBackDispatcher onBackDispatcher = this.dispatcher;
            if (onBackDispatcher != null) {
                BackDispatcherState backDispatcherState = onBackDispatcher.state;
                if (backDispatcherState != null) {
                    backDispatcherState.refresh();
                }
            }
        }
    }

    public abstract void onBackCancelled();

    public abstract void onBackInvoked();

    public abstract void onBackProgressed(BackEvent2 backEvent2);

    public abstract void onBackStarted(BackEvent2 backEvent2);
}
