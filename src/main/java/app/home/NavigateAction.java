package app.home;

import app.account.ui.NavigationHandler;

import app.functions.ZeroArgFunction;

import homemodel.HomeCallback;

import i7.a0_2;

import auth.BaseViewModel;

import ye.p_2;

public final class NavigateAction implements ZeroArgFunction {
    public final int kind;
    public final HomeCallback callback;
    public final a0_2 session;

    public NavigateAction(HomeCallback homeCallback, a0_2 navController, int kind) {
        this.kind = kind;
        this.callback = homeCallback;
        this.session = navController;
    }

    @Override
    public final Object invoke() {
        // Kind 0 launches NavigationHandler code 3 and any other kind code 2. Both use the same
        // trailing 3 for launchRequest.
        if (this.kind != 0) {
            BaseViewModel.launchRequest(callback, new NavigationHandler(this.session, 2), 3);
        } else {
            BaseViewModel.launchRequest(callback, new NavigationHandler(this.session, 3), 3);
        }

        return p_2.a;
    }
}
