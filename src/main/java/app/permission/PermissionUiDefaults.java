/*
 * Holds one shared default ComposableLambda, built around a DispatchingLambda once when the class
 * is first initialised.
 */
package app.permission;

import compose.ComposableLambda;

import app.action.DispatchingLambda;

public abstract class PermissionUiDefaults {
    public static final ComposableLambda defaultContent;

    static {
        defaultContent = new ComposableLambda(new DispatchingLambda(28), 754655511, false);
    }
}
