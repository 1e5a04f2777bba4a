/*
 * Owns a LifecycleRegistry f driven by counters a and b; g is the m0 runnable whose run emits
 * pause and stop once those counters reach zero.
 */
package androidx.lifecycle

import android.os.Handler

class p0_2 : LifecycleOwner {
    var a = 0
    var b = 0
    var e: Handler? = null
    var c: Boolean = true
    var d: Boolean = true
    val f: LifecycleRegistry = LifecycleRegistry(this, true)
    val g: m0 = m0(0, this)
    val h = ViewModelProvider(this)

    /**
     * On the first increment of b, emits ON_RESUME and clears c if a pause was recorded in c;
     * otherwise cancels g on handler e, which must then be non-null.
     */
    fun a() {
        b++
        if (b == 1) {
            if (c) {
                f.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
                c = false
            } else {
                val handler = e!!
                handler.removeCallbacks(g)
            }
        }
    }

    override val lifecycle: Lifecycle
        get() = f

    companion object {
        val i: p0_2 = p0_2()
    }

}
