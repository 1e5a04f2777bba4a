/*
 * Composable content lambda that redraws one setting row. It passes its stored title, subtitle,
 * open and enabled states, click action and default flags to CacheFileProvider.settingItem with
 * the given composer.
 */
package app.compose;

import androidx.compose.runtime.o_2;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import app.lang.Unit;

import app.screens.CacheFileProvider;

public final class ComposeItemContent implements TwoArgFunction {
    public final String title;
    public final String subtitle;
    public final boolean open;
    public final boolean enabled;
    public final ZeroArgFunction onClick;
    public final int changedFlags;
    public final int defaultFlags;

    public ComposeItemContent(String title, String subtitle, boolean open, boolean enabled, ZeroArgFunction onClick, int changedFlags, int defaultFlags) {
        this.title = title;
        this.subtitle = subtitle;
        this.open = open;
        this.enabled = enabled;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        o_2 composer1 = (o_2) composer;
        ((Integer) flags).intValue();
        // The stored changed flags get bit 0 set before going through u_2.K; for example 6 becomes
        // 7.
        int updatedFlags = u_2.K(this.changedFlags | 1);
        CacheFileProvider.settingItem(this.title, this.subtitle, this.open, this.enabled, this.onClick, composer1, updatedFlags, this.defaultFlags);
        return Unit.INSTANCE;
    }
}
