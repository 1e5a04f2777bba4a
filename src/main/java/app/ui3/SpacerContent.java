/*
 * Replays a CommonComponents.Panel call with a stored width and painter, using the Composer passed
 * to invoke.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;

import painter.Painter;

import core.Unit;

public final class SpacerContent implements TwoArgFunction {
    public final long width;
    public final Painter painter;
    public final int changed;
    public final int flags;

    public SpacerContent(long width2, Painter painter2, int changed2, int flags2) {
        this.width = width2;
        this.painter = painter2;
        this.changed = changed2;
        this.flags = flags2;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number) changedFlags).intValue();
        // changed gets bit 0 set before u_2.K, and flags passes straight through as Panel's last
        // argument.
        int updatedChanged = u_2.K(this.changed | 1);
        CommonComponents.Panel(this.width, this.painter, composer2, updatedChanged, this.flags);
        return Unit.INSTANCE;
    }
}
