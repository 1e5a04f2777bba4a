/*
 * Makes a value from one captured string on each call: kind 1 wraps it in a new StringLabelHolder,
 * and kind 0 or any other kind returns u_2.B applied to it.
 */
package app.login2;

import androidx.compose.runtime.u_2;

import app.functions.ZeroArgFunction;

import i7.StringLabelHolder;

public final class StringLambda implements ZeroArgFunction {
    public final int kind;
    public final String text;

    public StringLambda(String s, int flag) {
        this.kind = flag;
        this.text = s;
    }

    @Override
    public final Object invoke() {
        int index = this.kind;
        switch (index) {
            case 0: {
                return u_2.B(this.text);
            }
            case 1: {
                return new StringLabelHolder(this.text);
            }
            default: {
                return u_2.B(this.text);
            }
        }
    }
}
