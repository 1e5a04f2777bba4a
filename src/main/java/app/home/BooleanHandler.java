/*
 * Callback handed to a permission check that opens pageUrl through WebNavigator when its argument
 * is true and does nothing when it is false.
 */
package app.home;

import app.functions.OneArgFunction;

import androidx.navigation.NavHostController;

import app.galletra.WebNavigator;

import kotlin.Unit;

public final class BooleanHandler implements OneArgFunction {
    public final int kind;
    public final NavHostController navController;
    public final String pageUrl;

    public BooleanHandler(NavHostController navController, String pageUrl, int kind) {
        this.kind = kind;
        this.navController = navController;
        this.pageUrl = pageUrl;
    }

    @Override
    public final Object invoke(Object p1) {
        // Both branches run the same check, so kind does not change the outcome; a non-Boolean
        // argument fails the cast with ClassCastException.
        if (this.kind != 0) {
            if (((Boolean) p1).booleanValue()) {
                WebNavigator.INSTANCE.navigateToUrl(this.navController, this.pageUrl);
            }
        } else if (((Boolean) p1).booleanValue()) {
            WebNavigator.INSTANCE.navigateToUrl(this.navController, this.pageUrl);
        }

        return Unit.INSTANCE;
    }
}
