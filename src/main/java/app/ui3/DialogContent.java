/*
 * One class serves two replayable composable calls, selected by mode: mode 0 replays
 * CommonComponents.ClickableCard and mode 1 replays LayoutModifiers.Layout. The shared fields
 * target and scope hold different types in each mode. invoke casts them back according to mode, so
 * mode must agree with the constructor that filled them.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.functions.ThreeArgFunction;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import ui.Brush;
import ui.Modifier;

import layout.LayoutModifiers;

import painter.Painter;

import core.Unit;

public final class DialogContent implements TwoArgFunction {
    /**
     * Only the constructors set this, to 0 or 1; invoke treats any non-zero value as mode 1.
     */
    public final int mode;
    public final Modifier modifier;
    /**
     * Holds a ZeroArgFunction in mode 0 and a Brush in mode 1.
     */
    public final Object target;
    public final boolean visible;
    /**
     * Holds a ThreeArgFunction in mode 0. In mode 1 it holds the Painter, which must therefore be
     * assignable to ThreeArgFunction.
     */
    public final ThreeArgFunction scope;
    public final int changed;
    public final int extra;

    /**
     * Mode 0 constructor: content goes into target and header into scope, matching the casts in
     * the first branch of invoke.
     */
    public DialogContent(ZeroArgFunction content, Modifier navBar, boolean visible2, ThreeArgFunction header, int changedFlags, int extraFlags) {
        this.mode = 0;
        this.target = content;
        this.modifier = navBar;
        this.visible = visible2;
        this.scope = header;
        this.changed = changedFlags;
        this.extra = extraFlags;
    }

    /**
     * Mode 1 constructor: brush goes into target and painter into scope, matching the casts in the
     * default branch.
     */
    public DialogContent(Modifier modifier2, Brush brush, boolean visible2, Painter painter, int changedFlags, int extraFlags) {
        this.mode = 1;
        this.modifier = modifier2;
        this.target = brush;
        this.visible = visible2;
        this.scope = painter;
        this.changed = changedFlags;
        this.extra = extraFlags;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        switch (mode) {
            case 0: {
                ZeroArgFunction content = (ZeroArgFunction) target;
                Composer composer2 = (Composer) composer;
                ((Number) changedFlags).intValue();
                // Both branches derive the mask the same way, as changed with bit 0 set, and pass
                // extra unchanged as the last argument.
                int updatedChanged = u_2.K(changed | 1);
                CommonComponents.ClickableCard(content, modifier, visible, scope, composer2, updatedChanged, extra);
                break;
            }
            default: {
                Brush brush = (Brush) target;
                Painter painterScope = (Painter) scope;
                Composer composer2 = (Composer) composer;
                ((Number) changedFlags).intValue();
                int updatedChanged = u_2.K(changed | 1);
                LayoutModifiers.Layout(modifier, brush, visible, painterScope, composer2, updatedChanged, extra);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
