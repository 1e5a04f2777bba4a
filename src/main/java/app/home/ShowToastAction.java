package app.home;

import app.functions.ZeroArgFunction;

import i7.a0_2;

import app.galletra.WebNavigator;

import ye.p_2;

public final class ShowToastAction implements ZeroArgFunction {
    public final int kind;
    public final a0_2 session;
    public final String pageUrl;

    public ShowToastAction(a0_2 navController, String pageUrl, int kind) {
        this.kind = kind;
        this.session = navController;
        this.pageUrl = pageUrl;
    }

    @Override
    public final Object invoke() {
        // Every kind navigates to pageUrl unconditionally, so kind never changes the outcome.
        if (this.kind != 0) {
            WebNavigator.navigateToUrl(this.session, this.pageUrl);
        } else {
            WebNavigator.navigateToUrl(this.session, this.pageUrl);
        }

        return p_2.a;
    }
}
