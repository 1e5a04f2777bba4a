/*
 * Wraps an action so that calling the wrapper runs the action only when enabled is true. It
 * returns Unit in either case.
 */
package app.ui3;

import app.functions.ZeroArgFunction;

import kotlin.Unit;

public final class ConditionalAction implements ZeroArgFunction {
    public final int kind;
    public final boolean enabled;
    public final ZeroArgFunction action;

    public ConditionalAction(boolean enabled, ZeroArgFunction action, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
    }

    @Override
    public Object invoke() {
        // Both branches are identical, so every kind value, 0 or otherwise, behaves the same way:
        // when enabled is false, action is never called.
        switch (kind) {
            case 0: {
                if (enabled) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            default: {
                if (enabled) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
