package app.compose;

import app.agent3.BalanceViewModel;
import app.agent3.BalanceVisibility;
import app.flow.MutableState;

import app.functions.ZeroArgFunction;

import app.lang.Unit;

/**
 * kind 0 toggles card visibility; any other kind toggles balance visibility.
 */
public final class ToggleLambda implements ZeroArgFunction {
    public final int kind;
    public final BalanceViewModel controller;

    public ToggleLambda(BalanceViewModel controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        BalanceViewModel viewModel = controller;
        switch (i) {
            case 0:
                // Writes the flipped preference first, then reads it back into the state so the UI
                // matches what was stored.
                boolean z = !BalanceVisibility.getShowCard2();
                // Index 1 of visibilityProperties belongs to the card and index 0 to the balance.
                BalanceVisibility.showCardPref.setValue(BalanceVisibility.visibilityProperties[1], z);
                MutableState mutableState = viewModel.showCardState;
                Boolean showCard2 = BalanceVisibility.getShowCard2();
                mutableState.getClass();
                mutableState.updateState(null, showCard2);
                break;
            default:
                boolean z2 = !BalanceVisibility.getShowBalance2();
                BalanceVisibility.showBalancePref.setValue(BalanceVisibility.visibilityProperties[0], z2);
                MutableState mutableState2 = viewModel.showBalanceState;
                Boolean showBalance2 = BalanceVisibility.getShowBalance2();
                mutableState2.getClass();
                mutableState2.updateState(null, showBalance2);
                break;
        }
        return unit;
    }
}
