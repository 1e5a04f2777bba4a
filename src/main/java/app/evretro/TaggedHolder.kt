/*
 * Holds one of several unrelated roles, chosen by the integer tag at construction, and keeps that
 * role's state in the two untyped slots target and extra. The roles are a growable ByteBuffer
 * encoder that writes tagged fields with numbers narrowed to their smallest width, a CameraManager
 * wrapper that maps CameraAccessException to i0.a_2, an output-size corrector for specific
 * devices, and a view-to-window matrix accumulator. Other roles are callback adapters for
 * face-verification screens, action modes, window insets, surface results and permissions, plus
 * handles that cancel or run something once. Each method casts target and extra to the types its
 * own constructor stored, so calling a method that belongs to another role fails with
 * ClassCastException.
 */
package app.evretro

import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Build
import android.util.Size
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsetsAnimation
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.camera.camera2.internal.compat.quirk.ExcludedSupportedSizesQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedOutputSizeQuirk
import androidx.compose.foundation.lazy.layout.g1_2
import androidx.compose.foundation.lazy.layout.t0_2
import androidx.compose.foundation.lazy.layout.u0_2
import androidx.compose.runtime.i0_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.y2_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.hjq.permissions.OnPermissionCallback
import com.tencent.cloud.huiyansdkface.facelight.net.model.WbFaceWillRes
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceGuideActivity
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import com.tencent.turingcam.oqKCa
import app.util.g2_2
import h0.t_2
import i0.u_2
import i6.d2_2
import i6.v_2
import j4.m0
import j4.m1_2
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Properties
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.z
import app.view.j0_2
import app.view.x0_2
import o0.y0_2
import face.control.x1_2
import q0.g0_2
import s3.c0_2
import s3.h0_2
import wf.n1_2
import wf.x_2

/**
 * The shared interface methods a(), b(), b(o), cancel() and m() branch on tag. Any tag they do not
 * list falls into their else branch, which then casts target and extra for that default role.
 */
class TaggedHolder : bc.c_2, a0.a_2, androidx.compose.runtime.h_2, fc.g_2, fc.a_2, v_2, t0.c_2, m1_2, x0_2, OnPermissionCallback {
    /**
     * Set once by every constructor and never changed afterwards; it selects the branch in each
     * overridden callback and in toString.
     */
    val tag: Int
    /**
     * Mutable because the encoder swaps in a larger buffer here, cancel() clears it for tag 15,
     * and animateBy stores the new job here.
     */
    var target: Any? = null
    var extra: Any? = null

    private fun ignoreFailure(error: Throwable) {}

    private fun noOp() {}

    /**
     * reserve(3) covers the largest head (two bytes when the tag is 15 or more) plus one payload
     * byte. Example: writeByte(5, 2) emits head 0x20 and then 0x05.
     */
    fun writeByte(value: Byte, fieldTag: Int) {
        reserve(3)
        if (value.toInt() == 0) {
            // A zero byte is written as a bare head without payload
            writeHead(12, fieldTag)
        } else {
            // Type 0 marks a one-byte payload. Every narrowing path from writeShort, writeInt and
            // writeLong ends here for values from -128 to 127.
            writeHead(0, fieldTag)
            (target as ByteBuffer).put(value)
        }
    }

    /**
     * Six bytes cover a two-byte head and four float bytes. Floats are never narrowed, unlike the
     * integer writers.
     */
    fun writeFloat(value: Float, fieldTag: Int) {
        reserve(6)
        writeHead(4, fieldTag)
        (target as ByteBuffer).putFloat(value)
    }

    // Grows the buffer when fewer than the given number of bytes remain
    fun reserve(size: Int) {
        // Growth happens only when space is short. Example: capacity 16 with 4 bytes remaining and
        // size 6 allocates (16 + 6) * 2 = 44 bytes.
        if ((target as ByteBuffer).remaining() < size) {
            val byteBuffer = ByteBuffer.allocate(((target as ByteBuffer).capacity() + size) * 2)
            // Copies bytes 0 until position from the backing array, so this relies on the heap
            // buffer that ByteBuffer.allocate gives. Any other reference to the old buffer keeps
            // the stale, shorter data.
            byteBuffer.put((target as ByteBuffer).array(), 0, (target as ByteBuffer).position())
            target = byteBuffer
        }
    }

    /**
     * Narrows by range: 40000 is written as type 2 with four bytes, 300 goes on to writeShort, and
     * 7 ends in writeByte.
     */
    fun writeInt(value: Int, fieldTag: Int) {
        reserve(6)
        // The bounds are exactly the Short range, so anything that fits in two bytes takes the
        // shorter path.
        if (value < -32768 || value > Short.MAX_VALUE) {
            writeHead(2, fieldTag)
            (target as ByteBuffer).putInt(value)
            return
        }
        writeShort(value.toShort(), fieldTag)
    }

    /**
     * 5_000_000_000L is outside the Int range and is written as type 3 with eight bytes. A value
     * such as 7L goes down the int, short and byte chain instead.
     */
    fun writeLong(value: Long, fieldTag: Int) {
        reserve(10)
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            writeHead(3, fieldTag)
            (target as ByteBuffer).putLong(value)
            return
        }
        writeInt(value.toInt(), fieldTag)
    }

    /**
     * 100 fits in a byte and goes to writeByte. 300 does not, so it is written as type 1 with two
     * payload bytes.
     */
    fun writeShort(value: Short, fieldTag: Int) {
        reserve(4)
        if (-128 <= value && value <= 127) {
            writeByte(value.toByte(), fieldTag)
            return
        }
        writeHead(1, fieldTag)
        (target as ByteBuffer).putShort(value)
    }

    /**
     * Layout: a type 13 head, then an inner type 0 head with tag 0, then the length through
     * writeInt, then the raw bytes. The reserve of size + 8 covers a 2-byte outer head, a 1-byte
     * inner head and up to 5 bytes for the length.
     */
    fun writeBytes(bytes: ByteArray, fieldTag: Int) {
        reserve(bytes.size + 8)
        writeHead(13, fieldTag)
        // Writes a single 0x00 byte. There is no payload after it because writeHead writes only
        // the head.
        writeHead(0, 0)
        // The length is narrowed like any int, so a 100-byte array stores its length as one byte
        // under type 0.
        writeInt(bytes.size, 0)
        (target as ByteBuffer).put(bytes)
    }

    // Type and tag share one byte while the tag fits in four bits
    fun writeHead(type: Byte, fieldTag: Int) {
        // Tags 0 to 14 are packed into the high nibble. Example: type 6 with tag 3 gives 0x36.
        if (fieldTag < 15) {
            (target as ByteBuffer).put((type.toInt() or (fieldTag shl 4)).toByte())
            return
        }
        // Tags 15 to 255 use two bytes, a head whose high nibble is all ones and then the tag
        // byte. Example: type 2 with tag 20 gives 0xF2 and then 0x14. Tags of 256 or more throw
        // i0_2.
        if (fieldTag >= 256) {
            throw androidx.fragment.app.i0_2(a1.e_2.b(fieldTag, "tag is too large: "))
        }
        (target as ByteBuffer).put((type.toInt() or 240).toByte())
        (target as ByteBuffer).put(fieldTag.toByte())
    }

    /**
     * Sets only tag. target and extra stay null, so a caller must assign them before calling any
     * method that casts them.
     */
    constructor(tag: Int, marker: Byte) {
        this.tag = tag
    }

    /**
     * Stores the three values as given, taking target before extra. The Boolean parameter only
     * keeps this signature distinct from the other overloads.
     */
    constructor(tag: Int, target: Any?, extra: Any?, marker: Boolean) {
        this.tag = tag
        this.target = target
        this.extra = extra
    }

    /**
     * Same as the overload above but takes extra first. The callback roles, such as tags 6 and 7,
     * read their activity from extra and their flow or helper from target.
     */
    constructor(extra: Any?, tag: Int, target: Any?) {
        this.tag = tag
        this.extra = extra
        this.target = target
    }

    /**
     * Needs the tag 18 constructor. The platform callback is wrapped in h0.s_2 with the executor,
     * and compat.b is passed as the handler argument. CameraAccessException is rethrown as i0.a_2,
     * so callers handle a single exception type.
     */
    @Throws(i0.a_2::class)
    fun openCamera(cameraId: String, executor: Executor, stateCallback: CameraDevice.StateCallback) {
        val wrappedCallback = h0.s_2(executor, stateCallback)
        val compat = extra as u_2
        try {
            (target as CameraManager).openCamera(cameraId, wrappedCallback, compat.b)
        } catch (e: CameraAccessException) {
            throw i0.a_2(e)
        }
    }

    /**
     * The compat.a map lookup and insert run under that map's lock, so each callback gets at most
     * one i0.p_2 wrapper. unregisterAvailabilityCallback later removes that same wrapper from the
     * map and passes it to the CameraManager.
     */
    fun registerAvailabilityCallback(executor: s0.e_2, availabilityCallback: t_2) {
        val compat = extra as u_2
        val wrapper = synchronized(compat.a) {
            var existing = compat.a.get(availabilityCallback) as i0.p_2?
            if (existing == null) {
                existing = i0.p_2(executor, availabilityCallback)
                compat.a.put(availabilityCallback, existing)
            }
            existing
        }
        (target as CameraManager).registerAvailabilityCallback(wrapper, compat.b)
    }

    /**
     * Opens with a type 10 head, lets struct.b write its own fields into this encoder, then closes
     * with a type 11 head and tag 0. The second reserve is needed because the nested writes may
     * have replaced target with a larger buffer.
     */
    fun writeStruct(struct: g2_2, fieldTag: Int) {
        reserve(2)
        writeHead(10, fieldTag)
        struct.b(this)
        reserve(2)
        writeHead(11, 0)
    }

    /**
     * Dispatches on the runtime type, and the first match wins. Map and List are tested before the
     * primitive arrays, object arrays and the general Collection branch, so a List is always
     * encoded by writeCollection here.
     */
    fun writeObject(value: Any?, fieldTag: Int) {
        if (value is Byte) {
            writeByte(value, fieldTag)
            return
        }
        if (value is Boolean) {
            // Booleans become byte 1 or 0. False therefore takes the zero-byte path in writeByte
            // and is written as a bare type 12 head.
            writeByte((if (value) 1 else 0).toByte(), fieldTag)
            return
        }
        if (value is Short) {
            writeShort(value, fieldTag)
            return
        }
        if (value is Int) {
            writeInt(value, fieldTag)
            return
        }
        if (value is Long) {
            writeLong(value, fieldTag)
            return
        }
        if (value is Float) {
            writeFloat(value, fieldTag)
            return
        }
        if (value is Double) {
            // Doubles are not narrowed: ten bytes are reserved for a head of up to two bytes and
            // an eight-byte payload under type 5.
            val doubleValue = value.toDouble()
            reserve(10)
            writeHead(5, fieldTag)
            (target as ByteBuffer).putDouble(doubleValue)
            return
        }
        if (value is String) {
            writeString(value, fieldTag)
            return
        }
        if (value is Map<*, *>) {
            writeMap(value, fieldTag)
            return
        }
        if (value is List<*>) {
            writeCollection(value, fieldTag)
            return
        }
        if (value is g2_2) {
            writeStruct(value, fieldTag)
            return
        }
        if (value is ByteArray) {
            writeBytes(value, fieldTag)
            return
        }
        // Each primitive array uses the list layout: a type 9 head, the element count, then every
        // element under tag 0. A reader sees the same shape as for writeCollection.
        if (value is BooleanArray) {
            reserve(8)
            writeHead(9, fieldTag)
            writeInt(value.size, 0)
            for (item in value) {
                writeByte((if (item) 1 else 0).toByte(), 0)
            }
            return
        }
        if (value is ShortArray) {
            reserve(8)
            writeHead(9, fieldTag)
            writeInt(value.size, 0)
            for (item in value) {
                writeShort(item, 0)
            }
            return
        }
        if (value is IntArray) {
            reserve(8)
            writeHead(9, fieldTag)
            writeInt(value.size, 0)
            for (item in value) {
                writeInt(item, 0)
            }
            return
        }
        if (value is LongArray) {
            reserve(8)
            writeHead(9, fieldTag)
            writeInt(value.size, 0)
            for (item in value) {
                writeLong(item, 0)
            }
            return
        }
        if (value is FloatArray) {
            reserve(8)
            writeHead(9, fieldTag)
            writeInt(value.size, 0)
            for (item in value) {
                writeFloat(item, 0)
            }
            return
        }
        if (value is DoubleArray) {
            reserve(8)
            writeHead(9, fieldTag)
            writeInt(value.size, 0)
            for (item in value) {
                // Repeats the Double branch above inline for each element, including its own
                // reserve, because the buffer may grow mid-array.
                reserve(10)
                writeHead(5, 0)
                (target as ByteBuffer).putDouble(item)
            }
            return
        }
        // A null value matches none of the branches above and throws NullPointerException here.
        // Object arrays recurse into writeObject for each element with tag 0.
        if (value!!.javaClass.isArray) {
            val items = value as Array<*>
            reserve(8)
            writeHead(9, fieldTag)
            writeInt(items.size, 0)
            for (item in items) {
                writeObject(item, 0)
            }
            return
        }
        // Reached by collections that are not Lists, such as sets. They are written in their own
        // iteration order.
        if (value is Collection<*>) {
            writeCollection(value, fieldTag)
            return
        }
        // Any other type throws i0_2, with the class name appended to the message.
        throw androidx.fragment.app.i0_2(oqKCa.b("write object error: unsupport type. ").append(value.javaClass).toString())
    }

    /**
     * Encodes with the charset name held in extra, which the capacity constructor sets to GBK. If
     * that charset is unsupported, it falls back to the platform default charset.
     */
    fun writeString(value: String, fieldTag: Int) {
        var bytes: ByteArray
        try {
            bytes = (value as java.lang.String).getBytes(extra as String)
        } catch (e: UnsupportedEncodingException) {
            bytes = (value as java.lang.String).bytes
        }
        // Ten bytes cover a two-byte head and a four-byte length before the payload.
        reserve(bytes.size + 10)
        // A 300-byte string is written as type 7 with a four-byte length. A 200-byte string is
        // written as type 6 with a one-byte length, which toByte stores as -56, so readers must
        // treat that byte as unsigned.
        if (bytes.size > 255) {
            writeHead(7, fieldTag)
            (target as ByteBuffer).putInt(bytes.size)
            (target as ByteBuffer).put(bytes)
        } else {
            writeHead(6, fieldTag)
            (target as ByteBuffer).put(bytes.size.toByte())
            (target as ByteBuffer).put(bytes)
        }
    }

    /**
     * A null collection is written as an empty list with count 0, so readers cannot tell null
     * apart from empty.
     */
    fun writeCollection(collection: Collection<*>?, fieldTag: Int) {
        reserve(8)
        writeHead(9, fieldTag)
        writeInt(collection?.size ?: 0, 0)
        if (collection != null) {
            for (item in collection) {
                writeObject(item, 0)
            }
        }
    }

    /**
     * Uses type 8 with an entry count, then each key under tag 0 and each value under tag 1, in
     * the map's iteration order. A null map is written with count 0.
     */
    fun writeMap(map: Map<*, *>?, fieldTag: Int) {
        reserve(8)
        writeHead(8, fieldTag)
        writeInt(map?.size ?: 0, 0)
        map?.entries?.forEach { entry ->
            writeObject(entry.key, 0)
            writeObject(entry.value, 1)
        }
    }

    /**
     * Only the insets-bounds role, tag 19, has a readable form. Every other tag uses the default
     * object string.
     */
    override fun toString(): String {
        return when (tag) {
            19 -> "Bounds{lower=" + (target as a6.e_2) + " upper=" + (extra as a6.e_2) + "}"
            else -> super.toString()
        }
    }

    /**
     * Tag 24 makes a resource counter: extra is an empty list and target an AtomicInteger holding
     * capacity, and a capacity of 0 or less throws. Any other tag makes an encoder with a heap
     * buffer of the given capacity and the GBK charset name in extra.
     */
    constructor(capacity: Int, tag: Int) {
        this.tag = tag
        when (tag) {
            24 -> {
                extra = ArrayList<Any>()
                if (capacity <= 0) {
                    throw IllegalArgumentException("resourceCount <= 0")
                }
                target = AtomicInteger(capacity)
            }
            else -> {
                extra = "GBK"
                // A capacity of 0 is accepted because reserve grows the buffer on the first write.
                // A negative capacity makes ByteBuffer.allocate throw.
                target = ByteBuffer.allocate(capacity)
            }
        }
    }

    /**
     * Tag 16 keeps the source in target and a new androidx.lifecycle.j0_2 in extra, which is
     * seeded through k with an o0.d_2 value before any observer can read it.
     */
    constructor(source: g0_2) {
        tag = 16
        target = source
        val liveData = androidx.lifecycle.j0_2()
        extra = liveData
        liveData.k(o0.d_2(5, null))
    }

    /**
     * Tag 22 prepares correctOutputSizes. target is the ExtraSupportedOutputSizeQuirk lookup
     * result, and null there disables adding sizes. extra wraps the camera id, which
     * correctOutputSizes reads back as container.b.
     */
    constructor(cameraId: String) {
        tag = 22
        target = k0.a_2.a.c(ExtraSupportedOutputSizeQuirk::class.java) as ExtraSupportedOutputSizeQuirk?
        extra = bg.s_2(cameraId, 1)
    }

    /**
     * Tag 4 makes a run-once handle: extra is a flag starting at 0 that cancel() flips to 1 before
     * it invokes the action.
     */
    constructor(action: i0_2) {
        tag = 4
        target = action
        extra = f3.a_2(0)
    }

    /**
     * Tag 3 starts with target null and an o1.k_2 state at 0f in extra. animateBy and resetOffset
     * later replace both slots.
     */
    constructor() {
        tag = 3
        val converter: x1_2 = o1.d_2.k
        val initial = 0.0f
        extra = o1.k_2(converter, initial, (converter.b as mf.c_2).invoke(initial) as o1.p_2, Long.MIN_VALUE, Long.MIN_VALUE, false)
    }

    /**
     * Tag 18 holds the system camera service in target and the compat object in extra. openCamera,
     * the availability methods and getCameraCharacteristics all need both.
     */
    constructor(context: Context, compat: u_2) {
        tag = 18
        target = context.getSystemService("camera") as CameraManager
        extra = compat
    }

    /**
     * Tag 0 keeps the view in target. extra is built by r0.m.B with ye.f_2.NONE and a y0_2 that
     * receives this holder, and getInputMethodManager reads its value.
     */
    constructor(view: View) {
        tag = 0
        target = view
        extra = r0.m.B(ye.f_2.NONE, androidx.lifecycle.y0_2(23, this))
    }

    /**
     * Converts both platform bounds once at construction. toString prints them for tag 19.
     */
    constructor(bounds: WindowInsetsAnimation.Bounds) {
        tag = 19
        target = a6.e_2.c(bounds.lowerBound)
        extra = a6.e_2.c(bounds.upperBound)
    }

    /**
     * Tag 15 starts with no task, and cancel() treats a null target as nothing to cancel.
     */
    constructor(camera: h0.z) {
        tag = 15
        extra = camera
        target = null
    }

    /**
     * Tag 25 keeps the caller's array in target as scratch space that every step of
     * applyViewTransforms overwrites. extra is the two-slot array that getLocationInWindow fills.
     */
    constructor(scratchMatrix: FloatArray) {
        tag = 25
        target = scratchMatrix
        extra = IntArray(2)
    }

    @Throws(i0.a_2::class)
    fun getCameraCharacteristics(cameraId: String): CameraCharacteristics {
        try {
            return (target as CameraManager).getCameraCharacteristics(cameraId)
        } catch (e: CameraAccessException) {
            throw i0.a_2(e)
        }
    }

    @Throws(i0.a_2::class)
    fun getCameraIdSet(): Set<*> {
        return Collections.EMPTY_SET
    }

    /**
     * Passes extra to f on the m0 stored in target and returns its result unchanged.
     */
    override fun apply(): j4.n1_2 {
        return (target as m0).f(extra)
    }

    fun getInputMethodManager(): InputMethodManager {
        // Casts whatever the tag 0 constructor stored in extra. The first read may compute the
        // value.
        return (extra as ye.e_2).value as InputMethodManager
    }

    /**
     * Tag 4 runs its action at most once, however many times cancel is called. Tag 15 stops its
     * task and drops it. Every other tag does nothing.
     */
    override fun cancel() {
        when (tag) {
            // The action runs only when compareAndSet(0, 1) returns true.
            4 -> if ((extra as f3.a_2).compareAndSet(0, 1)) {
                (target as i0_2).invoke()
            }
            // The task's flag is set before the future is cancelled with interruption allowed.
            // Clearing target afterwards makes a second cancel a no-op.
            15 -> {
                val task = target as a2.u_2?
                if (task != null) {
                    (task.c as AtomicBoolean).set(true)
                    (task.b as ScheduledFuture<*>).cancel(true)
                }
                target = null
            }
            else -> {
            }
        }
    }

    /**
     * Calls b(null) on the n1_2 in target, if there is one, then puts a fresh o1.k_2 at 0f in
     * extra. The state is therefore restarted rather than continued.
     */
    fun resetOffset() {
        (target as n1_2?)?.b(null)
        extra = o1.k_2(o1.d_2.k, 0.0f, null, 60)
    }

    // Accumulates the transforms of the view and all its ancestors up to the window
    fun applyViewTransforms(view: View, matrix: FloatArray) {
        // The scratch array is reused at every level, so each step first passes it to h0_2.d
        // before h0_2.f fills it.
        val scratch = target as FloatArray
        val parent = view.parent
        // The recursion happens first, so the ancestors' steps are folded into matrix before this
        // view's own. At the root view, the window location replaces left and top.
        if (parent is View) {
            applyViewTransforms(parent, matrix)
            h0_2.d(scratch)
            // Example: a view at left 10, top 20, scrolled by (0, 5) contributes (0, -5) from this
            // step and then (10, 20) from the next.
            h0_2.f(scratch, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            j0_2.r(matrix, scratch)
            h0_2.d(scratch)
            h0_2.f(scratch, view.left.toFloat(), view.top.toFloat())
            j0_2.r(matrix, scratch)
        } else {
            val location = extra as IntArray
            // getLocationInWindow writes the root view's x and y into the two slots of extra.
            view.getLocationInWindow(location)
            h0_2.d(scratch)
            h0_2.f(scratch, -view.scrollX.toFloat(), -view.scrollY.toFloat())
            j0_2.r(matrix, scratch)
            h0_2.d(scratch)
            h0_2.f(scratch, location[0].toFloat(), location[1].toFloat())
            j0_2.r(matrix, scratch)
        }
        val viewMatrix = view.matrix
        // The view's own transform is folded in last, and only when it is not the identity.
        if (!viewMatrix.isIdentity) {
            c0_2.v(viewMatrix, scratch)
            j0_2.r(matrix, scratch)
        }
    }

    /**
     * Removes the wrapper from compat.a under the map's lock. A null callback, or one that was
     * never registered, leaves wrapper null, and null is still passed to the CameraManager.
     */
    fun unregisterAvailabilityCallback(availabilityCallback: CameraManager.AvailabilityCallback?) {
        val wrapper: i0.p_2?
        if (availabilityCallback != null) {
            val compat = extra as u_2
            wrapper = synchronized(compat.a) { compat.a.remove(availabilityCallback) as i0.p_2? }
        } else {
            wrapper = null
        }
        if (wrapper != null) {
            // Sets d on the wrapper under the wrapper's own c lock before the platform
            // unregistration.
            synchronized(wrapper.c) { wrapper.d = true }
        }
        (target as CameraManager).unregisterAvailabilityCallback(wrapper)
    }

    /**
     * Does nothing when delta is not above density.W(u0_2.a). The read, the cancel and the state
     * swap run between j3.q_2.k and j3.q_2.n, and the finally block restores the previous state
     * even if a cast throws.
     */
    fun animateBy(delta: Float, density: j5.c_2, scope: wf.u_2) {
        if (delta <= density.W(u0_2.a)) {
            return
        }
        val snapshot = j3.q_2.f()
        val readObserver = snapshot?.e()
        val previousSnapshot = j3.q_2.k(snapshot)
        try {
            val currentValue = (((extra as o1.k_2).b as y2_2).value as Number).toFloat()
            (target as n1_2?)?.b(null)
            val animationState = extra as o1.k_2
            // When the old state's f flag is set, the new state continues from currentValue -
            // delta; for example, 12 and 5 give 7. Otherwise a fresh state starts at -delta.
            extra = if (animationState.f) {
                o1.d_2.j(animationState, currentValue - delta, 0.0f, 30)
            } else {
                o1.k_2(o1.d_2.k, -delta, null, 60)
            }
            // The launched job replaces target, so the next animateBy or resetOffset calls b(null)
            // on it before starting its own.
            target = x_2.r(scope, null, t0_2(this, null, 0), 3)
        } finally {
            j3.q_2.n(snapshot, previousSnapshot, readObserver)
        }
    }

    /**
     * Tag 6 handles the home key on the guide screen: it marks the flow, reports error 41000 to
     * the listener if one is set, and always finishes the activity. Tag 7 opens the app's settings
     * page from the verify screen. Other tags log and call h.a(2) on the ec.c0_2 in extra.
     */
    override fun a() {
        when (tag) {
            6 -> {
                ic.a_2.c("FaceGuideActivity", "onHomePressed")
                rb.b_2.a()
                val activity = extra as FaceGuideActivity
                val applicationContext = activity.applicationContext
                rb.b_2.b(applicationContext, "authpage_exit_self", "点击home键返回", null)
                val flow = target as vb.m
                flow.h = true
                // The failure result and the properties are built only when a listener exists. The
                // activity still closes without one.
                if (flow.a != null) {
                    val result = ib.b_2()
                    result.a = false
                    result.e = flow.h()
                    result.b = null
                    val error = ib.a_2()
                    error.a = "WBFaceErrorDomainNativeProcess"
                    error.b = "41000"
                    error.c = "用户取消"
                    error.d = "home键：用户授权中取消"
                    result.f = error
                    val properties = Properties()
                    properties.setProperty("errorDesc", error.toString())
                    flow.c(activity, "41000", properties)
                    flow.a.K(result)
                }
                activity.finish()
            }
            7 -> {
                val activity = extra as FaceVerifyActivity
                val dialog = activity.b
                if (dialog != null) {
                    dialog.dismiss()
                }
                try {
                    val uri = Uri.fromParts("package", activity.applicationContext.packageName, null)
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri)
                    // The settings page opens only if some activity resolves the intent; if none
                    // resolves, nothing happens and no fallback runs.
                    if (activity.packageManager.resolveActivity(intent, 0) != null) {
                        activity.startActivityForResult(intent, 1024)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    try {
                        activity.startActivityForResult(Intent("android.settings.SETTINGS"), 1024)
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        activity.onRequestPermissionsResult(1024, activity.h(), intArrayOf(-1))
                    }
                }
            }
            else -> {
                ic.a_2.b("c0", "restart will")
                (extra as ec.c0_2).h.a(2)
            }
        }
    }

    /**
     * Tag 6 only logs the long press. Tag 7 dismisses the dialog and passes the c value of the
     * bc.a_2 in target to activity.e. Other tags hand the error in target to P on the ec.c0_2 in
     * extra.
     */
    override fun b() {
        when (tag) {
            6 -> {
                ic.a_2.c("FaceGuideActivity", "onHomeLongPressed")
            }
            7 -> {
                val activity = extra as FaceVerifyActivity
                val dialog = activity.b
                if (dialog != null) {
                    dialog.dismiss()
                }
                activity.e((target as bc.a_2).c)
            }
            else -> {
                (extra as ec.c0_2).P(target as WbFaceInnerError)
            }
        }
    }

    /**
     * Tag 1 sets flow.a to true and calls flow.a(2) unless flow.c is already 2, then forwards the
     * result. Tag 13 passes extra to o5.i_2.a. Tags 14 and 17 release camera or surface resources.
     * Any other tag reports result code 0 with the surface to the consumer in target.
     */
    override fun b(o: Any?) {
        when (tag) {
            1 -> {
                val res = o as WbFaceWillRes
                val flow = (extra as ac.a_2).b
                flow.a = true
                if (flow.c != 2 && flow.a) {
                    flow.a(2)
                }
                (target as ec.c_2).b(res)
            }
            13 -> (target as o5.i_2).a(extra as o0.s_2)
            14 -> {
                val camera = extra as h0.z
                // Removes this holder's entry first, so the emptiness check below counts only the
                // entries that remain.
                camera.m_2.remove(target as h0.g1_2)
                val state = h0.v_2.i(camera.H)
                // Continues for states 1 and 4, and for state 5, or state 6 while camera.k is
                // nonzero. Every other state returns without closing anything.
                if (state != 1 && state != 4) {
                    if (state != 5 && (state != 6 || camera.k == 0)) {
                        return
                    }
                    camera.t("Camera reopen required. Checking if the current camera can be closed safely.", null)
                }
                // The device is closed only when no entries remain in camera.m_2. Clearing j keeps
                // a later pass from closing it twice.
                if (camera.m_2.isEmpty()) {
                    if (camera.j != null) {
                        camera.t("closing camera", null)
                        camera.j.close()
                        camera.j = null
                    }
                }
            }
            17 -> {
                // The check passes only when the result's a is not 3, and its message treats 3 as
                // the surface having been provided twice. The texture is then released, and the
                // view's j reference is cleared.
                r0.m.l("Unexpected result from SurfaceRequest. Surface was provided twice.", (o as o0.i_2).a != 3)
                sf.v_2.o("TextureViewImpl", "SurfaceTexture about to manually be destroyed")
                (target as SurfaceTexture).release()
                val textureView = (extra as h1.s_2).a
                if (textureView.j != null) {
                    textureView.j = null
                }
            }
            else -> (target as h6.a_2).accept(o0.i_2(0, extra as Surface))
        }
    }

    /**
     * Applies insets to a bottom sheet using the padding captured in extra. The behavior's flags
     * choose which sides are padded or given margins. The insets are returned unconsumed, so
     * children still receive them.
     */
    override fun c(view: View, insets: d2_2): d2_2 {
        val sheetState = target as androidx.appcompat.app.u0_2
        val initialPadding = extra as com.google.android.material.internal.n_2
        val startPadding = initialPadding.a
        val endPadding = initialPadding.b
        val bottomPadding = initialPadding.c
        val insetsImpl = insets.a
        val systemInsets = insetsImpl.i(519)
        val gestureInsets = insetsImpl.i(32)
        val behavior = sheetState.b as BottomSheetBehavior<*>
        val insetTop = systemInsets.b
        val insetRight = systemInsets.c
        val insetLeft = systemInsets.a
        // The top system inset is always stored in w, whatever the flags say.
        behavior.w = insetTop
        val isRtl = com.google.android.material.internal.l_2.e(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val fitsBottom = behavior.o
        if (fitsBottom) {
            val insetBottom = insets.a()
            behavior.v = insetBottom
            paddingBottom = insetBottom + bottomPadding
        }
        if (behavior.p) {
            // The start and end paddings swap sides for right-to-left layouts. Example:
            // left-to-right, start padding 16 and left inset 24 give a left padding of 40.
            paddingLeft = (if (isRtl) endPadding else startPadding) + insetLeft
        }
        if (behavior.q) {
            paddingRight = (if (!isRtl) endPadding else startPadding) + insetRight
        }
        val marginLayoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var marginsChanged = false
        // Each margin is written only when it differs, and layoutParams is reassigned once at the
        // end, so unchanged insets do not trigger a layout request.
        if (behavior.s && marginLayoutParams.leftMargin != insetLeft) {
            marginLayoutParams.leftMargin = insetLeft
            marginsChanged = true
        }
        if (behavior.t && marginLayoutParams.rightMargin != insetRight) {
            marginLayoutParams.rightMargin = insetRight
            marginsChanged = true
        }
        if (behavior.u && marginLayoutParams.topMargin != systemInsets.b) {
            marginLayoutParams.topMargin = systemInsets.b
            marginsChanged = true
        }
        if (marginsChanged) {
            view.layoutParams = marginLayoutParams
        }
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val usesGestureInsets = sheetState.a
        if (usesGestureInsets) {
            behavior.m = gestureInsets.d
        }
        // P() on the behavior runs only when a bottom inset or gesture inset was recorded.
        if (fitsBottom || usesGestureInsets) {
            behavior.P()
        }
        return insets
    }

    override fun d(mode: a0.b_2, menu: Menu): Boolean {
        return (target as a0.a_2).d(mode, menu)
    }

    override fun e(e: WbFaceInnerError) {
        (target as ec.c_2).e(e)
    }

    /**
     * Delegates first, then cleans up: removes the pending x_3 callback from the decor view, calls
     * b() on any previous animator, and starts a new one fading the v view to 0 with a listener.
     * It then notifies the activity, clears u, requests insets again and calls K().
     */
    override fun f(mode: a0.b_2) {
        (target as a0.a_2).f(mode)
        val delegate = extra as androidx.appcompat.app.m0
        if (delegate.w != null) {
            delegate.l.decorView.removeCallbacks(delegate.x_3)
        }
        if (delegate.v != null) {
            delegate.y_2?.b()
            val animator = i6.t0_2.b(delegate.v)
            animator.a(0.0f)
            delegate.y_2 = animator
            animator.d(androidx.appcompat.app.x_2(2, this))
        }
        (delegate.n as androidx.appcompat.app.n_2).onSupportActionModeFinished(delegate.u)
        delegate.u = null
        delegate.A.requestApplyInsets()
        delegate.K()
    }

    override fun g(mode: a0.b_2, item: MenuItem): Boolean {
        return (target as a0.a_2).g(mode, item)
    }

    /**
     * Requests insets before delegating, so the layout is refreshed alongside the action mode's
     * update.
     */
    override fun i(mode: a0.b_2, menu: Menu): Boolean {
        (extra as androidx.appcompat.app.m0).A.requestApplyInsets()
        return (target as a0.a_2).i(mode, menu)
    }

    /**
     * Always reports completion; nothing here tracks whether work has finished.
     */
    override fun isComplete(): Boolean {
        return true
    }

    /**
     * Accepts every item unconditionally.
     */
    override fun l(item: g1_2): Boolean {
        return true
    }

    /**
     * Failure counterpart of b(o). Tag 13 forwards the error, tag 14 ignores it, and tag 17
     * rethrows it wrapped. Any other tag checks that the error is a y0_2 and reports result code 1
     * with the surface.
     */
    override fun m(error: Throwable) {
        when (tag) {
            13 -> (target as o5.i_2).b(error)
            14 -> {
            }
            17 -> {
                throw IllegalStateException("SurfaceReleaseFuture did not complete nicely.", error)
            }
            else -> {
                r0.m.l("Camera surface session should only fail with request cancellation. Instead failed due to:\n$error", error is y0_2)
                (target as h6.a_2).accept(o0.i_2(1, extra as Surface))
            }
        }
    }

    /**
     * extra must be a ComponentActivity whenever neverAskAgain is true, or the cast fails.
     * Otherwise only a message is shown through de.a_2.B.
     */
    override fun onDenied(permissions: MutableList<String>, neverAskAgain: Boolean) {
        super.onDenied(permissions, neverAskAgain)
        val context = extra as Context?
        if (neverAskAgain) {
            r0.m.x(context as ComponentActivity)
            return
        }
        de.a_2.B("获取权限失败")
    }

    /**
     * When every permission is granted, the state in stateRef.a receives d1.e_2.e(context). A
     * partial grant goes to r0.m.x, the same path as a permanent denial.
     */
    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
        val stateRef = target as z
        val context = extra as Context?
        if (allGranted) {
            (stateRef.a as i1_2).value = d1.e_2.e(context)
            return
        }
        r0.m.x(context as ComponentActivity)
    }

    /**
     * Clears the recorder's callback holder first in every case. On success the listener's
     * callback is posted through hc.a_2.a; on failure b(error) is called directly. With no
     * listener, nothing is reported.
     */
    fun cancelVideoCallback(completed: Boolean, error: WbFaceInnerError?) {
        val fragment = extra as bd.j_2
        val recorder = fragment.P
        ic.a_2.b("WbVideoAudioRecorder", "cancelVideoCallback:" + recorder.d)
        val videoCallbackHolder = recorder.d
        if (videoCallbackHolder != null) {
            videoCallbackHolder.b = null
        }
        if (completed) {
            val listener = fragment.X0
            if (listener != null) {
                val callback = listener as ec.a_2
                hc.a_2.a(androidx.appcompat.app.t0_2(14, callback))
                return
            }
        } else {
            val listener = fragment.X0
            if (listener != null) {
                (listener as ec.a_2).b(error)
            }
        }
    }

    // Adds sizes missing on known devices and removes sizes that are known to fail
    fun correctOutputSizes(sizes: Array<Size>, format: Int): Array<Size> {
        val result = ArrayList(Arrays.asList(*sizes))
        // Extra sizes are added only when the quirk lookup stored in target is non-null, the
        // format is 34 and the device matches one brand and model pair.
        if ((target as ExtraSupportedOutputSizeQuirk?) != null) {
            val extraSizes: Array<Size>
            if (format == 34 && "motorola".equals(Build.BRAND, ignoreCase = true) && "moto e5 play".equals(Build.MODEL, ignoreCase = true)) {
                extraSizes = arrayOf(Size(1440, 1080), Size(960, 720))
            } else {
                extraSizes = arrayOf()
            }
            if (extraSizes.size > 0) {
                result.addAll(Arrays.asList(*extraSizes))
            }
        }
        val container = extra as bg.s_2
        val excluded: List<Size>
        // The device branches below are tested in order and the first match wins. With the quirk
        // absent, nothing is excluded.
        if ((k0.a_2.a.c(ExcludedSupportedSizesQuirk::class.java) as ExcludedSupportedSizesQuirk?) == null) {
            excluded = ArrayList()
        } else {
            val cameraId = container.b
            val brand = Build.BRAND
            if ("OnePlus".equals(brand, ignoreCase = true) && "OnePlus6".equals(Build.DEVICE, ignoreCase = true)) {
                val excludedSizes = ArrayList<Size>()
                if (cameraId.equals("0") && format == 256) {
                    excludedSizes.add(Size(4160, 3120))
                    excludedSizes.add(Size(4000, 3000))
                }
                excluded = excludedSizes
            } else if ("OnePlus".equals(brand, ignoreCase = true) && "OnePlus6T".equals(Build.DEVICE, ignoreCase = true)) {
                val excludedSizes = ArrayList<Size>()
                if (cameraId.equals("0") && format == 256) {
                    excludedSizes.add(Size(4160, 3120))
                    excludedSizes.add(Size(4000, 3000))
                }
                excluded = excludedSizes
            } else if ("HUAWEI".equals(brand, ignoreCase = true) && "HWANE".equals(Build.DEVICE, ignoreCase = true)) {
                val excludedSizes = ArrayList<Size>()
                if (cameraId.equals("0") && (format == 34 || format == 35)) {
                    excludedSizes.add(Size(720, 720))
                    excludedSizes.add(Size(400, 400))
                }
                excluded = excludedSizes
            } else if (ExcludedSupportedSizesQuirk.c()) {
                val excludedSizes = ArrayList<Size>()
                if (cameraId.equals("0")) {
                    if (format != 34) {
                        if (format == 35) {
                            excludedSizes.add(Size(4128, 2322))
                            excludedSizes.add(Size(3088, 3088))
                            excludedSizes.add(Size(3264, 2448))
                            excludedSizes.add(Size(3264, 1836))
                            excludedSizes.add(Size(2048, 1536))
                            excludedSizes.add(Size(2048, 1152))
                            excludedSizes.add(Size(1920, 1080))
                        }
                    } else {
                        excludedSizes.add(Size(4128, 3096))
                        excludedSizes.add(Size(4128, 2322))
                        excludedSizes.add(Size(3088, 3088))
                        excludedSizes.add(Size(3264, 2448))
                        excludedSizes.add(Size(3264, 1836))
                        excludedSizes.add(Size(2048, 1536))
                        excludedSizes.add(Size(2048, 1152))
                        excludedSizes.add(Size(1920, 1080))
                    }
                } else if (cameraId.equals("1") && (format == 34 || format == 35)) {
                    excludedSizes.add(Size(3264, 2448))
                    excludedSizes.add(Size(3264, 1836))
                    excludedSizes.add(Size(2448, 2448))
                    excludedSizes.add(Size(1920, 1920))
                    excludedSizes.add(Size(2048, 1536))
                    excludedSizes.add(Size(2048, 1152))
                    excludedSizes.add(Size(1920, 1080))
                }
                excluded = excludedSizes
            } else if (ExcludedSupportedSizesQuirk.b()) {
                val excludedSizes = ArrayList<Size>()
                if (cameraId.equals("0")) {
                    if (format != 34) {
                        if (format == 35) {
                            excludedSizes.add(Size(2048, 1536))
                            excludedSizes.add(Size(2048, 1152))
                            excludedSizes.add(Size(1920, 1080))
                        }
                    } else {
                        excludedSizes.add(Size(4128, 3096))
                        excludedSizes.add(Size(4128, 2322))
                        excludedSizes.add(Size(3088, 3088))
                        excludedSizes.add(Size(3264, 2448))
                        excludedSizes.add(Size(3264, 1836))
                        excludedSizes.add(Size(2048, 1536))
                        excludedSizes.add(Size(2048, 1152))
                        excludedSizes.add(Size(1920, 1080))
                    }
                } else if (cameraId.equals("1") && (format == 34 || format == 35)) {
                    excludedSizes.add(Size(2576, 1932))
                    excludedSizes.add(Size(2560, 1440))
                    excludedSizes.add(Size(1920, 1920))
                    excludedSizes.add(Size(2048, 1536))
                    excludedSizes.add(Size(2048, 1152))
                    excludedSizes.add(Size(1920, 1080))
                }
                excluded = excludedSizes
            } else if ("REDMI".equals(brand, ignoreCase = true) && "joyeuse".equals(Build.DEVICE, ignoreCase = true)) {
                val excludedSizes = ArrayList<Size>()
                if (cameraId.equals("0") && format == 256) {
                    excludedSizes.add(Size(9280, 6944))
                }
                excluded = excludedSizes
            } else {
                sf.v_2.q0("ExcludedSupportedSizesQuirk", "Cannot retrieve list of supported sizes to exclude on this device.")
                excluded = Collections.EMPTY_LIST as List<Size>
            }
        }
        if (!excluded.isEmpty()) {
            // Size compares width and height, so every copy of a listed size is removed. Example:
            // camera 0, format 256, on the first brand and device pair turns [4160x3120,
            // 1920x1080] into [1920x1080].
            result.removeAll(excluded)
        }
        // An empty result is only logged; the empty array is still returned to the caller.
        if (result.isEmpty()) {
            sf.v_2.q0("OutputSizesCorrector", "Sizes array becomes empty after excluding problematic output sizes.")
        }
        return result.toTypedArray()
    }

    /**
     * matrix is passed to h0_2.d before accumulating, just as scratch is before each step, so any
     * earlier contents of matrix do not enter the result.
     */
    override fun a(view: View, matrix: FloatArray) {
        h0_2.d(matrix)
        applyViewTransforms(view, matrix)
    }
}
