/*
 * Holds one untyped target and implements many small callback and adapter interfaces; each method
 * casts target to the type it needs, so every method works only on a holder built with a matching
 * target. The int-only constructor builds the target from kind, while the camera-session and
 * LongArray constructors fix kind at 25 and 28. Its methods cover fling velocity limits, DNS
 * result ordering, pointer change resolution from stored snapshots, RecyclerView child
 * measurement, maximum digital zoom, focus and keyboard handling, face-verification completion,
 * and several no-op callbacks. The companion keeps a lazily created singleton whose target is a
 * FaceState; finishWithResult uses it to release verification state after resuming a continuation.
 */
package app.wrapper

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.e1_2
import androidx.appcompat.widget.e3_2
import androidx.appcompat.widget.n1_2
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.m0
import androidx.recyclerview.widget.m1_2
import androidx.recyclerview.widget.n0_2

import tracking.VelocityTrackerPair

import app.net.ConfigManager

import coroutine.ResultContinuation

import com.google.android.material.datepicker.l_2

import faceui.CameraSwitchCallback
import app.face.FaceFragment
import app.face.FaceTask

import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerSnapshot
import pointer.ResolvedPointerEvent

import facecallback.ActionCallback

import capture.RequestOptionsBuilder

import velocity.AxisVelocityTracker

import zoom.ZoomSource

import convert.JsonConverter

import cameracompat.CharacteristicsCompat
import cameracompat.HandlerExecutor
import cameracompat.ModernCaptureSession

import units.PackedVelocity

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderBase

import app.capture.TarsStreamHandler

import checks.ArgumentChecks

import verifyresult.VerifyResult

import log.Logger2

import java.net.Inet4Address
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Arrays

import dns.HostLookup

import collection.LongArrayList
import collection.LongObjectTable

import failures.Failures

import app.evretro.TaggedHolder

import layout.SettingsRow

import text.StringUtils

import state.MutableStateValue
import state.StateProvider
import state.StateValue

import app.codec.DataCollector

import util.CacheFileProvider

import app.futures.DispatchRunnable

import vector.ItemVector

import face.detect.FaceState

import arrays.ArrayLookup

class TypedHolder(@JvmField val kind: Int, @JvmField var target: Any?) : n1_2, e3_2, e1_2, m1_2, HostLookup, StateProvider, ActionCallback, ZoomSource {

    /**
     * The flag is ignored and target starts null, so the caller must assign a target afterwards,
     * as getInstance does.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(kind: Int) : this(kind, null) {
        // Kinds 6, 21, 22 and 29 get dedicated targets; every other kind gets a JsonConverter
        // whose first argument is 4 on API 28+ and 5 below.
        target = when (kind) {
            6 -> ItemVector(arrayOfNulls<androidx.compose.foundation.lazy.layout.l_2>(16))
            21 -> LongObjectTable<PointerSnapshot>(null)
            22 -> VelocityTrackerPair()
            // Both providers receive this holder, so they can call back into getPageAt, getTabAt
            // and onCommand.
            29 -> if (Build.VERSION.SDK_INT >= 26) {
                NodeProviderApi26(this)
            } else
                NodeProviderBase(this)
            else -> if (Build.VERSION.SDK_INT >= 28)
                JsonConverter(4, false)
            else
                JsonConverter(5, false)
        }
    }

    /**
     * Kind 25 uses ModernCaptureSession on API 28+; older APIs use a TarsStreamHandler with a
     * HandlerExecutor built from the handler.
     */
    constructor(session: CameraCaptureSession, handler: Handler) : this(25, null) {
        target = if (Build.VERSION.SDK_INT >= 28)
            ModernCaptureSession(session, null)
        else
            TarsStreamHandler(session, HandlerExecutor(handler))
    }

    /**
     * Kind 28 copies param, so later writes to the caller's array never reach the list; a null
     * param yields an empty LongArrayList.
     */
    constructor(param: LongArray?) : this(28, null) {
        val list: LongArrayList
        if (param != null) {
            val values = Arrays.copyOf(param, param.size)
            list = LongArrayList(values.size)
            val start = list.size
            if (start < 0) {
                Failures.report("")
                throw NullPointerException()
            }
            if (values.size != 0) {
                // Grow the storage to at least the required size, or by half
                val required = values.size + start
                val content = list.content
                // Example: needing 10 slots with capacity 4 grows to max(10, 6) = 10, and needing
                // 5 slots with capacity 4 grows to max(5, 6) = 6.
                if (content.size < required) {
                    list.content = Arrays.copyOf(content, Math.max(required, content.size * 3 / 2))
                }
                val storage = list.content
                val end = list.size
                if (start != end) {
                    ArrayLookup.copyRange(storage, storage, values.size + start, start, end)
                }
                ArrayLookup.copyRange(values, storage, start, 0, values.size)
                list.size += values.size
            }
        } else {
            list = LongArrayList()
        }
        target = list
    }

    /**
     * Both packed components must be strictly above zero; NaN also fails, because any comparison
     * with NaN is false. Each axis tracker then computes its velocity with the matching component
     * as its argument, and the two results are packed back into one Long.
     */
    fun clampFlingVelocity(packedVelocity: Long): Long {
        val trackers = target as VelocityTrackerPair
        if (!(PackedVelocity.getX(packedVelocity) > 0.0F) || !(PackedVelocity.getY(packedVelocity) > 0.0F)) {
            ArgumentChecks.fail("maximumVelocity should be a positive value. You specified=" + PackedVelocity.format(packedVelocity))
        }
        return CacheFileProvider.packVelocity(
            (trackers.xTracker as AxisVelocityTracker).computeVelocity(PackedVelocity.getX(packedVelocity)),
            (trackers.yTracker as AxisVelocityTracker).computeVelocity(PackedVelocity.getY(packedVelocity))
        )
    }

    override fun lookup(hostname: String?): List<InetAddress> {
        val p = target as ConfigManager
        if (hostname == null) {
            throw UnknownHostException("hostname == null")
        }
        val addresses: List<InetAddress>
        try {
            // A NullPointerException from getAllByName is rethrown as UnknownHostException with
            // the original cause, so callers deal with one exception type.
            addresses = Arrays.asList(*InetAddress.getAllByName(hostname))
        } catch (e: NullPointerException) {
            val failure = UnknownHostException("Broken system behaviour for dns lookup of " + hostname)
            failure.initCause(e)
            throw failure
        }
        // Mode 2 puts IPv4 addresses first, mode 3 puts IPv6 addresses first
        if (p.dnsMode != 0 && p.dnsMode != 1 && addresses.size != 0) {
            // Any address that is not an Inet4Address goes to the ipv6 list. Example: with mode 2,
            // [v6a, v4a, v6b] becomes [v4a, v6a, v6b]; each group keeps its system order.
            val ordered = ArrayList<InetAddress>()
            val ipv4 = ArrayList<InetAddress>()
            val ipv6 = ArrayList<InetAddress>()
            for (address in addresses) {
                if (address is Inet4Address) {
                    ipv4.add(address)
                    continue
                }
                ipv6.add(address)
            }
            if (p.dnsMode == 2) {
                ordered.addAll(ipv4)
                ordered.addAll(ipv6)
                return ordered
            }
            if (p.dnsMode == 3) {
                ordered.addAll(ipv6)
                ordered.addAll(ipv4)
                return ordered
            }
            // Modes other than 0 to 3 return a copy in system order; modes 0 and 1, like an empty
            // result, return the system list itself.
            ordered.addAll(addresses)
            return ordered
        }
        return addresses
    }

    /**
     * Converts the event's raw pointer data into PointerChange entries keyed by pointer id.
     * Previous uptime, position and down state come from the snapshot table held in target.
     * Snapshots keep screen positions and pass through layout.toLocal, so previous positions are
     * in the same local space even if the layout has moved.
     */
    @Suppress("UNCHECKED_CAST")
    fun buildResultList(event: TaggedHolder, layout: SettingsRow): ResolvedPointerEvent {
        val previous = target as LongObjectTable<PointerSnapshot>
        val changes = event.changes as List<PointerEventData>
        val result = LongObjectTable<PointerChange>(changes.size)
        val size = changes.size
        for (i in 0 until size) {
            val data = changes[i]
            val id = data.id
            val snapshot = previous.get(id)
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no snapshot reports its current uptime and position as previous, with
            // previousDown false, so a first press appears as a fresh down.
            if (snapshot == null) {
                previousUptime = data.uptime
                previousPosition = data.position
                previousDown = false
            } else {
                previousUptime = snapshot.uptime
                previousDown = snapshot.down
                previousPosition = layout.toLocal(snapshot.positionOnScreen)
            }
            val changeId = data.id
            result.set(
                changeId,
                PointerChange(changeId, data.uptime, data.position,
                    data.down, data.pressure, previousUptime, previousPosition, previousDown,
                    data.type, data.historical, data.scrollDelta, data.originalPosition, data.classification, data.sourceEvent)
            )
            // A pointer that is still down keeps an updated snapshot for the next event, and a
            // released one is removed. Example: pointer 3 pressed in event 1 has previousDown
            // false; held in event 2, it has previousDown true.
            val down = data.down
            if (down) {
                previous.set(id, PointerSnapshot(data.uptime, data.positionOnScreen, down))
            } else {
                previous.remove(id)
            }
        }

        return ResolvedPointerEvent(result, event)
    }

    /**
     * A missing child skips the RecyclerView.I call and the animation clear, but index i still
     * goes to removeViewAt.
     */
    fun removeChildAt(i: Int) {
        val recyclerView = target as RecyclerView
        val child = recyclerView.getChildAt(i)
        if (child != null) {
            RecyclerView.I(child)
            child.clearAnimation()
        }

        recyclerView.removeViewAt(i)
    }

    override fun m(): Int = (target as m0).E()

    override fun t(i: Int): View? = (target as m0).u(i)

    /**
     * Example: left 100, b.left 8 and leftMargin 12 give 80.
     */
    override fun k(view: View): Int {
        val layoutParams = view.getLayoutParams() as n0_2
        return view.left - (view.getLayoutParams() as n0_2).b.left - layoutParams.leftMargin
    }

    /**
     * Example: right 200, b.right 8 and rightMargin 12 give 220.
     */
    override fun z(view: View): Int {
        val layoutParams = view.getLayoutParams() as n0_2
        return view.right + (view.getLayoutParams() as n0_2).b.right + layoutParams.rightMargin
    }

    override fun getLayout(): StateValue = target as MutableStateValue

    override fun getScale(): Float = 1.0f

    override fun s(): Int {
        val mo = target as m0
        return mo.n_3 - mo.F()
    }

    /**
     * A missing characteristic or any value below 1 yields 1.0. Example: 0.5 gives 1.0, and 4.0
     * stays 4.0.
     */
    override fun getMaxZoom(): Float {
        val characteristics = target as CharacteristicsCompat
        val v = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM) as Float?
        if (v == null) {
            return 1.0f
        }
        return if (v < 1.0f) 1.0f else v
    }

    /**
     * Accessibility lookups find no node, and these callbacks ignore their input.
     */
    fun getPageAt(index: Int): NodeInfo? = null

    override fun onStateChanged(command: RequestOptionsBuilder) { /* no-op */ }

    fun getTabAt(index: Int): NodeInfo? = null

    fun onTabEvent(event: Int, info: NodeInfo?, state: String?, extras: Bundle?) { /* no-op */ }

    override fun A(position: Int, offset: Float) { /* no-op */ }

    override fun u(position: Int) { /* no-op */ }

    override fun onPageReset() { /* no-op */ }

    fun onCommand(msg: Int, timestamp: Int, command: Bundle?): Boolean = false

    override fun onCaptureCompleted(result: TotalCaptureResult?) { /* no-op */ }

    override fun a(event: Int) { /* no-op */ }

    /**
     * An edit-mode view or a text editor requests focus itself; any other view defers to whatever
     * already holds focus in its root. With no focused view, it falls back to the root's
     * android.R.id.content. The l_2 runnable is posted only when that view has window focus, and
     * it runs later on the view's UI thread.
     */
    fun requestInitialFocus() {
        val v = target as View?
        if (v != null) {
            val focused = if (!v.isInEditMode() && !v.onCheckIsTextEditor()) v.rootView.findFocus() else { v.requestFocus(); v }
            val target = focused ?: v.rootView.findViewById<View>(android.R.id.content)
            if (target != null && target.hasWindowFocus()) {
                target.post(l_2(target, 2))
            }
        }
    }

    /**
     * Kind 17 completes face verification, kind 18 records that the camera switch finished, and
     * any other kind re-enables the switch button.
     */
    override fun dispatchAction() {
        when (kind) {
            17 -> {
                val runnable = target as DispatchRunnable
                val fragment = runnable.fragment as FaceFragment
                val state = fragment.verifyControl
                // finished is set whether or not a callback exists. Reporting "0" and the
                // runnable's result happens only when a callback is present, but the fragment is
                // always closed.
                state.finished = true
                if (state.resultCallback != null) {
                    state.reportResult(fragment.activity, "0", null)
                    (runnable.fragment as FaceFragment).verifyControl.resultCallback!!.finishWithResult(runnable.result as VerifyResult)
                }
                (runnable.fragment as FaceFragment).closeFragment()
            }
            18 -> {
                Logger2.debug("c0", "switchCamera onFinish")
                val collector = DataCollector.getInstance()
                StringUtils.track((target as FaceTask).context, collector, "camera_switch_finished", null, null)
            }
            else -> (target as CameraSwitchCallback).host.switchButton.setEnabled(true)
        }
    }

    fun hideKeyboard() {
        val v = target as View?
        if (v != null) {
            // Uses the view's window token, so the keyboard is hidden only for the window that
            // holds v; flag 0 sets no hide conditions.
            val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Resumes the continuation held in target with a successful result, then releases the
     * FaceState owned by the singleton, which is a separate holder from this one.
     */
    @Suppress("UNCHECKED_CAST")
    fun finishWithResult(result: VerifyResult) {
        (target as ResultContinuation<VerifyResult>).resumeWith(Result.success(result))
        getInstance().release()
    }

    fun release() {
        val i = target as FaceState
        Logger2.info("WbFaceVerifyControl", "release")

        // 清除SDK状态
        Logger2.info("WbFaceVerifyControl", "resetSdkServiceStatus")
        // Both flags are cleared and the session and callback references are dropped; calling this
        // again leaves the same cleared state.
        i.initialized = false
        i.running = false
        if (i.session != null) {
            i.session = null
        }
        if (i.resultCallback != null) {
            i.resultCallback = null
        }
    }

    companion object {
        /**
         * Volatile makes the double-checked locking in getInstance publish a fully built holder to
         * other threads.
         */
        @Volatile @JvmField var instance: TypedHolder? = null

        @JvmStatic
        fun getInstance(): TypedHolder {
            if (instance == null) {
                synchronized(TypedHolder::class.java) {
                    if (instance == null) {
                        // target is set before the holder is assigned to instance, so no thread
                        // can see the singleton with a null target.
                        val holder = TypedHolder(0, false)
                        holder.target = FaceState.obtain()
                        instance = holder
                    }
                }
            }
            return instance!!
        }
    }
}
