/*
 * A zero-argument function that, when invoked, opens pageUrl through WebNavigator on the stored
 * navigation controller and returns Kotlin's Unit, so Kotlin code can use it as a () -> Unit
 * callback.
 */
package app.home;

import app.functions.ZeroArgFunction;

import androidx.navigation.NavHostController;

import app.galletra.WebNavigator;

import kotlin.Unit;

public final class NavigateToUrlAction implements ZeroArgFunction {
    public final int kind;
    public final NavHostController navController;
    public final String pageUrl;

    public NavigateToUrlAction(NavHostController navController, String pageUrl, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.pageUrl = pageUrl;
    }

    @Override
    public final Object invoke() {
        // Every kind navigates to pageUrl unconditionally, so kind never changes the outcome.
        if (this.kind != 0) {
            WebNavigator.INSTANCE.navigateToUrl(this.navController, this.pageUrl);
        } else {
            WebNavigator.INSTANCE.navigateToUrl(this.navController, this.pageUrl);
        }

        // Unit.INSTANCE is the value a Kotlin () -> Unit caller expects back from invoke.
        return Unit.INSTANCE;
    }
}
