/*
 * Marker for no back transition; IDLE is the shared instance, printed as Idle().
 */
package app.back;

import app.components.DialogComponents;

public final class IdleState extends DialogComponents {
    public static final IdleState IDLE = new IdleState();

    @Override
    public final String toString() {
        return "Idle()";
    }
}
