/*
 * Puts nine unrelated callbacks behind one Function1: invoke picks a branch from kind and casts
 * the four stored values and the argument to the types that branch expects. Callers must pair each
 * kind with values of matching types, or the casts throw ClassCastException. Kind 0 returns a new
 * x_2(), and every other branch returns Unit. Any kind outside 0 to 8 runs the final branch, which
 * the second constructor selects by storing 9.
 */
package app.render

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.bertsir.zbar.QRActivity
import app.render.g1_2
import app.render.q0_2
import app.render.x_2
import app.render.y0_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import s1.g2_2

/**
 * Callback whose behaviour is chosen by [kind]; the four captured values are cast per kind.
 */
class MultiActionCallback : Function1<Any?, Any?> {
    /**
     * kind is stored without any check; invoke is the only place it is read.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /** kind 9: adds up the item sizes along the orientation and records the total. */
    constructor(byteLengthList: ArrayList<Int>, dataSizeIndex: Ref.IntRef, data: List<*>, unused: Int, lineMaxBytes: z1.o_2) {
        // The Int argument is dropped, and first to fourth receive the list, the index ref, the
        // data and lineMaxBytes in the order the final branch casts them.
        this.kind = 9
        this.first = byteLengthList
        this.second = dataSizeIndex
        this.third = data
        this.fourth = lineMaxBytes
    }

    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            // Starts a session through the service when the state asks for it and keeps it.
            0 -> {
                val navDest = first as q0_2
                val navController = second as b5.a0_2
                val bus = third as b5.z
                val uiState_convMsgs = fourth as b5.k_2
                val layoutCoords = arg as androidx.compose.runtime.f0_2
                // When navDest.b() is false, nothing changes and only the x_2() result is
                // returned.
                if (navDest.b()) {
                    val repo = navDest.d
                    val modifier = navDest.v
                    val alpha = navDest.w
                    // Filled in once the session exists.
                    val destLazyBox = Ref.ObjectRef<Any?>()
                    // editCallback gets the box while it is still empty; the entry goes into it
                    // only after service.a returns, so the box holds null during that call.
                    val editCallback = b7.b_2(repo, modifier, destLazyBox)
                    val service = navController.a
                    service.a(bus, uiState_convMsgs, editCallback, alpha)
                    // The same entry ends up in three places: navController.b, the box and
                    // navDest.e.
                    val entry = b5.f0_2(navController, service)
                    navController.b.set(entry)
                    destLazyBox.element = entry
                    navDest.e = entry
                }
                return x_2()
            }

            // Picked file: closes the picker and reports the file path.
            1 -> {
                val qrPermission = first as Function1<Boolean, Any?>
                val conn = second as MutableState<Boolean>
                val snackbar = third as Context
                val context = fourth as Function1<String?, Any?>
                val worker = arg as Uri?
                qrPermission(false)
                conn.value = false
                if (worker != null) {
                    // Process selected media
                    val cached = sf.v_2.o0(snackbar, worker)
                    // If sf.v_2.o0 yields null, the callback receives null.
                    context(cached?.path)
                }
                return Unit
            }

            // Sets the flag and passes the entry on with an empty list.
            2 -> {
                val version = first as Ref.BooleanRef
                val view = second as l7.f_2
                val netResp = third as i7.v_2
                val list = fourth as Bundle?
                val map = arg as i7.j_2
                // The flag is set before view.a runs, so it is already true if that call throws.
                version.element = true
                view.a(netResp, list, map, emptyList<Any?>())
                return Unit
            }

            // Animation frame: clamps the value; on a change updates both states and cancels.
            3 -> {
                val worker = first as o1.c_2
                val pref = second as o1.k_2
                val request = third as Function1<Any?, Any?>?
                val weatherCard = fourth as Ref.BooleanRef
                val fuel = arg as o1.i_2

                o1.d_2.s(fuel, worker.c)
                val fuelVal = fuel.e as MutableState<Any?>
                val newEntity = o1.c_2.a(worker, fuelVal.value)
                // request, when non-null, runs in both cases, and on a change it runs before
                // fuel.a(). weatherCard is set only on a change.
                if (newEntity != fuelVal.value) {
                    (worker.c.b as MutableState<Any?>).value = newEntity
                    (pref.b as MutableState<Any?>).value = newEntity
                    request?.invoke(worker)
                    fuel.a()
                    weatherCard.element = true
                } else {
                    request?.invoke(worker)
                }

                return Unit
            }

            // Frame step for the running animations, scaled by the duration scale.
            4 -> {
                val composeBlock = first as MutableState<State<*>?>
                val frameTimeNanos = second as o1.f0_2
                val scaleX = third as Ref.FloatRef
                val scaleY = fourth as CoroutineScope
                val frameTime = arg as Long
                val durationText = composeBlock.value
                // Without a stored state, the frame time itself serves as the start time.
                val actualStartTimeNanos =
                    if (durationText != null) (durationText.value as Number).toLong() else frameTime
                val spec = frameTimeNanos.c
                val transitions = frameTimeNanos.a
                // Long.MIN_VALUE in c means there is no start time yet. That, or a scale that
                // differs from the coroutine context's, restarts the clock at this frame, flags
                // every transition to re-base and records the new scale.
                if (spec == Long.MIN_VALUE || scaleX.element != o1.d_2.n(scaleY.coroutineContext)) {
                    frameTimeNanos.c = frameTime
                    val items = transitions.a
                    val count = transitions.c
                    for (index in 0 until count) {
                        (items[index] as o1.d0_2).f = true
                    }
                    scaleX.element = o1.d_2.n(scaleY.coroutineContext)
                }
                val currentIterationTime = scaleX.element
                // A zero scale finishes transitions at once: each one takes d.c as its value and
                // stays flagged.
                if (currentIterationTime == 0f) {
                    val items = transitions.a
                    val count = transitions.c
                    for (index in 0 until count) {
                        val transition = items[index] as o1.d0_2
                        (transition.c as MutableState<Any?>).value = transition.d.c
                        transition.f = true
                    }
                } else {
                    // Elapsed nanos are divided by the scale. For example, start 3_000_000, c
                    // 1_000_000 and scale 2 give 1_000_000, so a larger scale slows play.
                    val playTime = ((actualStartTimeNanos - frameTimeNanos.c) / currentIterationTime).toLong()
                    val items = transitions.a
                    val count = transitions.c
                    var allFinished = true
                    for (index in 0 until count) {
                        val transition = items[index] as o1.d0_2
                        if (!transition.e) {
                            (transition.h.b as MutableState<Any?>).value = false
                            // A flagged transition records the current play time in g, so its own
                            // time starts at 0 from this frame.
                            if (transition.f) {
                                transition.f = false
                                transition.g = playTime
                            }
                            val currentPlayTime = playTime - transition.g
                            val animationValue = transition.d.f(currentPlayTime)
                            (transition.c as MutableState<Any?>).value = animationValue
                            // Once e is true, the transition is skipped on later frames and no
                            // longer keeps allFinished false.
                            transition.e = transition.d.e(currentPlayTime)
                        }
                        if (!transition.e) {
                            allFinished = false
                        }
                    }
                    (frameTimeNanos.d as MutableState<Any?>).value = !allFinished
                }
                return Unit
            }

            // WebScreen: QR permission result — open the scanner or show the settings dialog.
            5 -> {
                val navArgs = first as MutableState<Boolean>
                val webConnection = second as Context
                val photoPermission = third as MutableState<String>
                val scanHasPermission = fourth as MutableState<Boolean>
                val callback2 = arg as Map<String, Boolean>
                Log.d("WebScreen", "qrPermission callback: $callback2")

                // An empty result map does not count as granted.
                if (callback2.isNotEmpty() && !callback2.containsValue(false)) {
                    Log.d("WebScreen", "扫码权限已授予，启动扫码")
                    val tsh = c8.g_2.N()

                    val config = c8.f_2()
                    config.a = Color.parseColor("#1E90FF")
                    config.b = Color.parseColor("#1E90FF")
                    config.c = false
                    config.d = "扫描二维码"

                    config.f = 1000
                    config.g = 1
                    config.h = 1

                    config.e = "将取景框对准条形码，即可自动扫描"

                    config.a = Color.parseColor("#3C3C3C")
                    config.b = Color.parseColor("#3C3C3C")
                    config.f = 3000
                    config.g = 2
                    config.h = 2
                    config.c = true
                    config.d = "终端条码"

                    tsh.b = config

                    // The context must be a q.k_2 here. The scanner gets its settings through the
                    // extra_this_config extra and is started from that activity.
                    val activity: Activity = webConnection as q.k_2
                    val handler = DefaultTsHandler(scanHasPermission)
                    val intent = Intent(activity, QRActivity::class.java)
                    intent.putExtra("extra_this_config", tsh.b as c8.f_2)
                    activity.startActivity(intent)
                    tsh.c = handler
                } else {
                    Log.e("WebScreen", "扫码权限被拒绝")
                    // Only permissions for which the system no longer shows a rationale count as
                    // permanently denied. Just those raise the settings dialog through
                    // photoPermission and navArgs; an ordinary denial is only logged.
                    val deniedPermissions = callback2.filterValues { !it }.keys.toList()
                    val permanentlyDenied = deniedPermissions.filter { p ->
                        !ActivityCompat.shouldShowRequestPermissionRationale(webConnection as Activity, p)
                    }
                    if (permanentlyDenied.isNotEmpty()) {
                        Log.e("WebScreen", "相机权限被永久拒绝，弹窗引导去设置")
                        photoPermission.value = "相机"
                        navArgs.value = true
                    }
                }
                return Unit
            }

            // WebView permission request: grant it, or ask for the missing Android permissions first.
            6 -> {
                val permissionsState = third as Context
                val request = first as PermissionRequestHolder
                val pre = fourth as MutableState<Int>
                val launcher = second as r.j_2
                val finalGrants = arg as PermissionRequest?

                request.pending = finalGrants

                // A null request has no resources, so nothing is asked for or granted.
                val resources = finalGrants?.resources ?: emptyArray<String>()
                val needed = LinkedHashSet<String>()
                // Resource names are matched case-insensitively, and the LinkedHashSet keeps one
                // entry per Android permission in first-seen order.
                for (resource in resources) {
                    if (resource.contains("VIDEO_CAPTURE", true)) {
                        needed.add("android.permission.CAMERA")
                    }
                    if (resource.contains("AUDIO_CAPTURE", true)) {
                        needed.add("android.permission.RECORD_AUDIO")
                    }
                }

                // When no resource maps to a permission, all requested resources are granted at
                // once and pending is cleared. The loop is then skipped, and the later grant sees
                // null and does nothing.
                val neededPermissions: Array<String> = if (needed.isEmpty()) {
                    val grants = request.pending
                    grants?.grant(grants.resources)
                    request.pending = null
                    emptyArray()
                } else {
                    needed.toTypedArray()
                }

                for (permission in neededPermissions) {
                    val permissionGranted = ContextCompat.checkSelfPermission(
                        permissionsState,
                        permission
                    ) == PackageManager.PERMISSION_GRANTED
                    // The first missing permission sets pre to 6 and launches a request for every
                    // needed permission, not only the missing one, and the WebView request stays
                    // pending.
                    if (!permissionGranted) {
                        pre.value = 6
                        launcher.a(neededPermissions)
                        return Unit
                    }
                }
                // This is reached when every needed permission is already held, or after the
                // immediate grant above with nothing left pending.
                val grants = request.pending
                grants?.grant(grants.resources)
                request.pending = null

                return Unit
            }

            // File chooser result: deliver it to a pending callback, or hand the path on.
            7 -> {
                val coroutineScope = first as CoroutineScope
                val onResultReceiver = second as State<ValueCallback<Array<Uri>>?>
                val viewModel = third as WebViewModel
                val snackbar = fourth as MutableState<String?>
                val mainVm = arg as String?
                val callback = onResultReceiver.value
                // With a chooser callback present, the path goes to SuspendActionTask in
                // coroutineScope. Otherwise a non-null path goes to ed.k0_2.I with viewModel, and
                // a null path does nothing.
                if (callback != null) {
                    coroutineScope.launch(
                        block = SuspendActionTask(mainVm, viewModel, onResultReceiver, null)
                    )
                } else if (mainVm != null) {
                    val newTitle = g1_2(snackbar, 25)

                    ed.k0_2.I(
                        viewModel,
                        androidx.lifecycle.t_2(mainVm, null, newTitle),
                        ha.d_2(14),
                        androidx.compose.runtime.x_2(17),
                        null,
                        24
                    )
                }

                return Unit
            }

            // Animation frame: scrolls by the new delta and cancels when not all of it was used.
            8 -> {
                val previous = first as Ref.FloatRef
                val scrollLogic = second as s1.f1_2
                val value = third as g2_2
                val cOrientationMutator = fourth as y0_2
                val scope = arg as o1.i_2

                // The delta is measured from the last applied value held in previous.
                val f = ((scope.e as MutableState<Any?>).value as Number).toFloat() - previous.element
                if (!s1.g1_2.a(f)) {
                    // When a(f) is false, f is offered to scrollLogic.e. If a of the unused rest
                    // is false too, scope.a() is called and previous keeps its old value.
                    if (!s1.g1_2.a(f - scrollLogic.e(value, f))) {
                        scope.a()
                        return Unit
                    }
                    // previous advances by the full delta, so the next frame measures from here.
                    previous.element += f
                }
                // cOrientationMutator also decides, from the running total, whether to call
                // scope.a().
                if (cOrientationMutator.invoke(previous.element) as Boolean) {
                    scope.a()
                }

                return Unit
            }

            else -> {
                // groupIndex rises by one per call until it equals horizontalPlacedGroup.size,
                // then stays there.
                val lineEndPositions = first as MutableList<Int>?
                val groupIndex = second as Ref.IntRef
                val horizontalPlacedGroup = third as List<*>
                val resultTemplate = fourth as z1.o_2
                val result = arg as androidx.compose.foundation.lazy.layout.i1_2

                // With no result.e there are zero items, so 0 is appended.
                val count = result.e?.a() ?: 0
                var itemPosition = 0
                for (index in 0 until count) {
                    // Low 32 bits hold the vertical size, high 32 bits the horizontal one.
                    val length = if (resultTemplate.q == s1.j1_2.Vertical) {
                        (result.e?.b(index) ?: 0L) and 0xffffffffL
                    } else {
                        (result.e?.b(index) ?: 0L) shr 32
                    }
                    // For example, vertical items packed as (10 shl 32) or 30 and (20 shl 32) or
                    // 40 add up to 30 + 40 = 70.
                    itemPosition += length.toInt()
                }

                // 更新行结束位置列表
                lineEndPositions?.add(itemPosition)

                // 更新组索引
                if (groupIndex.element != horizontalPlacedGroup.size) groupIndex.element++

                return Unit
            }
        }
    }
}
