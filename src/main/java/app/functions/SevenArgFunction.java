/*
 * Function of seven arguments whose second is Boolean and seventh Integer.
 */
package app.functions;

import app.lang.ComposableSlot;

public interface SevenArgFunction extends ComposableSlot {
    Object invoke(Object p1, Boolean p2, Object p3, Object p4, Object p5, Object p6, Integer p7);
}
