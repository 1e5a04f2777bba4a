package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;

import ui.Modifier;

import core.Unit;

/**
 * Replays one ListItem call. The leading, center and trailing contents are passed on in that
 * order, followed by title and duration.
 */
public final class DualPaneContent implements TwoArgFunction {
    public final Modifier modifier;
    public final TwoArgFunction leading;
    public final TwoArgFunction center;
    public final TwoArgFunction trailing;
    public final String title;
    public final long duration;
    public final int changed;
    public final int flags;

    public DualPaneContent(Modifier modifier2, TwoArgFunction leading2, TwoArgFunction center2, TwoArgFunction trailing2, String title2, long duration2, int changed2, int flags2) {
        this.modifier = modifier2;
        this.leading = leading2;
        this.center = center2;
        this.trailing = trailing2;
        this.title = title2;
        this.duration = duration2;
        this.changed = changed2;
        this.flags = flags2;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number) changedFlags).intValue();
        // The incoming flags are dropped. The stored changed value gets bit 0 set, so 2 becomes 3,
        // before u_2.K.
        int updatedChanged = u_2.K(this.changed | 1);
        CommonComponents.ListItem(this.modifier, this.leading, this.center, this.trailing, this.title, this.duration, composer2, updatedChanged, this.flags);
        return Unit.INSTANCE;
    }
}
