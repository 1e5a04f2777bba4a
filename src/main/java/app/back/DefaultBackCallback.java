/*
 * A BackCallbackBase that keeps the empty onEnabledChanged hook.
 */
package app.back;

public final class DefaultBackCallback extends BackCallbackBase {
}
