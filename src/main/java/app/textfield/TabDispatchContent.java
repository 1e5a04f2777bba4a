/*
 * Wraps a ContentLambda and a list so the pair can run as a two-argument body. invoke either calls
 * body with the items, the composer and 0, or calls V on the composer when S returns false.
 */
package app.textfield;

import androidx.compose.runtime.n0_2;

import app.functions.TwoArgFunction;

import compose.runtime.ContentLambda;

import java.util.ArrayList;

import lang.Unit;

public final class TabDispatchContent implements TwoArgFunction {
    public final int kind;
    public final ContentLambda body;
    public final ArrayList items;

    public TabDispatchContent(ContentLambda body, ArrayList items, int kind) {
        this.kind = kind;
        this.body = body;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int flags = (Integer) obj2;
        Integer num = 0;
        // Both branches run identical steps, so every value of kind gives the same result.
        switch (this.kind) {
            case 0: {
                n0_2 composer2 = (n0_2) obj;
                // S gets the low bit of flags and whether bits 0-1 differ from 2; for flags 2 that
                // second argument is false, and for 0, 1 or 3 it is true.
                if (composer2.S(flags & 1, (flags & 3) != 2)) {
                    this.body.invoke(this.items, composer2, num);
                } else {
                    composer2.V();
                }
                return Unit.INSTANCE;
            }
            default: {
                n0_2 composer2 = (n0_2) obj;
                if (composer2.S(flags & 1, (flags & 3) != 2)) {
                    this.body.invoke(this.items, composer2, num);
                } else {
                    composer2.V();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
