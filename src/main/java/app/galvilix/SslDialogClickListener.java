/*
 * Dialog button listener that settles a WebView SSL error: the action fixed at construction
 * decides the outcome, and the button index passed to onClick is ignored.
 */
package app.galvilix;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public final class SslDialogClickListener
        implements DialogInterface.OnClickListener {
    public final int action;
    public final SslErrorHandler handler;

    public SslDialogClickListener(SslErrorHandler errorHandler, int dialogAction) {
        action = dialogAction;
        handler = errorHandler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Action 0 proceeds with the load; any other value cancels it.
        switch (action) {
            default: {
                handler.cancel();
                return;
            }
            case 0: {
                handler.proceed();
            }
        }
    }
}
