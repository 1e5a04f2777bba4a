package app.compose;

import app.account.ui.NavigationHandler;
import app.agent3.BalanceViewModel;
import app.functions.ZeroArgFunction;

import app.lang.Unit;

import app.navigation.AppNavigator;

import auth.BaseViewModel;

/**
 * kind 0, kind 1 and any other kind launch NavigationHandler with codes 7, 8 and 6.
 */
public final class ActionLambda implements ZeroArgFunction {
    public final int kind;
    public final BalanceViewModel controller;
    public final AppNavigator navigator;

    public ActionLambda(BalanceViewModel controller, AppNavigator navigator, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.navigator = navigator;
    }

    @Override
    public final Object invoke() {
        int i = kind;
        Unit unit = Unit.INSTANCE;
        AppNavigator navController = navigator;
        BalanceViewModel viewModel = controller;
        switch (i) {
            case 0:
                // Every branch passes 3 to launchRequest; only the handler code differs.
                BaseViewModel.launchRequest(viewModel, new NavigationHandler(navController, 7), 3);
                break;
            case 1:
                BaseViewModel.launchRequest(viewModel, new NavigationHandler(navController, 8), 3);
                break;
            default:
                BaseViewModel.launchRequest(viewModel, new NavigationHandler(navController, 6), 3);
                break;
        }
        return unit;
    }
}
