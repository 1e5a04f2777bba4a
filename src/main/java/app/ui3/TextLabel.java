/*
 * Two replayable calls share the text, size and action fields, and the constructor that ran
 * decides kind. Kind 0 emits a bold, wrap-content TextActionButton, guarded by a composer check on
 * the incoming flags. Kind 1 replays CommonComponents.ConfirmAction with a fixed mask.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.n0_2;
import androidx.compose.runtime.u_2;

import app.font.FontWeight;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import layout.SizeModifiers;

import core.Unit;

public final class TextLabel implements TwoArgFunction {
    public final int kind;
    public final String text;
    public final long size;
    public final ZeroArgFunction action;

    /**
     * The three-argument form sets kind 0.
     */
    public TextLabel(String text, long size, ZeroArgFunction action) {
        this.kind = 0;
        this.text = text;
        this.size = size;
        this.action = action;
    }

    // Recomposition variant; the int argument only selects this constructor.
    public TextLabel(String text, long size, ZeroArgFunction action, int flags) {
        this.kind = 1;
        this.text = text;
        this.size = size;
        this.action = action;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        switch (kind) {
            case 0: {
                Composer composer2 = (Composer) composer;
                int changed = ((Number) changedFlags).intValue();
                // This is the same check as in HeaderBar, built from bit 0 and from whether the
                // low two bits differ from 2. When it fails, V() is called and no button is
                // emitted.
                if (((n0_2) composer2).S(changed & 1, (changed & 3) != 2)) {
                    // 3078 is the fixed flag value for this button, and WrapContent is the only
                    // modifier applied.
                    CommonComponents.TextActionButton(SizeModifiers.WrapContent, text, size, FontWeight.Bold, action, composer2, 3078, 0);
                } else {
                    ((n0_2) composer2).V();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer2 = (Composer) composer;
                ((Number) changedFlags).intValue();
                // The mask does not depend on changedFlags; it is u_2.K(1) on every call.
                int updatedChanged = u_2.K(1);
                CommonComponents.ConfirmAction(text, size, action, composer2, updatedChanged);
                return Unit.INSTANCE;
            }
        }
    }
}
