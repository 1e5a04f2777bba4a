/*
 * Composable wrapper that re-runs PermissionRequests.applySystemBarsColor with a stored color and
 * enabled flag. The flags it passes are derived from the stored changedFlags, with the lowest bit
 * set, through u_2.K.
 */
package app.permission;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;

import core.Unit;

public final class PermissionScreenContent implements TwoArgFunction {
    public final long colorValue;
    public final boolean enabled;
    public final int changedFlags;

    public PermissionScreenContent(int changedFlags, boolean enabled, long colorValue) {
        this.colorValue = colorValue;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object composer, Object value) {
        ((Number) value).intValue();
        int updatedChangedFlags = u_2.K(changedFlags | 1);
        PermissionRequests.applySystemBarsColor(colorValue, enabled, (Composer) composer, updatedChangedFlags);
        return Unit.INSTANCE;
    }
}
