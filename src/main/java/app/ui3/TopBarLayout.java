/*
 * Captures a header, a footer, two strings and three long values for
 * CommonComponents.ConfirmDialog and replays that call with the Composer given to invoke. The
 * stored change mask gets bit 0 set and passes through u_2.K, and flags is forwarded untouched.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import core.Unit;

public final class TopBarLayout implements TwoArgFunction {
    public final ZeroArgFunction header;
    public final ZeroArgFunction footer;
    public final String title;
    public final String subtitle;
    public final long width;
    public final long height;
    public final long padding;
    public final int changed;
    public final int flags;

    public TopBarLayout(ZeroArgFunction header, ZeroArgFunction footer, String title, String subtitle, long width, long height, long padding, int changed, int flags) {
        this.header = header;
        this.footer = footer;
        this.title = title;
        this.subtitle = subtitle;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.changed = changed;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        // changedFlags must be a Number for the cast to succeed; only the stored changed value
        // shapes the mask.
        Composer composer2 = (Composer) composer;
        ((Number) changedFlags).intValue();
        int updatedChanged = u_2.K(this.changed | 1);
        // The argument order matches the constructor, with composer2 and the mask inserted before
        // flags.
        CommonComponents.ConfirmDialog(this.header, this.footer, this.title, this.subtitle, this.width, this.height, this.padding, composer2, updatedChanged, this.flags);
        return Unit.INSTANCE;
    }
}
