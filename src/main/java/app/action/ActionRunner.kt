/*
 * Packs two untyped values with an integer kind and, when invoked as a no-argument function, runs
 * the branch that kind selects, casting first and second to what that branch expects. Each branch
 * does a single job: building a list item provider, dialing or copying a number, navigating,
 * updating state holders, launching coroutines, sending intents, locating a value in a composition
 * slot table, or computing a point from text layout. Fields are set once in a constructor and
 * never change, so repeated calls rerun the same branch on the same values. Most branches return
 * Unit, while kinds 0, 2, 6, 12, 18, 23, 24 and 26 return what they compute.
 */
package app.action

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.textclassifier.TextClassification
import androidx.compose.foundation.lazy.layout.c1_2
import androidx.compose.foundation.lazy.layout.e1_2
import androidx.compose.foundation.lazy.layout.l0_2
import androidx.compose.foundation.lazy.layout.t0_2
import androidx.compose.runtime.c0_2
import androidx.compose.runtime.d3_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.t_2
import androidx.compose.runtime.y2_2
import androidx.compose.runtime.z1_2
import atomic.AtomicInt
import channels.EventChannel
import coil.decode.ImageDecoderDecoder
import collection.PackedSet
import com.zx.double_recording.bean.PreviewData
import density.Scale
import dialogs.DialogState
import effects.EffectBlock
import events.EventSource
import geometry.Point
import gesture.Event
import gesture.EventDispatcher
import input.FieldValue
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import layout.IntervalList
import layout.ItemScope
import math.MathUtil
import model.Entry
import models.ItemData
import modifier.BackgroundNode
import modifier.ModifierNode
import motion.MotionState
import navigation.BackStackEntry
import navigation.Navigator
import nodes.DrawingScope
import nodes.NodeUtil
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import overlay.Overlays
import panel.PanelController
import actions.PanelAction
import screens.ScreenNavigator
import search.SearchModel
import selection.SelectionManager
import slots.GroupTables
import text.Ranges
import textfield.DragHandle
import textfield.StateActions
import tooling.TraceBuilder
import trace.CompositionTrace
import trace.SlotLocation
import trace.TraceResult
import ui.Dimension
import ui.NodeTypes
import unit.PackedOffset
import unit.PackedSize
import util.Toasts

class ActionRunner : () -> Any? {
    /**
     * Selects the branch in invoke; if first or second does not have the type that branch casts
     * to, invoke throws ClassCastException.
     */
    private val kind: Int
    private val first: Any?
    private val second: Any?

    constructor(first: Any?, kind: Int, second: Any?) {
        // The kind sits between the two values in this constructor's parameter list, so callers
        // must pass them in that order.
        this.kind = kind; this.first = first; this.second = second
    }

    /**
     * Fixes kind to 25, which launches the function as a coroutine body in the given scope.
     */
    constructor(first: CoroutineScope, second: Function1<Any?, Any?>) {
        this.kind = 25; this.first = first; this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0 through 28 have their own branches; any other value falls into the last branch,
        // which stores a node lookup into a reference.
        return when (kind) {
            0 -> {
                val state = second as ListState
                val content = (first as c0_2<*>).value as ListContent
                // The key-to-index map is built from the range currently held in the state's
                // nearest-range holder, and the provider gets the same state and content.
                val keyIndexMap = e1_2((state.position.nearestRange as l0_2).value as IntRange, content)
                ListItemProvider(state, content, keyIndexMap)
            }
            1 -> {
                val number = first as String
                val context = second as Context
                val intent = Intent("android.intent.action.DIAL", Uri.parse("tel:$number"))
                // A null from resolveActivity means no activity handles the dial intent, which
                // sends control to the clipboard fallback.
                if (context.packageManager.resolveActivity(intent, 0) != null) {
                    intent.setFlags(268435456)
                    context.startActivity(intent)
                } else {
                    // no dialer available: copy the number instead
                    val clipboard = context.getSystemService("clipboard") as ClipboardManager
                    // The fallback puts the raw number on the clipboard and shows a fixed toast,
                    // so the user still gets the number without a dialer.
                    clipboard.setPrimaryClip(ClipData.newPlainText("Label", number))
                    Toasts.show("\u5df2\u590d\u5236\u53f7\u7801\uff0c\u8bf7\u6253\u5f00\u62e8\u53f7\u952e\u7c98\u8d34\u62e8\u6253\u7535\u8bdd")
                }
                Unit
            }
            2 -> c1_2(first as IntervalList, emptyMap(), second as ItemScope)
            3 -> {
                val task = first as CountedTask
                // The callback runs only while the task's counter reads zero; any other count
                // makes this call do nothing.
                if ((task.counter as AtomicInt).get() == 0) {
                    (second as z1_2).invoke()
                }
                Unit
            }
            4 -> {
                val set = first as PackedSet
                val observer = second as t_2
                val elements = set.elements
                val metadata = set.metadata
                // Groups are scanned from index 0 to metadata.size - 2, so a metadata array of
                // fewer than two words visits nothing and returns Unit.
                val lastIndex = metadata.size - 2
                if (lastIndex >= 0) {
                    var i = 0
                    while (true) {
                        var word = metadata[i]
                        // skip groups whose slots are all empty or deleted
                        if (((word.inv() shl 7) and word and -9187201950435737472L) != -9187201950435737472L) {
                            // Gives 8 slots for every group before the last and 7 for the last:
                            // with lastIndex 3 and i 1, (1 - 3).inv() is 1, whose top bit is 0, so
                            // count is 8; with i 3, 0.inv() is -1, whose top bit is 1, so count is
                            // 7.
                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                            for (j in 0 until count) {
                                // The lowest byte of the word describes the current slot; a value
                                // below 128 marks it as occupied, and its element at i * 8 + j is
                                // passed to the observer.
                                if ((word and 0xffL) < 128L) {
                                    observer.z(elements[(i shl 3) + j])
                                }
                                word = word shr 8
                            }
                            // Only the last group has fewer than 8 slots, so a short count means
                            // the scan is done.
                            if (count != 8) {
                                return Unit
                            }
                        }
                        // Reached when a group is skipped or fully read; stopping at lastIndex
                        // keeps i within the metadata array.
                        if (i == lastIndex) {
                            return Unit
                        }
                        i++
                    }
                }
                Unit
            }
            // Passes true to the callback only when the observed number converts to exactly 1; any
            // other value, including 2 or 0, passes false.
            5 -> {
                (first as Function1<Boolean, Any?>).invoke(((second as d3_2<*>).value as Number).toInt() == 1)
                Unit
            }
            6 -> ImageDecoderDecoder.a(first as ImageDecoderDecoder, second as kotlin.jvm.internal.v_2)
            7 -> {
                val newValue = first as FieldValue
                val state = second as i1_2<Any?>
                // The state is written only when the selection range or the composition differs,
                // so a new value whose text differs but whose selection and composition match
                // leaves the state unchanged.
                if (!Ranges.isSame(newValue.selection, (state.value as FieldValue).selection)
                    || newValue.composition != (state.value as FieldValue).composition
                ) {
                    state.value = newValue
                }
                Unit
            }
            8 -> {
                Navigator.navigate(first as Navigator, "double_record/sign?name=" + (second as PreviewData).agentName)
                Unit
            }
            9 -> {
                (first as Function1<Entry, Any?>).invoke(second as Entry)
                Unit
            }
            10 -> {
                val visible = first as i1_2<Any?>
                val model = second as SearchModel
                // Hides first, then clears the search input, so both changes happen in the same
                // call.
                visible.value = false
                model.input.value = ""
                Unit
            }
            11 -> {
                (first as Ref.ObjectRef<Any?>).element = (second as () -> Any?).invoke()
                Unit
            }
            12 -> {
                // Reads the dimension from the supplier on every call, converts it to pixels with
                // the given scale, and rounds to a long that PackedOffset wraps directly.
                val packed = MathUtil.roundToLong((first as Scale).toPixels((second as () -> Any?).invoke() as Dimension))
                PackedOffset(packed)
            }
            13 -> {
                val dispatcher = first as EventDispatcher
                val event = second as Event
                dispatcher.onEvent(event)
                Unit
            }
            14 -> {
                val context = first as Context
                val classification = second as TextClassification
                val text = classification.text
                // The request code is the classified text's hash, or 0 when there is no text, so
                // the same text produces the same request code.
                val pendingIntent = PendingIntent.getActivity(
                    context, text?.hashCode() ?: 0,
                    classification.intent, 201326592
                )
                // From API 34 the intent is sent with an options bundle and a cancelled
                // PendingIntent is only logged; below 34 it is sent plainly and a
                // CanceledException propagates to the caller.
                if (Build.VERSION.SDK_INT >= 34) {
                    try {
                        pendingIntent.send(
                            androidx.camera.extensions.internal.sessionprocessor.a_2.c(ActivityOptions.makeBasic())
                                .toBundle()
                        )
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e("TextClassification", "error sending pendingIntent: $pendingIntent error: $e")
                    }
                } else {
                    pendingIntent.send()
                }
                Unit
            }
            15 -> {
                (first as ScreenNavigator).popBackStack(second as BackStackEntry, false)
                Unit
            }
            16 -> {
                // The phone value is appended to the route as it stands, with no encoding applied
                // by this code.
                Navigator.navigate(first as Navigator, "login/forget?phone=" + ((second as i1_2<*>).value as String))
                Unit
            }
            17 -> {
                (first as PanelController).show(null, PanelAction(second as EventSource, 2))
                Unit
            }
            18 -> {
                val composition = (first as CompositionTrace).composition
                val table = composition.c
                val reader = table.openReader()
                var location: SlotLocation? = null
                var group = 0
                try {
                    // Walks groups in order and stops at the first match, checking each group's
                    // object key before its slots, so a key match wins over any slot in the same
                    // group.
                    search@ while (group < table.groupsSize) {
                        if (reader.hasObjectKey(group)) {
                            val key = reader.objectKey(group)
                            // Matches by identity, either directly or through a j2_2 wrapper whose
                            // a() returns the searched value.
                            if (key === second || (key as? j2_2)?.a() === second) {
                                location = SlotLocation(group, null)
                                break
                            }
                        }
                        val groups = reader.groups
                        val start = GroupTables.slotAnchor(group, groups)
                        val next = group + 1
                        // The slot count is the next group's entry at next * 5 + 4 minus this
                        // group's anchor, or the reader's total slot count minus the anchor for
                        // the last group.
                        val count = (if (next < reader.groupsSize) groups[next * 5 + 4] else reader.slotsSize) - start
                        for (slot in 0 until count) {
                            val value = reader.slot(group, slot)
                            if (value === second || (value as? j2_2)?.a() === second) {
                                location = SlotLocation(group, slot)
                                break@search
                            }
                        }
                        group = next
                    }
                } finally {
                    reader.close()
                }
                // A second reader is opened to build the trace because the search reader was
                // already closed in the finally block; both readers are closed even when an
                // exception is thrown.
                val list: List<Any?> = if (location != null) {
                    val foundGroup = location.group
                    val foundSlot = location.slot
                    val traceReader = table.openReader()
                    val trace = try {
                        TraceBuilder.build(traceReader, foundGroup, foundSlot)
                    } finally {
                        traceReader.close()
                    }
                    trace + composition.I()
                } else {
                    emptyList()
                }
                // When nothing matched, the result carries an empty list but still includes the
                // composition's C value.
                TraceResult(list, composition.C)
            }
            19 -> {
                Overlays.show(first as DialogState, StateActions(second as i1_2<*>, 18), 3)
                Unit
            }
            20 -> {
                (first as ItemAction).invoke(second as ItemData)
                Unit
            }
            21 -> {
                (first as EventChannel).offer(second as Comparable<*>)
                Unit
            }
            // Launches a coroutine in the scope that runs an EffectBlock over the motion state;
            // the launched job is not returned to the caller.
            22 -> {
                (first as CoroutineScope).launch(block = EffectBlock(second as MotionState, null, 3))
                Unit
            }
            23 -> Http2Connection.ReaderRunnable.g(first as Http2Connection, second as Http2Stream)
            24 -> Http2Connection.ReaderRunnable.d(first as Http2Connection, second as Ref.ObjectRef<*>)
            // Launches with default start, so the function body is dispatched right away rather
            // than lazily.
            25 -> {
                (first as CoroutineScope).launch(
                    start = CoroutineStart.DEFAULT,
                    block = t0_2(second as Function1<Any?, Any?>, null)
                )
                Unit
            }
            26 -> {
                val manager = first as SelectionManager
                val size = ((second as i1_2<*>).value as PackedSize).packed
                val dragPosition = manager.currentDragPosition()
                // NaN/NaN packed pair: no magnifier position
                var result = 9205357640488583168L
                // Any missing piece along the way (drag position, non-empty text, handle, state,
                // layout, field text) leaves the NaN sentinel as the result.
                if (dragPosition != null) {
                    val position = dragPosition.packed
                    val styledText = manager.transformedText()
                    if (styledText != null && styledText.text.length != 0) {
                        val handle = (manager.draggingHandle as y2_2<*>).value as DragHandle?
                        if (handle != null) {
                            val selection = manager.value().selection
                            // The selection long packs the start in the high 32 bits and the end
                            // in the low 32 bits; the cursor uses the start, just as
                            // SelectionStart does.
                            val offset = when (handle) {
                                DragHandle.Cursor, DragHandle.SelectionStart -> (selection shr 32).toInt()
                                DragHandle.SelectionEnd -> (selection and 0xffffffffL).toInt()
                            }
                            val state = manager.state
                            if (state != null) {
                                val layout = state.layoutResult()
                                if (layout != null) {
                                    val currentState = manager.state
                                    if (currentState != null) {
                                        val fieldText = currentState.textDelegate.text
                                        if (fieldText != null) {
                                            val transformed = manager.offsetMapping.toTransformed(offset)
                                                .coerceIn(0, fieldText.text.length)
                                            // The x coordinate comes from the high 32 bits of the
                                            // drag position once it has been mapped into layout
                                            // space, read back as a float.
                                            val x = Float.fromBits((layout.toLayoutOffset(position) shr 32).toInt())
                                            val textLayout = layout.layout
                                            val paragraphs = textLayout.paragraphs
                                            val line = paragraphs.lineForOffset(transformed)
                                            val left = textLayout.lineLeft(line)
                                            val right = textLayout.lineRight(line)
                                            // Clamps x between the line's left and right edges in
                                            // whichever order they fall, so lines where left
                                            // exceeds right still clamp correctly.
                                            val clampedX = x.coerceIn(Math.min(left, right), Math.max(left, right))
                                            // With the line spanning 10 to 200 and a size 100
                                            // wide, x = 230 clamps to 200 and is 30 away, within
                                            // half the width (50), so a point is produced; x = 300
                                            // is 100 away and keeps the sentinel. A zero size
                                            // skips this distance test.
                                            if (PackedSize.isSame(size, 0L)
                                                || !(abs(x - clampedX) > (size shr 32).toInt() / 2)
                                            ) {
                                                val top = paragraphs.lineTop(line)
                                                val centerY = (paragraphs.lineBottom(line) - top) / 2 + top
                                                // Packs the clamped x into the high 32 bits and the
                                                // line's vertical center into the low 32 bits, as
                                                // raw float bits.
                                                result = (clampedX.toRawBits().toLong() shl 32) or
                                                    (centerY.toRawBits().toLong() and 0xffffffffL)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Point(result)
            }
            27 -> {
                val intentState = first as i1_2<*>
                val context = second as Context
                // A null intent is silently ignored; any exception from startActivity is printed
                // and followed by a fixed toast instead of reaching the caller.
                try {
                    val intent = intentState.value as Intent?
                    if (intent != null) {
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toasts.show("\u672a\u627e\u5230\u80fd\u6253\u5f00\u6b64\u94fe\u63a5\u7684\u5e94\u7528")
                }
                Unit
            }
            28 -> {
                val node = first as BackgroundNode
                val scope = second as DrawingScope
                // The outline is rebuilt from the current draw size, layout direction and scope
                // each time, replacing whatever the node held before.
                node.outline = node.shape.createOutline(scope.drawContext.size(), scope.layoutDirection, scope)
                Unit
            }
            else -> {
                (first as Ref.ObjectRef<Any?>).element = NodeUtil.find(second as ModifierNode, NodeTypes.instance)
                Unit
            }
        }
    }
}
