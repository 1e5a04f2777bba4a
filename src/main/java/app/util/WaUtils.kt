/*
 * Collects unrelated helpers behind one abstract base and its companion object. The instance part
 * builds checked offset stepping on top of two abstract raw stepping functions. The companion
 * holds these static helpers: float pairs packed into Longs, logging gated by logLevel, coroutine
 * launchers whose mask bits swap in defaults, a reader that finds an entry inside a font's 'meta'
 * table, an HTTP body builder, and a fetch helper over one lazily built shared client. It also
 * renders a shadow bitmap into a canvas cached on GraphicsHelper and adds several composables that
 * compute dirty bits from changed and store restart objects. Mutable shared state is sharedClient,
 * logLevel and the GraphicsHelper shadow caches, and nothing here guards the shadow caches with a
 * lock.
 */
package app.util

import actions.StateActions
import app.agent.AgentSuspendTask
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.DragEvent
import android.view.View
import androidx.compose.foundation.lazy.layout.c0_2
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.u_2
import androidx.compose.runtime.x_2
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.d1_2
import androidx.lifecycle.l_2
import androidx.lifecycle.x0_2
import backpress.BackPressOwner
import callbacks.DefaultCallbacks
import clickables.ClickHandlers
import clicks.ClickElement
import com.google.android.material.datepicker.d_2
import com.jh.hct.R
import com.tencent.cloud.huiyansdkface.okio.BufferedSink
import composables.ComposableContent
import composables.ComposableLambdas
import containers.ContainerLocal
import dialog.DialogOptions
import dialog.PopupHost
import dialog.PopupOptions
import dialog.SecurePolicy
import dialoghost.DialogHost
import dragdrop.DragEventWrapper
import drawing.DrawOwner
import drawscope.DrawOps
import drawscope.DrawScopeImpl
import entries.ScreenEntry
import errors.ErrorContext
import events.Change
import events.Changes
import events.EventBatch
import events.EventSource
import events.Phase
import extras.NoExtras
import factories.ViewModelFactories
import flows.ValueFlow
import flows.ValueFlows
import fonts.MetadataTable
import fontscale.ScaleCurves
import gestures.Axis
import graphics.Colors
import graphics.GraphicsFactory
import graphics.ImageHandle
import handlers.ExceptionForwarder
import hosting.ContentHost
import http.BytesBody
import http.ContentType
import httputil.HttpUtil
import initializers.InitializerBuilder
import interaction.InteractionTracker
import kotlinx.coroutines.CoroutineScope
import layoutdir.LayoutDir
import layouts.LayoutBoxes
import layouts.Sizing
import loading.LoadingTask
import modifiers.Modifiers
import modifiers.Placement
import modifiers.UiModifier
import offsets.OffsetFinder
import offsets.Spacing
import compose.lifecycle.ViewModelStoreOwnerLocal
import platform.PlatformLocals
import platform.ViewSettings
import requests.FetchRequest
import responses.FetchResult
import restarts.OptionRowRestarter
import segment.SegmentFinder
import selection.HandleContent
import selection.HandlePositioner
import selection.HandleRestarter
import selection.HandleSemantics
import selection.HandleSizes
import selection.HandleState
import semantics.Semantics
import services.ServiceLocal
import tasks.CoroutineHelper
import textlayout.LayoutInfo
import textlayout.LineInfo
import themes.Theme
import themes.ThemeKeys
import time.TimeScale
import ui.DebounceModifier
import ui.DialogRecompose
import ui.ErrorCallback
import ui.HostRecompose
import ui.MeasureResult
import units.LinearFontScale
import units.ScaledDensity
import viewmodel.ViewModelCreator
import viewmodels.HostContent
import viewmodels.HostViewModel
import app.webscreen.WebScreenLambda
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * Subclasses supply only getNextOffsetRaw and getPrevOffsetRaw, where -1 means no further offset.
 * The four OffsetFinder methods are built from these two.
 */
abstract class WaUtils : OffsetFinder, SegmentFinder {
    /**
     * Returns the raw next offset only when one more step beyond it also exists. Example: if raw
     * next(3) is 5 and raw next(5) is -1, the result is -1, so the last reachable offset is never
     * returned.
     */
    override fun getNextValidOffset(offset: Int): Int {
        val candidate = getNextOffsetRaw(offset)
        if (candidate == -1) return -1
        if (getNextOffsetRaw(candidate) == -1) return -1
        return candidate
    }

    /**
     * Mirror of getNextValidOffset in the backward direction. A candidate is dropped when no
     * earlier offset exists before it, so the first reachable offset is never returned.
     */
    override fun getPrevValidOffset(offset: Int): Int {
        val candidate = getPrevOffsetRaw(offset)
        if (candidate == -1) return -1
        if (getPrevOffsetRaw(candidate) == -1) return -1
        return candidate
    }

    /**
     * Unlike getPrevValidOffset, this passes the raw result straight through with no look-ahead
     * check.
     */
    override fun getPrevOffset(offset: Int): Int =
        getPrevOffsetRaw(offset)

    override fun getNextOffset(offset: Int): Int =
        getNextOffsetRaw(offset)

    abstract fun getNextOffsetRaw(offset: Int): Int

    abstract fun getPrevOffsetRaw(offset: Int): Int

    abstract fun measureItems(measurables: List<Any>, spacingPx: Spacing): Int

    companion object {
        @JvmField
        @Volatile
        var sharedClient: d_2? = null

        /**
         * Compared against android.util.Log priorities (DEBUG 3, WARN 5, ERROR 6). With the
         * default of 10, logDebug, logWarning and logError all stay silent until this is lowered,
         * for example to 5 to let warnings and errors through.
         */
        @JvmField
        var logLevel = 10

        @JvmStatic
        fun longsEqual(a: Long, b: Long): Boolean = a == b

        /**
         * Adding 0.5 before truncation rounds half up for positive values. Example: 10 dp at
         * density 2.75 gives 27.5 + 0.5 = 28 px.
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Int =
            (dp * context.resources.displayMetrics.density + 0.5f).toInt()

        /**
         * size() packs two Int halves into one Long. The vertical axis reads the low 32 bits and
         * any other axis reads the high 32 bits. Example: 0x0000000A_00000014 yields 20 when
         * vertical and 10 otherwise.
         */
        @JvmStatic
        fun getAxisOffset(drag: MeasureResult): Int =
            if (drag.orientation == Axis.Vertical) {
                (drag.size() and 0xFFFFFFFFL).toInt()
            } else {
                (drag.size() shr 32).toInt()
            }

        /**
         * Packs the raw float bits of x into the high 32 bits and of y into the low 32 bits.
         * Masking y stops its sign extension from overwriting x. Example: x = 1.0f puts 0x3F800000
         * in the high half.
         */
        @JvmStatic
        fun packDragOffset(event: DragEventWrapper): Long {
            val drag = event.dragEvent as DragEvent
            val offsetX = drag.x.toRawBits().toLong() shl 32
            val offsetY = drag.y.toRawBits().toLong()
            return offsetX or (offsetY and 4294967295L)
        }

        /**
         * Hands the launch to CoroutineHelper. The failure path goes through an ExceptionForwarder
         * built from rethrowErrors and onError, and the body goes through an AgentSuspendTask that
         * wraps task together with onSuccess.
         */
        @JvmStatic
        fun launchWithErrorHandler(
            scope: androidx.lifecycle.u_2,
            task: suspend CoroutineScope.() -> Unit,
            onError: (Throwable) -> Unit,
            onSuccess: () -> Unit,
            rethrowErrors: Boolean
        ) {
            CoroutineHelper.launch(scope, ExceptionForwarder(rethrowErrors, onError, 1), AgentSuspendTask(task, onSuccess, null), 2)
        }

        // Bits of mask pick the defaults for the omitted arguments
        @JvmStatic
        fun launchWithDefaults(
            scope: androidx.lifecycle.u_2,
            task: suspend CoroutineScope.() -> Unit,
            onError: ErrorCallback,
            mask: Int
        ) {
            // Bit 2 replaces onError with DefaultCallbacks(9), and bit 8 turns on rethrowing. The
            // success callback is always x_2(19), whatever the mask. Example: mask 10 (8 or 2)
            // gives the default error callback with rethrow set to true.
            launchWithErrorHandler(
                scope,
                task,
                if ((mask and 2) != 0) DefaultCallbacks(9) else onError,
                x_2(19),
                (mask and 8) != 0
            )
        }

        @JvmStatic
        fun logWarning(tag: String, message: String, vararg args: Any?) {
            // String.format runs only when arguments are passed, so a message containing a bare %
            // with no arguments is logged as is rather than throwing. The tag always gets the
            // "WALogger-" prefix.
            if (logLevel <= Log.WARN) Log.w("WALogger-$tag", if (args.isNotEmpty()) String.format(message, *args) else message, null)
        }

        @JvmStatic
        fun logDebug(tag: String, message: String, vararg args: Any?) {
            // Same gating and formatting as logWarning, at debug priority. It prints only when
            // logLevel is 3 or lower.
            if (logLevel <= Log.DEBUG) Log.d("WALogger-$tag", if (args.isNotEmpty()) String.format(message, *args) else message, null)
        }

        @JvmStatic
        fun logError(tag: String, message: String, vararg args: Any?) {
            // Same gating and formatting as logWarning, at error priority. It prints only when
            // logLevel is 6 or lower.
            if (logLevel <= Log.ERROR) Log.e("WALogger-$tag", if (args.isNotEmpty()) String.format(message, *args) else message, null)
        }

        // Bits of mask pick the defaults for the omitted arguments
        @JvmStatic
        fun collectLoadingState(
            viewModel: d1_2,
            task: suspend CoroutineScope.() -> Unit,
            onError: (Throwable) -> Unit,
            onSuccess: () -> Unit,
            loading: ValueFlow,
            mask: Int
        ) {
            // Copies of the parameters that the mask bits below may overwrite. Each bit is tested
            // on its own, so any combination of defaults can apply at once.
            var errorHandler = onError
            var successHandler = onSuccess
            var loadingFlow = loading
            if ((mask and 2) != 0) {
                errorHandler = DefaultCallbacks(8)
            }
            if ((mask and 4) != 0) {
                successHandler = x_2(19)
            }
            // Bit 0x10 replaces the caller's flow with one started at true. Example: mask 0x14
            // keeps onError but defaults both the success callback and the loading flow.
            if ((mask and 0x10) != 0) {
                loadingFlow = ValueFlows.of(true)
            }
            // The coroutine runs in the scope that x0_2.h derives from the view model.
            // ErrorContext carries the chosen error handler, and LoadingTask receives the flow,
            // the task and the success handler.
            CoroutineHelper.launch(x0_2.h(viewModel), ErrorContext(errorHandler), LoadingTask(loadingFlow, task, successHandler, null), 2)
        }

        // Waits for an event of the wanted type whose changes are all settled and returns its first change
        @JvmStatic
        suspend fun awaitFirstResult(source: EventSource): Any? {
            while (true) {
                val batch = source.await(Phase.Main) as EventBatch
                val mask = batch.type
                val value = batch.changes
                // Only batches with type bit 2 or bit 64 (66 = 64 + 2) are examined. Any other
                // batch is discarded, and the outer loop awaits the next one.
                if ((mask and 66) != 0) {
                    val changes = value as List<*>
                    val size = changes.size
                    var index = 0
                    // Walks every change and breaks back to awaiting as soon as one is not
                    // settled. Reaching the end returns element 0, so an accepted batch needs at
                    // least one change, because an empty list would reach changes[0] directly and
                    // throw IndexOutOfBoundsException.
                    while (true) {
                        if (index >= size) {
                            return changes[0]
                        }
                        if (!Changes.isSettled(changes[index] as Change)) {
                            break
                        }
                        index++
                    }
                }
            }
        }

        // Locates the 'meta' table, then its 'Emji'/'emji' entry
        @JvmStatic
        @Throws(IOException::class)
        fun readMetadata(buffer: MappedByteBuffer): MetadataTable {
            // Works on a duplicate so the caller's buffer position and byte order stay untouched.
            // The duplicate is later switched to little-endian and stored in the result.
            val dup = buffer.duplicate()
            dup.order(ByteOrder.BIG_ENDIAN)
            // Skips the 4-byte font version that leads the OpenType table directory, then reads
            // the unsigned 16-bit table count. Counts above 100 are rejected before any table
            // record is read.
            dup.position(dup.position() + 4)
            val count = dup.short.toInt() and 65535
            if (count > 100) throw IOException("Cannot read metadata.")
            // Skips the remaining 6 header bytes. Each table record then takes 16 bytes (tag,
            // checksum, offset, length), and only the tag and the unsigned offset are kept.
            dup.position(dup.position() + 6)
            var offset = -1L
            for (i in 0 until count) {
                val tag = dup.int
                dup.position(dup.position() + 4)
                val o = dup.int.toLong() and 4294967295L
                dup.position(dup.position() + 4)
                if (1835365473 == tag) { offset = o; break }
            }
            // Gives up when no matching table record was found. The first matching record wins
            // because of the break.
            if (offset == -1L) throw IOException("Cannot read metadata.")
            // Moves to the table's offset. The subtraction and re-addition cancel out, so the
            // position ends up at offset, truncated to Int.
            dup.position((offset - dup.position()).toInt() + dup.position())
            // Skips 12 header bytes, then reads the unsigned count of data maps. Each map is read
            // as tag, offset and a third int that is discarded.
            dup.position(dup.position() + 12)
            val listSize = dup.int.toLong() and 4294967295L
            for (j in 0 until listSize) {
                val id = dup.int
                val o2 = dup.int.toLong() and 4294967295L
                dup.int
                if (1164798569 == id || 1701669481 == id) {
                    // The map offset is relative to the table start, so it is added to offset.
                    // Example: a table at 400 and a map offset of 40 places the data at 420.
                    dup.position((o2 + offset).toInt())
                    val result = MetadataTable()
                    dup.order(ByteOrder.LITTLE_ENDIAN)
                    // From here the data is read little-endian. The int at the current position is
                    // a relative offset to the root table, and the int stored at that table start
                    // is subtracted to find its vtable, whose first short is recorded as the
                    // vtable size.
                    val tableOffset = dup.getInt(dup.position())
                    val tablePos = dup.position() + tableOffset
                    result.buffer = dup
                    result.tableStart = tablePos
                    val vtablePos = tablePos - dup.getInt(tablePos)
                    result.vtableStart = vtablePos
                    result.vtableSize = dup.getShort(vtablePos).toInt()
                    return result
                }
            }
            // Reached when the table exists but none of its data maps carries either accepted tag.
            throw IOException("Cannot read metadata.")
        }

        @JvmStatic
        fun setOnBackPressedDispatcherOwner(view: View, owner: BackPressOwner) {
            // Later lookups must use the same R.id key to find this owner on the view.
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, owner)
        }

        @JvmStatic
        fun cornerRadiusToString(packed: Long): String {
            val x = (packed shr 32).toInt()
            val y = (packed and 4294967295L).toInt()
            return if (Float.fromBits(x) == Float.fromBits(y))
                "CornerRadius.circular(${GraphicsHelper.formatFloat(Float.fromBits(x))})"
            else
                "CornerRadius.elliptical(${GraphicsHelper.formatFloat(Float.fromBits(x))}, ${GraphicsHelper.formatFloat(Float.fromBits(y))})"
        }

        @JvmStatic
        fun selectEdgeValue(isTop: Boolean, layout: LayoutInfo, index: Int): Int {
            // index must be a valid position in layout.lines, otherwise the list lookup throws.
            // isTop picks the line's start, and anything else picks its end.
            val line = (layout.lines as List<*>)[index] as LineInfo
            return if (isTop) line.start else line.end
        }

        /**
         * Appends a DebounceModifier built on the given InteractionTracker after the incoming
         * modifier, so modifiers already in the chain come first.
         */
        @JvmStatic
        fun debouncedClickable(
            modifier: UiModifier,
            scope: InteractionTracker,
            onClick: () -> Unit
        ): UiModifier = Modifiers.chain(modifier, DebounceModifier(scope, 3, onClick))

        /**
         * The tap, press and shape variants differ only in the integer passed to ClickHandlers (0,
         * 3 or 4), and each appends to the end of the chain.
         */
        @JvmStatic
        fun clickableOnTap(modifier: UiModifier, onClick: () -> Unit): UiModifier =
            Modifiers.chain(modifier, ClickHandlers(onClick, 0))

        @JvmStatic
        fun clickableOnPress(modifier: UiModifier, onClick: () -> Unit): UiModifier =
            Modifiers.chain(modifier, ClickHandlers(onClick, 3))

        @JvmStatic
        fun clickableShape(modifier: UiModifier, onClick: () -> Unit): UiModifier =
            Modifiers.chain(modifier, ClickHandlers(onClick, 4))

        @JvmStatic
        fun rememberLocalTheme(ignored: ThemeKeys, composer: o_2, key: Int?, composer2: o_2): Theme {
            // The two calls receive the theme keys, but the returned value is always
            // ThemeKeys.defaultTheme and does not depend on them.
            u_2.I(composer, key, ThemeKeys.primaryKey)
            u_2.E(composer2, ThemeKeys.secondaryKey)
            return ThemeKeys.defaultTheme
        }

        @JvmStatic
        fun createRequestBody(mediaType: ContentType?, content: String): BytesBody {
            // Falls back to HttpUtil.defaultCharset when there is no media type. The media type is
            // kept only if it names a charset that Charset.forName accepts.
            var charset: Charset = HttpUtil.defaultCharset
            var finalType = mediaType
            if (finalType != null) {
                // Charset.forName throws subclasses of IllegalArgumentException for both bad and
                // unsupported names, so either case yields null here and is handled the same way
                // as a missing charset.
                val cs = try {
                    finalType.charsetName?.let { Charset.forName(it) }
                } catch (e: IllegalArgumentException) {
                    null
                }
                // Without a usable charset, "; charset=utf-8" is appended to the type's text and
                // reparsed, and the body is still encoded with the default charset. If the reparse
                // fails, the body goes out with no content type.
                if (cs == null) {
                    finalType = try {
                        ContentType.parse(finalType.toString() + "; charset=utf-8")
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                } else {
                    charset = cs
                }
            }
            val bytes = content.toByteArray(charset)
            val length = bytes.size
            val size = bytes.size.toLong()
            val start = 0L
            val count = length.toLong()
            // Range check over the whole array, starting at 0 and covering its full length, done
            // before the bytes are wrapped. Example: a 5-byte array checks 0 + 5 against a size of
            // 5.
            if ((start or count) < 0L || start > size || size - start < count) {
                throw ArrayIndexOutOfBoundsException()
            }
            return BytesBody(finalType, length, bytes)
        }

        @JvmStatic
        fun renderShadowBitmap(paint: DrawOwner, radiusPx: Float): ImageHandle {
            // The bitmap side is twice the radius rounded up. Example: a radius of 4.3 px gives
            // ceil 5, so the side is 10 px.
            val size = Math.ceil(radiusPx.toDouble()).toFloat().toInt() * 2
            var bitmap = GraphicsHelper.shadowImage
            var androidMatrix = GraphicsHelper.shadowCanvas
            var compositor = GraphicsHelper.shadowDrawScope
            // The cached bitmap and canvas only grow. They are rebuilt when missing or when either
            // side is smaller than the requested size, so a later smaller radius reuses a larger
            // bitmap and draws only into its top-left corner.
            if (bitmap == null || androidMatrix == null || size > bitmap.bitmap.width || size > bitmap.bitmap.height) {
                bitmap = GraphicsFactory.createImage(size, size, 1)
                GraphicsHelper.shadowImage = bitmap
                androidMatrix = GraphicsFactory.createCanvas(bitmap)
                GraphicsHelper.shadowCanvas = androidMatrix
            }
            if (compositor == null) {
                compositor = DrawScopeImpl()
                GraphicsHelper.shadowDrawScope = compositor
            }
            // The shared DrawScopeImpl's density, direction, canvas and size are saved here and
            // restored at the end. Other users of GraphicsHelper.shadowDrawScope therefore find it
            // as it was, as long as no drawing call throws in between.
            val savedState = compositor.params
            val direction = paint.node.layoutDirection
            val androidBitmap: Bitmap = bitmap.bitmap
            // The packed size uses the whole cached bitmap, not the requested size, so the
            // transparent clear below wipes leftovers from earlier, larger radii.
            val cacheSize = (androidBitmap.width.toFloat().toRawBits().toLong() shl 32) or
                    (androidBitmap.height.toFloat().toRawBits().toLong() and 4294967295L)
            val savedDensity = savedState.density
            val savedDirection = savedState.layoutDirection
            val savedPath = savedState.canvas
            val savedCompositionLocals = savedState.size
            savedState.density = paint
            savedState.layoutDirection = direction
            savedState.canvas = androidMatrix
            savedState.size = cacheSize
            androidMatrix.save()
            DrawOps.drawRect(compositor, Colors.transparent, 0L, compositor.size(), 0.0f, 58)
            val color1 = GraphicsFactory.color(4278190080L)
            val radiusBits = radiusPx.toRawBits().toLong()
            // Fills a radius-by-radius rectangle from the origin, then a circle of the same radius
            // centred at (radius, radius). Both points are packed as float bits, high half x and
            // low half y.
            DrawOps.drawRect(compositor, color1, 0L, (radiusPx.toRawBits().toLong() and 4294967295L) or (radiusBits shl 32), 0.0f, 120)
            DrawOps.drawCircle(
                compositor,
                GraphicsFactory.color(4278190080L),
                radiusPx,
                (radiusPx.toRawBits().toLong() shl 32) or (radiusPx.toRawBits().toLong() and 4294967295L),
                120
            )
            androidMatrix.restore()
            savedState.density = savedDensity
            savedState.layoutDirection = savedDirection
            savedState.canvas = savedPath
            savedState.size = savedCompositionLocals
            // Returns the cached image itself, not a copy, so the next call draws over what
            // callers received.
            return bitmap
        }

        @JvmStatic
        fun fetchWithSharedClient(url: String): FetchResult {
            // The same request is sent on every call, with url in both string positions.
            val request = FetchRequest(10, url, url, false)
            var result: FetchResult? = null
            try {
                // Double-checked lazy creation under the class monitor. If the constructor throws,
                // the field stays null, the !! below throws NullPointerException, and that
                // exception is caught so the fallback result is returned.
                if (sharedClient == null) {
                    synchronized(WaUtils::class.java) {
                        if (sharedClient == null) {
                            sharedClient = try { d_2() } catch (e: Exception) { null }
                        }
                    }
                }
                result = sharedClient!!.b(request)
            } catch (e: Exception) {
                // Only IOException or InterruptedException retire the client. c() is called on it,
                // anything c() throws is ignored, and the field is cleared so the next call builds
                // a fresh one, while other exceptions keep the current client.
                if ((e is IOException || e is InterruptedException) && sharedClient != null) {
                    synchronized(WaUtils::class.java) {
                        val old = sharedClient
                        if (old != null) {
                            try {
                                old.c()
                            } catch (t: Throwable) {
                            }
                            sharedClient = null
                        }
                    }
                }
            }
            // Any failure path leaves result null and returns this fixed fallback result instead
            // of throwing.
            return result ?: FetchResult(10, "", "e", false)
        }

        @JvmStatic
        fun ShowServiceDialog(serviceNum: String, show: i1_2, composer: o_2, changed: Int) {
            val impl = composer as n0_2
            impl.d0(1833554047)
            // serviceNum takes the 4-or-2 bit slot. show's 32-or-16 slot is added only when the
            // caller left the 0x30 bits of changed clear.
            var dirty = (if (impl.f(serviceNum)) 4 else 2) or changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.f(show)) 32 else 16)
            }
            // The second argument is false only when dirty's 0x13 bits equal 18 (16 + 2), meaning
            // both argument slots took their lower value and bit 1 is clear. That case goes to the
            // V() branch at the end.
            if (impl.S(dirty and 1, (dirty and 0x13) != 18)) {
                if (show.value as Boolean) {
                    impl.b0(14733526)
                    val context = impl.j(LocalContext) as Context
                    // Keeps every decimal digit of serviceNum in order and drops everything else.
                    // Example: "400-123 45" becomes "40012345".
                    val matcher = Pattern.compile("\\d").matcher(serviceNum)
                    var digits = ""
                    while (matcher.find()) {
                        digits += matcher.group()
                    }
                    val properties = DialogOptions(240, true, true, false)
                    // The dismiss action is rebuilt when show's slot is 32, or when P() returns
                    // the n_2.a object. Otherwise the value from P() is reused, and the dismiss
                    // action itself is a StateActions built on show.
                    val showChanged = (dirty and 0x70) == 32
                    var onDismiss = impl.P()
                    if (showChanged || onDismiss === n_2.a) {
                        onDismiss = StateActions(show, 0)
                        impl.m0(onDismiss)
                    }
                    @Suppress("UNCHECKED_CAST")
                    DialogHost.show(
                        onDismiss as () -> Unit,
                        properties,
                        ComposableLambdas.create(1456310690, WebScreenLambda(show, digits, context, 1), impl),
                        impl,
                        432
                    )
                } else {
                    impl.b0(12859235)
                }
                impl.p(false)
            } else {
                impl.V()
            }
            // When t() returns a scope, a DialogRecompose holding the same serviceNum, show and
            // changed values is stored in its d field.
            val scope = impl.t()
            if (scope != null) {
                scope.d = DialogRecompose(changed, 1, serviceNum, show)
            }
        }

        @JvmStatic
        fun ListItemWrapper(item: HandleState, presentationData: Placement, content: ComposableContent, composer: o_2, changed: Int) {
            val impl = composer as n0_2
            impl.d0(-1090171650)
            // When changed bit 8 is clear, item is tested with f, otherwise with h. The result
            // sets 4 or 2 in item's slot unless the caller already filled the 0x6 bits.
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) impl.f(item) else impl.h(item)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.f(presentationData)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.h(content)) 256 else 128)
            }
            if (impl.S(dirty and 1, (dirty and 0x93) != 146)) {
                // The positioner is rebuilt when presentationData's slot is 32, when item's slot
                // is 4, or when bit 8 is set and f(item) is true. Otherwise the value from P() is
                // reused unless it is the n_2.a object.
                val invalid = ((dirty and 0x70) == 32) or
                        !((dirty and 0xe) != 4 && ((dirty and 8) == 0 || !impl.f(item)))
                var positioner = impl.P()
                if (invalid || positioner === n_2.a) {
                    positioner = HandlePositioner(presentationData, item)
                    impl.m0(positioner)
                }
                // (dirty shl 3) and 0x1c00 moves content's 0x380 slot up three bits, for example
                // 256 becomes 2048, and 0x180 is added as a fixed flag.
                PopupHost.show(
                    positioner as HandlePositioner,
                    null,
                    PopupOptions(false, SecurePolicy.Inherit, false, 0),
                    content,
                    impl,
                    (dirty shl 3 and 0x1c00) or 0x180,
                    2
                )
            } else {
                impl.V()
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = c0_2(item, presentationData, content, changed, 8)
            }
        }

        @JvmStatic
        fun convertTimeUnit(value: Long, sourceUnit: TimeScale, targetUnit: TimeScale): Long =
            targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

        @JvmStatic
        fun convertDuration(value: Long, sourceUnit: TimeScale, targetUnit: TimeScale): Long =
            targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

        @JvmStatic
        fun createAdjustedTypeface(config: Configuration, original: Typeface?): Typeface? {
            // Applies only on API 31 and above, when the configuration's adjustment is neither
            // Integer.MAX_VALUE nor 0 and a typeface exists. In every other case it returns null.
            if (Build.VERSION.SDK_INT >= 31 && config.fontWeightAdjustment != Integer.MAX_VALUE && config.fontWeightAdjustment != 0 && original != null) {
                // The adjusted weight is clamped to 1..1000. Example: a weight of 400 with an
                // adjustment of +300 gives 700, and 900 + 300 is clamped to 1000.
                val weight = (original.weight + config.fontWeightAdjustment).coerceIn(1, 1000)
                return Typeface.create(original, weight, original.isItalic)
            }
            return null
        }

        @JvmStatic
        fun createTextScaleInfo(context: Context): ScaledDensity {
            val fontScale = context.resources.configuration.fontScale
            val density = context.resources.displayMetrics.density
            // Prefers a curve from ScaleCurves for this font scale and falls back to a linear
            // converter when that returns null.
            val converter = ScaleCurves.forScale(fontScale) ?: LinearFontScale(fontScale)
            return ScaledDensity(density, fontScale, converter)
        }

        @JvmStatic
        fun ProvideLocalDependencies(viewModel: ScreenEntry, composition: ContentHost, content: ComposableContent, composer: o_2, changed: Int) {
            val impl = composer as n0_2
            impl.d0(233973821)
            // Both flags are computed with h, and the V() branch runs only when the 0x93 bits
            // equal 146 and E() is true. Otherwise the content is provided again.
            if ((((if (impl.h(viewModel)) 4 else 2) or changed or (if (impl.h(composition)) 32 else 16)) and 0x93) == 146 && impl.E()) {
                impl.V()
            } else {
                // The same viewModel is supplied to all three locals, so content under HostContent
                // reads one object through each of them.
                u_2.b(
                    arrayOf(
                        ViewModelStoreOwnerLocal.local.a(viewModel),
                        ContainerLocal.local.a(viewModel),
                        ServiceLocal.local.a(viewModel)
                    ),
                    ComposableLambdas.create(1808964477, HostContent(composition, 1, content), impl),
                    impl,
                    56
                )
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = WebScreenLambda(viewModel, composition, content, changed, 6)
            }
        }

        @JvmStatic
        fun SwitchItem(
            item: HandleState,
            isActive: Boolean,
            textAlign: LayoutDir,
            isOnRight: Boolean,
            selectionColor: Long,
            progress: Float,
            modifier: UiModifier,
            composer: o_2,
            changed: Int
        ) {
            val impl = composer as n0_2
            impl.d0(-466280168)
            var dirty = if ((changed and 6) == 0) {
                (if (if ((changed and 8) == 0) impl.f(item) else impl.h(item)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.g(isActive)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.d(textAlign.ordinal)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.g(isOnRight)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                // selectionColor's slot is always forced to 0x2000 rather than tested, and dirty2
                // later clears the whole 0xe000 range again.
                dirty = dirty or 0x2000
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (impl.f(modifier)) 1048576 else 524288)
            }
            var color = selectionColor
            // 533650 is 0x82492, so this tests whether the masked slots of item, isActive,
            // textAlign, isOnRight and modifier, plus bit 1, all took their lower value.
            if (impl.S(dirty and 1, (0x82493 and dirty) != 533650)) {
                impl.X()
                val dirty2: Int
                // selectionColor is kept only when changed bit 1 is set and B() returns false.
                // Otherwise color is replaced by the fixed constant before use and before it is
                // stored in the restarter.
                if ((changed and 1) != 0 && !impl.B()) {
                    impl.V()
                    dirty2 = dirty and 0xe000.inv()
                } else {
                    dirty2 = dirty and 0xe000.inv()
                    color = 9205357640488583168L
                }
                impl.q()
                // For an active handle, rightBased is true for Ltr when not on the right, or for
                // Rtl when on the right. An inactive handle gets the opposite. Example: active,
                // Ltr, isOnRight false gives true and topEnd.
                val rightBased = if (isActive) textAlign == LayoutDir.Ltr && !isOnRight || textAlign == LayoutDir.Rtl && isOnRight
                                 else !(textAlign == LayoutDir.Ltr && !isOnRight || textAlign == LayoutDir.Rtl && isOnRight)
                val rowArrangement = if (rightBased) Modifiers.topEnd else Modifiers.topStart
                val stateBits = dirty2 and 0xe
                // The semantics object is rebuilt when isActive's slot is 32, when item's slot is
                // 4, when bit 8 is set and h(item) is true, or when g(rightBased) is true. It is
                // also rebuilt when P() returns the n_2.a object.
                val invalid = ((dirty2 and 0x70) == 32) or
                        (stateBits == 4 || (dirty2 and 8) != 0 && impl.h(item)) or
                        impl.g(rightBased)
                var semantics = impl.P()
                if (invalid || semantics === n_2.a) {
                    semantics = HandleSemantics(item, isActive, rightBased)
                    impl.m0(semantics)
                }
                @Suppress("UNCHECKED_CAST")
                val selectionModifier = Semantics.attach(modifier, false, semantics as (Any?) -> Unit)
                val settings = impl.j(PlatformLocals.viewSettings) as ViewSettings
                // Passes only item's slot bits plus the fixed 0x180 flag, because
                // ListItemWrapper's slots differ from this function's own.
                ListItemWrapper(
                    item,
                    rowArrangement,
                    ComposableLambdas.create(1365123137, HandleContent(settings, color, rightBased, selectionModifier, item), impl),
                    impl,
                    stateBits or 0x180
                )
            } else {
                impl.V()
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = HandleRestarter(item, isActive, textAlign, isOnRight, color, progress, modifier, changed)
            }
        }

        @JvmStatic
        fun ViewModelHost(composition: ContentHost, content: ComposableContent, composer: o_2, changed: Int) {
            val impl = composer as n0_2
            impl.d0(832919318)
            val dirty = (if (impl.h(composition)) 4 else 2) or changed or (if (impl.h(content)) 32 else 16)
            if ((dirty and 0x13) == 18 && impl.E()) {
                impl.V()
            } else {
                // The factory is created only when P() returns the n_2.a object. Later
                // recompositions reuse the cached ViewModelFactories.
                var cached = impl.P()
                if (cached === n_2.a) {
                    cached = ViewModelFactories(17)
                    impl.m0(cached)
                }
                @Suppress("UNCHECKED_CAST")
                val factory = cached as (Any?) -> Any?
                val owner = ViewModelStoreOwnerLocal.current(impl)
                    ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                val modelClass = HostViewModel::class
                val builder = InitializerBuilder(13)
                builder.add(HostViewModel::class, factory)
                // Extras come from the owner when it is an l_2, otherwise NoExtras.value. The
                // builder registers the cached factory for HostViewModel only.
                val viewModel = ViewModelCreator.create(
                    modelClass, owner,
                    builder.build(),
                    if (owner is l_2) owner.defaultViewModelCreationExtras else NoExtras.value,
                    impl
                ) as HostViewModel
                // The controller is reassigned on every pass through this branch, not only when
                // the view model is first created.
                viewModel.controller = InitializerBuilder(composition)
                // Shifting composition's slot left by 6 moves it into 0x380, for example 4 becomes
                // 256, while content's 0x70 slot is passed unchanged.
                composition.render(viewModel.state, content, impl, (dirty shl 6 and 0x380) or (dirty and 0x70))
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = HostRecompose(changed, 12, composition, content)
            }
        }

        @JvmStatic
        fun RenderOptionRow(
            modifier: UiModifier,
            onClick: () -> Unit,
            enabled: Boolean,
            composer: o_2,
            changed: Int
        ) {
            val impl = composer as n0_2
            impl.d0(2111672474)
            // modifier's slot is tested only when the caller left bits 0x6 clear, but onClick and
            // enabled are tested on every call.
            val dirty = (if ((changed and 6) == 0) (if (impl.f(modifier)) 4 else 2) or changed else changed) or
                    (if (impl.h(onClick)) 32 else 16) or
                    (if (impl.g(enabled)) 256 else 128)
            if (impl.S(dirty and 1, (dirty and 0x93) != 146)) {
                // The modifier is first sized to HandleSizes.width by HandleSizes.height, and then
                // ClickElement, built from onClick and enabled, is appended.
                LayoutBoxes.emit(
                    impl,
                    Modifiers.chain(
                        Sizing.size(modifier, HandleSizes.width, HandleSizes.height),
                        ClickElement(onClick, 1, enabled)
                    )
                )
            } else {
                impl.V()
            }
            val scope = impl.t()
            if (scope != null) {
                // When t() returns a scope, an OptionRowRestarter holding the same modifier,
                // onClick, enabled and changed values is stored in its d field.
                scope.d = OptionRowRestarter(modifier, onClick, enabled, changed)
            }
        }
    }

    @Throws(androidx.datastore.preferences.protobuf.a0_2::class)
    abstract fun decodeText(start: Int, buf: ByteArray, length: Int): String

    @Throws(IOException::class)
    abstract fun writeTo(sink: BufferedSink)

    @Throws(IOException::class)
    abstract fun contentLength(): Long

    abstract fun contentType(): ContentType?

    abstract fun readStringBytes(start: String, buf: ByteArray, length: Int, isLittleEndian: Int): Int

}
