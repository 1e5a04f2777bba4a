/*
 * Runs one of three unrelated deferred actions chosen by kind, with target, payload and flag
 * reinterpreted per kind through casts. The four-argument constructor lets the caller pick kind,
 * while the ReaderRunnable constructor fixes it at 1.
 */
package app.permission;

import com.zx.common.bean.TabItem;

import app.account.ui.NavigationHandler;

import app.functions.ZeroArgFunction;

import routes.HashAndStringHelper;

import nav.NavController;

import okhttp3.internal.http2.Http2Connection;
import okhttp3.internal.http2.Settings;

import launcher.MediaLauncher;

import core.Unit;

public final class ConditionalAction implements ZeroArgFunction {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object payload;

    public ConditionalAction(final Http2Connection.ReaderRunnable target, final boolean flag, final Settings payload) {
        this.kind = 1;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    public ConditionalAction(final int kind, final Object target, final Object payload, final boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            // Any kind other than 0 or 1 treats target as a NavController and payload as a
            // TabItem. It navigates to a route built from the tab's content type and id only when
            // flag is false; a true flag does nothing.
            default: {
                final NavController navController = (NavController)this.target;
                final TabItem tabItem = (TabItem)this.payload;
                if (!this.flag) {
                    navController.navigate(HashAndStringHelper.buildRoute(tabItem.getContentType(), tabItem.getId()), new NavigationHandler(navController, 14));
                    break;
                }
                break;
            }
            case 1: {
                // Kind 1 returns the result of ReaderRunnable.h directly rather than Unit.
                return Http2Connection.ReaderRunnable.h((Http2Connection.ReaderRunnable)this.target, this.flag, (Settings)this.payload);
            }
            case 0: {
                final MediaLauncher mediaLauncher = (MediaLauncher)this.target;
                final ZeroArgFunction fallbackAction = (ZeroArgFunction)this.payload;
                // Kind 0: a true flag asks for the write-storage permission; otherwise the
                // fallback action runs instead.
                if (this.flag) {
                    mediaLauncher.launch(PermissionRequests.writeStoragePermission);
                    break;
                }
                fallbackAction.invoke();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
