/*
 * Adapts a ScreenAction to a zero-argument callback: each call runs the action once and returns
 * Unit, whatever kind value was captured.
 */
package app.login2;

import app.account.ui.ScreenAction;
import app.functions.ZeroArgFunction;

import lang.Unit;

public final class ActionLambda implements ZeroArgFunction {
    public final int kind;
    public final ScreenAction action;

    public ActionLambda(ScreenAction p, int kind_) {
        this.kind = kind_;
        this.action = p;
    }

    @Override
    public final Object invoke() {
        // Every kind value, 0 or any other, reaches exactly one action.invoke() call.
        switch (this.kind) {
            case 0: {
                this.action.invoke();
                break;
            }
            default: {
                this.action.invoke();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
