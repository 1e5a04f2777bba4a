/*
 * Casts each received value to String and drops it; null passes the cast.
 */
package app.web2;

import android.webkit.ValueCallback;

public final class IgnoreStringCallback implements ValueCallback {

    @Override
    public final void onReceiveValue(Object value) {
        String str = (String) value;
    }
}
