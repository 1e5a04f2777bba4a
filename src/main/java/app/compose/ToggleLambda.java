/*
 * Toggle action that flips one flag in the shared BalanceVisibility object and pushes the new
 * value into the matching view model flow, returning Unit. Kind 0 flips showCard; any other kind
 * flips showBalance.
 */
package app.compose;

import com.welsara.agent.my.vm.MyVM;
import app.agent3.BalanceVisibility;
import kotlinx.coroutines.flow.MutableStateFlow;

import app.functions.ZeroArgFunction;

import kotlin.Unit;

public final class ToggleLambda implements ZeroArgFunction {
    public final int kind;
    public final MyVM viewModel;

    public ToggleLambda(MyVM viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                boolean newShowCard = !BalanceVisibility.INSTANCE.getShowCard();
                BalanceVisibility.INSTANCE.setShowCard(newShowCard);
                MutableStateFlow<Boolean> mutableState = viewModel.getShowCard();
                // The value is read back from BalanceVisibility after the set, so the flow mirrors
                // what was stored; if showCard was true, both end up false.
                Boolean showCard2 = BalanceVisibility.INSTANCE.getShowCard();
                // Throws NullPointerException if the view model hands back a null flow.
                mutableState.getClass();
                mutableState.setValue(showCard2);
                break;
            default:
                // Same flip, read-back and publish sequence for showBalance.
                boolean newShowBalance = !BalanceVisibility.INSTANCE.getShowBalance();
                BalanceVisibility.INSTANCE.setShowBalance(newShowBalance);
                MutableStateFlow<Boolean> mutableState2 = viewModel.getShowBalance();
                Boolean showBalance2 = BalanceVisibility.INSTANCE.getShowBalance();
                mutableState2.getClass();
                mutableState2.setValue(showBalance2);
                break;
        }
        return Unit.INSTANCE;
    }
}
