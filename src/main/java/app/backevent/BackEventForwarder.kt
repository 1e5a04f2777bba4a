/*
 * Adapts a ForwarderTarget to a BackCallback: cancel and invoke pass straight through, while
 * progress and start events are first wrapped in BackEventCompat.
 */
package app.backevent

import app.back.BackCallback
import app.back.NavigationEvent

class BackEventForwarder(val forwarder: ForwarderTarget, priority: CallbackPriority)
    : BackCallback() {
    init {
        this.priority = priority
        this.isActive = forwarder.enabled
    }

    @JvmField
    var enabled = true

    override fun invokeCallbackCancelled() = forwarder.onBackCancelled()

    override fun invokeCallbackInvoked() = forwarder.onBackInvoked()

    override fun handleBackProgress(navigationEvent: NavigationEvent) =
        forwarder.onBackProgressed(BackEventCompat(navigationEvent))

    override fun handleBackStarted(event: NavigationEvent) =
        forwarder.onBackStarted(BackEventCompat(event))

    /**
     * The callback is enabled only when both its own flag and the target's flag are true, so
     * setEnabled2(true) with a disabled target still leaves it disabled.
     */
    fun setEnabled2(value: Boolean) {
        enabled = value
        setEnabled(value && forwarder.enabled)
    }
}
