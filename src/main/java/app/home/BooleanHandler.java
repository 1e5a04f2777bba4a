package app.home;

import app.functions.OneArgFunction;

import i7.a0_2;

import app.galletra.WebNavigator;

import ye.p_2;

public final class BooleanHandler implements OneArgFunction {
    public final int kind;
    public final a0_2 session;
    public final String pageUrl;

    public BooleanHandler(a0_2 navController, String pageUrl, int kind) {
        this.kind = kind;
        this.session = navController;
        this.pageUrl = pageUrl;
    }

    @Override
    public final Object invoke(Object p1) {
        // Both kinds behave alike: they navigate to pageUrl only when the argument is Boolean
        // true. A non-Boolean argument throws ClassCastException.
        if (this.kind != 0) {
            if (((Boolean) p1).booleanValue()) {
                WebNavigator.navigateToUrl(this.session, this.pageUrl);
            }
        } else if (((Boolean) p1).booleanValue()) {
            WebNavigator.navigateToUrl(this.session, this.pageUrl);
        }

        return p_2.a;
    }
}
