/*
 * Holds unrelated static helpers in the companion of an abstract class. They cover encoding a
 * duration into one Long, moving groups between two slot writers, a custom toast, main-thread
 * checks, a semantics-tree walk, several Compose-style bodies (a web view with file chooser, a
 * dialog host, a pager, a lazy list, a switch row, a bottom bar), Bitmap to Base64, WebView cookie
 * sync, hit testing, Camera2 request building and turning request errors into toast text. The only
 * state shared between calls is the toast kept in nd.a_2.b. Each Compose-style body calls d0 with
 * a fixed integer key, decides from its change bits whether to run or skip, and then sets scope.d
 * when composerImpl.t() returns a scope. handleRequestError reports through showToast, and both
 * capture-request builders call applyTemplateParams before applyOptions.
 */
package de

import app.action.i_2
import app.action.q0_2
import app.action.s0_2
import app.action.x_2
import android.accounts.NetworkErrorException
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.MalformedJsonException
import android.util.Range
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.lazy.layout.h0_2
import androidx.compose.foundation.lazy.layout.o1_2
import androidx.compose.runtime.d3_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.tasks.SuspendActionTask
import com.jh.hct.R
import app.render.f1_2
import app.util.DisplayUtils
import app.util.k0_2
import compose.runtime.f_2
import j4.c0_2
import java.io.ByteArrayOutputStream
import java.io.InterruptedIOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.UnknownHostException
import java.util.Collections
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import app.view.j1_2
import app.view.u1_2
import app.functions.e_2
import app.animation.b1_2
import face.control.t1_2
import face.control.x1_2
import face.control.y1_2
import pb.d_2
import q0.j0_2
import q1.d1_2
import r2.z1_2
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import s3.a0_2
import textlayout.g_2
import textlayout.h_2
import t4.u_2
import t4.v_2
import w1.a1_2
import w1.c1_2
import x2.j_2
import x2.k_2
import z1.t_2
import ze.l_2
import ze.r_2

/**
 * Subclasses must supply the six abstract members, while every helper below sits in the companion
 * object and needs no instance.
 */
abstract class UiHelper {
    abstract fun onFailure(reason: Int)

    abstract fun applyTypeface(typeface: Typeface, italic: Boolean)

    abstract fun findFieldMethod(field: Class<*>, method: Field): Method

    abstract fun findConstructor(field: Class<*>): Constructor<*>

    abstract fun getFieldNames(field: Class<*>): Array<String?>

    abstract fun isAnnotationPresent(field: Class<*>): Boolean

    companion object {
        @JvmField
        var active: Boolean = false

        @JvmField
        var enabled: Boolean = false

        /**
         * Encodes a duration so that bit 0 records the unit. Values between -maxNanos and maxNanos
         * go through k0_2.u to NANOSECONDS and are shifted left, so bit 0 is clear. Larger values
         * go through k0_2.t to MILLISECONDS and are encoded by durationOfMillis with bit 0 set.
         * For example, a first-branch result of 3 becomes 6, which is even, while 5 milliseconds
         * becomes 11, which is odd.
         */
        fun durationOf(value: Long, unit: vf.c_2): Long {
            val maxNanos = k0_2.u(4611686018426999999L, vf.c_2.NANOSECONDS, unit)
            if (-maxNanos <= value && value <= maxNanos) {
                return k0_2.u(value, unit, vf.c_2.NANOSECONDS) shl 1
            }
            val millis: Long = k0_2.t(value, unit, vf.c_2.MILLISECONDS)
            // Clamping first keeps (millis shl 1) + 1 inside Long range. 4611686018427387903 is
            // 2^62 - 1; shifted left and plus one, it gives exactly Long.MAX_VALUE, and the
            // negative bound gives Long.MIN_VALUE + 3.
            return durationOfMillis(millis.coerceIn(
                minimumValue = -4611686018427387903L,
                maximumValue = 4611686018427387903L
            ))
        }

        // Moves a group with its slots and anchors from one slot writer into another.
        fun moveGroups(
            from: k_2,
            fromIndex: Int,
            to: k_2,
            moveCursor: Boolean,
            updateToCursor: Boolean,
            removeSource: Boolean
        ): List<x2.b_2> {
            // endIndex is fromIndex + groupSize, so the group records copied below are fromIndex
            // until endIndex. dataStart and dataEnd, both taken from from.f, bound the slot data
            // copied with them.
            val groupSize = from.u(fromIndex)
            val endIndex = fromIndex + groupSize

            val dataStart = from.f(fromIndex)
            val dataEnd = from.f(endIndex)
            val dataSize = dataEnd - dataStart

            // Each group is a record of 5 ints in from.b, located through from.r(fromIndex). When
            // the record's second int has any bit of 201326592 (0x0C000000) set, to.T(parent) runs
            // at the very end. A negative fromIndex gives 0 without touching the table.
            val hasMarks = if (fromIndex >= 0) {
                val table = from.b
                val index = from.r(fromIndex) * 5
                if ((table[index + 1] and 201326592) != 0) {
                    1
                } else {
                    0
                }
            } else {
                0
            }

            // Both calls come before to.b and to.c are read below, so the copies go into whatever
            // arrays the target holds once these calls return.
            to.w(groupSize)
            to.x(dataSize, to.t)

            // from.B and from.C run only when from.g or from.k lie below the end of the moved
            // range, and both run before from.b and from.c are copied from.
            if (from.g < endIndex) {
                from.B(endIndex)
            }
            if (from.k < dataEnd) {
                from.C(dataEnd, endIndex)
            }

            val toGroups = to.b
            val toCurrent = to.t
            val groupOffset = toCurrent * 5
            // l_2.M receives the record range fromIndex*5 until endIndex*5 of from.b and the start
            // offset toCurrent*5 in to.b.
            l_2.M(groupOffset, fromIndex * 5, endIndex * 5, from.b, toGroups)

            val toSlots = to.c
            val slotsStart = to.i
            // Stdlib copyInto copies from.c[dataStart until dataEnd] into to.c starting at
            // slotsStart.
            from.c.copyInto(toSlots, slotsStart, dataStart, dataEnd)

            val parent = to.v
            // Only the first moved record gets the target's to.v as its parent, in its third int
            // (offset 2). Records after it keep parents inside the moved block and are shifted in
            // the loop below.
            toGroups[groupOffset + 2] = parent

            // indexDelta rebases parent indexes by the distance the block moves. With fromIndex 10
            // and toCurrent 3 it is -7, so a parent slot reading 11 becomes 4. dataDelta likewise
            // maps each group's data index from its old layout to positions starting at
            // slotsStart.
            val indexDelta = toCurrent - fromIndex
            val toEnd = toCurrent + groupSize
            val dataDelta = slotsStart - to.g(toCurrent, toGroups)
            var anchorLimit = to.m_2
            val gapLength = to.l

            val capacity = toSlots.size
            var group = toCurrent
            while (group < toEnd) {
                // The first record is skipped here because its parent was set to to.v just above.
                if (group != toCurrent) {
                    val parentSlot = group * 5 + 2
                    toGroups[parentSlot] = toGroups[parentSlot] + indexDelta
                }
                val dataIndex = to.g(group, toGroups) + dataDelta
                // gapStart is 0 for groups past anchorLimit and to.k otherwise. k_2.i combines it
                // with the shifted data index, the gap length and the slot capacity into the value
                // kept at offset 4. anchorLimit moves forward by one each time it equals the
                // current group, and the loop writes it back to to.m_2.
                val gapStart = if (anchorLimit < group) 0 else to.k
                toGroups[group * 5 + 4] = k_2.i(dataIndex, gapStart, gapLength, capacity)
                if (group == anchorLimit) {
                    anchorLimit++
                }
                group++
            }
            to.m_2 = anchorLimit

            // j_2.a gives the positions in from.d for fromIndex and endIndex, and the anchors
            // between them belong to the moved groups. Each one has its field a shifted by
            // indexDelta and is inserted into to.d where j_2.a places to.t. The range is then
            // cleared from from.d, so no anchor ends up in both lists.
            val anchorStart = j_2.a(from.d, fromIndex, from.p())
            val anchorEnd = j_2.a(from.d, endIndex, from.p())

            val list: List<x2.b_2>
            if (anchorStart < anchorEnd) {
                val anchors = from.d
                val arrayList = ArrayList<x2.b_2>(anchorEnd - anchorStart)

                for (i in anchorStart until anchorEnd) {
                    val item = anchors[i] as x2.b_2
                    item.a += indexDelta
                    arrayList.add(item)
                }

                list = arrayList

                val insertIndex = j_2.a(to.d, to.t, to.p())
                to.d.addAll(insertIndex, list)
                anchors.subList(anchorStart, anchorEnd).clear()
            } else {
                // With no anchors in range, r_2.a is used as the result and neither anchor list
                // changes.
                list = r_2.a
            }

            if (list.isNotEmpty()) {
                val fromSources = from.e
                val toSources = to.e
                if (fromSources != null && toSources != null) {
                    val size = list.size
                    var index = 0
                    while (index < size) {
                        fromSources[list[index]] as x2.c_2?
                        index++
                    }
                }
            }

            to.O(parent)
            val parentAnchor = from.E(fromIndex, from.b)

            // removeSource false leaves the source groups in place. With moveCursor true, from.a
            // moves by offsets measured from from.t, first to parentAnchor when that is not
            // negative, with P calls around it and M and j calls after; from.H() then yields
            // removedAnchors. Without moveCursor, from.I takes the group range and from.J the data
            // range with fromIndex - 1.
            val removedAnchors: Boolean
            if (!removeSource) {
                removedAnchors = false
            } else if (moveCursor) {
                val hasParent = if (parentAnchor >= 0) 1 else 0
                if (hasParent != 0) {
                    from.P()
                    from.a(parentAnchor - from.t)
                    from.P()
                }
                from.a(fromIndex - from.t)
                removedAnchors = from.H()
                if (hasParent != 0) {
                    from.M()
                    from.j()
                    from.M()
                    from.j()
                }
            } else {
                removedAnchors = from.I(fromIndex, groupSize)
                from.J(dataStart, dataSize, fromIndex - 1)
            }

            // A true result from the removal step is passed with this message to
            // androidx.compose.runtime.p_2.a.
            if (removedAnchors) {
                androidx.compose.runtime.p_2.a("Unexpectedly removed anchors")
            }

            // to.o grows by 1 when bit 0x40000000 of the moved root's second int is set, otherwise
            // by its low 26 bits (mask 0x3FFFFFF). For example, a value of 3 with that bit clear
            // adds 3.
            val nodeCount = to.o
            val groupFlags = toGroups[groupOffset + 1]
            to.o = nodeCount + (if ((groupFlags and 1073741824) != 0) 1 else (groupFlags and 67108863))

            // The target cursor ends just past the moved block. toCurrent 3 with groupSize 4
            // leaves to.t at 7, and to.i advances by dataSize past the copied slots.
            if (updateToCursor) {
                to.t = toEnd
                to.i = slotsStart + dataSize
            }

            if (hasMarks != 0) {
                to.T(parent)
            }

            // The result holds the moved anchors, already rebased to target indexes, or r_2.a when
            // none moved.
            return list
        }

        /**
         * Only one toast is kept, in nd.a_2.b. Any earlier one is cancelled and replaced by a new
         * Toast, so quick calls replace each other rather than stack. The text colour comes from
         * nd.a_2.a, and a null msg shows empty text.
         */
        fun showToast(msg: String?) {
            val context: Context = DisplayUtils.A()
            val message = msg ?: ""
            val color = nd.a_2.a
            val currentToast = nd.a_2.b

            if (currentToast == null) {
                nd.a_2.b = Toast(context)
            } else {
                currentToast.cancel()
                nd.a_2.b = null
                nd.a_2.b = Toast(context)
            }

            // The custom layout hides its icon, uses the toast_frame drawable as background and
            // draws the text in sans-serif-condensed at normal weight.
            val layoutInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = layoutInflater.inflate(R.layout.toast_layout, null)
            val imageView = view.findViewById<ImageView>(R.id.toast_icon)
            val textView = view.findViewById<TextView>(R.id.toast_text)

            view.background = context.getDrawable(R.mipmap.toast_frame)
            imageView.visibility = View.GONE
            textView.setTextColor(color)
            textView.text = message
            textView.typeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL)

            // These calls read the Toast back from nd.a_2.b rather than keeping a local, then set
            // the custom view, LENGTH_SHORT and centred gravity before show.
            nd.a_2.b?.setView(view)
            nd.a_2.b?.setDuration(Toast.LENGTH_SHORT)
            val toast = nd.a_2.b
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }

        /**
         * Runs the action at once when the current thread is the main looper's thread. Otherwise
         * it posts the action to a Handler on the main looper and passes r0.m.l the failure text
         * together with the boolean from Handler.post, which is false when the message could not
         * be queued.
         */
        fun runOnMainThread(action: Runnable) {
            if (isMainThread()) {
                action.run()
            } else {
                r0.m.l(
                    "Unable to post to main thread",
                    Handler(Looper.getMainLooper()).post(action)
                )
            }
        }

        // Visits every visible, scrollable semantics node below [node], depth first.
        fun traverseSemanticsNodes(
            node: t4.r_2,
            currentLevel: Int,
            visitor: g_2
        ) {
            // The stack is built over a 16-slot array. Each pass of the outer loop pushes a
            // children list through stack.c(...), and the inner loop reads the last entry,
            // returning once stack.c is 0.
            val stack = v2.b_2(arrayOfNulls<t4.r_2>(16))
            var children = node.i(false, false)
            while (true) {
                stack.c(stack.c, children)
                while (true) {
                    val size = stack.c
                    if (size == 0) return
                    val child = stack.k(size - 1) as t4.r_2
                    // A node is skipped when u_2.g reports it or when its config properties
                    // contain v_2.j. Any other node must have a coordinator, or d4.a_2.g is thrown
                    // with the message shown.
                    val excluded = u_2.g(child)
                    val config = child.d
                    val properties = config.a
                    if (!excluded && !properties.c(v_2.j)) {
                        val coordinator = child.d()
                            ?: throw d4.a_2.g("Expected semantics node to have a coordinator.")
                        val bounds = d_2.J(c0_2.f(coordinator, true))
                        // Only bounds with positive width and height pass this check. Left 10 with
                        // right 10 fails it, so that node and its children are not visited.
                        if (bounds.a < bounds.c && bounds.b < bounds.d) {
                            val scrollAction = config.a.g(t4.m.e) as e_2?
                            val scrollAxisRange = properties.g(v_2.w) as t4.k_2?
                            if (scrollAction != null && scrollAxisRange != null &&
                                (scrollAxisRange.b.invoke() as Number).toFloat() > 0.0f
                            ) {
                                val childLevel = 1 + currentLevel
                                visitor.invoke(h_2(child, childLevel, bounds, coordinator))
                                traverseSemanticsNodes(child, childLevel, visitor)
                                continue
                            }
                            children = child.i(false, false)
                            break
                        }
                    }
                }
            }
        }

        fun ShowFileChooserDialog(
            navController: l3.p_2?,
            webView: WebView?,
            showOption4: mf.c_2?,
            onPressfinish: mf.c_2?,
            webViewScrollY: mf.c_2?,
            onShowFileChooser: e_2,
            onCancelFileChooser: mf.c_2?,
            onSetWebViewPropsRefresh: e_2?,
            onReceivedError: mf.c_2?,
            onReceivedHttpError: mf.c_2?,
            modifier: o_2,
            changed: Int
        ) {
            val composerImpl = modifier as n0_2
            composerImpl.d0(378556609)
            // Each argument adds one of two bit values to dirty, the larger when composerImpl.h is
            // true for it, and 0x6c00000 is always set. The body below runs when composerImpl.S
            // accepts bit 0 and the test that dirty masked with 0x12492493 differs from 306783378
            // (0x12492492).
            val dirty = changed or (if (composerImpl.h(webView)) 32 else 16) or
                (if (composerImpl.h(showOption4)) 256 else 128) or
                (if (composerImpl.h(onPressfinish)) 2048 else 1024) or
                (if (composerImpl.h(onShowFileChooser)) 131072 else 65536) or
                (if (composerImpl.h(onCancelFileChooser)) 1048576 else 524288) or 0x6c00000 or
                (if (composerImpl.h(onReceivedHttpError)) 536870912 else 268435456)
            val cameraLauncher: e_2?
            val onOpenCameraForResult: mf.c_2?
            if (composerImpl.S(dirty and 1, (0x12492493 and dirty) != 306783378)) {
                // Every remembered value follows one pattern. composerImpl.P() is read, and only
                // when it returns the sentinel androidx.compose.runtime.n_2.a is a new value
                // created and stored with m0; otherwise the stored value is reused.
                val empty = androidx.compose.runtime.n_2.a
                var rememberedLauncher = composerImpl.P()
                if (rememberedLauncher === empty) {
                    rememberedLauncher = ke.b_2(13)
                    composerImpl.m0(rememberedLauncher)
                }
                cameraLauncher = rememberedLauncher as e_2
                var rememberedCallback = composerImpl.P()
                if (rememberedCallback === empty) {
                    rememberedCallback = y1_2(15)
                    composerImpl.m0(rememberedCallback)
                }
                onOpenCameraForResult = rememberedCallback as mf.c_2

                // The Context comes from composerImpl.j with the local
                // AndroidCompositionLocals_androidKt.b, and a change to it rebuilds onSelectCamera
                // below.
                val context = composerImpl.j(AndroidCompositionLocals_androidKt.b) as Context

                var loadingInit = composerImpl.P()
                if (loadingInit === empty) {
                    loadingInit = oe.k_2(10)
                    composerImpl.m0(loadingInit)
                }
                // i3.k_2.e receives no keys, the once-created loadingInit and flag 48, and its
                // result is the loading state passed into webCallbacks.
                val loading = i3.k_2.e(
                    arrayOfNulls<Any>(0),
                    loadingInit as mf.a_2,
                    composerImpl,
                    48
                ) as androidx.compose.runtime.i1_2

                // showTakePhoto starts false and tempCameraUri starts null. Both are created once
                // and passed into the view factory and to the dialog below, so the web view side
                // and the dialog read and write the same two states.
                var showTakePhotoState = composerImpl.P()
                if (showTakePhotoState === empty) {
                    showTakePhotoState = androidx.compose.runtime.u_2.B(java.lang.Boolean.FALSE)
                    composerImpl.m0(showTakePhotoState)
                }
                val showTakePhoto = showTakePhotoState as androidx.compose.runtime.i1_2

                var tempCameraUriState = composerImpl.P()
                if (tempCameraUriState === empty) {
                    tempCameraUriState = androidx.compose.runtime.u_2.B(null)
                    composerImpl.m0(tempCameraUriState)
                }
                val tempCameraUri = tempCameraUriState as androidx.compose.runtime.i1_2

                // pickMediaLauncher is built from the option, finish and chooser callbacks plus
                // cameraLauncher. webCallbacks is built from the loading state, the camera URI and
                // dialog states, the HTTP error handler and onOpenCameraForResult. Both feed the
                // factory and update lambdas below.
                val pickMediaLauncher = f.a_2(
                    showOption4,
                    onPressfinish,
                    onShowFileChooser,
                    onCancelFileChooser,
                    cameraLauncher
                )

                val webCallbacks = j.n_2(
                    loading,
                    showOption4,
                    tempCameraUri,
                    showTakePhoto,
                    onReceivedHttpError,
                    onOpenCameraForResult
                )

                // The factory is rebuilt when composerImpl.h reports webView, webCallbacks or
                // pickMediaLauncher, or when nothing is stored yet. The update lambda at 459
                // depends only on the latter two.
                val changedFactory = composerImpl.h(webView) or composerImpl.h(webCallbacks) or
                    composerImpl.h(pickMediaLauncher)
                var viewFactory = composerImpl.P()
                if (changedFactory || viewFactory === empty) {
                    val factory = pe.b_2(
                        webView,
                        webCallbacks,
                        pickMediaLauncher,
                        tempCameraUri,
                        showTakePhoto,
                        webViewScrollY,
                        0
                    )
                    composerImpl.m0(factory)
                    viewFactory = factory
                }

                val changedUpdate = composerImpl.h(webCallbacks) or composerImpl.h(pickMediaLauncher)
                var viewUpdate = composerImpl.P()
                if (changedUpdate || viewUpdate === empty) {
                    viewUpdate = t1_2(webCallbacks, 6, pickMediaLauncher)
                    composerImpl.m0(viewUpdate)
                }

                // m5.k_2.b receives the remembered factory, navController and update lambda, with
                // flags 48 and 0.
                m5.k_2.b(
                    viewFactory as mf.c_2,
                    navController,
                    viewUpdate as mf.c_2,
                    composerImpl,
                    48,
                    0
                )

                val changedContext = composerImpl.h(context)
                var onSelectCamera = composerImpl.P()
                if (changedContext || onSelectCamera === empty) {
                    // onSelectCamera is built from tempCameraUri and context and goes to
                    // DisplayUtils.a as its last lambda. DisplayUtils.a also gets showTakePhoto, a
                    // title ("温馨提示", a gentle reminder), a message asking whether to jump to a
                    // third-party app, and the labels "取消" (cancel) and "确定" (confirm).
                    onSelectCamera = i_2(tempCameraUri, 27, context)
                    composerImpl.m0(onSelectCamera)
                }

                DisplayUtils.a(
                    null,
                    showTakePhoto,
                    "温馨提示",
                    "正在跳转三方应用，确定跳转吗？",
                    "取消",
                    "确定",
                    false,
                    0,
                    false,
                    null,
                    onSelectCamera as mf.a_2,
                    composerImpl,
                    224688,
                    0,
                    961
                )
            } else {
                // Nothing is remembered in the skipped branch. The restart lambda therefore gets
                // onSetWebViewPropsRefresh and onReceivedError in the positions that otherwise
                // carry cameraLauncher and onOpenCameraForResult.
                composerImpl.V()
                cameraLauncher = onSetWebViewPropsRefresh
                onOpenCameraForResult = onReceivedError
            }
            val scope = composerImpl.t()
            if (scope != null) {
                // pe.a_2 captures the current arguments together with the original changed value
                // rather than dirty.
                scope.d = pe.a_2(
                    navController,
                    webView,
                    showOption4,
                    onPressfinish,
                    webViewScrollY,
                    onShowFileChooser,
                    onCancelFileChooser,
                    cameraLauncher,
                    onOpenCameraForResult,
                    onReceivedHttpError,
                    changed
                )
            }
        }

        fun ShowDialogHost(navController: j7.o_2, modifier: o_2, i: Int) {
            val composerImpl = modifier as n0_2
            composerImpl.d0(294589392)
            // The body runs unless bits 0 to 1 of the combined flags equal 2 and composerImpl.E()
            // is true. With changed 0, an h result of true gives 4, and 4 and 3 is 0, so the body
            // runs; false gives 2, and then E() decides.
            if ((((if (composerImpl.h(navController)) 4 else 2) or i) and 3) != 2 || !composerImpl.E()) {
                val stateHolder = i3.k_2.f(composerImpl)
                val backStackState: d3_2 = androidx.compose.runtime.u_2.l(navController.b().e, composerImpl)
                val backStack = backStackState.getValue() as List<*>
                val inspecting = composerImpl.j(u1_2.a) as Boolean
                val changedBackStack = composerImpl.f(backStack)
                var uiEvents = composerImpl.P()
                val empty = androidx.compose.runtime.n_2.a
                if (changedBackStack || uiEvents === empty) {
                    // The list is rebuilt only when composerImpl.f reports backStack, or when
                    // nothing is stored yet. An entry is kept when inspecting is true, or when its
                    // lifecycle state at entry.h.j.c compares at or above STARTED, so created-only
                    // entries are left out.
                    val visibleDialogs = SnapshotStateList<Any?>()
                    val collection = ArrayList<Any?>()
                    for (next in backStack) {
                        val entry = next as i7.j_2
                        if (inspecting || entry.h.j.c.compareTo(androidx.lifecycle.r_2.STARTED) >= 0) {
                            collection.add(next)
                        }
                    }
                    visibleDialogs.addAll(collection)
                    uiEvents = visibleDialogs
                    composerImpl.m0(uiEvents)
                }
                val dialogState = uiEvents as SnapshotStateList<Any?>
                // The remembered list and the current back stack go to syncVisibleEntries, which
                // registers one observer per back stack entry.
                syncVisibleEntries(dialogState, backStackState.getValue() as List<*>, composerImpl, 0)

                val visibility: d3_2 = androidx.compose.runtime.u_2.l(navController.b().f, composerImpl)
                var transitioning = composerImpl.P()
                if (transitioning === empty) {
                    transitioning = SnapshotStateList<Any?>()
                    composerImpl.m0(transitioning)
                }
                val transitioningDialogs = transitioning as SnapshotStateList<Any?>

                // The loop sits between b0(-367418626) and p(false). For each kept entry, a
                // dismiss lambda built from navController and entry is remembered. It goes with
                // destination.f and content from j7.m (entry, navController, stateHolder,
                // transitioningDialogs, destination) to o0.c_2.b.
                composerImpl.b0(-367418626)
                val iterator = dialogState.listIterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next() as i7.j_2
                    val destination = entry.b as j7.n_2
                    val changedEntry = composerImpl.h(navController) or composerImpl.h(entry)
                    var onDismiss = composerImpl.P()
                    if (changedEntry || onDismiss === empty) {
                        onDismiss = i_2(navController, 15, entry)
                        composerImpl.m0(onDismiss)
                    }
                    o0.c_2.b(
                        onDismiss as mf.a_2,
                        destination.f,
                        f3.g_2.d(
                            1129586364,
                            j7.m(entry, navController, stateHolder, transitioningDialogs, destination),
                            composerImpl
                        ),
                        composerImpl,
                        384
                    )
                }
                composerImpl.p(false)

                val transitions = visibility.getValue() as Set<*>
                // The SuspendActionTask built from visibility, navController and
                // transitioningDialogs is replaced when either of the first two changes. u_2.f
                // receives it together with the transitions set and transitioningDialogs.
                val changedVisibility = composerImpl.f(visibility) or composerImpl.h(navController)
                var updateDialog = composerImpl.P()
                if (changedVisibility || updateDialog === empty) {
                    val task = SuspendActionTask(visibility, navController, transitioningDialogs, null, 5)
                    composerImpl.m0(task)
                    updateDialog = task
                }
                androidx.compose.runtime.u_2.f(transitions, transitioningDialogs, updateDialog as e_2, composerImpl)
            } else {
                composerImpl.V()
            }
            val scope = composerImpl.t()
            if (scope != null) {
                // ag.u_2 captures navController and the original i for the restart.
                scope.d = ag.u_2(navController, i, 15)
            }
        }

        fun DrawScrollablePage(
            pageSpacing: Float,
            changed: Int,
            defaults: Int,
            pageSize: a2.p_2?,
            state: q0_2,
            composer: o_2,
            nestedScrollConnection: e4.a_2?,
            pageContent: f_2,
            alignment: l3.f_2?,
            modifier: l3.p_2?,
            overscrollEffect: q1.h_2?,
            flingBehavior: t1.g_2?,
            snapPosition: t1.l_2?,
            contentPadding: a1_2?,
            userScrollEnabled: Boolean
        ) {
            val composerImpl = composer as n0_2
            composerImpl.d0(1860873769)
            // dirty starts from changed with 4 or 2 for state. The defaults bits 2, 4 and 0x20
            // mark an omitted modifier, padding and spacing; each omitted one sets fixed dirty
            // bits instead of a change check.
            var dirty = changed or (if (composerImpl.f(state)) 4 else 2)
            val modifierDefault = defaults and 2
            var currentModifier = modifier
            if (modifierDefault != 0) {
                dirty = dirty or 0x30
            } else if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.f(modifier)) 32 else 16)
            }
            val paddingDefault = defaults and 4
            var currentPadding = contentPadding
            val dirtyPadding = if (paddingDefault != 0) {
                dirty or 0x180
            } else {
                dirty or (if (composerImpl.f(contentPadding)) 256 else 128)
            }
            val spacingDefault = defaults and 0x20
            val dirtySpacing = if (spacingDefault != 0) {
                dirtyPadding or 0x36c00
            } else {
                (dirtyPadding or 0x6c00) or (if (composerImpl.c(pageSpacing)) 131072 else 65536)
            }
            // 0x36580000 is always added, so the slots above spacing never come from a change
            // check in this body.
            val dirtyAll = dirtySpacing or 0x36580000
            var spacing = pageSpacing
            var scrollEnabled = userScrollEnabled
            val currentPageSize: a2.p_2?
            val currentFling: t1.g_2?
            val currentConnection: e4.a_2?
            val currentAlignment: l3.f_2?
            val currentOverscroll: q1.h_2?
            val currentSnap: t1.l_2?
            if (composerImpl.S(dirtyAll and 1, (0x12492493 and dirtyAll) != 306783378)) {
                composerImpl.X()
                val flags: Int
                // When bit 0 of changed is set and composerImpl.B() is false, the passed values
                // stay as given. Otherwise an omitted modifier becomes l3.m.a, omitted padding
                // four zeros and omitted spacing 0f, and this branch sets alignment, fling,
                // connection, overscroll, page size, snap and scrollEnabled itself.
                if ((changed and 1) != 0 && !composerImpl.B()) {
                    composerImpl.V()
                    // 0xfe3fffff clears bits 22 to 24 (0x01C00000) of dirtyAll and keeps every
                    // other bit.
                    flags = dirtyAll and 0xfe3fffff.toInt()
                    currentPageSize = pageSize
                    currentConnection = nestedScrollConnection
                    currentAlignment = alignment
                    currentOverscroll = overscrollEffect
                    currentFling = flingBehavior
                    currentSnap = snapPosition
                } else {
                    currentModifier = if (modifierDefault != 0) l3.m.a else currentModifier
                    if (paddingDefault != 0) {
                        val zero = 0f
                        currentPadding = c1_2(zero, zero, zero, zero)
                    }
                    if (spacingDefault != 0) {
                        spacing = 0f
                    }
                    currentAlignment = l3.b_2.k
                    val flingDirty = (dirtyAll and 0xe) or 0x30000
                    val pageProvider = a2.k0_2()
                    val decay = b1_2.a(composerImpl)
                    val snapSpec = o1.d_2.q(0.0f, 400.0f, 1f, 1)
                    val density = composerImpl.j(j1_2.h) as j5.c_2
                    val direction = composerImpl.j(j1_2.n) as j5.m
                    // The state part reads bits 1 to 3. If dirty held 4 for state, (4 xor 6) is 2,
                    // which is not above 4, but (4 and 6) == 4, so it counts as changed. If it
                    // held 2, neither test passes and only decay, snapSpec, pageProvider, density
                    // or direction can force a new fling.
                    val changedFling = (((((flingDirty and 0xe) xor 6) > 4 && composerImpl.f(state)) ||
                        (flingDirty and 6) == 4) or composerImpl.f(decay) or composerImpl.f(snapSpec) or
                        composerImpl.f(pageProvider) or composerImpl.f(density) or
                        composerImpl.d(direction.ordinal))
                    var rememberedFling = composerImpl.P()
                    val empty = androidx.compose.runtime.n_2.a
                    if (changedFling || rememberedFling === empty) {
                        // The fling is made from x1_2 over state, a layout spec for the current
                        // direction and pageProvider, together with decay and snapSpec.
                        val layoutSpec = a2.v_2(state, 0, direction)
                        val snapLayout = x1_2(state, layoutSpec, pageProvider)
                        val fling = t1.g_2(snapLayout, decay, snapSpec)
                        composerImpl.m0(fling)
                        rememberedFling = fling
                    }
                    currentFling = rememberedFling as t1.g_2
                    flags = dirtyAll and 0xfe3fffff.toInt()
                    val connectionDirty = (dirtyAll and 0xe) or 0x1b0
                    // The connection check repeats the state test on fresh bits, so a2.a_2(state)
                    // is rebuilt exactly when the state slot holds 4.
                    val changedState = (((connectionDirty and 0xe) xor 6) > 4 && composerImpl.f(state)) ||
                        (connectionDirty and 6) == 4
                    var rememberedConnection = composerImpl.P()
                    if (changedState || rememberedConnection === empty) {
                        rememberedConnection = a2.a_2(state)
                        composerImpl.m0(rememberedConnection)
                    }
                    val connection = rememberedConnection as a2.a_2
                    currentOverscroll = d1_2.a(composerImpl)
                    currentPageSize = a2.p_2.a
                    currentSnap = t1.l_2.a
                    scrollEnabled = true
                    currentConnection = connection
                }
                composerImpl.q()
                // The second argument moves chosen bits of flags into the callee's layout and
                // always adds 0x6000 and 0x6180c00, while 1797510 is passed as fixed flags.
                d1.e_2.b(
                    spacing,
                    ((flags shl 12) and 0x70000000) or (((flags shr 3) and 0xe) or 0x6000 or
                        ((flags shl 3) and 0x70) or (flags and 0x380) or 0x6180c00),
                    1797510,
                    currentPageSize,
                    state,
                    composerImpl,
                    currentConnection,
                    pageContent,
                    currentAlignment,
                    currentModifier,
                    currentOverscroll,
                    currentFling,
                    currentSnap,
                    currentPadding,
                    scrollEnabled
                )
            } else {
                composerImpl.V()
                currentConnection = nestedScrollConnection
                currentAlignment = alignment
                currentOverscroll = overscrollEffect
                currentSnap = snapPosition
                currentPageSize = pageSize
                currentFling = flingBehavior
            }
            val scope = composerImpl.t()
            if (scope != null) {
                // The restart lambda captures the values resolved above, defaults included, plus
                // the original changed and defaults.
                scope.d = a2.g_2(
                    state,
                    currentModifier,
                    currentPadding,
                    currentPageSize,
                    spacing,
                    currentAlignment,
                    currentFling,
                    scrollEnabled,
                    currentConnection,
                    currentSnap,
                    currentOverscroll,
                    pageContent,
                    changed,
                    defaults
                )
            }
        }

        fun RenderLazyItem(
            modifier: l3.p_2,
            state: t_2,
            layoutSpec: z1.c_2,
            contentPadding: a1_2,
            flingBehavior: s1.n0_2,
            userScrollEnabled: Boolean,
            overscrollEffect: q1.h_2,
            arrangement: w1.g_2,
            alignment: w1.e_2,
            content: mf.c_2,
            composer: o_2,
            changed: Int,
            changed1: Int
        ) {
            val composerImpl = composer as n0_2
            composerImpl.d0(708740370)
            var dirty: Int
            // Each three-bit slot of changed is tested first, and a change check runs only when
            // that slot is zero. Bit 0x200 of changed makes layoutSpec use composerImpl.h instead
            // of f. The 0x6000 and 0x30000 slots check the constants false and true, not
            // arguments.
            if ((changed and 6) == 0) {
                dirty = (if (composerImpl.f(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                val changedSpec = if ((changed and 0x200) == 0) composerImpl.f(layoutSpec) else composerImpl.h(layoutSpec)
                dirty = dirty or (if (changedSpec) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composerImpl.f(contentPadding)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composerImpl.g(false)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composerImpl.g(true)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composerImpl.f(flingBehavior)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (composerImpl.g(userScrollEnabled)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (composerImpl.f(overscrollEffect)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (composerImpl.f(arrangement)) 536870912 else 268435456)
            }
            var dirty1: Int
            if ((changed1 and 6) == 0) {
                dirty1 = changed1 or (if (composerImpl.f(alignment)) 4 else 2)
            } else {
                dirty1 = changed1
            }
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (composerImpl.h(content)) 32 else 16)
            }
            // The body runs unless the dirty slots match 306783378 after the 0x12492493 mask and
            // (dirty1 and 0x13) equals 18, which leaves both alignment and content in their lower
            // state.
            if (composerImpl.S(dirty and 1, (dirty and 0x12492493) != 306783378 || (dirty1 and 0x13) != 18)) {
                composerImpl.X()
                if ((changed and 1) != 0 && !composerImpl.B()) {
                    composerImpl.V()
                }
                composerImpl.q()
                // Shifting by 3 moves the state slot (0x30) down to 0xe. A state value of 32 gives
                // 4, which the later tests treat as changed, and 16 gives 2, which they do not.
                val shifted = dirty shr 3
                val stateBits = shifted and 0xe
                val contentDirty = stateBits or (dirty1 and 0x70)
                val latestContent = androidx.compose.runtime.u_2.G(content, composerImpl)
                val changedState = (((contentDirty and 0xe) xor 6) > 4 && composerImpl.f(state)) ||
                    (contentDirty and 6) == 4
                var rememberedProvider = composerImpl.P()
                val empty = androidx.compose.runtime.n_2.a
                // The provider is rebuilt only when the state test passes. intervalContent comes
                // from u_2.p over latestContent, and itemProvider from u_2.p over intervalContent
                // and state, both with policy g_2.e; a2.m wraps itemProvider through its getValue
                // accessor.
                if (changedState || rememberedProvider === empty) {
                    val policy = androidx.compose.runtime.g_2.e
                    val intervalContent = androidx.compose.runtime.u_2.p(policy, ae.a_2(latestContent, 28))
                    val itemProvider = androidx.compose.runtime.u_2.p(policy, q6.a_2(intervalContent, 6, state))
                    rememberedProvider = a2.m(0, 3, d3_2::class.java, itemProvider, "value", "getValue()Ljava/lang/Object;")
                    composerImpl.m0(rememberedProvider)
                }
                val itemProviderLambda = rememberedProvider as sf.i_2
                val semanticsDirty = stateBits or ((dirty shr 9) and 0x70)
                // This merges the state test with a test on the slot for the constant false, so
                // either can replace z1.v_2(state).
                val changedSemantics = ((((semanticsDirty and 0xe) xor 6) > 4 && composerImpl.f(state)) ||
                    (semanticsDirty and 6) == 4) or
                    ((((semanticsDirty and 0x70) xor 0x30) > 32 && composerImpl.g(false)) ||
                        (semanticsDirty and 0x30) == 32)
                var rememberedSemantics = composerImpl.P()
                if (changedSemantics || rememberedSemantics === empty) {
                    rememberedSemantics = z1.v_2(state)
                    composerImpl.m0(rememberedSemantics)
                }
                val semanticState = rememberedSemantics as z1.v_2
                var rememberedScope = composerImpl.P()
                if (rememberedScope === empty) {
                    rememberedScope = androidx.compose.runtime.u_2.n(composerImpl)
                    composerImpl.m0(rememberedScope)
                }
                val coroutineScope = rememberedScope as wf.u_2
                val graphicsContext = composerImpl.j(j1_2.g) as a0_2
                // Prefetch uses o1_2.a unless the local j1_2.w is true, in which case y1.k_2
                // receives null.
                val prefetchStrategy: androidx.compose.foundation.lazy.layout.g_2? =
                    if (!(composerImpl.j(j1_2.w) as Boolean)) o1_2.a else null
                // dirty1's alignment slot shifts by 18 and dirty's arrangement slot by -6 so they
                // line up with the checks below. Alignment 4 becomes 0x100000 (1048576), and
                // arrangement 536870912 becomes 8388608, the values those checks compare against.
                val policyDirty = (dirty and 0x7fff0) or ((dirty1 shl 18) and 0x380000) or ((dirty shr 6) and 0x1c00000)
                val changedPolicyState = (((policyDirty and 0x70) xor 0x30) > 32 && composerImpl.f(state)) ||
                    (policyDirty and 0x30) == 32
                val changedPolicy = ((((policyDirty and 0x380) xor 0x180) > 256 && composerImpl.f(layoutSpec)) ||
                    (policyDirty and 0x180) == 256) or changedPolicyState or
                    ((((policyDirty and 0x1c00) xor 0xc00) > 2048 && composerImpl.f(contentPadding)) ||
                        (policyDirty and 0xc00) == 2048) or
                    ((((0xe000 and policyDirty) xor 0x6000) > 16384 && composerImpl.g(false)) ||
                        (policyDirty and 0x6000) == 16384) or
                    ((((0x70000 and policyDirty) xor 0x30000) > 131072 && composerImpl.g(true)) ||
                        (policyDirty and 0x30000) == 131072) or
                    ((((policyDirty and 0x380000) xor 0x180000) > 1048576 && composerImpl.f(alignment)) ||
                        (policyDirty and 0x180000) == 1048576)
                // The measure policy from y1.k_2 is rebuilt when any slot test passes or
                // composerImpl.f reports graphicsContext; otherwise the stored one is reused.
                val changedMeasure = ((((policyDirty and 0x1c00000) xor 0xc00000) > 8388608 && composerImpl.f(arrangement)) ||
                    (policyDirty and 0xc00000) == 8388608) or changedPolicy or composerImpl.f(graphicsContext)
                val rememberedPolicy = composerImpl.P()
                val policyValue: Any?
                if (!changedMeasure && rememberedPolicy !== empty) {
                    policyValue = rememberedPolicy
                } else {
                    policyValue = y1.k_2(
                        state,
                        contentPadding,
                        itemProviderLambda,
                        layoutSpec,
                        arrangement,
                        alignment,
                        coroutineScope,
                        graphicsContext,
                        prefetchStrategy
                    )
                    composerImpl.m0(policyValue)
                }
                val measurePolicy = policyValue as h0_2
                // The list is always vertical. The z1.d_2 scroll modifier is added only when
                // userScrollEnabled is true, and each branch opens its own b0 key and closes it
                // with p(false), so both paths leave the composer balanced.
                val orientation = s1.j1_2.Vertical
                val scrollModifier: l3.p_2
                if (userScrollEnabled) {
                    composerImpl.b0(27281635)
                    val changedScroll = !((((stateBits xor 6) <= 4 || !composerImpl.f(state)) && (shifted and 6) != 4))
                    var rememberedScroll = composerImpl.P()
                    if (changedScroll || rememberedScroll === empty) {
                        rememberedScroll = z1.d_2(state)
                        composerImpl.m0(rememberedScroll)
                    }
                    scrollModifier = androidx.compose.foundation.lazy.layout.n_2.m(
                        rememberedScroll as z1.d_2,
                        state.n,
                        orientation
                    )
                    composerImpl.p(false)
                } else {
                    composerImpl.b0(27577840)
                    composerImpl.p(false)
                    scrollModifier = l3.m.a
                }
                // The modifier chain runs in a fixed order: modifier, state.k, state.l, the
                // semantics from n_2.n, the scroll modifier, state.m_2.i, and then q1.m.q with the
                // overscroll, fling and state.f values.
                androidx.compose.foundation.lazy.layout.n_2.a(
                    itemProviderLambda,
                    q1.m.q(
                        androidx.compose.foundation.lazy.layout.n_2.n(
                            modifier.then(state.k).then(state.l),
                            itemProviderLambda,
                            semanticState,
                            orientation,
                            userScrollEnabled
                        ).then(scrollModifier).then(state.m_2.i),
                        state,
                        orientation,
                        overscrollEffect,
                        userScrollEnabled,
                        flingBehavior,
                        state.f,
                        null
                    ),
                    state.o,
                    measurePolicy,
                    composerImpl,
                    0
                )
            } else {
                composerImpl.V()
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = z1.l_2(
                    modifier,
                    state,
                    layoutSpec,
                    contentPadding,
                    flingBehavior,
                    userScrollEnabled,
                    overscrollEffect,
                    arrangement,
                    alignment,
                    content,
                    changed,
                    changed1
                )
            }
        }

        fun syncVisibleEntries(
            entries: List<*>,
            backStack: Collection<*>,
            composer: o_2,
            changed: Int
        ) {
            val composerImpl = composer as n0_2
            composerImpl.d0(1537894851)
            // The work is skipped only when the combined bits masked with 0x13 equal 18 and
            // composerImpl.E() is true.
            if ((((if (composerImpl.h(entries)) 4 else 2) or changed or
                    (if (composerImpl.h(backStack)) 32 else 16)) and 0x13) == 18 && composerImpl.E()
            ) {
                composerImpl.V()
            } else {
                val inspecting = composerImpl.j(u1_2.a) as Boolean
                // For each back stack entry, an x_2 observer built from entry, entries and
                // inspecting is remembered. It is handed with entry.h.j to u_2.d and rebuilt when
                // inspecting, entries or that entry is reported changed.
                for (entry in backStack as Collection<i7.j_2>) {
                    val lifecycle = entry.h.j
                    val changedEntry = composerImpl.g(inspecting) or composerImpl.h(entries) or composerImpl.h(entry)
                    var observer = composerImpl.P()
                    if (changedEntry || observer === androidx.compose.runtime.n_2.a) {
                        observer = x_2(entry, entries, inspecting)
                        composerImpl.m0(observer)
                    }
                    androidx.compose.runtime.u_2.d(lifecycle, observer as mf.c_2, composerImpl)
                }
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = s0_2(changed, 11, entries, backStack)
            }
        }

        fun SwitchRow(
            eventLogger: Boolean,
            zIndex: e_2,
            content: o_2,
            modifier: Int
        ) {
            val composerImpl = content as n0_2
            composerImpl.d0(1818896922)
            // Only eventLogger and zIndex add bits. s0.d_2.c gets dirty and 0x7e, which keeps bits
            // 1 to 6, the two argument slots, and drops bit 0.
            val dirty = (if (composerImpl.g(eventLogger)) 4 else 2) or modifier or
                (if (composerImpl.h(zIndex)) 32 else 16)
            if ((dirty and 0x13) == 18 && composerImpl.E()) {
                composerImpl.V()
            } else {
                s0.d_2.c(eventLogger, zIndex, composerImpl, dirty and 0x7e)
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = e2.o_2(eventLogger, zIndex, modifier, 1)
            }
        }

        fun RenderBottomBar(content: o_2, modifier: Int) {
            val composerImpl = content as n0_2
            composerImpl.d0(476233152)
            // The bar is built only when S accepts bit 0 of modifier and modifier is non-zero.
            // navBuilder from the local rd.b_2.a feeds both content lambdas, keyed 1814891908 and
            // 998376079.
            if (composerImpl.S(modifier and 1, modifier != 0)) {
                val navBuilder = composerImpl.j(rd.b_2.a) as i7.a0_2
                z1_2.a(
                    w1.c_2.u(l3.m.a, w1.c_2.d),
                    f3.g_2.d(1814891908, fe.d_2(navBuilder, 17), composerImpl),
                    null,
                    null,
                    null,
                    0,
                    0L,
                    0L,
                    null,
                    f3.g_2.d(998376079, f1_2(3, navBuilder), composerImpl),
                    composerImpl,
                    805306416,
                    508
                )
            } else {
                composerImpl.V()
            }
            val scope = composerImpl.t()
            if (scope != null) {
                scope.d = ke.b_2(modifier, 8)
            }
        }

        fun bitmapToBase64(bitmap: Bitmap?): String? {
            var base64: String? = null
            var baos: ByteArrayOutputStream? = null
            // A null or recycled bitmap returns null before any stream is opened.
            if (bitmap == null || bitmap.isRecycled) return null
            try {
                baos = ByteArrayOutputStream()
                // The result is JPEG at quality 80, and NO_WRAP keeps the Base64 text on one line.
                // Reading toByteArray after close works because closing a ByteArrayOutputStream
                // has no effect.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos)
                baos.flush()
                baos.close()
                base64 = Base64.encodeToString(
                    baos.toByteArray(),
                    Base64.NO_WRAP
                )
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                try {
                    baos?.flush()
                    baos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return base64
        }

        fun syncCookies(url: String, cookies: HashMap<String?, String?>) {
            var domain: String? = null
            // The cookie domain is the URI host. An empty url, a URI that fails to parse or a
            // missing host returns before CookieManager is touched.
            if (!TextUtils.isEmpty(url)) {
                try {
                    val uri = URI(url)
                    domain = uri.host
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (domain == null || domain.isEmpty()) {
                return
            }
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            for ((key, value) in cookies) {
                cookieManager.setCookie(url, "$key=$value; Path=/")
                cookieManager.setCookie(url, "$key=$value; Domain=$domain; Path=/")
                val parts = domain.split("\\.".toRegex())
                if (parts.size >= 3) {
                    val isIP = Pattern.compile("^[0-9.]+$").matcher(domain).matches()
                    if (!isIP) {
                        // Also set the cookie for the parent domain
                        val mainDomain = "." + parts.subList(1, parts.size).joinToString(".")
                        cookieManager.setCookie(url, "$key=$value; Domain=$mainDomain; Path=/")
                    }
                }
            }
            // flush persists the new cookies to storage so a WebView loading the url sees them.
            cookieManager.flush()
        }

        fun containsPosition(node: o3.f_2, position: Long): Boolean {
            // A detached node always returns false. So do coordinates for which t() is false.
            if (node.node.isAttached) {
                val coordinates = l4.k_2.t(node).F.c
                if (coordinates.t()) {
                    // Both Long values pack two floats, with x in the high 32 bits and y in the
                    // low 32 bits; node.c packs integer width high and height low. Edges are
                    // inclusive. With origin (10, 20) and size 100 by 50, x must lie in 10..110
                    // and y in 20..70.
                    val origin = coordinates.a0(0L)
                    val left = java.lang.Float.intBitsToFloat((origin shr 32).toInt())
                    val top = java.lang.Float.intBitsToFloat((origin and 0xffffffffL).toInt())
                    val size = node.c
                    val bottom = (size and 0xffffffffL).toInt() + top
                    val x = java.lang.Float.intBitsToFloat((position shr 32).toInt())
                    if (left <= x && x <= (size shr 32).toInt() + left) {
                        val y = java.lang.Float.intBitsToFloat((position and 0xffffffffL).toInt())
                        if (top <= y && y <= bottom) {
                            return true
                        }
                    }
                }
            }
            return false
        }

        fun applyOptions(builder: CaptureRequest.Builder, config: q0.i1_2) {
            val options = c1.f_2.b(config).a()
            // Each option's key is set on the builder. A key the device rejects with
            // IllegalArgumentException is logged and skipped, so one unsupported key does not stop
            // the rest.
            for (option in options.e() as Set<q0.c_2>) {
                val key = option.c as CaptureRequest.Key<Any?>
                try {
                    builder.set(key, options.j(option))
                } catch (e: IllegalArgumentException) {
                    sf.v_2.q("Camera2CaptureRequestBuilder", "CaptureRequest.Key is not supported: $key")
                }
            }
        }

        fun applyTemplateParams(builder: CaptureRequest.Builder, templateType: Int, quirks: l0.a_2) {
            val params: Map<*, *>
            // For template 3 with quirks.a, CONTROL_CAPTURE_INTENT is forced to 1 (preview). For
            // template 4 with quirks.b it is forced to 2 (still capture). Every other case adds
            // nothing.
            if (templateType == 3 && quirks.a) {
                val map = HashMap<CaptureRequest.Key<*>, Any>()
                map[CaptureRequest.CONTROL_CAPTURE_INTENT] = 1
                params = Collections.unmodifiableMap(map)
            } else if (templateType == 4) {
                if (quirks.b) {
                    val map = HashMap<CaptureRequest.Key<*>, Any>()
                    map[CaptureRequest.CONTROL_CAPTURE_INTENT] = 2
                    params = Collections.unmodifiableMap(map)
                } else {
                    params = Collections.EMPTY_MAP
                }
            } else {
                params = Collections.EMPTY_MAP
            }
            for (entry in params.entries) {
                builder.set(entry.key as CaptureRequest.Key<Any?>, entry.value)
            }
        }

        @Throws(CameraAccessException::class)
        fun buildCaptureRequest(
            config: j0_2,
            device: CameraDevice?,
            surfaceMap: HashMap<q0.q0_2, Surface>,
            preferPreview: Boolean,
            quirks: l0.a_2
        ): CaptureRequest? {
            // A null device returns null without reading config.
            if (device != null) {
                val surfaces = config.a
                val options = config.b
                val templateType = config.c
                val optionMap = options.a
                val deferrableSurfaces = Collections.unmodifiableList(surfaces)
                val targets = ArrayList<Surface>()
                // Every deferrable surface must have an entry in surfaceMap, or
                // IllegalArgumentException is thrown. An empty surface list yields no targets and
                // a null result.
                for (deferrable in deferrableSurfaces as List<q0.q0_2>) {
                    val surface = surfaceMap[deferrable]
                        ?: throw IllegalArgumentException("DeferrableSurface not in configuredSurfaceMap")
                    targets.add(surface)
                }
                if (!targets.isEmpty()) {
                    val captureResult = config.h
                    val builder: CaptureRequest.Builder
                    // Template 5 becomes a reprocess request only when config.h holds a
                    // TotalCaptureResult. Otherwise it falls back to createCaptureRequest with 1
                    // (TEMPLATE_PREVIEW) when preferPreview is set, or 2 (TEMPLATE_STILL_CAPTURE).
                    if (templateType == 5 && captureResult != null && captureResult.q() is TotalCaptureResult) {
                        sf.v_2.o("Camera2CaptureRequestBuilder", "createReprocessCaptureRequest")
                        builder = device.createReprocessCaptureRequest(captureResult.q() as TotalCaptureResult)
                    } else {
                        sf.v_2.o("Camera2CaptureRequestBuilder", "createCaptureRequest")
                        if (templateType == 5) {
                            builder = device.createCaptureRequest(if (preferPreview) 1 else 2)
                        } else {
                            builder = device.createCaptureRequest(templateType)
                        }
                    }
                    // Template params go in first, so the explicit settings below and applyOptions
                    // can override CONTROL_CAPTURE_INTENT.
                    applyTemplateParams(builder, templateType, quirks)
                    val fpsKey = j0_2.k
                    var fpsValue: Any? = q0.i_2.f
                    try {
                        fpsValue = options.j(fpsKey)
                    } catch (e: IllegalArgumentException) {
                        // option not set, keep the default range
                    }
                    // CONTROL_AE_TARGET_FPS_RANGE is written only when the stored range differs
                    // from the default q0.i_2.f. A missing option keeps the default, so nothing is
                    // set.
                    val range = fpsValue as Range<*>
                    Objects.requireNonNull(range)
                    var targetFps: Any? = q0.i_2.f
                    if (range != targetFps) {
                        val key = CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE
                        val targetFpsKey = j0_2.k
                        try {
                            targetFps = options.j(targetFpsKey)
                        } catch (e: IllegalArgumentException) {
                            // option not set, keep the default range
                        }
                        val targetRange = targetFps as Range<Int>
                        Objects.requireNonNull(targetRange)
                        builder.set(key, targetRange)
                    }
                    val previewStabilization = config.b()
                    var index = 0
                    // When config.b() or config.c() returns 1, stabilisation is forced to 0 (off).
                    // Otherwise b() == 2 selects 2 (preview stabilisation), then c() == 2 selects
                    // 1 (on), and any other values leave the key unset.
                    if (previewStabilization != 1 && config.c() != 1) {
                        if (config.b() == 2) {
                            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 2)
                        } else if (config.c() == 2) {
                            builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 1)
                        }
                    } else {
                        builder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, 0)
                    }
                    val orientationKey = j0_2.i
                    // JPEG orientation and quality are copied only when their keys are present.
                    // Quality is narrowed to a byte, so 95 stays 95.
                    if (optionMap.containsKey(orientationKey)) {
                        builder.set(CaptureRequest.JPEG_ORIENTATION, options.j(orientationKey) as Int)
                    }
                    val qualityKey = j0_2.j
                    if (optionMap.containsKey(qualityKey)) {
                        builder.set(CaptureRequest.JPEG_QUALITY, (options.j(qualityKey) as Int).toByte())
                    }
                    // applyOptions runs after the explicit keys, so a value in options for the
                    // same key wins. The targets and the tag config.g are added last, just before
                    // build.
                    applyOptions(builder, options)
                    val size = targets.size
                    while (index < size) {
                        val target = targets[index]
                        index++
                        builder.addTarget(target)
                    }
                    builder.setTag(config.g)
                    return builder.build()
                }
            }
            return null
        }

        @Throws(CameraAccessException::class)
        fun buildTemplateRequest(config: j0_2, device: CameraDevice?, quirks: l0.a_2): CaptureRequest? {
            // Unlike buildCaptureRequest, this adds no targets and uses config.c as the template
            // directly, with no special case for 5.
            if (device == null) {
                return null
            }
            val templateType = config.c
            sf.v_2.o("Camera2CaptureRequestBuilder", "template type = $templateType")
            val builder = device.createCaptureRequest(templateType)
            applyTemplateParams(builder, templateType, quirks)
            applyOptions(builder, config.b)
            return builder.build()
        }

        fun handleRequestError(e: Throwable) {
            var message: String?
            if (e is HttpStatusCodeException) {
                val statusCode = e.statusCode
                message = e.message ?: ""
                when {
                    statusCode in 200..299 -> {
                        // success codes are not reported
                    }

                    statusCode in 500..600 -> {
                        message = "连接服务器异常($statusCode)"
                        message?.let { showToast(it) }
                    }

                    statusCode in 400..499 -> {
                        message = "请求服务器异常($statusCode)"
                        message?.let { showToast(it) }
                    }

                    else -> {
                        message = "未知错误($statusCode)"
                        message?.let { showToast(it) }
                    }
                }
            } else if (e is SocketTimeoutException) {
                showToast("连接服务器超时")
            } else if (e is UnknownHostException || e is NetworkErrorException) {
                showToast("网络异常，请稍后重试")
            } else if (e is MalformedJsonException || e is com.google.gson.s_2) {
                showToast("服务器返回数据异常")
            } else if (e is InterruptedIOException) {
                showToast("服务器连接失败，请稍后重试")
            } else if (e is le.e_2) {
                val errorMessage = e.a
                showToast(errorMessage ?: "")
                le.d_2.a.h(null, errorMessage ?: "")
            } else if (e is ParseException) {
                // A ParseException shows its own message unless that is null or blank, in which
                // case it shows a request error with errorCode.
                message = if (e.message != null && !e.message!!.isBlank()) {
                    e.message
                } else {
                    "请求服务器异常(${e.errorCode})"
                }
                showToast(message ?: "")
            } else if (e is ConnectException) {
                showToast("连接服务器失败，请检查网络后重试")
            } else if (e !is CancellationException) {
                message = "未知错误：" + e.javaClass.name
                message?.let { showToast(it) }
            }
            // 取消请求不作处理
        }

        fun checkMainThread() {
            // r0.m.l receives the message and whether the current thread is the main looper's
            // thread.
            r0.m.l("Not in application's main thread", isMainThread())
        }

        fun clamp(value: Int, min: Int, max: Int): Int {
            // min is tested first, so when min exceeds max the result is min. clamp(15, 0, 10)
            // gives 10, and clamp(5, 10, 0) gives 10.
            return when {
                value < min -> min
                value > max -> max
                else -> value
            }
        }

        fun compareNullable(a: Comparable<*>?, b: Comparable<*>?): Int {
            // Null sorts before any non-null value, and two nulls or the same instance give 0.
            // Otherwise a's compareTo decides, which can throw ClassCastException when a and b are
            // of unrelated types.
            if (a === b) return 0
            if (a == null) return -1
            if (b == null) return 1
            @Suppress("UNCHECKED_CAST")
            return (a as Comparable<Any?>).compareTo(b)
        }

        fun durationOfMillis(milliseconds: Long): Long {
            // This sets bit 0 to mark milliseconds: 5 becomes 11 and -1 becomes -1.
            return (milliseconds shl 1) + 1
        }

        fun loadEmojiConsistencySet(): Set<Any?> {
            // The API is reached by reflection, so when the class or method is missing the
            // exception is caught and an empty set is returned. A null result, or any element that
            // is not an IntArray, also gives an empty set; an empty returned set passes the check
            // and is returned as it is.
            return runCatching {
                val clazz = Class.forName("android.text.EmojiConsistency")
                val method = clazz.getMethod("getEmojiConsistencySet")
                val result = method.invoke(null) ?: return setOf()
                val set = result as Set<Any?>
                if (set.all { item -> item is IntArray }) set else setOf()
            }.getOrElse {
                setOf()
            }
        }

        fun isMainThread(): Boolean {
            // This compares threads, so it is true only on the thread that owns the main Looper.
            return Looper.getMainLooper().thread == Thread.currentThread()
        }

        // True unless the byte is a UTF-8 continuation byte (10xxxxxx).
        fun isUtf8LeadByte(byte: Byte): Boolean {
            // Byte is signed. Continuation bytes 0x80 to 0xBF are -128 to -65 and fail the test;
            // 0x7F (127) and 0xC3 (-61) pass.
            return byte > -65
        }
    }
}
