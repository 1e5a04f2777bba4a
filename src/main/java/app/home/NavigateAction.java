/*
 * Starts a permission check on the home view model with false as its first argument and a
 * NavigationHandler bound to the nav controller as the callback.
 */
package app.home;

import app.account.ui.NavigationHandler;

import app.functions.ZeroArgFunction;

import com.welsara.agent.home.vm.HomeVm;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class NavigateAction implements ZeroArgFunction {
    public final int kind;
    public final HomeVm viewModel;
    public final NavHostController navController;

    public NavigateAction(HomeVm viewModel, NavHostController navController, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Any nonzero kind picks NavigationHandler kind 2; only kind 0 picks kind 3.
        if (this.kind != 0) {
            viewModel.checkAgentPermission(false, (Function1) new NavigationHandler(this.navController, 2));
        } else {
            viewModel.checkAgentPermission(false, (Function1) new NavigationHandler(this.navController, 3));
        }

        return Unit.INSTANCE;
    }
}
