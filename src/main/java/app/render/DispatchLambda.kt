/*
 * Bundles six unrelated one-argument callbacks into a single function class: the constructor
 * stores up to five captured values, caseIndex selects the branch that invoke runs, and each
 * branch casts the captured values and the argument back to the types it needs. Branch 0 draws a
 * vertical line whose x is clamped and snapped to pixels. Branch 2 hands out list slices. Branch 3
 * routes a click. Branch 4 copies captured values into its argument. The default branch feeds a
 * pointer change into two trackers.
 */
package app.render

import android.content.Context
import android.os.Bundle

import androidx.camera.view.PreviewView
import androidx.compose.runtime.t2_2

import com.zx.common.bean.CenterItem

import java.util.ArrayList

import kotlin.jvm.internal.Ref

import app.view.o2_2

import s1.i2_2

import app.galletra.WebNavigator

/**
 * The five values are typed Any? and only make sense together with caseIndex; if a value's type
 * does not match what its branch casts to, invoke throws ClassCastException.
 */
class DispatchLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    private val caseIndex: Int,
) : (Any?) -> Any? {

    /**
     * Secondary constructor for branch 4 only; it fixes caseIndex at 4 and takes third before
     * first.
     */
    constructor(third: b5.z, first: n2.b_2, second: b5.k_2, fourth: b7.b_2, fifth: (Any?) -> Any?) : this(
        first = first,
        second = second,
        third = third,
        fourth = fourth,
        fifth = fifth,
        caseIndex = 4
    )

    /**
     * Branches 0 to 4 return Unit, branch 5 returns a newly built object, and the default branch
     * returns whether a change was found.
     */
    override fun invoke(argument: Any?): Any {
        when (caseIndex) {
            0 -> {
                val animationState = first as n2.g_2
                val offsetMapping = second as b5.r_2
                val value = third as b5.z
                val fieldState = fourth as q0_2
                val brush = fifth as s3.p_2?
                val contentScope = argument as l4.h0_2
                contentScope.b()
                val drawScope = contentScope.a
                val alpha = (animationState.c as t2_2).i()
                // When alpha is exactly zero nothing is drawn, but Unit is still returned.
                if (alpha != 0.0f) {
                    val selection = value.b
                    val rangeConstant = w4.j0_2.c
                    val transformedOffset = offsetMapping.q((selection shr 32).toInt())
                    val layoutResult = fieldState.d()
                    // Without a layout result the rect is all zeros, so the line has zero length
                    // and is drawn at x equal to half the stroke width.
                    val cursorRect: r3.b_2 = if (layoutResult != null) {
                        layoutResult.a.c(transformedOffset)
                    } else {
                        r3.b_2(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val thicknessPx = contentScope.W(z0_2.a)
                    // The stroke width is floored to whole pixels, with a minimum of 1: for
                    // example, 2.7 becomes 2 and 0.4 becomes 1.
                    var cursorWidth = Math.floor(thicknessPx.toDouble()).toFloat()
                    if (cursorWidth < 1.0f) cursorWidth = 1.0f
                    val left = cursorRect.a
                    // The upper 32 bits of drawScope.c() hold the width as raw float bits.
                    val width = Float.fromBits((drawScope.c() shr 32).toInt())
                    val maxX = width - (cursorWidth / 2.0f)
                    var cursorX = left + (cursorWidth / 2.0f)
                    // The centre is kept between half a stroke from each edge. For example, with
                    // width 100, stroke 2 and left 99.5, the centre 100.5 is clamped to 99. The
                    // lower bound is applied last, so it wins when the area is narrower than the
                    // stroke.
                    if (cursorX > maxX) cursorX = maxX
                    if (cursorX < cursorWidth / 2.0f) cursorX = cursorWidth / 2.0f
                    // Odd stroke widths are centred on half pixels, even ones on whole pixels
                    cursorX = if (cursorWidth.toInt() % 2 == 1) {
                        // For example, stroke 3 at 10.7 becomes 10.5, while stroke 2 at 10.7
                        // rounds to 11.
                        Math.floor(cursorX.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(cursorX.toDouble()).toFloat()
                    }
                    val top = cursorRect.b
                    // Each endpoint packs x into the high 32 bits and y into the low 32 bits as
                    // raw float bits; masking the low part stops a negative y's sign bits from
                    // overwriting x.
                    val start = (cursorX.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xFFFFFFFFL)
                    val bottom = cursorRect.d
                    val end = (cursorX.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xFFFFFFFFL)
                    val canvas = drawScope.a.c
                    // The paint is created and set up once, then cached on drawScope so that later
                    // draws reuse it.
                    val paint = drawScope.d ?: s3.c0_2.h().also {
                        it.l(1)
                        drawScope.d = it
                    }
                    val nativePaint = paint.a
                    // With a brush, the brush applies alpha and the drawing size to the paint;
                    // without one, alpha is written only when the paint's current 0 to 255 alpha,
                    // taken as a fraction, differs from the target.
                    if (brush != null) {
                        brush.a(alpha, drawScope.c(), paint)
                    } else if (nativePaint.getAlpha() / 255.0f != alpha) {
                        paint.c(alpha)
                    }
                    // Each setting below is written only when it differs from the paint's current
                    // value, so a reused paint skips redundant writes.
                    if (paint.d != null) {
                        paint.f(null)
                    }
                    if (paint.b != 3) {
                        paint.d(3)
                    }
                    if (nativePaint.getStrokeWidth() != cursorWidth) {
                        paint.k(cursorWidth)
                    }
                    if (nativePaint.getStrokeMiter() != 4.0f) {
                        nativePaint.setStrokeMiter(4.0f)
                    }
                    if (paint.a() != 0) {
                        paint.i(0)
                    }
                    if (paint.b() != 0) {
                        paint.j(0)
                    }
                    if (!nativePaint.isFilterBitmap()) {
                        paint.g(1)
                    }
                    canvas.h(start, end, paint)
                }
                return Unit
            }
            1 -> {
                val future = first as n9.a_2
                val context = second as Context?
                val lifecycleOwner = third as androidx.lifecycle.z?
                val cameraSelector = fourth as o0.b0_2?
                val view = fifth as PreviewView?
                val bindTask = h1.r_2(future, lifecycleOwner, cameraSelector, view, 4)
                val executor = x5.d_2.c(context)
                // The task is built around the same future it is then registered on, together with
                // an executor derived from the captured context.
                future.a(bindTask, executor)
                return Unit
            }
            2 -> {
                val visited = first as Ref.BooleanRef
                val entries = second as ArrayList<Any?>
                val lastIndex = third as Ref.IntRef
                val handler = fourth as l7.f_2
                val bundle = fifth as Bundle?
                val entry = argument as i7.j_2
                // The flag is set before the lookup, so it records that the callback ran even when
                // entry is not in the list.
                visited.element = true
                val indexOf = entries.indexOf(entry)
                // The slice runs from the previous end up to and including entry, and lastIndex
                // then moves past it, so successive calls return consecutive runs. For example,
                // with lastIndex 2 and entry at index 4, the slice covers indices 2 to 4 and
                // lastIndex becomes 5. An entry that is not found gives an empty list and leaves
                // lastIndex unchanged.
                val restoredEntries: List<Any?> = if (indexOf != -1) {
                    val start = lastIndex.element
                    val end = indexOf + 1
                    entries.subList(start, end).also { lastIndex.element = end }
                } else {
                    emptyList()
                }
                handler.a(entry.b, bundle, entry, restoredEntries)
                return Unit
            }
            3 -> {
                val item = first as CenterItem
                val navController = second as i7.a0_2?
                val viewModel = third as na.c_2?
                val urlPrefix = fourth as Ref.ObjectRef<Any?>
                val state = fifth as androidx.compose.runtime.i1_2?
                if (argument as Boolean) {
                    // Both special cases need configType "APP" and an exact centerName match;
                    // every other item, including APP items with other names, opens the prefix
                    // joined with configUrl.
                    if (item.configType == "APP" && item.centerName == "关于我们") {
                        i7.a0_2.b(navController, "my/about")
                    } else if (item.configType == "APP" && item.centerName == "联系客服") {
                        val forwarder = CallbackForwarder(state, 19)
                        auth.BaseViewModel.launchRequest(viewModel, forwarder, 3)
                    } else {
                        // The prefix is read from the shared ref at click time, so a value stored
                        // after this callback was built is the one used.
                        WebNavigator.navigateToUrl(navController, "${urlPrefix.element}${item.configUrl}")
                    }
                }
                return Unit
            }
            4 -> {
                // Every captured value is written into the argument; when holder.a is null,
                // target's e, f and g are set to null rather than keeping their earlier values.
                val value = third as b5.z?
                val holder = first as n2.b_2
                val mapping = second as b5.k_2?
                val handle = fourth as b7.b_2?
                val callback = fifth as ((Any?) -> Any?)?
                val target = argument as n2.r_2
                val source = holder.a
                target.h = value
                target.i = mapping
                target.c = handle
                target.d = callback
                target.e = source?.b
                target.f = source?.c
                target.g = if (source != null) l4.k_2.h(source, m4.j1_2.t) as o2_2 else null
                return Unit
            }
            5 -> {
                val holder = first as r.a_2
                val manager = second as u.g_2
                val key = third as String?
                val config = fourth as v.a_2?
                val state = fifth as androidx.compose.runtime.i1_2?
                val pagingSource = manager.d(key, config, oe.n_2(state))
                // The created object is kept in holder, and that same holder is passed into the
                // returned object.
                holder.a = pagingSource
                return androidx.compose.foundation.lazy.layout.z(13, holder)
            }
            else -> {
                val gestureNode = first as s1.f1_2
                val previousChange = second as Ref.ObjectRef<Any?>
                val delta = third as Ref.FloatRef
                val converter = fourth as i2_2
                val hasRemainder = fifth as Ref.BooleanRef
                val floatValue = argument as Float
                // When no change is found, the trackers and refs are left untouched and false is
                // returned.
                val change = s1.f1_2.g(gestureNode.g)
                if (change != null) {
                    val velocityTracker = gestureNode.e
                    val uptime = change.b
                    val position = change.a
                    val xTracker = velocityTracker.b as g4.c_2
                    // The position packs x as float bits in the upper 32 bits and y in the lower
                    // 32 bits; each goes to its own tracker with the same uptime.
                    val x = Float.fromBits((position shr 32).toInt())
                    xTracker.a(uptime, x)
                    (velocityTracker.c as g4.c_2).a(uptime, Float.fromBits((position and 0xFFFFFFFFL).toInt()))
                    // The ref holds a running value: each call combines the stored element with
                    // the new change and stores the result back.
                    val accumulated = (previousChange.element as s1.b1_2).a(change)
                    previousChange.element = accumulated
                    delta.element = converter.i(converter.e(accumulated.a))
                    hasRemainder.element = !s1.g1_2.a(delta.element - floatValue)
                }
                return change != null
            }
        }
    }
}
