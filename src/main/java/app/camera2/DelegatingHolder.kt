/*
 * Wraps one untyped delegate and implements several interfaces over it. Each method casts delegate
 * to the single type it expects, so a method works only on an instance whose constructor stored
 * that type; a mismatch fails at the cast. The integer constructor picks a delegate by kind, the
 * e1_2 constructor stores a config and fills in preview defaults, and the Any? constructor stores
 * its argument as given. Apart from stopPlayback, which clears delegate, the methods read or
 * update the object that delegate refers to rather than replacing it.
 */
package app.camera2

import android.media.MediaPlayer
import android.os.Build
import android.os.Parcel
import android.util.Size
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk
import androidx.compose.foundation.lazy.layout.q0_2
import androidx.compose.runtime.y2_2
import bg.s_2
import com.tencent.cloud.huiyansdkface.facelight.net.tools.HttpEventListener
import j5.j_2
import j5.k_2
import j5.o_2
import java.util.LinkedHashSet
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kc.f0_2
import kc.g0_2
import kc.n0_2
import kc.p_2
import n5.b0_2
import face.control.a0_2
import face.control.a1_2
import face.control.c2
import face.control.q_2
import face.control.z
import o6.i0_2
import o6.l0_2
import o6.r0_2
import q0.d1_2
import q0.e1_2
import q0.i1_2
import q0.i2_2
import q0.j2_2
import q0.l1_2
import q0.l2_2
import q0.m0
import q0.q1_2
import q0.w0
import q0.x0_2
import s1.p1_2
import u0.l_2
import app.launch.i_2
import y1.m
import y1.r_2
import app.flow.k0_2
import app.flow.t0_2

open class DelegatingHolder : q1_2, i2_2, w0, q_2, c2, b0_2, t1.b_2, p_2 {
    @JvmField
    var delegate: Any? = null

    constructor(kind: Int) {
        initByKind(kind)
    }

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(config: e1_2) {
        initPreviewConfig(config)
    }

    constructor()

    /**
     * D, h, l and m all forward their arguments unchanged to the delegate cast as a0.f_2.
     */
    override fun D(playTimeNanos: Long, initialValue: o1.p_2, targetValue: o1.p_2, initialVelocity: o1.p_2): o1.p_2 {
        return (delegate as a0.f_2).D(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    fun stopPlayback() {
        // A null delegate makes this a no-op; if stop or release throws, the stack trace is
        // printed and delegate still holds the player.
        val mediaPlayer = delegate as MediaPlayer? ?: return
        ic.a_2.b("WbAudioPlayer", "stopPlay")
        try {
            mediaPlayer.stop()
            (delegate as MediaPlayer).release()
            delegate = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Synchronized on this, and it expects a LinkedHashSet such as the one initByKind creates for
     * unlisted kinds.
     */
    @Synchronized
    fun removeListener(listener: n0_2) {
        (delegate as LinkedHashSet<Any?>).remove(listener)
    }

    fun writeByte2(value: Byte) {
        (delegate as Parcel).writeByte(value)
    }

    fun writeFloat2(value: Float) {
        (delegate as Parcel).writeFloat(value)
    }

    /**
     * Writes one code byte, then the o_2.c float only when the o_2.b type is nonzero; a nonzero
     * type that matches neither constant still gets its float after a 0 byte.
     */
    fun writeUnitValue(value: Long) {
        val type = o_2.b(value)
        // 0 = unspecified or unknown, 1 and 2 = the two known unit types
        var code = 0
        if (!j5.p_2.a(type, 0L)) {
            if (j5.p_2.a(type, 4294967296L)) {
                code = 1
            } else if (j5.p_2.a(type, 8589934592L)) {
                code = 2
            }
        }
        writeByte2(code.toByte())
        if (!j5.p_2.a(o_2.b(value), 0L)) {
            writeFloat2(o_2.c(value))
        }
    }

    fun getCurrentState(): o6.q0_2 {
        return (delegate as t0_2).getValue() as o6.q0_2
    }

    fun findJpegEndOffset(bytes: ByteArray): Int {
        // Scanning happens only when delegate is non-null and one of three conditions holds: a
        // Samsung device whose uppercased model is in LargeJpegImageQuirk.a,
        // LargeJpegImageQuirk.b() returning true, or more than 10,000,000 bytes. Otherwise the
        // full length is returned.
        if (delegate as LargeJpegImageQuirk? != null && ("Samsung".equals(Build.BRAND, ignoreCase = true)
                    && LargeJpegImageQuirk.a.contains(Build.MODEL.uppercase(Locale.US)) || LargeJpegImageQuirk.b()
                    || bytes.size > 10000000)
        ) {
            // Starting at 2 skips the JPEG start-of-image marker; each segment must begin with
            // 0xFF, and any other byte ends the walk.
            var offset = 2
            var end = -1
            // Walk the JPEG segments until start-of-scan, then look for the end-of-image marker
            scan@ while (offset + 4 <= bytes.size) {
                if (bytes[offset] != (-1).toByte()) {
                    break
                }
                var pos = offset + 2
                // The big-endian length counts its own two bytes but not the marker, so the next
                // segment starts at offset plus length plus 2; for example, length 16 at offset 2
                // moves to offset 20.
                val segmentLength = (bytes[pos].toInt() and 0xff) shl 8 or (bytes[offset + 3].toInt() and 0xff)
                // At start-of-scan (0xDA), it searches byte by byte for FF D9 and returns the
                // offset just past it, so the end-of-image marker is kept; if none is found, the
                // whole array length is returned.
                if (bytes[offset + 1] == (-38).toByte()) {
                    while (pos + 2 <= bytes.size) {
                        if (bytes[pos] == (-1).toByte() && bytes[pos + 1] == (-39).toByte()) {
                            end = pos + 2
                            break@scan
                        }
                        pos++
                    }
                    break
                }
                offset += segmentLength + 2
            }
            if (end != -1) {
                return end
            }
            return bytes.size
        }
        return bytes.size
    }

    /**
     * Loops until h(current, next) returns true, rereading the value and recomputing next on each
     * pass.
     */
    fun setState(newState: o6.q0_2) {
        val stateFlow = delegate as t0_2
        var current: Any?
        var next: Any?
        do {
            current = stateFlow.getValue()
            next = current
            // An l0_2 or r0_2.b is always replaced. An o6.c_2 is replaced only by a larger
            // newState.a: with a of 3, newState with a of 5 wins and one with a of 2 does not. An
            // i0_2 is kept, and an o6.k0_2 or any other type throws.
            if (next !is l0_2 && next != r0_2.b) {
                if (next !is o6.c_2) {
                    if (next !is i0_2) {
                        if (next is o6.k0_2) {
                            throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                        }
                        throw androidx.fragment.app.i0_2()
                    }
                } else if (newState.a > next.a) {
                    next = newState
                }
            } else {
                next = newState
            }
            val nullSymbol: s_2 = ag.c_2.b
            // Nulls on either side are swapped for ag.c_2.b before both values go to h.
            if (current == null) {
                current = nullSymbol
            }
            if (next == null) {
                next = nullSymbol
            }
        } while (!stateFlow.h(current, next))
    }

    fun applyPendingChange() {
        val owner = delegate as o0.b0_2
        // getAndSet(null) takes the pending value and clears it under owner.p's lock; F() is
        // called only when that value is non-null and differs from C().
        synchronized(owner.p) {
            val pending = owner.p.getAndSet(null) as Int?
            if (pending != null) {
                if (pending != owner.C()) {
                    owner.F()
                }
                return
            }
        }
    }

    override fun a(): Boolean {
        return false
    }

    override fun get(index: Int): z {
        return (delegate as Array<a0_2>)[index]
    }

    override fun h(initialValue: o1.p_2, targetValue: o1.p_2, initialVelocity: o1.p_2): Long {
        return (delegate as a0.f_2).h(initialValue, targetValue, initialVelocity)
    }

    /**
     * Sets x0_2.m0 and x0_2.n0 to 1 on the config and returns this so calls can be chained, as r
     * does.
     */
    override fun k(): Any {
        val one = 1
        val config = delegate as e1_2
        config.l(x0_2.m0, one)
        config.l(x0_2.n0, one)
        return this
    }

    override fun l(initialValue: o1.p_2, targetValue: o1.p_2, initialVelocity: o1.p_2): o1.p_2 {
        return (delegate as a0.f_2).l(initialValue, targetValue, initialVelocity)
    }

    override fun m(playTimeNanos: Long, initialValue: o1.p_2, targetValue: o1.p_2, initialVelocity: o1.p_2): o1.p_2 {
        return (delegate as a0.f_2).m(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun n(): m0 {
        return delegate as m0
    }

    override fun p(anchorBounds: k_2, windowSize: Long, layoutDirection: j5.m, popupContentSize: Long): Long {
        // Each Long packs the first coordinate in the high 32 bits and the second in the low 32.
        // The delegate's offset is added to the anchor: an offset of (10, 20) adds 10 to
        // anchorBounds.a and 20 to anchorBounds.b.
        val offset = ((delegate as () -> Any?).invoke() as j_2).a
        // Only the high half passes the Ltr check to r1.b_2.a, while the low half passes true;
        // masking the low half keeps a negative value from spilling into the high bits.
        return (r1.b_2.a(anchorBounds.a + (offset shr 32).toInt(), (popupContentSize shr 32).toInt(), (windowSize shr 32).toInt(), layoutDirection == j5.m.Ltr).toLong() shl 32) or
                (r1.b_2.a(anchorBounds.b + (offset and 0xffffffffL).toInt(), (popupContentSize and 0xffffffffL).toInt(), (windowSize and 0xffffffffL).toInt(), true).toLong() and 0xffffffffL)
    }

    override fun r(size: Size): Any {
        (delegate as e1_2).l(x0_2.p0, size)
        return this
    }

    override fun s(scope: p1_2, distance: Float, velocity: Float, onUpdate: Function1<*, *>, continuation: t1.f_2): Any? {
        // The value passed pairs the magnitude of distance with the sign of velocity: a distance
        // of -100 with a velocity of 5 gives 100, and a velocity of 0 gives 0.
        val animationState: o1.k_2 = o1.d_2.a(0.0f, velocity, 28)
        val magnitude = Math.abs(distance)
        return t1.k_2.b(scope, Math.signum(velocity) * magnitude, distance, animationState, delegate as a1_2, onUpdate, continuation)
    }

    override fun t(): d1_2 {
        return delegate as e1_2
    }

    override fun u(): j2_2 {
        return l1_2(i1_2.a(delegate as e1_2))
    }

    override fun z(call: f0_2): kc.q_2 {
        // Ids come from the AtomicLong, which starts at 1 for kind 13 and is incremented
        // atomically, so each call gets a distinct value.
        val id = (delegate as AtomicLong).getAndIncrement()
        val request: g0_2 = call.e
        val url = request.a.h()
        // The flag is true when the URL contains any listed substring; contains is case-sensitive,
        // so each spelling has its own check.
        if (!url.contains("Login") && !url.contains("resource") && !url.contains("Resource") && !url.contains("facecompare")
            && !url.contains("Facecompare") && !url.contains("faceCompare") && !url.contains("appupload")
            && !url.contains("appUpload") && !url.contains("uploadData") && !url.contains("WbGradeInfo.json")
        ) {
            return HttpEventListener(false, id, request.a, System.nanoTime())
        }
        return HttpEventListener(true, id, request.a, System.nanoTime())
    }

    /**
     * Any kind not listed, including 0, gets an empty LinkedHashSet.
     */
    private fun initByKind(kind: Int) {
        when (kind) {
            3 -> initPreviewConfig(e1_2.h())
            6 -> delegate = k0_2.b(r0_2.b)
            13 -> delegate = AtomicLong(1L)
            15 -> delegate = v0.a_2.a.c(LargeJpegImageQuirk::class.java)
            else -> delegate = LinkedHashSet<Any?>()
        }
    }

    private fun initPreviewConfig(config: e1_2) {
        delegate = config
        val targetClassOption: q0.c_2 = l_2.I0
        var existingName: Any? = null
        var targetClass: Any? = null
        // An IllegalArgumentException from j is swallowed and the default stays in place; a stored
        // target class other than o0.n0_2 is rejected before the class is written.
        try {
            targetClass = config.j(targetClassOption)
        } catch (e: IllegalArgumentException) {
        }
        val cls = targetClass as Class<*>?
        if (cls != null && cls != o0.n0_2::class.java) {
            throw IllegalArgumentException("Invalid target class configuration for $this: $cls")
        }
        (delegate as e1_2).l(j2_2.D0, l2_2.PREVIEW)
        val previewConfig = delegate as e1_2
        previewConfig.l(l_2.I0, o0.n0_2::class.java)
        val targetNameOption: q0.c_2 = l_2.H0
        try {
            existingName = previewConfig.j(targetNameOption)
        } catch (e: IllegalArgumentException) {
        }
        // A random UUID suffix gives each config that has no name a distinct default one.
        if (existingName == null) {
            val name = o0.n0_2::class.java.canonicalName + "-" + UUID.randomUUID()
            (delegate as e1_2).l(l_2.H0, name)
        }
        val mirrorModeOption: q0.c_2 = x0_2.o0
        var mirrorMode: Any? = -1
        try {
            mirrorMode = config.j(mirrorModeOption)
        } catch (e: IllegalArgumentException) {
        }
        // A missing mirror mode keeps the -1 default, which is then replaced with 2.
        if ((mirrorMode as Int) == -1) {
            config.l(x0_2.o0, 2)
        }
    }

    companion object {
        @JvmStatic
        fun resolveSnapshot(holder: DelegatingHolder, index: Int): q0_2 {
            val state = holder.delegate as r_2
            val snapshot = j3.q_2.f()
            val readObserver = snapshot?.e()
            val previous = j3.q_2.k(snapshot)
            val item = try {
                (state.f as y2_2).getValue() as m
            } finally {
                j3.q_2.n(snapshot, previous, readObserver)
            }
            return state.p.a(index, item.j, state.d, i_2(index, item))
        }
    }
}
