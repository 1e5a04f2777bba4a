/*
 * Captures ten arguments for UiHelper.ShowFileChooserDialog so the call can be replayed later as a
 * two-argument function that takes a Composer and a change-flag number. Every invoke forwards the
 * same captured values in the same positions, so replays differ only in the composer supplied.
 */
package app.nav;

import android.webkit.WebView;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;

import ui.Modifier;

import de.UiHelper;

public final class WebViewContent implements TwoArgFunction {
    public final Modifier modifier;
    public final WebView webView;
    public final OneArgFunction onLoad;
    public final OneArgFunction onError;
    public final OneArgFunction onNavigate;
    public final TwoArgFunction header;
    public final OneArgFunction onScroll;
    public final TwoArgFunction navBar;
    public final OneArgFunction onRefresh;
    public final OneArgFunction onBack;

    /**
     * Each argument is kept unchanged so invoke can forward it in the position
     * ShowFileChooserDialog expects.
     */
    public WebViewContent(Modifier modifier2, WebView webView2, OneArgFunction onLoad2, OneArgFunction onError2, OneArgFunction onNavigate2, TwoArgFunction header2, OneArgFunction onScroll2, TwoArgFunction navBar2, OneArgFunction onRefresh2, OneArgFunction onBack2, int changed) {
        this.modifier = modifier2;
        this.webView = webView2;
        this.onLoad = onLoad2;
        this.onError = onError2;
        this.onNavigate = onNavigate2;
        this.header = header2;
        this.onScroll = onScroll2;
        this.navBar = navBar2;
        this.onRefresh = onRefresh2;
        this.onBack = onBack2;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        // The first invoke argument must be a Composer and the second a Number, or the casts throw
        // ClassCastException.
        Composer composer2 = (Composer) composer;
        ((Number) changedFlags).intValue();
        // The mask comes from u_2.K applied to the fixed value 24583, not from changedFlags, so
        // every replay sends the same mask.
        int updatedChanged = u_2.K(24583);
        UiHelper.ShowFileChooserDialog(this.modifier, this.webView, this.onLoad, this.onError, this.onNavigate, this.header, this.onScroll, this.navBar, this.onRefresh, this.onBack, composer2, updatedChanged);
        return core.Unit.INSTANCE;
    }
}
