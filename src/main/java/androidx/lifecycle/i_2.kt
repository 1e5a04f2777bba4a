/*
 * Adapts four kinds of listeners to LifecycleEventObserver: each constructor fixes the mode a,
 * stores its target in b and an extra in c, and onStateChanged switches on a to cast them back.
 * Mode 0 fans events out to DefaultLifecycleObserver callbacks and then to an optional chained
 * observer. Mode 1 is a one-shot that detaches and disposes a handle on the first ON_START. Mode 2
 * invokes cached per-class callback info, and mode 3 toggles a back forwarder on start and stop
 * and tears it down on destroy.
 */
package androidx.lifecycle

import app.back.BackCallback
import app.backevent.BackEventForwarder
import handles.DisposableHandle

// Lifecycle observer whose behaviour is selected by a.
class i_2 : LifecycleEventObserver {

    /**
     * Mode selector; b and c are typed Any, so their casts in onStateChanged must match the mode
     * set by the constructor.
     */
    val a: Int
    val b: Any
    val c: Any?

    constructor(defaultLifecycleObserver: DefaultLifecycleObserver, lifecycleEventObserver: LifecycleEventObserver?) {
        a = 0
        b = defaultLifecycleObserver
        c = lifecycleEventObserver
    }

    constructor(lifecycle: Lifecycle, handle: DisposableHandle) {
        a = 1
        b = lifecycle
        c = handle
    }

    constructor(observer: LifecycleObserver) {
        a = 2
        b = observer
        val cache = ClassesInfoCache.c
        val klass = observer.javaClass
        val info = cache.a[klass]
        // Looks up the observer's class in cache.a and, when that gives null, falls back to
        // cache.a(klass, null).
        c = info ?: cache.a(klass, null)
    }

    constructor(forwarder: BackEventForwarder, callback: BackCallback, lifecycle: Lifecycle) {
        a = 3
        b = forwarder
        c = lifecycle
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (a) {
            0 -> {
                val observer = b as DefaultLifecycleObserver
                when (event) {
                    Lifecycle.Event.ON_CREATE -> observer.onCreate(source)
                    Lifecycle.Event.ON_START -> observer.onStart(source)
                    Lifecycle.Event.ON_RESUME -> observer.onResume(source)
                    Lifecycle.Event.ON_PAUSE -> observer.onPause(source)
                    Lifecycle.Event.ON_STOP -> observer.onStop(source)
                    Lifecycle.Event.ON_DESTROY -> observer.onDestroy(source)
                    // ON_ANY is a listening wildcard rather than a delivered event, so receiving
                    // it throws before the chained observer sees it.
                    Lifecycle.Event.ON_ANY -> {
                        throw IllegalArgumentException("ON_ANY must not been send by anybody")
                    }
                }
                // The chained observer, if present, gets the event after the default callback has
                // run.
                val next = c as LifecycleEventObserver?
                next?.onStateChanged(source, event)
            }
            1 -> {
                // Removing itself and disposing on the first ON_START makes this fire at most
                // once; events before it are ignored.
                if (event == Lifecycle.Event.ON_START) {
                    val lifecycle = b as Lifecycle
                    lifecycle.removeObserver(this)
                    val handle = c as DisposableHandle
                    handle.dispose()
                }
            }
            2 -> {
                val handlers = (c as ClassesInfoCache.CallbackInfo).a
                // Handlers for the exact event run first, then those registered for ON_ANY, so a
                // wildcard handler sees every event.
                ClassesInfoCache.CallbackInfo.a(handlers[event], source, event, b)
                ClassesInfoCache.CallbackInfo.a(handlers[Lifecycle.Event.ON_ANY], source, event, b)
            }
            else -> {
                val forwarder = b as BackEventForwarder
                when (event) {
                    // Events other than start, stop and destroy are ignored; on destroy the
                    // forwarder is released before this observer unregisters from the lifecycle
                    // held in c.
                    Lifecycle.Event.ON_START -> forwarder.setEnabled2(true)
                    Lifecycle.Event.ON_STOP -> forwarder.setEnabled2(false)
                    Lifecycle.Event.ON_DESTROY -> {
                        forwarder.release()
                        val lifecycle = c as Lifecycle
                        lifecycle.removeObserver(this)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
