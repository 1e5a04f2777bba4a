package app.functions;

import app.lang.ComposableSlot;

public interface TwoArgFunction extends ComposableSlot {
    /**
     * Callback taking two Object arguments and returning an Object.
     */
    Object invoke(Object p1, Object p2);
}
