/*
 * Stores the arguments for one CommonComponents.TextActionButton call and replays it with a given
 * Composer. On each replay bit 0 of the stored change mask is forced on, and flags is passed as it
 * is.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.font.FontWeight;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import ui.Modifier;

import core.Unit;

public final class IconButtonContent implements TwoArgFunction {
    public final Modifier modifier;
    public final String label;
    public final long fontSize;
    /**
     * color is a FontWeight and goes to TextActionButton in the weight position, the same slot
     * where HeaderBar passes null or Bold.
     */
    public final FontWeight color;
    public final ZeroArgFunction onClick;
    public final int changed;
    public final int flags;

    public IconButtonContent(Modifier modifier2, String label2, long fontSize2, FontWeight color2, ZeroArgFunction onClick2, int changed2, int flags2) {
        this.modifier = modifier2;
        this.label = label2;
        this.fontSize = fontSize2;
        this.color = color2;
        this.onClick = onClick2;
        this.changed = changed2;
        this.flags = flags2;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number) changedFlags).intValue();
        // For example, a stored changed of 0 becomes 1 before u_2.K.
        int updatedChanged = u_2.K(this.changed | 1);
        CommonComponents.TextActionButton(this.modifier, this.label, this.fontSize, this.color, this.onClick, composer2, updatedChanged, this.flags);
        return Unit.INSTANCE;
    }
}
