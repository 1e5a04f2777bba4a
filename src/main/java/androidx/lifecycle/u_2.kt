/*
 * Ties a coroutine scope to a Lifecycle: its Job is cancelled at creation if the lifecycle is
 * already destroyed, or on the first event that arrives after destruction.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

internal class u_2(
    val a: Lifecycle,
    override val coroutineContext: CoroutineContext
) : LifecycleEventObserver, CoroutineScope {
    init {
        // Cancel right away when the lifecycle is already destroyed.
        if (a.currentState === Lifecycle.State.DESTROYED) {
            coroutineContext[Job]?.cancel(null)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // DESTROYED is the lowest state, so this matches only a destroyed lifecycle.
        if (a.currentState <= Lifecycle.State.DESTROYED) {
            a.removeObserver(this)
            coroutineContext[Job]?.cancel(null)
        }
    }
}
