package androidx.lifecycle

internal class v0_2(
    private val a: String,
    private val b: u0_2
) : LifecycleEventObserver, AutoCloseable {

    // Whether this observer is currently attached to a lifecycle.
    private var c: Boolean = false

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            c = false
            source.lifecycle.removeObserver(this)
        }
    }

    // Observes the lifecycle and registers the handle's provider under the key.
    fun a(lifecycle: Lifecycle, registry: q7.d_2) {
        // Attaching twice throws IllegalStateException. The flag is cleared on ON_DESTROY, so the
        // observer can be attached again once that lifecycle ends.
        check(!c) { "Already attached to lifecycleOwner" }
        c = true
        lifecycle.addObserver(this)
        registry.c(a, b.b.f as c7.a_2)
    }

    override fun close() {}
}
