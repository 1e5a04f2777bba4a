/*
 * Holds one of many unrelated roles in a single object: the integer kind picks the role, and four
 * untyped slots (primary, secondary, tertiary, quaternary) are reinterpreted to suit it. The roles
 * include a call dispatcher with ready and running queues and a lazily built thread pool, an
 * action-mode callback adapter, a view-model lookup, a camera output-size cache, handler-driven
 * timeouts, per-dimension animation vectors, pointer-input dispatch state, font metadata parsing
 * and an SVG path builder. Most methods cast the slots to whatever their matching constructor
 * stored there. So a method must only be called on an instance built by that constructor, or the
 * casts fail.
 */
package app.tagged

import app.tagged.a_2
import app.tagged.b_2
import app.tagged.g_2
import android.content.Context
import android.content.IntentFilter
import android.graphics.Typeface
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Size
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.h0_2
import androidx.lifecycle.b1_2
import androidx.lifecycle.d1_2
import androidx.lifecycle.f1_2
import androidx.lifecycle.h1_2
import androidx.lifecycle.x0_2
import app.view.attach.a0_2
import app.view.attach.s_2
import f4.d0_2
import f4.f0_2
import f4.g0_2
import f4.w_2
import f4.x_2
import h0.z1_2
import java.io.InterruptedIOException
import java.nio.ByteBuffer
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kc.e0_2
import kotlin.jvm.internal.ClassReference
import l1.u0_2
import ui.layout.i1_2
import app.animation.v0_2
import app.animation.w0
import face.control.c2
import face.control.p_2
import face.control.q_2
import o6.z
import sf.v_2
import wf.u_2
import wf.y0_2

class TaggedHolder : a_2, m3.g_2, c2 {

    /**
     * Set by every constructor; after construction only toString branches on it.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Main collaborator of the role, such as the executor, the callback, the store, the mutex or
     * the lock object used by the timeout methods.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    var quaternary: Any? = null

    constructor(kind: Int, primary: Any?) {
        this.kind = kind
        this.primary = primary
    }

    /**
     * Records only the kind; all four slots stay null.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The receiver itself belongs in quaternary, which this constructor leaves null, so
     * registerReceiver does nothing until something else sets it.
     */
    constructor(context: Context) {
        kind = 4
        secondary = context
        primary = IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS")
    }

    constructor(imageView: ImageView, textView: TextView, secondTextView: TextView, webView: WebView) {
        kind = 2
        primary = imageView
        secondary = textView
        tertiary = secondTextView
        quaternary = webView
    }

    /**
     * The builder starts with 'c', the relative cubic-curve command of SVG path data; toString
     * later puts "M" and the start point in front of it.
     */
    constructor(start: n8.a_2, strokeWidth: Int?) {
        kind = 10
        secondary = strokeWidth
        tertiary = start
        quaternary = start
        val builder = StringBuilder()
        primary = builder
        builder.append('c')
    }

    /**
     * When the scope's context has an element under wf.x0_2.a, a handler built from onCompletion,
     * this and onUndelivered is registered on it; otherwise nothing is registered.
     */
    constructor(scope: u_2, onCompletion: a2.w0, onUndelivered: ke.b_2, consumer: a2.k_2) {
        kind = 14
        primary = scope
        secondary = consumer
        tertiary = android.support.v4.media.session.a_2.b(Int.MAX_VALUE, 6, null)
        quaternary = z1_2()
        val job = scope.n().get(wf.x0_2.a) as y0_2?
        job?.q(b7.b_2(onCompletion, this, onUndelivered, 18))
    }

    /**
     * quaternary is a fresh object that getViewModel locks on, so lookups and insertions into the
     * store are serialized per holder.
     */
    constructor(store: androidx.lifecycle.i1_2, factory: f1_2, defaultExtras: d7.b_2) {
        kind = 1
        primary = store
        secondary = factory
        tertiary = defaultExtras
        quaternary = f7.c_2()
    }

    constructor(view: m4.v_2, autofillTree: m3.k_2) {
        kind = 8
        primary = view
        secondary = autofillTree
        // Fails fast: an instance can't exist without an AutofillManager.
        val systemService = view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")
        tertiary = systemService
        j6.c_2.x(view)
        val compatId = android.support.v4.media.session.a_2.z(view)
        val id: AutofillId? = if (compatId != null) compatId.a as AutofillId? else null
        // Also throws when the view yields no autofill id.
        quaternary = checkNotNull(id) { "Required value was null." }
    }

    constructor(filter: g0_2) {
        kind = 3
        quaternary = filter
        // Pointer dispatch starts in the Unknown state; finishDispatch and updateSubscriptions
        // move it on from there.
        secondary = d0_2.Unknown
    }

    constructor(map: StreamConfigurationMap, sizeCorrector: n2.k_2) {
        kind = 5
        // Per-format cache read by getOutputSizes; only corrected, non-empty arrays are ever
        // stored.
        tertiary = HashMap<Int, Array<Size>?>()
        quaternary = HashMap<Int, Array<Size>?>()
        HashMap<Any, Any>()
        primary = hb.b_2(26, map)
        secondary = sizeCorrector
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            // Dispatcher layout: secondary holds ready calls, tertiary running calls, and
            // quaternary a third deque that promoteAndExecute reads only for its size.
            7 -> {
                secondary = ArrayDeque<e0_2>()
                tertiary = ArrayDeque<e0_2>()
                quaternary = ArrayDeque<Any>()
            }
            17 -> {
                // quaternary is the adjacency map that visit reads; tertiary and secondary have
                // the list and set shapes that visit takes as arguments.
                primary = h6.c_2(10)
                quaternary = u0_2(0)
                tertiary = ArrayList<Any?>()
                secondary = HashSet<Any?>()
            }
            18 -> {
                primary = l1.e_2(0)
                secondary = SparseArray<Any?>()
                tertiary = l1.q_2(null)
                quaternary = l1.e_2(0)
            }
            else -> {
                // Default layout used by the timeout methods: primary is the lock and secondary a
                // main-looper handler whose callback is built around this instance.
                primary = Any()
                secondary = Handler(Looper.getMainLooper(), j9.l_2(this))
            }
        }
    }

    constructor(typeface: Typeface, metadata: v6.b_2) {
        kind = 16
        quaternary = typeface
        primary = metadata
        tertiary = u6.s_2(1024)
        // a(6) gives a field offset, or 0 when the field is absent. A present field holds a
        // relative offset to a vector whose first int is its length, and that length is read here.
        val listOffset: Int = metadata.a(6)
        val charCount: Int = if (listOffset != 0) {
            val position: Int = listOffset + metadata.a
            val vectorStart: Int = (metadata.d as ByteBuffer).getInt(position) + position
            (metadata.d as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        // Two chars per entry, because Character.toChars writes one or two UTF-16 units per code
        // point; with 3 entries the array has 6 chars, and entry 1 writes at index 2.
        secondary = CharArray(charCount * 2)
        val countOffset: Int = metadata.a(6)
        val count: Int = if (countOffset != 0) {
            val position: Int = countOffset + metadata.a
            val vectorStart: Int = (metadata.d as ByteBuffer).getInt(position) + position
            (metadata.d as ByteBuffer).getInt(vectorStart)
        } else {
            0
        }
        for (index in 0 until count) {
            val item = u6.v_2(this, index)
            val idTable = item.b()
            val idOffset: Int = idTable.a(4)
            Character.toChars(
                if (idOffset != 0) (idTable.d as ByteBuffer).getInt(idOffset + idTable.a) else 0,
                secondary as CharArray,
                index * 2
            )
            val lengthTable = item.b()
            val lengthOffset: Int = lengthTable.a(16)
            val codepointLength: Int = if (lengthOffset != 0) {
                val position: Int = lengthOffset + lengthTable.a
                val vectorStart: Int = (lengthTable.d as ByteBuffer).getInt(position) + position
                (lengthTable.d as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            // Requires a positive code-point count for every entry and uses this message when the
            // check fails.
            r0.m.g("invalid metadata codepoint length", codepointLength > 0)
            val root = tertiary as u6.s_2
            val sizeTable = item.b()
            val sizeOffset: Int = sizeTable.a(16)
            val size: Int = if (sizeOffset != 0) {
                val position: Int = sizeOffset + sizeTable.a
                val vectorStart: Int = (sizeTable.d as ByteBuffer).getInt(position) + position
                (sizeTable.d as ByteBuffer).getInt(vectorStart)
            } else {
                0
            }
            // Inserts the entry into the tree held in tertiary, covering positions 0 to size - 1
            // of its sequence.
            root.a(item, 0, size - 1)
        }
    }

    constructor(context: Context, callback: ActionMode.Callback) {
        // The wrapper list in tertiary and the menu map in quaternary let the callbacks hand back
        // the same wrapper objects on every call.
        kind = 0
        secondary = context
        primary = callback
        tertiary = ArrayList<g_2?>()
        quaternary = u0_2(0)
    }

    constructor(database: z, list: List<*>) {
        kind = 13
        quaternary = database
        primary = eg.c_2()
        secondary = wf.x_2.a()
        // Holds the list passed through ze.m.D0; awaitAll tests whether it is empty.
        tertiary = ze.m.D0(list)
    }

    /**
     * Stores the j9.f_2 built from the animations in primary as kind 11.
     */
    constructor(animations: o1.z) : this(11, j9.f_2(10, animations))

    fun scheduleRemoval(key: j9.m) {
        val handler = secondary as Handler
        // The value in key.b selects the delay: -2 never expires, -1 means 1500 ms, any other
        // value of zero or below means 2750 ms, and a positive value is used as milliseconds.
        var delay = key.b
        // An indefinite duration never times out
        if (delay == -2) {
            return
        }
        if (delay <= 0) {
            delay = if (delay == -1) 1500 else 2750
        }
        // Drops any earlier message for the same key, so each key has at most one pending timeout.
        handler.removeCallbacksAndMessages(key)
        handler.sendMessageDelayed(Message.obtain(handler, 0, key), delay.toLong())
    }

    override fun D(
        playTimeNanos: Long,
        initialValue: p_2,
        targetValue: p_2,
        initialVelocity: p_2
    ): p_2 {
        // The output vector is created once and reused, so each call overwrites the vector
        // returned by the previous one.
        if (tertiary as p_2? == null) {
            tertiary = initialVelocity.c()
        }
        val velocityVector = tertiary as p_2
        val size: Int = velocityVector.b()
        // Each dimension is evaluated on its own by the entry that primary returns for that index.
        for (index in 0 until size) {
            (tertiary as p_2).e(
                (primary as q_2).get(index).b(playTimeNanos, initialValue.a(index), targetValue.a(index), initialVelocity.a(index)),
                index
            )
        }
        return tertiary as p_2
    }

    fun flushPending() {
        val pending = quaternary as j9.m?
        if (pending != null) {
            // The queued item becomes current in tertiary and the queue slot is emptied.
            tertiary = pending
            quaternary = null
            val message = pending.a.get() as j9.e_2?
            if (message != null) {
                val handler = j9.h_2.x
                handler.sendMessage(handler.obtainMessage(0, message.a))
                return
            }
            // A queued item whose referenced target is gone is dropped rather than made current.
            tertiary = null
        }
    }

    fun finishDispatch(event: f4.o_2) {
        // Only a dispatch that is still in progress gets its closing pass, which is sent with the
        // final flag set to true.
        if (secondary as d0_2? == d0_2.Dispatching) {
            val coordinates = primary as i1_2? ?: throw IllegalStateException("layoutCoordinates not set")
            w_2.h(event, coordinates.a0(0L), f0_2(quaternary as g0_2, 1), true)
        }
        // The state is reset on every path, including when no dispatch was running.
        secondary = d0_2.NotDispatching
    }

    fun registerReceiver() {
        val filter = primary as IntentFilter?
        val systemContext = secondary as Context
        val receiver = quaternary as h0_2?
        if (receiver != null) {
            // On API 33 and above, registration goes through the helper instead of the
            // four-argument Context call.
            if (Build.VERSION.SDK_INT >= 33) {
                com.blankj.utilcode.util.a_2.q(systemContext, receiver, filter)
                return
            }
            systemContext.registerReceiver(receiver, filter, null, null)
        }
    }

    // Moves ready calls to the running queue, respecting the total and per-host limits, then executes them
    fun promoteAndExecute() {
        // Calls are chosen under the lock but started after it is released, so starting a call
        // never runs while the lock is held.
        val executions = ArrayList<e0_2>()
        synchronized(this) {
            val readyCalls = (secondary as ArrayDeque<e0_2>).iterator()
            val runningCalls = tertiary as ArrayDeque<e0_2>
            while (readyCalls.hasNext()) {
                val call = readyCalls.next()
                // The total limit stops the scan, because no later call can fit either.
                if (runningCalls.size >= 64) break
                var callsPerHost = 0
                for (running in runningCalls) {
                    if (running.c.e.a.d == call.c.e.a.d) {
                        callsPerHost++
                    }
                }
                // A host that is already at 5 running calls is skipped, and later ready calls for
                // other hosts may still be promoted. For example, with 5 running calls to host A,
                // a ready call to A stays queued while one to B behind it starts.
                if (callsPerHost >= 5) continue
                readyCalls.remove()
                executions.add(call)
                runningCalls.add(call)
            }
            synchronized(this) {
                runningCalls.size
                (quaternary as ArrayDeque<*>).size
            }
        }
        for (i in 0 until executions.size) {
            val call = executions[i]
            val executorService: ThreadPoolExecutor
            synchronized(this) {
                if (primary as ThreadPoolExecutor? == null) {
                    // The pool has no core threads, no upper bound and a 60-second idle timeout;
                    // with a SynchronousQueue each task goes straight to an idle or new thread.
                    primary = ThreadPoolExecutor(
                        0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS,
                        SynchronousQueue<Runnable>(), lc.b_2("OkHttp Dispatcher", false)
                    )
                }
                executorService = primary as ThreadPoolExecutor
            }
            val realCall = call.c
            var success = false
            try {
                executorService.execute(call)
                success = true
            } catch (e: RejectedExecutionException) {
                // A rejected call is failed through the listener and then its callback with an
                // InterruptedIOException.
                val ioException = InterruptedIOException("executor rejected")
                ioException.initCause(e)
                realCall.d.callFailed(realCall, ioException)
                call.b.S(ioException)
            } finally {
                if (!success) {
                    // A call that was not started is passed to finished, which takes it off the
                    // running queue and promotes again.
                    realCall.a.a.finished(call)
                }
            }
        }
    }

    override fun d(mode: b_2?, menu: Menu?): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = getWrapper(mode)
        val menus = quaternary as u0_2
        // Wrapper menus are cached per native menu, so create and prepare receive the same wrapper
        // object.
        var wrapperMenu = menus.get(menu) as Menu?
        if (wrapperMenu == null) {
            wrapperMenu = a0_2(secondary as Context, menu as b0.l_2?)
            menus.put(menu, wrapperMenu)
        }
        return callback.onCreateActionMode(wrapper, wrapperMenu)
    }

    fun finished(call: e0_2) {
        val runningCalls = tertiary as ArrayDeque<e0_2>
        synchronized(this) {
            // Finishing a call that isn't running is treated as a broken invariant.
            if (!runningCalls.remove(call)) {
                throw AssertionError("Call wasn't in-flight!")
            }
        }
        // Each finished call frees a slot, so the ready queue is scanned again.
        promoteAndExecute()
    }

    override fun f(mode: b_2?) {
        (primary as ActionMode.Callback).onDestroyActionMode(getWrapper(mode))
    }

    override fun g(mode: b_2?, item: MenuItem?): Boolean {
        return (primary as ActionMode.Callback).onActionItemClicked(
            getWrapper(mode), s_2(secondary as Context, item as c6.a_2?)
        )
    }

    override fun h(
        initialValue: p_2,
        targetValue: p_2,
        initialVelocity: p_2
    ): Long {
        // The duration is the longest of all dimensions; a zero-size vector gives 0.
        val size: Int = initialValue.b()
        var maxDuration = 0L
        for (index in 0 until size) {
            maxDuration = Math.max(
                maxDuration,
                (primary as q_2).get(index).c(initialValue.a(index), targetValue.a(index), initialVelocity.a(index))
            )
        }
        return maxDuration
    }

    override fun i(mode: b_2?, menu: Menu?): Boolean {
        val callback = primary as ActionMode.Callback
        val wrapper = getWrapper(mode)
        val menus = quaternary as u0_2
        // Shares the menu cache with d, so a menu wrapped during create is reused here.
        var wrapperMenu = menus.get(menu) as Menu?
        if (wrapperMenu == null) {
            wrapperMenu = a0_2(secondary as Context, menu as b0.l_2?)
            menus.put(menu, wrapperMenu)
        }
        return callback.onPrepareActionMode(wrapper, wrapperMenu)
    }

    fun sendIfReady(key: j9.m, what: Int): Boolean {
        // Returns false without side effects when the referenced target is gone.
        val target = key.a.get() as j9.e_2?
        if (target != null) {
            (secondary as Handler).removeCallbacksAndMessages(key)
            val handler = j9.h_2.x
            // Message 1 carries what as arg1; the pending timeout for the key is cancelled first,
            // so it can't fire afterwards.
            handler.sendMessage(handler.obtainMessage(1, what, 0, target.a))
            return true
        }
        return false
    }

    // Depth-first step of a topological sort
    fun visit(node: Any?, visited: ArrayList<Any?>, visiting: HashSet<Any?>) {
        // Nodes are appended only after all of their dependencies, so visited ends in dependency
        // order. With A depending on B, visiting A adds B and then A.
        if (visited.contains(node)) {
            return
        }
        if (visiting.contains(node)) {
            // A node reached again while still on the recursion path closes a cycle.
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visiting.add(node)
        val neighbors = (quaternary as u0_2).get(node) as ArrayList<Any?>?
        if (neighbors != null) {
            val size = neighbors.size
            for (i2 in 0 until size) {
                visit(neighbors[i2], visited, visiting)
            }
        }
        visiting.remove(node)
        visited.add(node)
    }

    override fun l(
        initialValue: p_2,
        targetValue: p_2,
        initialVelocity: p_2
    ): p_2 {
        // Lazily allocated and reused, like the vectors in D and m.
        if (quaternary as p_2? == null) {
            quaternary = initialVelocity.c()
        }
        val endVelocityVector = quaternary as p_2
        val size: Int = endVelocityVector.b()
        for (index in 0 until size) {
            (quaternary as p_2).e(
                (primary as q_2).get(index).d(initialValue.a(index), targetValue.a(index), initialVelocity.a(index)),
                index
            )
        }
        return quaternary as p_2
    }

    override fun m(
        playTimeNanos: Long,
        initialValue: p_2,
        targetValue: p_2,
        initialVelocity: p_2
    ): p_2 {
        // The value vector is shaped like initialValue and overwritten on each call.
        if (secondary as p_2? == null) {
            secondary = initialValue.c()
        }
        val valueVector = secondary as p_2
        val size: Int = valueVector.b()
        for (index in 0 until size) {
            (secondary as p_2).e(
                (primary as q_2).get(index).e(playTimeNanos, initialValue.a(index), targetValue.a(index), initialVelocity.a(index)),
                index
            )
        }
        return secondary as p_2
    }

    fun updateSubscriptions(event: f4.o_2, needToExit: Boolean) {
        val owner = quaternary as g0_2
        val changes = event.a as List<*>
        val size = changes.size
        for (i in 0 until size) {
            // When any change reports b() as true, the gesture is closed through finishDispatch
            // instead of being dispatched normally.
            if ((changes[i] as x_2).b()) {
                finishDispatch(event)
                return
            }
        }
        val coordinates = primary as i1_2? ?: throw IllegalStateException("layoutCoordinates not set")
        // Dispatches with this holder and the owner attached and the final flag false; the
        // dispatch state is checked afterwards.
        w_2.h(event, coordinates.a0(0L), f4.e0_2(this, 0, owner), false)
        if (secondary as d0_2? == d0_2.Dispatching) {
            // When the caller must exit, a() is called on every change.
            if (needToExit) {
                val count = changes.size
                for (i in 0 until count) {
                    (changes[i] as x_2).a()
                }
            }
            val motionEvent = event.b
            if (motionEvent != null) {
                // The event's flag is set to the inverse of the owner's c field.
                motionEvent.b = !owner.c
            }
        }
    }

    suspend fun awaitAll() {
        val database = quaternary as z
        val pending = tertiary as List<*>?
        val result: o6.c_2 = if (pending != null && !pending.isEmpty()) {
            database.h().b(o6.k_2(database, this, null)) as o6.c_2
        } else {
            z.g(database, false) as o6.c_2
        }
        // Whichever result was chosen is handed to database.g.N.
        database.g.N(result)
    }

    fun getWrapper(mode: b_2?): g_2 {
        val wrappers = tertiary as ArrayList<g_2?>
        val size = wrappers.size
        for (i in 0 until size) {
            val wrapper = wrappers[i]
            // Wrappers are matched by identity of the mode. The list only grows here, with one
            // entry per distinct mode.
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = g_2(secondary as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    fun getOutputSizes(format: Int): Array<Size>? {
        val cache = tertiary as HashMap<Int, Array<Size>?>
        if (cache.containsKey(format)) {
            if (cache[format] == null) {
                return null
            }
            // Returns a copy so callers can't change the cached array.
            return cache[format]!!.clone()
        }
        val outputSizes: Array<Size>? =
            ((primary as hb.b_2).b as StreamConfigurationMap).getOutputSizes(format)
        if (outputSizes != null && outputSizes.size != 0) {
            // The corrector runs before caching, so later hits return corrected sizes.
            val sizes: Array<Size> = (secondary as n2.k_2).x(outputSizes, format)
            cache[format] = sizes
            return sizes.clone()
        }
        // Null or empty results are logged on every call and returned as they are, without
        // caching.
        v_2.q0("StreamConfigurationMapCompat", "Retrieved output sizes array is null or empty for format $format")
        return outputSizes
    }

    fun getTargetValue(initialValue: p_2, initialVelocity: p_2): p_2 {
        if (quaternary as p_2? == null) {
            quaternary = initialValue.c()
        }
        val targetVector = quaternary as p_2
        val size: Int = targetVector.b()
        for (index in 0 until size) {
            val spec = primary as n0.d_2
            val value: Float = initialValue.a(index)
            val velocity: Float = initialVelocity.a(index)
            val decay = spec.b as v0_2
            val splineDeceleration: Double = decay.b(velocity)
            val decelerationRate: Double = w0.a
            val scale: Float = decay.a * decay.b
            // distance = exp(r / (r - 1) * splineDeceleration) * scale, where r is w0.a. It is
            // added in the direction of the velocity, so a zero velocity leaves the target equal
            // to the initial value.
            val distance = (Math.exp(decelerationRate / (decelerationRate - 1.0) * splineDeceleration) * scale).toFloat()
            (quaternary as p_2).e(Math.signum(velocity) * distance + value, index)
        }
        return quaternary as p_2
    }

    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: p_2, initialVelocity: p_2): p_2 {
        if (tertiary as p_2? == null) {
            tertiary = initialValue.c()
        }
        val velocityVector = tertiary as p_2
        val size: Int = velocityVector.b()
        for (index in 0 until size) {
            val spec = primary as n0.d_2
            val velocity: Float = initialVelocity.a(index)
            // Integer division drops sub-millisecond time; 5,000,000 ns gives 5 ms.
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (spec.b as v0_2).a(velocity)
            val duration: Long = flingInfo.c
            val splineVelocity: Float =
                n1.b_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).b
            (tertiary as p_2).e(Math.signum(flingInfo.a) * splineVelocity * flingInfo.b / duration * 1000.0f, index)
        }
        return tertiary as p_2
    }

    override fun toString(): String {
        return when (kind) {
            // For stroke width 2 the output is <path stroke-width="2" d="M, then the start, then
            // the builder text starting with c, then "/>. A null width appends "null".
            10 -> StringBuilder("<path stroke-width=\"").append(secondary as Int?).append("\" d=\"")
                .append('M').append(tertiary as n8.a_2).append(primary as StringBuilder).append("\"/>")
                .toString()
            else -> super.toString()
        }
    }

    fun getViewModel(modelClass: ClassReference, key: String): d1_2 {
        var viewModel: d1_2? = null
        synchronized(quaternary as f7.c_2) {
            val store = primary as androidx.lifecycle.i1_2
            // A stored model of another class falls through to the creation branch and is
            // replaced.
            viewModel = store.a.get(key) as d1_2?
            if (modelClass.isInstance(viewModel)) {
                // Reuse the stored view model and let the factory reattach its saved state
                val factory = secondary as f1_2
                if (factory is b1_2) {
                    val existing = viewModel!!
                    val lifecycle = factory.d
                    if (lifecycle != null) {
                        // Saved state is reattached only when the factory is a b1_2 that has a
                        // lifecycle.
                        x0_2.a(existing, factory.e!!, lifecycle)
                    }
                }
            } else {
                val extras = d7.d_2(tertiary as d7.b_2)
                // The key goes into the creation extras, so the factory can see which entry it is
                // building.
                extras.a.put(h1_2.b, key)
                val factory = secondary as f1_2
                // Falls back through the factory's older entry points when a newer one is not
                // implemented and throws AbstractMethodError.
                viewModel = try {
                    factory.b(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.c(modelClass.java, extras)
                    } catch (e2: AbstractMethodError) {
                        factory.a(modelClass.java)
                    }
                }
                val previous = store.a.put(key, viewModel) as d1_2?
                previous?.b()
            }
        }
        return viewModel as d1_2
    }

    fun isCurrent(key: j9.e_2?): Boolean {
        val current = tertiary as j9.m?
        return current != null && key != null && current.a.get() === key
    }

    fun cancelTimeout(key: j9.e_2?) {
        synchronized(primary!!) {
            if (isCurrent(key)) {
                val current = tertiary as j9.m
                // The c flag marks the timeout as paused, so a second cancel does nothing.
                if (!current.c) {
                    current.c = true
                    (secondary as Handler).removeCallbacksAndMessages(current)
                }
            }
        }
    }

    fun resumeTimeout(key: j9.e_2?) {
        synchronized(primary!!) {
            if (isCurrent(key)) {
                val current = tertiary as j9.m
                if (current.c) {
                    current.c = false
                    // Resuming schedules the full delay again; it does not continue from the time
                    // already spent.
                    scheduleRemoval(current)
                }
            }
        }
    }

    suspend fun invokeSuspendOnce() {
        val job = secondary as wf.m
        // Cheap check first, so a job that is already complete returns without locking.
        if (wf.f1_2.a.get(job) !is wf.u0_2) {
            return
        }
        val mutex = primary as eg.c_2
        mutex.d()
        try {
            // Checked again under the mutex because another caller may have completed the job
            // while this one waited.
            if (wf.f1_2.a.get(job) is wf.u0_2) {
                awaitAll()
                job.N(Unit)
            }
        } finally {
            // Released in finally, so an exception or cancellation inside awaitAll still frees the
            // mutex.
            mutex.f(null)
        }
    }

    companion object {
        @JvmField
        var cachedInstance: TaggedHolder? = null

        @JvmStatic
        fun getDefault(): TaggedHolder {
            if (cachedInstance == null) {
                cachedInstance = TaggedHolder(6)
            }
            return cachedInstance!!
        }

        @JvmStatic
        fun cubicBezier(
            t: Float,
            p0: Float,
            p1: Float,
            p2: Float,
            p3: Float
        ): Double {
            // Bernstein form: (1-t)^3 p0 + 3(1-t)^2 t p1 + 3(1-t) t^2 p2 + t^3 p3. With t = 0.5
            // and points 0, 0, 1, 1 it gives 0.375 + 0.125 = 0.5.
            val u = 1.0 - t.toDouble()
            return p2 * 3.0 * u * t * t +
                    (p1 * 3.0 * u * u * t + p0 * u * u * u) +
                    p3 * t * t * t
        }
    }

}
