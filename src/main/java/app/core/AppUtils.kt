/*
 * Holds an abstract font-loading contract plus a companion of static helpers that share no data
 * flow with each other beyond a few calls within the file. The helpers cover API-level branches
 * for edge effects, Handler creation, back events and layout suppression, zip
 * end-of-central-directory lookup, Bundle puts, float-to-long packing, a fast cube root, failure
 * wrapping, an undispatched coroutine start, theme color maps, and several composable bodies.
 * buildThemeColors reads each color through getColorFromMap and records it through putColorEntry.
 * The composable bodies share one pattern: fold `changed` into `dirty` bits, branch on
 * composerImpl.S, rebuild a value read from P() when a key check fires or it is identical to
 * n_2.a, and hand a restart lambda to the scope from t(). The only mutable shared state is
 * useReflection, which setSuppressLayout can switch off for every later call, and cachedInstance.
 */
package app.core

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.media.ImageReader
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.window.BackEvent

import androidx.compose.foundation.lazy.layout.k0_2
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.n_2
import androidx.compose.ui.input.pointer.PointerInputEventHandler

import color.ColorParser

import app.render.w0

import app.auth2.k_2

import j5.o_2

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipException

import javax.net.ssl.SSLPeerUnverifiedException

import k3.l_2

import app.animation.b1_2

import face.control.t1_2

import o6.f_2

import p2.q0_2
import p2.u0_2
import p2.v0_2

import q1.d1_2
import q1.h_2

import r.i_2

import s1.n0_2

import sf.v_2

import theme.ThemeColors

import w1.a1_2
import w1.c1_2

import w4.b0_2
import w4.j0_2

import wf.e0_2
import wf.s1_2
import wf.x_2

import x2.g_2

import y1.r_2
import y1.t_2

import ye.j_2

import ze.w_2

/**
 * Subclasses supply availability, font file fetching and Typeface creation from a family or from
 * font info, while the base supplies a resources-file loader and an API-29 entry point that only
 * throws.
 */
abstract class AppUtils {

    constructor() {
        ConcurrentHashMap<Any, Any>()
    }

    constructor(variant: Int)

    abstract fun isAvailable(): Boolean

    /**
     * The base version throws on every call, so callers may use it only on subclasses that
     * override it.
     */
    open fun createFromFontInfoWithFallback(
        context: Context,
        familyEntries: List<*>,
        weight: Int,
    ): Typeface {
        throw IllegalStateException("createFromFontInfoWithFallback must only be called on API 29+")
    }

    /**
     * Returns a Typeface read from the File that v_2.J gives, or null when no file is given, when
     * v_2.j(f, resources, id) reports false, or when font creation throws a RuntimeException.
     */
    open fun createFromResourcesFontFile(
        context: Context,
        resources: Resources,
        id: Int,
        path: String?,
        style: Int,
    ): Typeface? {
        // A null here returns before the try block, so the finally clause and its delete do not
        // run.
        val f: File = v_2.J(context) ?: return null

        try {
            if (!v_2.j(f, resources, id)) {
                return null
            }
            return Typeface.createFromFile(f.path)
        } catch (e: RuntimeException) {
            // Runtime failures from font creation become a null result instead of propagating to
            // the caller.
            return null
        } finally {
            // The finally clause runs after every return inside the try, so the file is deleted on
            // success, on the false check and on the caught exception alike.
            f.delete()
        }
    }

    /**
     * The checked SSLPeerUnverifiedException is declared so Java callers are made to handle it.
     */
    @Throws(SSLPeerUnverifiedException::class)
    abstract fun fetchFontFiles(
        fonts: List<*>,
        fileScheme: String,
    ): List<*>

    abstract fun createFromFontFamily(
        context: Context,
        files: z5.e_2,
        resources: Resources,
        style: Int,
    ): Typeface?

    abstract fun createFromFontInfo(
        context: Context,
        fontFiles: Array<f6.i_2>,
        style: Int,
    ): Typeface?

    open fun setEnabledState(enable: Boolean) {
    }

    /**
     * Abstract, unlike setEnabledState above, whose default body does nothing.
     */
    abstract fun setDragEnabled(isDragEnabled: Boolean)

    companion object {
        // Volatile makes a write from one thread visible to reads on other threads without
        // locking.
        @Volatile
        @JvmField
        var cachedInstance: SharedInstance? = null

        // Starts true and is set false by setSuppressLayout after the first NoSuchMethodError;
        // since it lives in the companion, that one failure stops later attempts on every
        // ViewGroup.
        @JvmField
        var useReflection = true

        /**
         * Call `EdgeEffect#onPullDistance(float, float)` if possible (it is an API level 31
         * method), otherwise call the method available on older API levels.
         *
         *
         * `EdgeEffect#onPullDistance(float, float)` indicates that the user is trying to
         * perform a pull starting or ending at the provided coordinate, and
         * returns the amount of the pull that was consumed.
         *
         * @param edgeEffect    The [EdgeEffect] instance to use to apply the
         * pull.
         * @param deltaDistance The distance the user has pulled, in pixels. Positive values
         * correspond to pulls down and to the right, while negative values
         * correspond to pulls up and to the left.
         * @param displacement  The displacement of the pull from the start of the pull
         * along the axis of the effect, from 0 to 1.
         * @return The amount of `deltaDistance` consumed by the `EdgeEffect`.
         * @see EdgeEffect.onPullDistance
         */
        @JvmStatic
        fun pullEdgeEffect(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return androidx.core.widget.b_2.c(edgeEffect, deltaDistance, displacement)
            } else {
                edgeEffect.onPull(deltaDistance, displacement)
                // The older onPull returns nothing, so the whole pull is reported as consumed; a
                // deltaDistance of 12.5 returns 12.5.
                return deltaDistance
            }
        }

        /**
         * Call `EdgeEffect#getDistance()` if possible (it is an API level 31
         * method), otherwise return 0.
         *
         *
         *  The distance that the user has over-pulled the edge effect in
         * [0, 1].
         * @param edgeEffect The [EdgeEffect] instance to use to apply the
         * pull.
         * @return A float between 0 and 1 to represent how much the user has
         * pulled.
         *
         * @see EdgeEffect.getDistance
         */
        @JvmStatic
        fun getEdgeDistance(edgeEffect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                return androidx.core.widget.b_2.b(edgeEffect)
            }

            return 0f
        }

        // Scores each entry as twice the distance between its c field and the target weight, plus
        // 1 when its d field differs from the target italic flag, and keeps the lowest score.
        // Example: style BOLD or ITALIC targets 700 and italic; entries (600, upright), (700,
        // upright), (400, italic) score 201, 1 and 600, so the second wins. An empty array returns
        // null.
        @JvmStatic
        fun findClosestFont(axes: Array<f6.i_2>, style: Int): f6.i_2? {
            // Any style with the BOLD bit targets 700, every other style targets 400; BOLD_ITALIC
            // therefore targets 700 and italic.
            val targetWeight = if ((style and Typeface.BOLD) == 0) 400 else 700
            val targetItalic = (style and Typeface.ITALIC) != 0

            var bestMatch: f6.i_2? = null
            // The starting score is never compared against the first entry, because a null
            // bestMatch forces that entry to be taken.
            var lastScore = Int.MAX_VALUE
            for (i in axes.indices) {
                val axis = axes[i]
                val score = 2 * kotlin.math.abs(axis.c - targetWeight) +
                        (if (axis.d == targetItalic) 0 else 1)

                // The strict comparison keeps the earliest of entries with equal scores, so array
                // order settles ties.
                if (bestMatch == null || lastScore > score) {
                    bestMatch = axis
                    lastScore = score
                }
            }
            return bestMatch
        }

        @JvmStatic
        fun enumEntries(entries: Array<Enum<*>>): ff.b_2 = ff.b_2(entries)

        // The comparison is exact and case-sensitive: only "GET" and "HEAD" give false, so "get",
        // "POST" or an empty string give true.
        @JvmStatic
        fun hasRequestBody(method: String) = !method.equals("GET") && !method.equals("HEAD")

        // Scans backward for the end-of-central-directory signature and reads the central
        // directory size and offset that follow it. The scan starts at length − 22, the last place
        // a 22-byte record can begin, and ends at length − 65558 clamped to 0, which leaves room
        // for a trailing comment of up to 65535 bytes. Example: a 100-byte file is searched from
        // offset 78 down to 0; a 10-byte file gives pos −12 and throws at once.
        @JvmStatic
        @Throws(IOException::class)
        fun findEndOfCentralDirectory(raf: RandomAccessFile): h7.e_2 {
            val length = raf.length()
            var pos = length - 22
            if (pos < 0) {
                throw ZipException("File too short to be a zip file: " + raf.length())
            }

            var stop = length - 65558
            if (stop < 0)
                stop = 0

            // Zip fields are stored little-endian while RandomAccessFile.readInt reads big-endian,
            // so the expected value is byte-reversed once here rather than reversing every int
            // read.
            val signature = Integer.reverseBytes(101010256)
            while (true) {
                // The seek runs on each pass because readInt has just moved the file pointer
                // forward by four bytes.
                raf.seek(pos)
                if (raf.readInt() == signature)
                    break
                // Moving one byte at a time is needed because the trailing comment can have any
                // length, so the record need not start on a four-byte boundary.
                pos--
                if (pos < stop) {
                    throw ZipException("End Of Central Directory signature not found")
                }
            }

            // skip the disk numbers and the entry counts
            raf.skipBytes(Short.SIZE_BYTES)
            raf.skipBytes(Short.SIZE_BYTES)
            raf.skipBytes(Short.SIZE_BYTES)
            raf.skipBytes(Short.SIZE_BYTES)
            val eocd = h7.e_2()
            // The same little-endian reversal applies, and toUnsignedLong keeps values at or above
            // 2^31 positive; an int of −1 becomes 4294967295 rather than a negative size.
            eocd.c = Integer.toUnsignedLong(Integer.reverseBytes(raf.readInt())) // size of the central directory
            eocd.b = Integer.toUnsignedLong(Integer.reverseBytes(raf.readInt())) // offset of central directory

            return eocd
        }

        // Packs the raw float bits of l into the low 32 bits under a high word with only bit 32
        // set. Example: l = 1 gives float bits 1065353216, so the result is 4294967296 +
        // 1065353216 = 5360320512.
        @JvmStatic
        fun colorFromInt(l: Int): Long = packFloatToLong(4294967296L, l.toFloat())

        @JvmStatic
        fun colorFromDouble(d: Double): Long {
            // The double is narrowed to float before packing, so any precision beyond float is
            // lost; 0.1 packs as the nearest float to 0.1.
            return packFloatToLong(4294967296L, d.toFloat())
        }

        // From API 28 the work goes to h_2.b; below that the three-argument Handler constructor is
        // invoked reflectively with a null callback and true, and a plain Handler(looper) is the
        // fallback when that constructor cannot be reached.
        @JvmStatic
        fun createHandler(looper: Looper): Handler {
            if (Build.VERSION.SDK_INT >= 28) {
                return androidx.core.widget.h_2.b(looper)
            }

            try {
                return Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        java.lang.Boolean.TYPE
                    )
                    .newInstance(looper, null, true)
            } catch (e: IllegalAccessException) {
                // ignore and fall through
                Log.w("HandlerCompat",
                    "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            } catch (e: InstantiationException) {
                Log.w("HandlerCompat",
                    "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            } catch (e: NoSuchMethodException) {
                Log.w("HandlerCompat",
                    "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
            } catch (e: InvocationTargetException) {
                // This path means the constructor itself threw, so its cause is rethrown unchanged
                // when it is a RuntimeException or Error, and wrapped otherwise, rather than
                // silently falling back.
                val cause = e.cause
                if (cause is RuntimeException) throw cause
                if (cause is Error) throw cause
                throw RuntimeException(cause)
            }
            // Reached only after one of the three logged access failures below API 28.
            return Handler(looper)
        }

        // Bundle.putStringArrayList accepts only ArrayList, so an ArrayList is passed as it is and
        // any other List is first copied into a new ArrayList.
        @JvmStatic
        fun putStringArrayList(context: Bundle, key: String?, value: List<String>) =
            run { context.putStringArrayList(key, if (value is ArrayList) value else ArrayList(value)) }

        @JvmStatic
        fun putStringValue(context: Bundle, key: String, value: String) =
            run { context.putString(key, value) }

        @JvmStatic
        fun putBundleValue(context: Bundle, key: String, value: Bundle) =
            run { context.putBundle(key, value) }

        // Stores an explicit null, so the key is present in the Bundle, which differs from never
        // putting it.
        @JvmStatic
        fun putNullString(context: Bundle, key: String) =
            run { context.putString(key, null) }

        // The high word is not shifted here: callers pass it already in its bit position, as
        // colorFromInt does with 2^32, and the float bits fill the low 32 bits.
        @JvmStatic
        fun packFloatToLong(high: Long, low: Float): Long {
            val bits = java.lang.Float.floatToRawIntBits(low)
            // The mask stops sign extension; without it, −1.0f with raw bits 0xBF800000 would
            // widen to 0xFFFFFFFFBF800000 and overwrite every bit of the high word.
            val convertedBits = bits.toLong() and 0xffffffffL
            o_2.b
            return high or convertedBits
        }

        @JvmStatic
        suspend fun flowWith(flow: f_2, action: mf.e_2) = flow.e(r6.c_2(action, null, 1))

        // Gives an approximate float cube root from a bit-level first guess followed by two Newton
        // steps, trading exactness for speed.
        @JvmStatic
        fun cbrtApprox(x: Float): Float {
            // Initial guess derived from the bit pattern of the input
            val bits = java.lang.Float.floatToRawIntBits(x)
            val y = java.lang.Float.intBitsToFloat(((bits.toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
            // Two Newton-Raphson iterations for better accuracy
            val refined = y - (y - x / (y * y)) * 0.33333334f
            // The Newton step for y³ = x is y − (y³ − x)/(3y²), rewritten as y − (y − x/y²)/3 so
            // each step needs only one division; 0.33333334f is the float nearest 1/3.
            return refined - (refined - x / (refined * refined)) * 0.33333334f
        }

        // Paired with createFailure: a value built by createFailure(e) makes this method throw e,
        // while any other value, null included, passes without effect.
        @JvmStatic
        fun throwOnFailure(value: Any?) {
            if (value is j_2) {
                throw value.a
            }
        }

        @JvmStatic
        fun createFailure(exception: Throwable): j_2 = j_2(exception)

        @JvmStatic
        fun createImageReader(width: Int, height: Int, format: Int, maxImages: Int): f4.i_2 {
            val reader = ImageReader.newInstance(width, height, format, maxImages)
            return f4.i_2(reader)
        }

        // The resulting m7.b_2 takes progress first and the touch coordinates after it, which is
        // not the order in which the fields are read here.
        @JvmStatic
        fun createBackEvent(event: BackEvent): m7.b_2 {
            val touchX = event.touchX
            val touchY = event.touchY
            val progress = event.progress
            val swipeEdge = event.swipeEdge
            // frameTimeMillis is read only on API 36 and above; older devices report 0.
            val frameTime = if (Build.VERSION.SDK_INT >= 36) event.frameTimeMillis else 0L
            return m7.b_2(progress, touchX, touchY, swipeEdge, frameTime)
        }

        // Runs block at once on the calling thread and returns either its completed result or
        // COROUTINE_SUSPENDED. Values and exceptions from the block are passed through
        // coroutine.O, and the state O returns decides whether to return, throw, or report
        // suspension.
        @JvmStatic
        fun startUndispatchedOrReturn(
            coroutine: bg.p_2,
            alwaysThrow: Boolean,
            receiver: bg.p_2,
            block: mf.e_2,
        ): Any? {
            var result: Any?
            try {
                // An ef.a_2 block is invoked directly, while any other block goes through o0.c_2.H
                // with the same receiver and coroutine.
                result = if (block !is ef.a_2) {
                    o0.c_2.H(block, receiver, coroutine)
                } else {
                    block.invoke(receiver, coroutine)
                }
            } catch (e: e0_2) {
                // For e0_2 its cause is both passed to coroutine.N wrapped in wf.o_2 and rethrown,
                // so it skips the O handling below.
                val cause = e.a
                coroutine.N(wf.o_2(cause, false))
                throw cause
            } catch (e: Throwable) {
                // Any other throwable becomes a wf.o_2 result instead of being thrown, so it goes
                // through O like a normal value.
                result = wf.o_2(e, false)
            }
            val suspended = df.a_2.COROUTINE_SUSPENDED
            // A suspended block skips O entirely and the marker is returned to the caller.
            if (result !== suspended) {
                val state = coroutine.O(result)
                // When O returns the x_2.e marker the method ends at the final return, reporting
                // COROUTINE_SUSPENDED just as if the block had suspended.
                if (state !== x_2.e) {
                    // d0 runs before the state is inspected, so it happens on both the throwing
                    // and the returning path.
                    coroutine.d0()
                    if (state is wf.o_2) {
                        if (!alwaysThrow) {
                            val cause = state.a
                            // A timeout raised by this very coroutine is not rethrown
                            if (cause is s1_2 && cause.a === coroutine) {
                                // In this case the block's own result decides the outcome instead
                                // of the state: a failure result throws its exception and any
                                // other result is returned as it is.
                                if (result is wf.o_2) {
                                    throw result.a
                                }
                                return result
                            }
                        }
                        // With alwaysThrow true, or with any other cause, the state's exception is
                        // thrown.
                        throw state.a
                    }
                    // Non-failure states are passed through x_2.A before being returned.
                    return x_2.A(state)
                }
            }
            return suspended
        }

        // Only String values are parsed; a missing key, a null value or a non-String value gives
        // null, which callers turn into a default.
        @JvmStatic
        fun getColorFromMap(
            map: Map<String, Any?>,
            key: String,
        ): s3.t_2? = (map[key] as? String)?.let { s3.t_2(ColorParser.parseColor(it)) }

        // Writes the color under key and a "r,g,b" string under key + "Rgb", built from the three
        // components returned by t_2.h, g and e, each scaled by 255 and truncated by toInt; a
        // component of 0.5 becomes 127.
        @JvmStatic
        fun putColorEntry(
            map: LinkedHashMap<String, s3.t_2>,
            rgbMap: LinkedHashMap<String, String>,
            key: String,
            value: Long,
        ) {
            val newKey = key
            map[newKey] = s3.t_2(value)
            rgbMap["${newKey}Rgb"] = "${(s3.t_2.h(value) * 255).toInt()},${(s3.t_2.g(value) * 255).toInt()},${(s3.t_2.e(value) * 255).toInt()}"
        }

        // Each of the nineteen named colors comes from the input map when its value is a String
        // and from ThemeColors.DEFAULT otherwise. colorMap then receives 24 fixed entries, those
        // nineteen plus five taken only from the defaults, followed by any extra input keys, with
        // LinkedHashMap keeping that order. Example: {"primary":"#FF0000", "accent":"#00FF00",
        // "accentRgb":"0,255,0", "size":"12"} parses primary, adds accent along with a computed
        // accentRgb, and skips the last two keys.
        @JvmStatic
        fun buildThemeColors(
            colors: Map<String, Any?>,
        ): ThemeColors {
            // A named key whose value is not a String, such as an Int, falls back silently to the
            // default rather than failing.
            val primary = getColorFromMap(colors, "primary")?.a ?: ThemeColors.DEFAULT.primary
            val primaryVariant = getColorFromMap(colors, "primaryVariant")?.a ?: ThemeColors.DEFAULT.primaryVariant
            val primaryLight = getColorFromMap(colors, "primaryLight")?.a ?: ThemeColors.DEFAULT.primaryLight
            val fontPrimary = getColorFromMap(colors, "fontPrimary")?.a ?: ThemeColors.DEFAULT.fontPrimary
            val fontSecondary = getColorFromMap(colors, "fontSecondary")?.a ?: ThemeColors.DEFAULT.fontSecondary
            val fontTertiary = getColorFromMap(colors, "fontTertiary")?.a ?: ThemeColors.DEFAULT.fontTertiary
            val fontHint = getColorFromMap(colors, "fontHint")?.a ?: ThemeColors.DEFAULT.fontHint
            val fontDisabled = getColorFromMap(colors, "fontDisabled")?.a ?: ThemeColors.DEFAULT.fontDisabled
            val fontLink = getColorFromMap(colors, "fontLink")?.a ?: ThemeColors.DEFAULT.fontLink
            val backgroundPrimary = getColorFromMap(colors, "backgroundPrimary")?.a ?: ThemeColors.DEFAULT.backgroundPrimary
            val backgroundSecondary = getColorFromMap(colors, "backgroundSecondary")?.a ?: ThemeColors.DEFAULT.backgroundSecondary
            val backgroundTertiary = getColorFromMap(colors, "backgroundTertiary")?.a ?: ThemeColors.DEFAULT.backgroundTertiary
            val success = getColorFromMap(colors, "success")?.a ?: ThemeColors.DEFAULT.success
            val warning = getColorFromMap(colors, "warning")?.a ?: ThemeColors.DEFAULT.warning
            val error = getColorFromMap(colors, "error")?.a ?: ThemeColors.DEFAULT.error
            val divider = getColorFromMap(colors, "divider")?.a ?: ThemeColors.DEFAULT.divider
            val border = getColorFromMap(colors, "border")?.a ?: ThemeColors.DEFAULT.border
            val buttonGradientStart = getColorFromMap(colors, "buttonGradientStart")?.a ?: ThemeColors.DEFAULT.buttonGradientStart
            val buttonGradientEnd = getColorFromMap(colors, "buttonGradientEnd")?.a ?: ThemeColors.DEFAULT.buttonGradientEnd

            val colorMap = LinkedHashMap<String, s3.t_2>()
            val rgbMap = LinkedHashMap<String, String>()
            putColorEntry(colorMap, rgbMap, "primary", primary)
            putColorEntry(colorMap, rgbMap, "primaryVariant", primaryVariant)
            putColorEntry(colorMap, rgbMap, "primaryLight", primaryLight)
            putColorEntry(colorMap, rgbMap, "fontPrimary", fontPrimary)
            putColorEntry(colorMap, rgbMap, "fontSecondary", fontSecondary)
            putColorEntry(colorMap, rgbMap, "fontTertiary", fontTertiary)
            putColorEntry(colorMap, rgbMap, "fontHint", fontHint)
            putColorEntry(colorMap, rgbMap, "fontDisabled", fontDisabled)
            putColorEntry(colorMap, rgbMap, "fontLink", fontLink)
            putColorEntry(colorMap, rgbMap, "backgroundPrimary", backgroundPrimary)
            putColorEntry(colorMap, rgbMap, "backgroundSecondary", backgroundSecondary)
            putColorEntry(colorMap, rgbMap, "backgroundTertiary", backgroundTertiary)
            // backgroundMask and the four other defaults-only entries cannot be overridden by the
            // input, because the loop below skips keys already present in colorMap.
            putColorEntry(colorMap, rgbMap, "backgroundMask", ThemeColors.DEFAULT.backgroundMask)
            putColorEntry(colorMap, rgbMap, "success", success)
            putColorEntry(colorMap, rgbMap, "successBackground", ThemeColors.DEFAULT.successBackground)
            putColorEntry(colorMap, rgbMap, "warning", warning)
            putColorEntry(colorMap, rgbMap, "warningBackground", ThemeColors.DEFAULT.warningBackground)
            putColorEntry(colorMap, rgbMap, "error", error)
            putColorEntry(colorMap, rgbMap, "errorBackground", ThemeColors.DEFAULT.errorBackground)
            putColorEntry(colorMap, rgbMap, "divider", divider)
            putColorEntry(colorMap, rgbMap, "border", border)
            putColorEntry(colorMap, rgbMap, "borderHighlight", ThemeColors.DEFAULT.borderHighlight)
            putColorEntry(colorMap, rgbMap, "buttonGradientStart", buttonGradientStart)
            putColorEntry(colorMap, rgbMap, "buttonGradientEnd", buttonGradientEnd)

            // Input keys ending in "Rgb" are skipped because putColorEntry derives those entries
            // itself; only String values starting with "#" are parsed, so named and other non-hex
            // entries stay out.
            colors.forEach { (key, value) ->
                if (!colorMap.containsKey(key) && !key.endsWith("Rgb") && value is String && value.startsWith("#"))
                    putColorEntry(colorMap, rgbMap, key, ColorParser.parseColor(value))
            }

            return ThemeColors(
                primary = primary,
                primaryVariant = primaryVariant,
                primaryLight = primaryLight,
                fontPrimary = fontPrimary,
                fontSecondary = fontSecondary,
                fontTertiary = fontTertiary,
                fontHint = fontHint,
                fontDisabled = fontDisabled,
                fontLink = fontLink,
                backgroundPrimary = backgroundPrimary,
                backgroundSecondary = backgroundSecondary,
                backgroundTertiary = backgroundTertiary,
                success = success,
                warning = warning,
                error = error,
                divider = divider,
                border = border,
                buttonGradientStart = buttonGradientStart,
                buttonGradientEnd = buttonGradientEnd,
                _map = w_2.Y(colorMap),
                _rgbMap = w_2.Y(rgbMap)
            )
        }

        // Builds a dispatcher holder from whichever owner is found, a callback tied to the
        // composite key, and effects that update the handler, the enabled flag and disposal, each
        // value rebuilt only when its inputs change.
        @JvmStatic
        fun BackHandler(
            enabled: Boolean,
            handler: mf.e_2,
            composer: androidx.compose.runtime.o_2,
            changed: Int,
        ) {
            val composerImpl = composer as androidx.compose.runtime.n0_2
            composerImpl.d0(-642000585)
            // When `changed` has no bits for enabled under mask 6, those bits become 4 or 2
            // according to composerImpl.g(enabled); handler gets 32 or 16 the same way under mask
            // 0x30.
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.g(enabled)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.h(handler)) 32 else 16)
            }
            // The second argument is false only when the bits under 0x13 equal 18, meaning enabled
            // took 2, handler took 16 and bit 0 is clear; when S returns false the else branch
            // calls V instead.
            if (composerImpl.S(dirty and 1, (dirty and 0x13) != 18)) {
                var current: Any? = n7.a_2.a(composerImpl)
                if (current == null) {
                    // The two lookup branches open groups with different keys so that their
                    // contents stay distinct, and a single p(false) closes whichever one was
                    // opened.
                    composerImpl.b0(1512740606)
                    current = i_2.a(composerImpl)
                } else {
                    composerImpl.b0(1512737723)
                }
                composerImpl.p(false)
                // Reaching this point means both lookups came back null, so the composable cannot
                // continue without one of the two owners.
                if (current == null) {
                    throw IllegalStateException(
                        "No NavigationEventDispatcherOwner was provided via LocalNavigationEventDispatcherOwner " +
                                "and no OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner. " +
                                "Please provide one of the two.",
                    )
                }

                val empty = n_2.a
                val currentChanged = composerImpl.f(current)
                var dispatchers = composerImpl.P()
                // The s.b_2 holder gets the navigation dispatcher when current is an m7.d_2 and
                // the back-pressed dispatcher when it is a q.v_2; the other argument is null.
                if (currentChanged || dispatchers === empty) {
                    dispatchers = s.b_2(
                        (current as? m7.d_2)?.navigationEventDispatcher,
                        (current as? q.v_2)?.onBackPressedDispatcher,
                    )
                    composerImpl.m0(dispatchers)
                }
                val navigationHandler = dispatchers as s.b_2

                // No key is checked here, so the scope is created the first time only and then
                // reused across recompositions.
                var scope = composerImpl.P()
                if (scope === empty) {
                    scope = androidx.compose.runtime.u_2.n(composerImpl)
                    composerImpl.m0(scope)
                }
                val coroutineScope = scope as wf.u_2

                val compositeKey = composerImpl.T
                val callbackKeysChanged = composerImpl.f(navigationHandler) or composerImpl.e(compositeKey)
                var callback = composerImpl.P()
                // The callback is rebuilt when the holder or the composite key changes, so a
                // composable moved to a new position gets a new callback.
                if (callbackKeysChanged || callback === empty) {
                    val info = r.k_2(compositeKey, current)
                    callback = r.g_2(coroutineScope, info)
                    composerImpl.m0(callback)
                }
                val backCallback = callback as r.g_2

                composerImpl.b0(-348514256)
                val handlerChanged = composerImpl.h(backCallback) or composerImpl.h(handler)
                var update = composerImpl.P()
                if (handlerChanged || update === empty) {
                    update = q6.a_2(backCallback, 2, handler)
                    composerImpl.m0(update)
                }
                androidx.compose.runtime.u_2.h(update as mf.a_2, composerImpl)

                // enabledBits equal to 4 counts as a change, matching the 4 picked above from
                // composerImpl.g(enabled).
                val enabledBits = dirty and 0xe
                val enabledChanged = composerImpl.h(backCallback) or (enabledBits == 4)
                var enableEffect = composerImpl.P()
                if (enabledChanged || enableEffect === empty) {
                    enableEffect = r.l_2(backCallback, enabled)
                    composerImpl.m0(enableEffect)
                }
                android.support.v4.media.session.a_2.g(enabled, backCallback, null, enableEffect as mf.c_2, composerImpl, enabledBits)

                // The disposal lambda depends on both the holder and the callback, so replacing
                // either one gives a fresh t1_2.
                val disposeChanged = composerImpl.h(navigationHandler) or composerImpl.h(backCallback)
                var dispose = composerImpl.P()
                if (disposeChanged || dispose === empty) {
                    dispose = t1_2(navigationHandler, 16, backCallback)
                    composerImpl.m0(dispose)
                }
                androidx.compose.runtime.u_2.c(navigationHandler, backCallback, dispose as mf.c_2, composerImpl)
                composerImpl.p(false)
            } else {
                composerImpl.V()
            }
            val restartScope = composerImpl.t()
            if (restartScope != null) {
                // The restart lambda captures the original `changed`, not `dirty`, so a restarted
                // call recomputes its bits from scratch.
                restartScope.d = r.m(enabled, handler, changed)
            }
        }

        // Returns an empty list when reader.w is true or reader.p() is 0. Otherwise it records one
        // entry per group starting at `start` and then follows the chain that reader.E gives,
        // until the index falls below 0.
        @JvmStatic
        fun getChildrenIndices(
            reader: x2.k_2,
            grandParent: Int?,
            start: Int,
            parentEndIndex: Int?,
        ): List<*> {
            var removeIndex: Any? = grandParent
            if (!reader.w && reader.p() != 0) {
                val result: k0_2 = l_2(1, reader)
                var endIndex: Int
                // A supplied parentEndIndex wins; otherwise reader.v is used, and when that is
                // negative the next index is computed from start through E.
                if (parentEndIndex != null) {
                    endIndex = parentEndIndex
                } else {
                    endIndex = reader.v
                    if (endIndex < 0) {
                        endIndex = reader.E(start, reader.b)
                    }
                }
                // With no grandParent the first removeIndex is computed from reader.i, the value N
                // gives for start's record, and the b field of any l1.g0_2 that reader.s holds for
                // start, counting as 0 when there is none.
                if (grandParent == null) {
                    val offset = reader.i - reader.N(reader.r(start), reader.b)
                    val gap = reader.s?.b(start) as l1.g0_2?
                    removeIndex = offset + (gap?.b ?: 0)
                }
                var group = start
                // Records in reader.b take five ints per group, so an address at or past the
                // table's end means start is skipped and the walk begins at endIndex.
                val address = reader.r(group) * 5
                val table = reader.b
                var current: Int
                if (address < table.size) {
                    current = reader.s(group)
                } else {
                    val following = if (endIndex >= 0) reader.E(endIndex, table) else endIndex
                    current = reader.s(endIndex)
                    group = endIndex
                    endIndex = following
                }
                while (group >= 0) {
                    val nodeIdx = reader.r(group)
                    // A node is read only when bit 0x20000000 of the record's second int is set;
                    // otherwise the n_2.a marker is recorded in its place.
                    val node = if ((reader.b[nodeIdx * 5 + 1] and 0x20000000) != 0) reader.t(group) else n_2.a
                    result.o(current, node, reader.O(group), removeIndex)
                    // Each record after the first receives the value reader.b gave for the group
                    // before it.
                    removeIndex = reader.b(group)
                    if (endIndex >= 0) {
                        val following = reader.E(endIndex, reader.b)
                        current = reader.s(endIndex)
                        group = endIndex
                        endIndex = following
                    } else {
                        group = endIndex
                    }
                }
                return result.a as ArrayList<*>
            }
            return emptyList<Any?>()
        }

        // Searches a five-int-per-group table depth-first for the first group that passes the j
        // check, has i equal to 206, has p equal to p_2.e, and whose slot 0 holds a j2_2 yielding
        // a k0_2 whose a equals key. Returns that group's index, or null when none in [start,
        // endIndex) matches.
        @JvmStatic
        fun indexOfProviderKey(
            grandParent: g_2,
            key: androidx.compose.runtime.r_2<*>,
            start: Int,
            endIndex: Int,
        ): Int? {
            val table = grandParent.b
            var index = start
            while (index < endIndex) {
                // The int at offset 3 of a group's record, added to its index, marks the end of
                // its subtree; a group at 10 holding 4 has children from 11 through 13 and its
                // next sibling at 14.
                val childEnd = table[index * 5 + 3] + index

                if (grandParent.j(index) && grandParent.i(index) == 206 &&
                    grandParent.p(index, table) == androidx.compose.runtime.p_2.e
                ) {
                    val p = grandParent.h(index, 0) as? j2_2
                    val value = p?.a() as? androidx.compose.runtime.k0_2

                    if (value != null && value.a == key) {
                        return index
                    }
                }

                // Children are searched before the next sibling, so a match nested inside an
                // earlier group wins over a later sibling.
                if (grandParent.d(index)) {
                    val result = indexOfProviderKey(grandParent, key, index + 1, childEnd)
                    if (result != null) return result
                }

                index = childEnd
            }
            return null
        }

        // Records `from` and then each group reached through q(), ending at the first index below
        // 0. The first record carries `to` and each later one carries the value a() gave for the
        // group recorded before it. Example: from = 7 with q(7) = 3 and q(3) = −1 records 7 with
        // `to`, then 3 with a(7).
        @JvmStatic
        fun collectGroupNodes(
            grandParent: g_2,
            from: Int,
            to: Int?,
        ): ArrayList<*> {
            var data: Any? = to
            val result: k0_2 = l_2(0, grandParent)
            var prev = grandParent.q(from)
            var anchor = grandParent.a(from)
            var next = from
            while (next >= 0) {
                // Groups without the k flag record the n_2.a marker in place of a node.
                val node = if (grandParent.k(next)) grandParent.p(next, grandParent.b) else n_2.a
                result.o(grandParent.i(next), node, grandParent.a.h(next), data)
                if (prev >= 0) {
                    val parentAnchor = grandParent.a(prev)
                    val parentOfPrev = grandParent.q(prev)
                    val previousAnchor = anchor
                    anchor = parentAnchor
                    next = prev
                    prev = parentOfPrev
                    data = previousAnchor
                } else {
                    next = prev
                    data = anchor
                }
            }
            return result.a as ArrayList<*>
        }

        // Resolves either the passed arguments or default values and forwards them to v_2.c, then
        // registers a restart lambda that holds the resolved values.
        @JvmStatic
        fun composeSheetContent(
            modifier: l3.p_2,
            state: r_2?,
            contentPadding: a1_2?,
            verticalArrangement: w1.g_2?,
            horizontalAlignment: l3.e_2?,
            flingBehavior: n0_2?,
            userScrollEnabled: Boolean,
            overscrollEffect: h_2?,
            content: b7.b_2,
            composer: androidx.compose.runtime.o_2,
            changed: Int,
        ) {
            val composerImpl = composer as androidx.compose.runtime.n0_2
            composerImpl.d0(53695811)
            // The constant fills the bits of the parameters that are not checked here with fixed
            // values, while modifier and content get their bits from f and h.
            val dirty = changed or (if (composerImpl.f(modifier)) 4 else 2) or 0x2cb2d90 or
                    (if (composerImpl.h(content)) 536870912 else 268435456)
            var scrollEnabled = true
            val resolvedState: r_2?
            val resolvedPadding: a1_2?
            val resolvedArrangement: w1.g_2?
            val resolvedAlignment: l3.e_2?
            val resolvedFling: n0_2?
            val resolvedOverscroll: h_2?
            if (composerImpl.S(dirty and 1, (0x12492493 and dirty) != 306783378)) {
                composerImpl.X()
                val flags: Int
                // Passed arguments are kept only when bit 0 of `changed` is set and B() is false;
                // in the default branch below every optional argument is replaced and
                // scrollEnabled stays true whatever userScrollEnabled holds.
                if ((changed and 1) != 0 && !composerImpl.B()) {
                    composerImpl.V()
                    flags = dirty and 0xf1c71f8f.toInt()
                    resolvedState = state
                    resolvedPadding = contentPadding
                    resolvedArrangement = verticalArrangement
                    resolvedAlignment = horizontalAlignment
                    resolvedFling = flingBehavior
                    scrollEnabled = userScrollEnabled
                    resolvedOverscroll = overscrollEffect
                } else {
                    t_2.a
                    val saverKeys = arrayOf<Any?>()
                    val saver = r_2.x
                    val keysChanged = composerImpl.d(0) or composerImpl.d(0)
                    var initial = composerImpl.P()
                    val empty = n_2.a
                    if (keysChanged || initial === empty) {
                        initial = r7.a_2(7)
                        composerImpl.m0(initial)
                    }
                    resolvedState = k_2.c(saverKeys, saver, initial as mf.a_2, composerImpl, 0) as r_2
                    val zero = 0f
                    val padding = c1_2(zero, zero, zero, zero)
                    val arrangement = w1.h_2.b
                    resolvedAlignment = l3.b_2.l
                    val decay = b1_2.a(composerImpl)
                    val decayChanged = composerImpl.f(decay)
                    var fling = composerImpl.P()
                    // The default fling is rebuilt only when the decay value changes; otherwise
                    // the stored s1.j_2 is reused.
                    if (decayChanged || fling === empty) {
                        fling = s1.j_2(decay)
                        composerImpl.m0(fling)
                    }
                    val defaultFling = fling as s1.j_2
                    resolvedOverscroll = d1_2.a(composerImpl)
                    flags = dirty and 0xf1c71f8f.toInt()
                    resolvedArrangement = arrangement
                    resolvedFling = defaultFling
                    resolvedPadding = padding
                }
                composerImpl.q()
                // The argument order differs from this function's own parameters: fling comes
                // before scrollEnabled, and alignment comes before arrangement.
                v_2.c(
                    modifier,
                    resolvedState,
                    resolvedPadding,
                    resolvedFling,
                    scrollEnabled,
                    resolvedOverscroll,
                    resolvedAlignment,
                    resolvedArrangement,
                    content,
                    composerImpl,
                    (flags and 0xe) or 0x30186d80,
                    (flags shr 18) and 0x1c00
                )
            } else {
                composerImpl.V()
                resolvedState = state
                resolvedPadding = contentPadding
                resolvedArrangement = verticalArrangement
                resolvedAlignment = horizontalAlignment
                resolvedFling = flingBehavior
                scrollEnabled = userScrollEnabled
                resolvedOverscroll = overscrollEffect
            }
            val restartScope = composerImpl.t()
            if (restartScope != null) {
                // Because the restart lambda gets the resolved values, a restarted call receives
                // the defaults already chosen instead of the original nulls.
                restartScope.d = y1.b_2(
                    modifier,
                    resolvedState,
                    resolvedPadding,
                    resolvedArrangement,
                    resolvedAlignment,
                    resolvedFling,
                    scrollEnabled,
                    resolvedOverscroll,
                    content,
                    changed
                )
            }
        }

        // Both branches make the same a6.b_2.k call; below API 29 it is attempted only while
        // useReflection is true, and the first NoSuchMethodError turns it into a no-op from then
        // on.
        @JvmStatic
        fun ViewGroup.setSuppressLayout(suppressed: Boolean) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                a6.b_2.k(this, suppressed)
            } else if (useReflection) {
                try {
                    a6.b_2.k(this, suppressed)
                } catch (e: NoSuchMethodError) {
                    useReflection = false
                }
            }
        }

        // Builds a drag observer and an offset provider for one selection handle, works out the
        // height of the line the handle sits on, and passes them to ed.k0_2.j with a pointer
        // handler.
        @JvmStatic
        fun renderTextSelection(
            isStartHandle: Boolean,
            directions: h5.j_2,
            textLayoutPosition: u0_2,
            composer: androidx.compose.runtime.o_2,
            changed: Int,
        ) {
            val composerImpl = composer as androidx.compose.runtime.n0_2
            composerImpl.d0(-1344558920)
            var dirty = if ((changed and 6) == 0) {
                (if (composerImpl.g(isStartHandle)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composerImpl.d(directions.ordinal)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composerImpl.h(textLayoutPosition)) 256 else 128)
            }
            // The check passes false only when the bits under 0x93 equal 146, meaning the three
            // arguments took 2, 16 and 128 and bit 0 is clear.
            if (composerImpl.S(dirty and 1, (dirty and 0x93) != 146)) {
                val startBits = dirty and 0xe
                val empty = n_2.a
                // Both the observer and the position object are rebuilt when isStartHandle's bits
                // equal 4 or the layout position changes.
                val observerChanged = (startBits == 4) or composerImpl.f(textLayoutPosition)
                var observer = composerImpl.P()
                if (observerChanged || observer === empty) {
                    observer = q0_2(textLayoutPosition, isStartHandle)
                    composerImpl.m0(observer)
                }
                val dragObserver = observer as w0
                val positionChanged = (startBits == 4) or composerImpl.h(textLayoutPosition)
                var position = composerImpl.P()
                if (positionChanged || position === empty) {
                    position = v0_2(textLayoutPosition, isStartHandle)
                    composerImpl.m0(position)
                }
                val offsetProvider = position as p2.m
                val handlesCrossed = j0_2.g(textLayoutPosition.p().b)
                // The packed range keeps the start handle in the high 32 bits and the end handle
                // in the low 32; a value of (5 shl 32) or 12 gives 5 for the start and 12 for the
                // end.
                val offset = (if (isStartHandle) {
                    textLayoutPosition.p().b shr 32
                } else {
                    textLayoutPosition.p().b and 0xffffffffL
                }).toInt()

                // Height of the line that holds the handle, or 0 when it cannot be resolved
                var lineHeight = 0.0f
                val state = textLayoutPosition.d
                if (state != null) {
                    val layoutResult = state.d()
                    if (layoutResult != null) {
                        val result = layoutResult.a
                        if (offset >= 0) {
                            val input = result.a
                            val multiParagraph = result.b
                            // An empty text, a negative offset or missing layout data leaves
                            // lineHeight at 0.
                            if (input.a.b.length != 0) {
                                val line = Math.min(
                                    multiParagraph.d(offset),
                                    Math.min(multiParagraph.b - 1, multiParagraph.f - 1)
                                )
                                // The height is taken only when the offset does not pass the value
                                // c gives for that line, and it is found through the paragraph
                                // holding the line, whose local index is line minus the
                                // paragraph's d.
                                if (offset <= multiParagraph.c(line, false)) {
                                    multiParagraph.l(line)
                                    val infos = multiParagraph.h
                                    val paragraphInfo = infos.get(b0_2.e(line, infos)) as w4.o_2
                                    val paragraph = paragraphInfo.a
                                    val localLine = line - paragraphInfo.d
                                    val layout = paragraph.d as x4.k_2
                                    lineHeight = layout.e(localLine) - layout.g(localLine)
                                }
                            }
                        }
                    }
                }

                val observerKeyChanged = composerImpl.h(dragObserver)
                var pointer = composerImpl.P()
                if (observerKeyChanged || pointer === empty) {
                    pointer = a2.l_2(5, dragObserver)
                    composerImpl.m0(pointer)
                }
                val handler = pointer as PointerInputEventHandler
                // Shifting dirty left by 3 and masking with 0x3f0 moves isStartHandle's bits from
                // 0xe to 0x70 and directions' bits from 0x70 to 0x380, since in this call they are
                // the second and third arguments.
                ed.k0_2.j(
                    offsetProvider,
                    isStartHandle,
                    directions,
                    handlesCrossed,
                    0L,
                    lineHeight,
                    f4.n0_2.a(l3.m.a, dragObserver, handler),
                    composerImpl,
                    (dirty shl 3) and 0x3f0
                )
            } else {
                composerImpl.V()
            }
            val restartScope = composerImpl.t()
            if (restartScope != null) {
                // As in the other composables, the restart lambda receives the original `changed`
                // instead of `dirty`.
                restartScope.d = ja.a_2(isStartHandle, directions, textLayoutPosition, changed)
            }
        }
    }

}
