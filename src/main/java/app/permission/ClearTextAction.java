/*
 * Resets a piece of Compose state and tells a callback about it; the argument order of the
 * constructor used sets kind and so decides which reset happens.
 */
package app.permission;

import androidx.compose.runtime.MutableState;

import app.functions.OneArgFunction;
import app.functions.ZeroArgFunction;

import kotlin.Unit;

public final class ClearTextAction implements ZeroArgFunction {
    public final int kind;
    public final MutableState textState;
    public final OneArgFunction onChanged;

    public ClearTextAction(MutableState textState, OneArgFunction onChanged) {
        this.kind = 1;
        this.textState = textState;
        this.onChanged = onChanged;
    }

    public ClearTextAction(OneArgFunction onChanged, MutableState textState) {
        this.kind = 0;
        this.onChanged = onChanged;
        this.textState = textState;
    }

    @Override
    public Object invoke() {
        // Kind 1 (state first) clears the text to an empty string and then notifies. Kind 0
        // (callback first) notifies with false before storing false, so the callback sees the new
        // value before the state holds it.
        switch (this.kind) {
            default: {
                this.textState.setValue("");
                this.onChanged.invoke("");
                break;
            }
            case 0: {
                final Boolean b = false;
                this.onChanged.invoke(b);
                this.textState.setValue(b);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
