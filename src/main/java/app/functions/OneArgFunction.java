/*
 * Untyped function of one argument, also marked as a ComposableSlot.
 */
package app.functions;

import app.lang.ComposableSlot;

public interface OneArgFunction extends ComposableSlot {
    Object invoke(Object p1);
}
