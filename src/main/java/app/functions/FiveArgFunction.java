/*
 * Untyped function of five arguments, also marked as a ComposableSlot.
 */
package app.functions;

import app.lang.ComposableSlot;

public interface FiveArgFunction extends ComposableSlot {
    Object invoke(Object p1, Object p2, Object p3, Object p4, Object p5);
}
