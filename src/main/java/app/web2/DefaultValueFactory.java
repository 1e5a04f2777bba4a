/*
 * Supplies a default value chosen by the kind fixed at construction, and each invoke call
 * evaluates the matching case again. Depending on the case, it builds a value through u_2.B,
 * returns a shared static default, creates a new object, returns a fixed Boolean or null, or
 * generates a random UUID.
 */
package app.web2;

import androidx.compose.runtime.e3_2;
import androidx.compose.runtime.u_2;
import androidx.compose.runtime.y;

import java.util.UUID;

import app.functions.ZeroArgFunction;

import dispatch.StateHolder;
import dispatch.StateHolderFactory;

import graphics.ComposeDefaults;
import graphics.DefaultCounter;
import graphics.DefaultMutable;
import graphics.EmptyDefaults;

import material.ElevationDefaults;
import material.FocusDefaults;
import material.RippleDefaults;
import material.ShapeDefaults;
import material.SliderDefaults;
import material.SpacingDefaults;
import material.SurfaceDefaults;
import material.ThemeLocals;
import material.TypographyKey;

import locals.CallbackDefaults;
import locals.LabelDefaults;

import coroutines.FlowHelper;

import text.CompositionDefaults;
import text.TextDefaults;

import colors.ColorDefaults;
import scroll.ScrollDefaults;
import textfield.TextFieldDefaults;

public final class DefaultValueFactory implements ZeroArgFunction {

    /**
     * Selects the case in invoke; values outside 0 to 28 fall to the default branch and yield a
     * new TypographyKey.
     */
    public final int kind;
    public DefaultValueFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
         switch (kind) {
            // Kinds 0, 2, 4 and 5 pass Boolean.FALSE to u_2.B, kinds 1 and 3 pass "", kind 6
            // passes the integer -1 and kind 10 passes Boolean.TRUE.
            case 0: return u_2.B(Boolean.FALSE);
            case 1: return u_2.B("");
            case 2: return u_2.B(Boolean.FALSE);
            case 3: return u_2.B("");
            case 4: return u_2.B(Boolean.FALSE);
            case 5: return u_2.B(Boolean.FALSE);
            case 6: return u_2.B(-1);
            case 7: {
                // Reads FlowHelper.DEFAULT_HOLDER into a local, then returns
                // StateHolderFactory.DEFAULT rather than that local.
                StateHolder holder = FlowHelper.DEFAULT_HOLDER;
                return StateHolderFactory.DEFAULT;
            }
            case 8: {
                y local = CompositionDefaults.LOCAL;
                // Kinds 8, 15 and 16 return null after reading a static LOCAL field into a
                // variable.
                return null;
            }
            case 9: return TextDefaults.DEFAULT;
            case 10: return u_2.B(Boolean.TRUE);
            case 11: {
                y local = ComposeDefaults.LOCAL;
                return EmptyDefaults.INSTANCE;
            }
            // Kinds 12, 13, 25 and 26 build a new object on every call, unlike kinds 9, 22 and 28,
            // which return shared statics.
            case 12: return new DefaultMutable();
            case 13: return new DefaultCounter(0);
            // Kind 14 returns a new random UUID as a String on each call, while kind 23 returns
            // the UUID object itself.
            case 14: return UUID.randomUUID().toString();
            case 15: {
                y local = CallbackDefaults.LOCAL;
                return null;
            }
            case 16: {
                y local = LabelDefaults.LOCAL;
                return null;
            }
            case 17: return ThemeLocals.colorScheme(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, -1);
            case 18: {
                e3_2 local = ThemeLocals.LOCAL;
                return Boolean.TRUE;
            }
            case 19: {
                ColorDefaults local = FocusDefaults.LOCAL;
                return Boolean.TRUE;
            }
            // Kinds 20 and 27 differ only in the integer passed to ScrollDefaults: 48 versus 0.
            case 20: return new ScrollDefaults(48);
            case 21: {
                e3_2 local = ShapeDefaults.LOCAL;
                return Boolean.FALSE;
            }
            case 22: return SurfaceDefaults.DEFAULT;
            case 23: return UUID.randomUUID();
            case 24: {
                float level = ElevationDefaults.LEVEL;
                return SpacingDefaults.DEFAULT;
            }
            case 25: return new SliderDefaults();
            case 26: return new RippleDefaults();
            case 27: return new ScrollDefaults(0);
            case 28: return TextFieldDefaults.DEFAULT;
            default: return new TypographyKey();
         }
    }
}
