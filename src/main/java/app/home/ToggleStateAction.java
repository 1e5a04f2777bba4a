package app.home;

import androidx.compose.runtime.MutableState;

import app.functions.ZeroArgFunction;

import com.welsara.agent.home.vm.HomeVm;

import kotlin.Unit;

/**
 * Sets the shared expanded flag one way or the other, then notifies the view model.
 */
public final class ToggleStateAction implements ZeroArgFunction {
    public final int kind;
    public final HomeVm viewModel;
    public final MutableState state;

    public ToggleStateAction(HomeVm viewModel, MutableState mutableState, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 collapses and every other kind expands. The view model is told even when the state
        // already had that value.
        switch (this.kind) {
            case 0:
                firstComponent();

                return Unit.INSTANCE;
            default:
                secondComponent();

                return Unit.INSTANCE;
        }
    }

    // Collapses the state if it is expanded, then notifies the view model.
    void firstComponent() {
        if ((Boolean) this.state.getValue()) {
            this.state.setValue(Boolean.FALSE);
        }
        this.viewModel.getStatistic();
    }

    // Expands the state if it is collapsed, then notifies the view model.
    void secondComponent() {
        if (!((Boolean) this.state.getValue())) {
            this.state.setValue(Boolean.TRUE);
        }
        this.viewModel.getStatistic();
    }
}
