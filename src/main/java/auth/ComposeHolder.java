/*
 * Holds one static compose value, created once when the class loads, from a ValueFactory built
 * with argument 6.
 */
package auth;

import androidx.compose.runtime.y;

import ui.factory.ValueFactory;

public abstract class ComposeHolder {
    public static final y composeState;

    static {
        ValueFactory valueFactory = new ValueFactory(6);
        composeState = new y(valueFactory);
    }
}
