/*
 * Zero-argument function whose result is picked by the kind fixed at construction: kinds 0, 1 and
 * 6 throw IllegalStateException, the other kinds from 2 to 8 return a value, and any kind outside
 * 0 to 8 falls to the default branch.
 */
package ui.factory;

import androidx.compose.runtime.u_2;

import animation.AnimatedValue;
import animation.Converters;

import app.functions.ZeroArgFunction;

import geometry.PixelSize;

import layout.Metrics;

import random.RandomSource;
import random.Randoms;

import theme.ThemeDimens;

import widgets.SwitchState;

public final class SuppliedValue implements ZeroArgFunction {
    public final int kind;

    public SuppliedValue(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 3, 7 and 8 build new objects on every call, so repeated calls never share an instance.
     */
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 1:
                throw new IllegalStateException("NavHostController error");
            case 2:
                // Reading the field initializes Metrics.
                float size = Metrics.SIZE;
                return Boolean.TRUE;
            case 3:
                return new SwitchState(new AnimatedValue(Float.valueOf(0.0f), Converters.FLOAT, null, 12));
            case 4:
                RandomSource random = Randoms.DEFAULT;
                // nextInt(2147418112) yields 0 to 2147418111, so the sum runs from 65536 up to
                // 2147483647, which is Integer.MAX_VALUE, and never overflows.
                return Integer.valueOf(65536 + Randoms.DEFAULT.generator().nextInt(2147418112));
            case 5:
                return 3;
            case 6:
                throw new IllegalStateException("BrandData error");
            case 7:
                return new PixelSize(0, 0);
            case 8:
                return new ThemeDimens(0, 0);
            default:
                return u_2.B(Boolean.FALSE);
        }
    }
}
