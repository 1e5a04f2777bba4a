/*
 * Two-argument function that also counts as a Kotlin Function2 and a ComposableSlot.
 */
package app.functions;

import app.lang.ComposableSlot;

public interface TwoArgFunction extends ComposableSlot, kotlin.jvm.functions.Function2<Object, Object, Object> {
    Object invoke(Object p1, Object p2);
}
