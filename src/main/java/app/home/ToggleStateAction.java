package app.home;

import androidx.compose.runtime.i1_2;

import app.functions.ZeroArgFunction;

import homemodel.HomeCallback;

import ye.p_2;

/**
 * Sets the shared expanded flag one way or the other, then notifies the callback.
 */
public final class ToggleStateAction implements ZeroArgFunction {
    public final int kind;
    public final HomeCallback callback;
    public final i1_2 state;

    public ToggleStateAction(HomeCallback homeCallback, i1_2 mutableState, int kind) {
        this.kind = kind;
        this.callback = homeCallback;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 collapses and every other kind expands. The callback fires even when the state
        // already had that value.
        switch (this.kind) {
            case 0:
                firstComponent();

                return p_2.a;
            default:
                secondComponent();

                return p_2.a;
        }
    }

    // Collapses the state if it is expanded, then notifies the callback.
    void firstComponent() {
        if (HomeSections.isExpanded(this.state)) {
            this.state.setValue(Boolean.FALSE);
        }
        this.callback.call();
    }

    // Expands the state if it is collapsed, then notifies the callback.
    void secondComponent() {
        if (!HomeSections.isExpanded(this.state)) {
            this.state.setValue(Boolean.TRUE);
        }
        this.callback.call();
    }
}
