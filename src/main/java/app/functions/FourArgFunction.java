/*
 * Untyped function of four arguments, also marked as a ComposableSlot.
 */
package app.functions;

import app.lang.ComposableSlot;

public interface FourArgFunction extends ComposableSlot {
    Object invoke(Object p1, Object p2, Object p3, Object p4);
}
