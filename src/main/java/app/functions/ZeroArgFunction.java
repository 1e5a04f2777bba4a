/*
 * Function with no arguments returning a value, marked as a ComposableSlot.
 */
package app.functions;

import app.lang.ComposableSlot;

public interface ZeroArgFunction extends ComposableSlot {
    Object invoke();
}
