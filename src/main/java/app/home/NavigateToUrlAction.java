package app.home;

import app.functions.ZeroArgFunction;

import androidx.navigation.NavHostController;

import app.galletra.WebNavigator;

import kotlin.Unit;

public final class ShowToastAction implements ZeroArgFunction {
    public final int kind;
    public final NavHostController session;
    public final String pageUrl;

    public ShowToastAction(NavHostController navController, String pageUrl, int kind) {
        this.kind = kind;
        this.session = navController;
        this.pageUrl = pageUrl;
    }

    @Override
    public final Object invoke() {
        // Every kind navigates to pageUrl unconditionally, so kind never changes the outcome.
        if (this.kind != 0) {
            WebNavigator.INSTANCE.navigateToUrl(this.session, this.pageUrl);
        } else {
            WebNavigator.INSTANCE.navigateToUrl(this.session, this.pageUrl);
        }

        return Unit.INSTANCE;
    }
}
