/*
 * Forwards each received value to the OneArgFunction held in the Compose state, reading the state
 * at delivery time so that replacing the function redirects later values.
 */
package app.web2;

import androidx.compose.runtime.MutableState;

import app.functions.OneArgFunction;

import result.ValueListener;

public final class CallbackForwarder implements ValueListener {

    @Override
    public void accept(Object p1) {
        ((OneArgFunction) callbackState.getValue()).invoke(p1);
    }

    public final MutableState callbackState;
    public CallbackForwarder(MutableState callbackState) {
        this.callbackState = callbackState;
    }
}
