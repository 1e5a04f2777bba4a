/*
 * A zero-argument action that calls WebScreenKt.goBackInWebView with the captured NavController
 * and three Compose states, then returns Unit.
 */
package app.web2;

import androidx.compose.runtime.MutableState;

import navigation.NavController;

import app.functions.ZeroArgFunction;

import core.Unit;

public final class DelegatingAction implements ZeroArgFunction {

    @Override
    public final Object invoke() {
        // Both branches make the identical call with the same arguments, so the mode value does
        // not change what invoke does.
        switch (mode) {
            case 0: {
                WebScreenKt.goBackInWebView(this.scope, uriState, callbackState, pendingState);
                return Unit.INSTANCE;
            }
            default: {
                WebScreenKt.goBackInWebView(this.scope, uriState, callbackState, pendingState);
                return Unit.INSTANCE;
            }
        }
    }

    public final int mode;
    public final NavController scope;
    public final MutableState uriState;
    public final MutableState callbackState;
    public final MutableState pendingState;
    /**
     * The mode argument comes last in the constructor and only selects a switch branch in invoke.
     */
    public DelegatingAction(NavController navController, MutableState uriState, MutableState callbackState, MutableState pendingState, int mode) {
        this.mode = mode;
        this.scope = navController;
        this.uriState = uriState;
        this.callbackState = callbackState;
        this.pendingState = pendingState;
    }
}
