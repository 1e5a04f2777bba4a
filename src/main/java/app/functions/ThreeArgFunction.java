/*
 * Untyped function of three arguments, also marked as a ComposableSlot.
 */
package app.functions;

import app.lang.ComposableSlot;

public interface ThreeArgFunction extends ComposableSlot {
    Object invoke(Object p1, Object p2, Object p3);
}
