/*
 * Mirrors the enabled state onto the platform OnBackInvokedDispatcher. When it turns on, the
 * platform callback is registered at the stored priority; when it turns off, that callback is
 * unregistered. The registered flag makes a repeat call with the same value do nothing, so the
 * callback is never registered twice or unregistered while absent.
 */
package app.back;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.d0_2;

public final class ApiBackCallback extends BackCallbackBase {
    public final OnBackInvokedDispatcher platformDispatcher;
    public final int priority;
    public final OnBackInvokedCallback platformCallback;
    public boolean registered;

    public ApiBackCallback(OnBackInvokedDispatcher onBackInvokedDispatcher, int priority) {
        this.platformDispatcher = onBackInvokedDispatcher;
        this.priority = priority;
        // Built once, so register and unregister always get the same object; API level 33 gets a
        // d0_2 of kind 3, other levels get a PlatformBackCallback wrapping this instance.
        this.platformCallback = Build.VERSION.SDK_INT == 33 ? new d0_2(3, this) : new PlatformBackCallback(this);
    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        if (enabled && !this.registered) {
            this.platformDispatcher.registerOnBackInvokedCallback(this.priority, this.platformCallback);
            this.registered = true;
            return;
        }
        if (!enabled && this.registered) {
            this.platformDispatcher.unregisterOnBackInvokedCallback(this.platformCallback);
            this.registered = false;
        }
    }
}
