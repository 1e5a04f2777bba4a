/*
 * Groups static helpers on the companion of an abstract class whose subclasses supply a version,
 * an error handler and a result handler. Login and profile data are stored as Gson JSON strings
 * under string preference keys: the save methods serialize and write with store.edit, and the get
 * methods take the first value of the flow for the same key and deserialize it, treating an empty
 * string as no user. Several functions take a composer and a bitmask of argument slots, remember
 * objects across runs, and finish by storing an object built from their arguments on the returned
 * scope. Other helpers parse number strings with logged fallbacks to a default, keep an int
 * max-heap, escape bytes, transform texture matrices, resolve styled resources and create
 * singletons by double-checked locking.
 */
package app.camera.util

import app.action.f0_2
import app.action.q0_2
import app.action.q_2
import app.action.r_2
import app.action.x_2
import app.action.y0_2
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.opengl.Matrix
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.view.ViewParent
import androidx.compose.foundation.lazy.layout.h0_2
import androidx.compose.foundation.lazy.layout.v0_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.o_2
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import cn.jpush.android.api.JPushInterface
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.MalformedJsonException
import com.hjq.permissions.XXPermissions
import com.jh.hct.R
import com.umeng.analytics.MobclickAgent
import com.zx.common.bean.AboutUsInfo
import com.zx.common.bean.AgentLoginResult
import i7.a0_2
import kotlinx.coroutines.flow.first
import app.animation.b1_2
import face.control.t1_2
import q1.d1_2
import r2.r2_2
import r2.z1_2
import s1.j1_2
import coroutine.l_2
import w1.a1_2
import w1.g1_2
import w1.k1_2
import w1.o0_2
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.Date
import java.util.Random
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

abstract class CameraHelper {

    companion object {

        @JvmField @Volatile var instance: CameraHelper? = null
        /**
         * The four log helpers call jb.a_2.p only while this is non-null; they test the field but
         * do not call through it.
         */
        @JvmField var logger: jb.a_2? = null
        @JvmField var reflectedMethod: Method? = null
        @JvmField var cache: r0.n_2? = null

        @JvmStatic
        suspend fun getAboutUsInfo(): AboutUsInfo? {
            // Reads the first value of the flow for About_key, which saveAboutUs writes, and
            // deserializes it; unlike getUser there is no empty-string check before Gson.
            val json: String = pb.d_2.k("", "About_key").first()
            return Gson().fromJson(json, AboutUsInfo::class.java)
        }

        @JvmStatic
        fun resolveColorStateList(context: Context, tintArray: a2.u_2, i1: Int): ColorStateList? {
            // The array comes from tintArray.c by cast, so c must hold a TypedArray or this throws
            // ClassCastException.
            val array = tintArray.c as TypedArray
            // A non-zero resource id is resolved through x5.d_2.b first; only when the attribute
            // is absent, the id is 0, or that lookup returns null does the code fall back to
            // tintArray.u for the same index.
            if (array.hasValue(i1)) {
                val resourceId = array.getResourceId(i1, 0)
                if (resourceId != 0) {
                    val colorStateList: ColorStateList? = x5.d_2.b(context, resourceId)
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            return tintArray.u(i1)
        }

        @JvmStatic
        fun resolveColorStateFromArray(context: Context, array: TypedArray, i1: Int): ColorStateList? {
            // Same order as resolveColorStateList, but the fallback reads the TypedArray's own
            // getColorStateList.
            if (array.hasValue(i1)) {
                val resourceId = array.getResourceId(i1, 0)
                if (resourceId != 0) {
                    val colorStateList: ColorStateList? = x5.d_2.b(context, resourceId)
                    if (colorStateList != null) {
                        return colorStateList
                    }
                }
            }
            return array.getColorStateList(i1)
        }

        @JvmStatic
        fun resolveDrawableFromArray(context: Context, array: TypedArray, i1: Int): Drawable? {
            // Resource ids go through pb.d_2.m first; a zero id, as for an inline color value, or
            // a null result falls back to array.getDrawable.
            if (array.hasValue(i1)) {
                val resourceId = array.getResourceId(i1, 0)
                if (resourceId != 0) {
                    val drawable: Drawable? = pb.d_2.m(context, resourceId)
                    if (drawable != null) {
                        return drawable
                    }
                }
            }
            return array.getDrawable(i1)
        }

        @JvmStatic
        suspend fun getLastUserLogin(): AgentLoginResult? {
            val json: String = pb.d_2.k("", "LAST_USER_KEY").first()
            // An empty string, which saveLastUserLogin(null) writes, maps to null instead of being
            // parsed.
            return if (!TextUtils.isEmpty(json)) {
                Gson().fromJson(json, AgentLoginResult::class.java)
            } else {
                null
            }
        }

        /**
         * Returns the last element of the progression from [start] to [end] with the given [step].
         */
        @JvmStatic
        fun getProgressionLastElement(start: Int, end: Int, step: Int): Int {
            // Subtracts from end the gap between end and the last reachable element, using mods
            // normalized into [0, step) so negative operands work: start 0, end 10, step 3 gives
            // endRem 1, startRem 0, diff 1 and result 9 (0, 3, 6, 9); start 1 gives diff 0 and
            // result 10.
            if (step > 0) {
                if (start < end) {
                    val endMod = end % step
                    val endRem = if (endMod < 0) endMod + step else endMod
                    val startMod = start % step
                    val diff = (endRem - (if (startMod < 0) startMod + step else startMod)) % step
                    return end - (if (diff < 0) diff + step else diff)
                }
            } else {
                // Reached only for step <= 0, so this rejects exactly zero.
                if (step >= 0) {
                    throw IllegalArgumentException("Step is zero.")
                }
                // Mirror case for a descending progression: start 10, end 0, step -3 gives negStep
                // 3, startRem 1, endRem 0, diff 1 and result 1 (10, 7, 4, 1).
                if (start > end) {
                    val negStep = -step
                    val startMod = start % negStep
                    val startRem = if (startMod < 0) startMod + negStep else startMod
                    val endMod = end % negStep
                    val diff = (startRem - (if (endMod < 0) endMod + negStep else endMod)) % negStep
                    return (if (diff < 0) diff + negStep else diff) + end
                }
            }
            // Empty progressions, where start already lies past end in the step's direction, and
            // single-element ones return end unchanged.
            return end
        }

        @JvmStatic
        suspend fun getPopData(): Any? {
            val json: String = pb.d_2.k("", "POP_DATA").first()
            // A blank string yields an empty ArrayList rather than null; otherwise the type held
            // in vd.a_2().b drives Gson's deserialization.
            if (json.isBlank()) {
                return ArrayList<Any?>()
            }
            return Gson().fromJson<Any?>(json, vd.a_2().b)
        }

        @JvmStatic
        fun q8.i_2.toBooleanValue(): Boolean {
            // q8.h_2.a maps to false, any q8.g_2 to its a field, and any other q8.i_2 throws
            // androidx.fragment.app.i0_2.
            if (this == q8.h_2.a) {
                return false
            }
            if (this !is q8.g_2) {
                throw androidx.fragment.app.i0_2()
            }
            return this.a
        }

        @JvmStatic
        suspend fun getUser(): AgentLoginResult? {
            val json: String = pb.d_2.k("", "USER_KEY").first()
            // An empty string, as written by clearUserData, returns null, so null means no stored
            // user.
            return if (!TextUtils.isEmpty(json)) {
                Gson().fromJson(json, AgentLoginResult::class.java)
            } else {
                null
            }
        }

        @JvmStatic
        suspend fun getUserList(): MutableMap<String, AgentLoginResult> {
            val json: String = pb.d_2.k("", "USER_LIST_KEY").first()
            // Always returns a mutable map: empty storage or a JSON null both give a fresh
            // LinkedHashMap, which saveUserToMap then fills and writes back.
            if (TextUtils.isEmpty(json)) {
                return LinkedHashMap()
            }
            val map: MutableMap<String, AgentLoginResult>? = Gson().fromJson(json, vd.b_2().b)
            return map ?: LinkedHashMap()
        }

        @JvmStatic
        fun getSingleton(): e6.f_2 {
            // Double-checked lazy creation of e6.f_2.c: the lock on the class object is taken only
            // while the field is null, and the re-check inside keeps two threads from each
            // creating one.
            e6.f_2.c?.let { return it }
            synchronized(e6.f_2::class.java) {
                if (e6.f_2.c == null) {
                    e6.f_2.c = e6.f_2()
                }
            }
            return e6.f_2.c!!
        }

        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            val configuration = context.resources.configuration
            val fontScale = configuration.fontScale
            // The threshold is inclusive: fontScale 1.3 returns true, 1.15 returns false.
            return fontScale >= 1.3f
        }

        /**
         * Returns whether the current version is at least the given one.
         */
        @JvmStatic
        fun isVersionAtLeast(version: VersionInfo): Boolean {
            // The first call picks the implementation; NoClassDefFoundError is caught so that when
            // CameraHelperExtender cannot be loaded, the code logs and uses CameraHelperDefault
            // instead.
            if (instance == null) {
                synchronized(CameraHelper::class.java) {
                    if (instance == null) {
                        try {
                            instance = CameraHelperExtender()
                        } catch (e: NoClassDefFoundError) {
                            sf.v_2.o("ExtenderVersion", "No versioning extender found. Falling back to default.")
                            instance = CameraHelperDefault()
                        }
                    }
                }
            }
            // Compares major first and minor only when majors are equal: current 1.2 against 1.3
            // gives -1 and false, 2.0 against 1.5 gives 1 and true, and equal versions give 0 and
            // true.
            val current = instance!!.getSupportedVersion()
            return (if (current.major == version.major) current.minor.compareTo(version.minor)
            else current.major.compareTo(version.major)) >= 0
        }

        @JvmStatic
        suspend fun clearUserData() {
            // Throws if pb.d_2.a is still null, before anything is written.
            val store = pb.d_2.a
                ?: throw UninitializedPropertyAccessException("lateinit property dataStore has not been initialized")
            // Writes an empty string rather than removing the key, and getUser reads that back as
            // null. LAST_USER_KEY and USER_LIST_KEY are left as they are.
            store.edit { preferences -> preferences[stringPreferencesKey("USER_KEY")] = "" }
            qe.a_2.a
            rd.c_2.a
            // The alias deletion, with 2001 as its second argument, and the profile sign-off run
            // only after the suspending edit has finished.
            JPushInterface.deleteAlias(ed.i1_2.A(), 2001)
            MobclickAgent.onProfileSignOff()
        }

        @JvmStatic
        fun getMainThreadExecutor(): s0.c_2 {
            // Same double-checked pattern as getSingleton; the Handler passed to s0.c_2 is bound
            // to the main Looper.
            s0.d_2.a?.let { return it }
            synchronized(s0.d_2::class.java) {
                if (s0.d_2.a == null) {
                    s0.d_2.a = s0.c_2(Handler(Looper.getMainLooper()))
                }
            }
            return s0.d_2.a!!
        }

        @JvmStatic
        fun parseReader(reader: JsonReader): JsonElement {
            // Saves the caller's strictness and relaxes only LEGACY_STRICT to LENIENT for the
            // parse; the finally block restores it on success and on every exception path.
            val strictness = reader.strictness
            if (strictness == com.google.gson.w_2.LEGACY_STRICT) {
                reader.strictness = com.google.gson.w_2.LENIENT
            }
            try {
                return com.google.gson.internal.g_2.i(reader)
            } catch (e: StackOverflowError) {
                throw androidx.fragment.app.i0_2("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw androidx.fragment.app.i0_2("Failed parsing JSON source: $reader to Json", e)
            } finally {
                reader.strictness = strictness
            }
        }

        @JvmStatic
        fun parseString(json: String): JsonElement {
            val stringReader = StringReader(json)
            try {
                val jsonReader = JsonReader(stringReader)
                val element = parseReader(jsonReader)
                // After a non-null element, any remaining token means trailing content, as in "{}
                // {}", which is rejected; a JSON null element skips this check.
                if (!element.isJsonNull && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                    throw com.google.gson.s_2("Did not consume the entire document.")
                }
                return element
            } catch (e: MalformedJsonException) {
                throw com.google.gson.s_2(e)
            } catch (e: NumberFormatException) {
                throw com.google.gson.s_2(e)
            } catch (e: IOException) {
                throw com.google.gson.o_2(e)
            }
        }

        /**
         * Rotate the matrix around the center of the texture (0.5, 0.5).
         */
        @JvmStatic fun rotateAroundCenter(fs: FloatArray, f1: Float) {
            // translateM and rotateM post-multiply, so the net transform is T(0.5)·R·T(-0.5): a
            // point is shifted so (0.5, 0.5) sits at the origin, rotated by f1 degrees about z,
            // then shifted back. At 180 degrees, (0, 0) maps to (1, 1).
            Matrix.translateM(fs, 0, 0.5f, 0.5f, 0f)
            Matrix.rotateM(fs, 0, f1, 0f, 0f, 1f)
            Matrix.translateM(fs, 0, -0.5f, -0.5f, 0f)
        }

        /**
         * Flip the matrix vertically.
         */
        @JvmStatic fun flipVertically(fs: FloatArray) {
            // The net effect on y is y' = 1 - y with x unchanged, so 0.2 maps to 0.8 and 0.5 stays
            // put.
            Matrix.translateM(fs, 0, 0.0f, 0.5f, 0f)
            Matrix.scaleM(fs, 0, 1.0f, -1.0f, 1f)
            Matrix.translateM(fs, 0, -0.0f, -0.5f, 0f)
        }

        @JvmStatic
        suspend fun saveAboutUs(result: AboutUsInfo) {
            // Serializes before touching the store; getAboutUsInfo reads the result back under the
            // same About_key.
            val json = Gson().toJson(result)
            val store = pb.d_2.a
                ?: throw UninitializedPropertyAccessException("lateinit property dataStore has not been initialized")
            store.edit { preferences -> preferences[stringPreferencesKey("About_key")] = json }
        }

        @JvmStatic
        suspend fun saveUserList(userMap: Map<String, AgentLoginResult>) {
            // Overwrites the whole map under USER_LIST_KEY; getUserList reads it back with the map
            // type from vd.b_2().
            val json = Gson().toJson(userMap)
            val store = pb.d_2.a
                ?: throw UninitializedPropertyAccessException("lateinit property dataStore has not been initialized")
            store.edit { preferences -> preferences[stringPreferencesKey("USER_LIST_KEY")] = json }
        }

        @JvmStatic
        suspend fun saveLastUserLogin(user: AgentLoginResult?) {
            // null is stored as an empty string, which getLastUserLogin maps back to null.
            val json = if (user == null) "" else Gson().toJson(user)
            val store = pb.d_2.a
                ?: throw UninitializedPropertyAccessException("lateinit property dataStore has not been initialized")
            store.edit { preferences -> preferences[stringPreferencesKey("LAST_USER_KEY")] = json }
        }

        @JvmStatic fun setSlotValue(table: y2.l0_2, index: Int, value: Any?) {
            // The index is relative to a base of table.h minus the b of the entry at position d -
            // 1 of table.c: with h 10 and that b 4, index 2 writes g[8]. d must be at least 1 or
            // the array read throws.
            table.g[table.h - table.c[table.d - 1].b + index] = value
        }

        /**
         * Opens a group keyed -2072102870. When impl.S allows running, it resolves the saved
         * state, interaction source and indication, remembers a holder built from state and
         * alignment, and forwards everything to de.a_2.d with repacked masks. The scope object
         * repeats the call with the original changed.
         */
        @JvmStatic
        fun textFieldContent(
            state: z1.a_2,
            modifier: l3.p_2,
            savedState: z1.t_2,
            padding: a1_2,
            arrangement: w1.g_2,
            alignment: w1.e_2,
            interactionSource: s1.n0_2,
            enabled: Boolean,
            indication: q1.h_2,
            content: mf.c_2,
            composer: o_2,
            changed: Int
        ) {
            val impl = composer as n0_2
            impl.d0(-2072102870)
            // Each argument owns a three-bit slot of changed starting at bit 1 (masks 6, 0x30,
            // 0x180 and so on). A slot the caller left zero is filled with 4 or 2 from impl.f or
            // impl.g, while some slots get fixed values (0x80, 0x6000, 0x400000, 0x10000000)
            // without any comparison.
            var dirty = if ((changed and 6) == 0) (if (impl.f(state)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.f(modifier)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or 0x80
            }
            var dirty1 = (if ((changed and 0xc00) == 0) dirty or (if (impl.f(padding)) 2048 else 1024) else dirty) or 0x6000
            if ((changed and 0x30000) == 0) {
                dirty1 = dirty1 or (if (impl.f(arrangement)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty1 = dirty1 or (if (impl.f(alignment)) 1048576 else 524288)
            }
            if ((0xc00000 and changed) == 0) {
                dirty1 = dirty1 or 0x400000
            }
            if ((0x6000000 and changed) == 0) {
                dirty1 = dirty1 or (if (impl.g(enabled)) 67108864 else 33554432)
            }
            if ((0x30000000 and changed) == 0) {
                dirty1 = dirty1 or 0x10000000
            }
            // content is tested separately into its own value, 4 or 2, rather than into a slot of
            // changed.
            val contentDirty = if (impl.h(content)) 4 else 2
            val currentSavedState: z1.t_2
            val currentSource: s1.n0_2
            val currentIndication: q1.h_2
            // The mask 0x12492493 keeps bit 0 and the lowest bit of every slot. impl.S is told to
            // run when that differs from 0x12492492 (bit 0 clear and every such bit set) or when
            // contentDirty's low bits are not 2.
            if (impl.S(dirty1 and 1, (0x12492493 and dirty1) != 306783378 || (contentDirty and 3) != 2)) {
                impl.X()
                val empty = androidx.compose.runtime.n_2.a
                val defaultsDirty: Int
                // When bit 0 of changed is set and impl.B() is false, the caller's savedState,
                // interactionSource and indication are kept; otherwise the else branch builds
                // values for those three.
                if ((changed and 1) != 0 && !impl.B()) {
                    impl.V()
                    // 0x8e3ffc7f clears bits 7–9, 22–24 and 28–30, which are three of the slots
                    // filled with fixed constants above.
                    defaultsDirty = dirty1 and 0x8e3ffc7f.toInt()
                    currentSavedState = savedState
                    currentSource = interactionSource
                    currentIndication = indication
                } else {
                    z1.u_2.a
                    val inputs = arrayOf<Any?>()
                    val saver = z1.t_2.w
                    val keysChanged = impl.d(0) or impl.d(0)
                    var factory = impl.P()
                    // The only keys are the constant 0 passed twice, so the factory r7.a_2(8) is
                    // built when impl.d reports a change or the slot still holds n_2.a, and it is
                    // then stored with impl.m0.
                    if (keysChanged || factory == empty) {
                        factory = r7.a_2(8)
                        impl.m0(factory)
                    }
                    // The saved state comes from i3.k_2.c with no inputs and the saver z1.t_2.w.
                    currentSavedState = i3.k_2.c(inputs, saver, factory as mf.a_2, impl, 0) as z1.t_2
                    val indicationSource = b1_2.a(impl)
                    // The source is rebuilt only when the object from b1_2.a changes or nothing is
                    // stored yet.
                    val sourceChanged = impl.f(indicationSource)
                    var source = impl.P()
                    if (sourceChanged || source == empty) {
                        source = s1.j_2(indicationSource)
                        impl.m0(source)
                    }
                    currentSource = source as s1.j_2
                    currentIndication = d1_2.a(impl)
                    defaultsDirty = dirty1 and 0x8e3ffc7f.toInt()
                }
                impl.q()
                // keyDirty puts state's slot in bits 1–3 and moves alignment's slot from bits
                // 19–21 to bits 4–6, so the holder test below reads both with small masks.
                val keyDirty = (defaultsDirty and 0xe) or ((defaultsDirty shr 15) and 0x70)
                // Per slot, a value of 4 forces a rebuild without a comparison, a value of 0 (or
                // one with the top bit set) asks impl.f, and 2 or 6 counts as unchanged. For
                // example, 0x20 in alignment's bits 4–6 rebuilds the holder and 0x10 does not.
                val holderChanged =
                    (if (((keyDirty and 0xe) xor 6) > 4 && impl.f(state) || (keyDirty and 6) == 4) 1 else 0) or
                        (if ((((keyDirty and 0x70) xor 0x30) <= 32 || !impl.f(alignment)) && (keyDirty and 0x30) != 32) 0 else 1)
                var holder = impl.P()
                if (holderChanged != 0 || holder == empty) {
                    holder = z1.c_2(z1.f_2(state, 0, alignment))
                    impl.m0(holder)
                }
                // The two final ints repack defaultsDirty into the argument order de.a_2.d takes,
                // with 0x30000 set unconditionally and content's value moved into bits 4–6 of the
                // second int.
                val shifted = defaultsDirty shr 3
                de.a_2.d(
                    modifier, currentSavedState, holder as z1.c_2, padding, currentSource, enabled, currentIndication,
                    arrangement, alignment, content, impl,
                    (shifted and 0x1c00000) or ((shifted and 0xe) or 0x30000 or (defaultsDirty and 0x1c00) or (0xe000 and defaultsDirty)) or
                        ((defaultsDirty shl 12) and 0x70000000),
                    ((defaultsDirty shr 18) and 0xe) or ((contentDirty shl 3) and 0x70)
                )
            } else {
                // On the skip path nothing is emitted, and the caller's values for the three
                // optional arguments go into the scope object.
                impl.V()
                currentSavedState = savedState
                currentSource = interactionSource
                currentIndication = indication
            }
            // When impl.t() returns a scope, its d receives z1.e_2 built from the resolved
            // arguments and the original changed, not the computed masks.
            val scope = impl.t()
            if (scope != null) {
                scope.d = z1.e_2(
                    state, modifier, currentSavedState, padding, arrangement, alignment, currentSource, enabled,
                    currentIndication, content, changed
                )
            }
        }

        @JvmStatic fun setTwoSlotValues(table: y2.l0_2, index1: Int, value1: Any?, index2: Int, value2: Any?) {
            val base = table.h - table.c[table.d - 1].b
            val slots: Array<Any?> = table.g
            slots[index1 + base] = value1
            slots[base + index2] = value2
        }

        /**
         * Orientation is fixed to j1_2.Horizontal and vertical alignment to l3.b_2.m. From state
         * and pageContent it builds an item provider, a measure policy, semantics, fling and
         * bring-into-view objects, each remembered and rebuilt only when its inputs change, and
         * passes them with a modifier chain to androidx.compose.foundation.lazy.layout.n_2.a.
         */
        @JvmStatic
        fun pagerContent(
            spacing: Float,
            changed: Int,
            changed1: Int,
            pageSize: a2.p_2,
            state: q0_2,
            composer: o_2,
            connection: e4.a_2,
            pageContent: f3.f_2,
            alignment: l3.f_2,
            modifier: l3.p_2,
            overscroll: q1.h_2,
            flingSpec: t1.g_2,
            snapPosition: l_2,
            padding: a1_2,
            userScrollEnabled: Boolean
        ) {
            val horizontal = j1_2.Horizontal
            val verticalAlignment = l3.b_2.m
            val impl = composer as n0_2
            impl.d0(-572816025)
            // There are too many arguments for one int: changed holds ten slots (bits 1–30) and
            // changed1 seven more. Constants such as false, 1, 0 and null still take slots and are
            // compared like arguments.
            var dirty = if ((changed and 6) == 0) changed or (if (impl.f(modifier)) 4 else 2) else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (impl.f(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (impl.f(padding)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (impl.g(false)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (impl.d(1)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (impl.f(flingSpec)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (impl.g(userScrollEnabled)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (impl.f(overscroll)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (impl.d(0)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (impl.c(spacing)) 536870912 else 268435456)
            }
            var dirty1 = if ((changed1 and 6) == 0) changed1 or (if (impl.f(pageSize)) 4 else 2) else changed1
            if ((changed1 and 0x30) == 0) {
                dirty1 = dirty1 or (if (impl.h(connection)) 32 else 16)
            }
            if ((changed1 and 0x180) == 0) {
                dirty1 = dirty1 or (if (impl.h(null)) 256 else 128)
            }
            if ((changed1 and 0xc00) == 0) {
                dirty1 = dirty1 or (if (impl.f(verticalAlignment)) 2048 else 1024)
            }
            if ((changed1 and 0x6000) == 0) {
                dirty1 = dirty1 or (if (impl.f(alignment)) 16384 else 8192)
            }
            if ((changed1 and 0x30000) == 0) {
                dirty1 = dirty1 or (if (impl.f(snapPosition)) 131072 else 65536)
            }
            val dirty2 = if ((changed1 and 0x180000) == 0) dirty1 or (if (impl.h(pageContent)) 1048576 else 524288) else dirty1
            // impl.S gets bit 0 and whether either mask differs from its all-unchanged pattern:
            // 0x12492492 over changed's ten slots, and 599186 (0x92492) over the lowest bits of
            // dirty2's seven slots.
            if (impl.S(dirty and 1, (dirty and 0x12492493) != 306783378 || (0x92493 and dirty2) != 599186)) {
                val stateDirty = dirty and 0x70
                // stateDirty == 32 means state's slot holds 4, so the page-count provider is
                // rebuilt without asking impl.f; otherwise it is created only when the slot is
                // empty.
                val stateChanged = stateDirty == 32
                var pageCountProvider = impl.P()
                val empty = androidx.compose.runtime.n_2.a
                if (stateChanged || pageCountProvider == empty) {
                    pageCountProvider = a2.f_2(state, 0)
                    impl.m0(pageCountProvider)
                }
                val pageCount = pageCountProvider as mf.a_2
                val shifted3 = dirty shr 3
                val stateBits = shifted3 and 0xe
                val shifted15 = dirty2 shr 15
                val latestContent = androidx.compose.runtime.u_2.G(pageContent, impl)
                // providerDirty places state's slot in bits 1–3, pageContent's slot (from bits
                // 19–21 of dirty2) in bits 4–6, and the null key's slot in bits 7–9; only the
                // state bits are tested below.
                val providerDirty = stateBits or (shifted15 and 0x70) or (dirty2 and 0x380)
                val latestKey = androidx.compose.runtime.u_2.G(null, impl)
                val providerChanged = (((providerDirty and 0xe) xor 6) > 4 && impl.f(state) || (providerDirty and 6) == 4) or
                    impl.f(latestContent) or impl.f(latestKey) or impl.f(pageCount)
                var providerRef = impl.P()
                // providerRef is the property reference providerState::value, so it is stored once
                // and later reads go through that reference.
                if (providerChanged || providerRef == empty) {
                    val policy = androidx.compose.runtime.g_2.e
                    val intervalState = androidx.compose.runtime.u_2.p(policy, a2.h_2(latestContent, latestKey, pageCount))
                    val providerState = androidx.compose.runtime.u_2.p(policy, a2.i_2(intervalState, 0, state))
                    providerRef = providerState::value
                    impl.m0(providerRef)
                }
                val itemProvider = providerRef as sf.i_2
                var coroutineScope = impl.P()
                // The coroutine scope has no keys: it is created when the slot is empty and then
                // reused at this position.
                if (coroutineScope == empty) {
                    coroutineScope = androidx.compose.runtime.u_2.n(impl)
                    impl.m0(coroutineScope)
                }
                val scope = coroutineScope as wf.u_2
                var pageCountFn = impl.P()
                if (stateDirty == 32 || pageCountFn == empty) {
                    pageCountFn = a2.f_2(state, 1)
                    impl.m0(pageCountFn)
                }
                val currentPageCount = pageCountFn as mf.a_2
                val shifted9 = dirty shr 9
                val shifted15Left = dirty2 shl 15
                // policyDirty gathers slots from both masks into one int so each measure-policy
                // input sits at a fixed position; for example, verticalAlignment's slot moves from
                // bits 10–12 of dirty2 to bits 25–27.
                val policyDirty = (dirty and 0xfff0) or (shifted9 and 0x70000) or (shifted9 and 0x380000) or
                    ((dirty2 shl 21) and 0x1c00000) or (shifted15Left and 0xe000000) or (shifted15Left and 0x70000000)
                // Each clause follows one rule: a slot value of 4 means changed without a call, 0
                // defers to the comparison, and 2 or 6 means unchanged. So 0x20 in state's bits
                // 4–6 alone forces a new policy.
                val stateKeyChanged = ((policyDirty and 0x70) xor 0x30) > 32 && impl.f(state) || (policyDirty and 0x30) == 32
                val policyChanged =
                    (((policyDirty and 0x380) xor 0x180) > 256 && impl.f(padding) || (policyDirty and 0x180) == 256) or stateKeyChanged or
                        (((policyDirty and 0x1c00) xor 0xc00) > 2048 && impl.g(false) || (policyDirty and 0xc00) == 2048) or
                        (((0xe000 and policyDirty) xor 0x6000) > 16384 && impl.d(1) || (policyDirty and 0x6000) == 16384) or
                        (((policyDirty and 0xe000000) xor 0x6000000) > 67108864 && impl.f(verticalAlignment) || (policyDirty and 0x6000000) == 67108864) or
                        (((policyDirty and 0x70000000) xor 0x30000000) > 536870912 && impl.f(alignment) || (policyDirty and 0x30000000) == 536870912) or
                        (((policyDirty and 0x380000) xor 0x180000) > 1048576 && impl.c(spacing) || (policyDirty and 0x180000) == 1048576) or
                        (((policyDirty and 0x1c00000) xor 0xc00000) > 8388608 && impl.f(pageSize) || (policyDirty and 0xc00000) == 8388608) or
                        (((shifted15 and 0xe) xor 6) > 4 && impl.f(snapPosition) || (shifted15 and 6) == 4) or impl.f(currentPageCount) or
                        (((policyDirty and 0x70000) xor 0x30000) > 131072 && impl.d(0) || (policyDirty and 0x30000) == 131072) or impl.f(scope)
                var measurePolicy = impl.P()
                // f0_2 captures state, padding, spacing, page size, item provider, page count,
                // alignment, snap position and scope, and is rebuilt when any of these or the
                // constant arguments changes.
                if (policyChanged || measurePolicy == empty) {
                    val newPolicy = f0_2(state, padding, spacing, pageSize, itemProvider, currentPageCount, alignment, snapPosition, scope)
                    impl.m0(newPolicy)
                    measurePolicy = newPolicy
                }
                val layoutPolicy = measurePolicy as h0_2
                j1_2.Vertical
                val semanticsChanged = ((stateBits xor 6) > 4 && impl.f(state) || (shifted3 and 6) == 4) or impl.g(false)
                var semanticsState = impl.P()
                if (semanticsChanged || semanticsState == empty) {
                    semanticsState = a2.n_2(state, false)
                    impl.m0(semanticsState)
                }
                val layoutSemantics = semanticsState as v0_2
                // The fling object depends only on flingSpec and state. It is rebuilt when either
                // slot reads 4, or when nothing is stored yet; no comparison call is made.
                val flingChanged = (stateDirty == 32) or ((dirty and 0x70000) == 131072)
                var flingRef = impl.P()
                if (flingChanged || flingRef == empty) {
                    flingRef = y0_2(flingSpec, state)
                    impl.m0(flingRef)
                }
                val fling = flingRef as y0_2
                val direction = impl.j(s1.e_2.a) as s1.c_2
                val layoutDirection = impl.j(m4.j1_2.n) as j5.m
                impl.b0(-853904960)
                // Bring-into-view handling is keyed on state, the direction read from s1.e_2.a and
                // the layout direction's ordinal, inside its own group -853904960.
                val bringIntoViewChanged = (stateDirty == 32) or impl.f(direction) or impl.d(layoutDirection.ordinal)
                var bringIntoViewRef = impl.P()
                if (bringIntoViewChanged || bringIntoViewRef == empty) {
                    bringIntoViewRef = r_2(state, direction, layoutDirection)
                    impl.m0(bringIntoViewRef)
                }
                val bringIntoView = bringIntoViewRef as r_2
                impl.p(false)
                val emptyModifier = l3.m.a
                val beyondBoundsModifier: l3.p_2
                // The beyond-bounds modifier is built only when userScrollEnabled is true. Each
                // branch opens its own b0 key and closes it with p(false), and when the flag is
                // off the empty modifier l3.m.a is used in its place.
                if (userScrollEnabled) {
                    impl.b0(-853484445)
                    // beyondDirty combines state's slot with the slot from bits 25–27 of dirty,
                    // which belongs to the constant 0 argument, moved into bits 4–6.
                    val beyondDirty = stateBits or ((dirty shr 21) and 0x70)
                    val beyondChanged =
                        (if (((beyondDirty and 0xe) xor 6) > 4 && impl.f(state) || (beyondDirty and 6) == 4) 1 else 0) or
                            (if ((((beyondDirty and 0x70) xor 0x30) <= 32 || !impl.d(0)) && (beyondDirty and 0x30) != 32) 0 else 1)
                    var beyondState = impl.P()
                    if (beyondChanged != 0 || beyondState == empty) {
                        beyondState = q_2(state)
                        impl.m0(beyondState)
                    }
                    beyondBoundsModifier = androidx.compose.foundation.lazy.layout.n_2.m(beyondState as q_2, state.u, horizontal)
                    impl.p(false)
                } else {
                    impl.b0(-853054661)
                    impl.p(false)
                    beyondBoundsModifier = emptyModifier
                }
                // The modifier chain runs in this order: the caller's modifier, state.x, state.v,
                // semantics, then (only with scrolling enabled) t4.p_2.b over x_2, the
                // beyond-bounds modifier, q1.m.q with orientation, overscroll, fling and
                // bring-into-view, f4.n0_2.a, and finally e4.f_2.a with connection.
                val semanticsModifier = androidx.compose.foundation.lazy.layout.n_2.n(
                    modifier.then(state.x).then(state.v), itemProvider, layoutSemantics, horizontal, userScrollEnabled
                )
                androidx.compose.foundation.lazy.layout.n_2.a(
                    itemProvider,
                    e4.f_2.a(
                        q1.m.q(
                            (if (userScrollEnabled) semanticsModifier.then(t4.p_2.b(emptyModifier, false, x_2(false, state, scope)))
                            else semanticsModifier.then(emptyModifier)).then(beyondBoundsModifier),
                            state, horizontal, overscroll, userScrollEnabled, fling, state.p, bringIntoView
                        ).then(f4.n0_2.a(emptyModifier, state, a2.l_2(0, state))),
                        connection,
                        null
                    ),
                    state.s, layoutPolicy, impl, 0
                )
            } else {
                // The skip path emits nothing new; the scope object below still captures every
                // argument together with both original masks.
                impl.V()
            }
            val recomposeScope = impl.t()
            if (recomposeScope != null) {
                recomposeScope.d = a2.g_2(
                    modifier, state, padding, flingSpec, userScrollEnabled, overscroll, spacing, pageSize, connection,
                    alignment, snapPosition, pageContent, changed, changed1
                )
            }
        }

        /**
         * Sums the elevation of all parent views and applies it to the drawable when elevation overlay is enabled.
         */
        @JvmStatic
        fun updateParentElevation(view: View, drawable: h9.g_2) {
            // Runs only when drawable.a.b is non-null and its a flag is true; otherwise the
            // drawable is left alone.
            val overlay = drawable.a.b
            if (overlay != null && overlay.a) {
                var parent: ViewParent? = view.parent
                var elevation = 0.0f
                // Walks up while the parent is a View, so the loop stops at the first ViewParent
                // that is not a View. Parents at elevations 2 and 4 give a total of 6.
                while (parent is View) {
                    i6.t0_2.a
                    elevation += parent.elevation
                    parent = parent.parent
                }
                val drawableState = drawable.a
                // The value is written and drawable.m() called only when the sum changes, so
                // repeated calls with the same ancestry do no extra work.
                if (drawableState.l != elevation) {
                    drawableState.l = elevation
                    drawable.m()
                }
            }
        }

        /**
         * Emits one row per item: item.a as a weighted title, a clickable status text with the
         * R.mipmap.arrow_right image, and item.b as a description below, all inside nested nodes.
         */
        @JvmStatic
        fun permissionItem(item: ma.d_2, onClick: a2.t_2, composer: o_2, changed: Int) {
            val impl = composer as n0_2
            impl.d0(-763491859)
            // Both arguments' values are ORed in from impl.h regardless of changed. The skip test
            // compares bits 0, 1 and 4 with 18, which means both slots read 2 and bit 0 is clear.
            val dirty = changed or (if (impl.h(item)) 4 else 2) or (if (impl.h(onClick)) 32 else 16)
            if (impl.S(dirty and 1, (dirty and 0x13) != 18)) {
                val topStart = l3.b_2.a
                val outerPolicy = w1.l_2.d(topStart, false)
                val outerHash = impl.T.hashCode()
                val outerLocals = impl.l()
                val emptyModifier = l3.m.a
                val outerModifier = l3.a_2.c(impl, emptyModifier)
                val nodeFactory = l4.f_2.b
                // Every node follows the same sequence: f0, then k(nodeFactory) or p0 depending on
                // impl.S, then policy, locals, hash and modifier are applied through u_2.I or
                // o2.e_2.l.
                impl.f0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.p0()
                }
                val setPolicy = l4.f_2.e
                androidx.compose.runtime.u_2.I(impl, outerPolicy, setPolicy)
                val setLocals = l4.f_2.d
                androidx.compose.runtime.u_2.I(impl, outerLocals, setLocals)
                val setHash = l4.f_2.f
                androidx.compose.runtime.u_2.I(impl, outerHash, setHash)
                val applyHash = l4.f_2.g
                androidx.compose.runtime.u_2.E(impl, applyHash)
                val setModifier = l4.f_2.c
                androidx.compose.runtime.u_2.I(impl, outerModifier, setModifier)
                // The second node carries a background from s3.t_2.c and s3.c0_2.b, combined with
                // k1_2.a.
                val backgroundModifier = q1.m.f(emptyModifier, s3.t_2.c, s3.c0_2.b).then(k1_2.a)
                val innerPolicy = w1.l_2.d(topStart, false)
                val innerHash = impl.T.hashCode()
                val innerLocals = impl.l()
                val innerModifier = l3.a_2.c(impl, backgroundModifier)
                impl.f0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.p0()
                }
                androidx.compose.runtime.u_2.I(impl, innerPolicy, setPolicy)
                androidx.compose.runtime.u_2.I(impl, innerLocals, setLocals)
                o2.e_2.l(innerHash, impl, setHash, impl, applyHash)
                androidx.compose.runtime.u_2.I(impl, innerModifier, setModifier)
                // The third node holds the two rows and the description, padded with 20 and 16
                // through w1.c_2.m.
                val paddedModifier = w1.c_2.m(emptyModifier, 20f, 16f)
                val columnPolicy = w1.s_2.a(w1.h_2.b, l3.b_2.l, impl, 0)
                val columnHash = impl.T.hashCode()
                val columnLocals = impl.l()
                val columnModifier = l3.a_2.c(impl, paddedModifier)
                impl.f0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.p0()
                }
                androidx.compose.runtime.u_2.I(impl, columnPolicy, setPolicy)
                androidx.compose.runtime.u_2.I(impl, columnLocals, setLocals)
                o2.e_2.l(columnHash, impl, setHash, impl, applyHash)
                androidx.compose.runtime.u_2.I(impl, columnModifier, setModifier)
                val rowArrangement = w1.h_2.a
                val titleRowPolicy = g1_2.a(rowArrangement, l3.b_2.j, impl, 0)
                val titleRowHash = impl.T.hashCode()
                val titleRowLocals = impl.l()
                val titleRowModifier = l3.a_2.c(impl, emptyModifier)
                impl.f0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.p0()
                }
                androidx.compose.runtime.u_2.I(impl, titleRowPolicy, setPolicy)
                androidx.compose.runtime.u_2.I(impl, titleRowLocals, setLocals)
                o2.e_2.l(titleRowHash, impl, setHash, impl, applyHash)
                androidx.compose.runtime.u_2.I(impl, titleRowModifier, setModifier)
                val name = item.a
                val colorSchemeLocal = r2.m.a
                val titleColor = (impl.j(colorSchemeLocal) as r2.l_2).q
                val titleSize = s0.d_2.y(15)
                ud.d_2.a
                val fontWeight = a5.k_2.c
                if (!(1.0f > 0.0)) {
                    x1.a_2.a("invalid weight; must be greater than zero")
                }
                val weightModifier = o0_2(1.0f, true)
                val fontFamily = a5.r_2.b
                r2_2.b(name, weightModifier, titleColor, titleSize, fontWeight, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, impl, 1597440, 0, 261928)
                // The click action a2.i_2(onClick, 20, item) is rebuilt when item changes or
                // onClick's slot reads 4, and it is attached through q1.m.k to the status row
                // only.
                val onClickChanged = (dirty and 0x70) == 32
                val clickChanged = impl.h(item) or onClickChanged
                var clickAction = impl.P()
                if (clickChanged || clickAction == androidx.compose.runtime.n_2.a) {
                    clickAction = a2.i_2(onClick, 20, item)
                    impl.m0(clickAction)
                }
                val clickableModifier = q1.m.k(emptyModifier, false, null, clickAction as mf.a_2, 15)
                val statusRowPolicy = g1_2.a(rowArrangement, l3.b_2.k, impl, 48)
                val statusRowHash = impl.T.hashCode()
                val statusRowLocals = impl.l()
                val statusRowModifier = l3.a_2.c(impl, clickableModifier)
                impl.f0()
                if (impl.S) {
                    impl.k(nodeFactory)
                } else {
                    impl.p0()
                }
                androidx.compose.runtime.u_2.I(impl, statusRowPolicy, setPolicy)
                androidx.compose.runtime.u_2.I(impl, statusRowLocals, setLocals)
                o2.e_2.l(statusRowHash, impl, setHash, impl, applyHash)
                androidx.compose.runtime.u_2.I(impl, statusRowModifier, setModifier)
                val granted = item.c
                // item.c picks one of two fixed status strings and, in separate groups, the color
                // scheme's j or f color.
                val status = if (granted) "\u5df2\u5f00\u542f" else "\u53bb\u8bbe\u7f6e"
                val statusColor: Long
                if (granted) {
                    impl.b0(-493639009)
                    statusColor = (impl.j(colorSchemeLocal) as r2.l_2).j
                } else {
                    impl.b0(-493637728)
                    statusColor = (impl.j(colorSchemeLocal) as r2.l_2).f
                }
                impl.p(false)
                r2_2.b(status, null, statusColor, s0.d_2.y(15), fontWeight, fontFamily, 0L, null, 0L, 0, false, 0, 0, null, impl, 1597440, 0, 261930)
                w1.c_2.c(impl, k1_2.l(emptyModifier, 8f))
                q1.m.c(
                    pb.d_2.E(R.mipmap.arrow_right, impl, 0), "more", k1_2.i(emptyModifier, 7f, 12f), null, null, 0.0f, null, impl,
                    x3.c_2.`$stable` or 0x1b0, 120
                )
                // The two p(true) calls end the status row and then the title row before the
                // description is emitted.
                impl.p(true)
                impl.p(true)
                val description = item.b
                val descriptionColor = (impl.j(colorSchemeLocal) as r2.l_2).f
                val descriptionSize = s0.d_2.y(13)
                r2_2.b(
                    description, w1.c_2.p(emptyModifier, 0.0f, 4f, 0.0f, 0.0f, 13), descriptionColor, descriptionSize, fontWeight,
                    fontFamily, 0L, null, 0L, 0, false, 0, 0, null, impl, 1597488, 0, 261928
                )
                a1.e_2.i(impl, true, true, true)
            } else {
                impl.V()
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = a2.s0_2(changed, 15, item, onClick)
            }
        }

        @JvmStatic
        suspend fun saveLoginSession(result: AgentLoginResult, flag: Boolean) {
            // le.d_2.b receives the token before anything is stored.
            le.d_2.a
            le.d_2.b(result.token)
            // The stored time is the moment of saving in epoch milliseconds; this overwrites
            // result.time on the caller's object.
            result.time = Date().time
            val json = Gson().toJson(result)
            val store = pb.d_2.a
                ?: throw UninitializedPropertyAccessException("lateinit property dataStore has not been initialized")
            // Three writes follow in order: the current user under USER_KEY, the same object under
            // LAST_USER_KEY, and then the per-username map.
            store.edit { preferences -> preferences[stringPreferencesKey("USER_KEY")] = json }
            saveLastUserLogin(result)
            saveUserToMap(result)
        }

        @JvmStatic
        fun permissionScreen(composer: o_2, changed: Int) {
            val impl = composer as n0_2
            impl.d0(-986431834)
            // changed != 0 is passed as the condition, so any set bit in changed asks impl.S to
            // run rather than skip.
            if (impl.S(changed and 1, changed != 0)) {
                val context = impl.j(AndroidCompositionLocals_androidKt.b) as Context
                val controller = impl.j(rd.b_2.a) as a0_2
                // The items state is built with buildPermissionItems only when the remembered slot
                // holds n_2.a, and it is then stored in itemsRef.a; itemsRef is passed with
                // context to a2.v_2.
                val itemsRef = kotlin.jvm.internal.z()
                var itemsState = impl.P()
                if (itemsState == androidx.compose.runtime.n_2.a) {
                    itemsState = androidx.compose.runtime.u_2.B(buildPermissionItems(context))
                    impl.m0(itemsState)
                }
                itemsRef.a = itemsState as androidx.compose.runtime.i1_2
                z1_2.a(
                    w1.c_2.u(l3.m.a, w1.c_2.d), f3.g_2.d(57240162, fe.d_2(controller, 15), impl), null, null, null, 0, 0L,
                    0L, null, f3.g_2.d(70501111, a2.v_2(itemsRef, 2, context), impl), impl, 805306416, 508
                )
            } else {
                impl.V()
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = ke.b_2(changed, 7)
            }
        }

        /**
         * Removes every entry equal to the maximum of the max-heap and returns that maximum.
         */
        @JvmStatic
        fun popHeap(heap: l1.v_2): Int {
            // The heap is kept in heap.a with count heap.b. Index 0 holds the maximum, and the
            // children of i are at 2i+1 and 2i+2, the right one computed as (i+1)*2.
            val top = heap.c(0)
            // Removal repeats while the root still equals the original top, so every copy goes: a
            // heap [5, 5, 3] returns 5 and leaves [3].
            while (heap.b != 0 && heap.c(0) == top) {
                val size = heap.b
                if (size == 0) {
                    m1.a_2.e("IntList is empty.")
                }
                // The last element moves to the root and the count drops by one. Sift-down then
                // swaps it with the larger child while that child is bigger.
                heap.e(0, heap.a[size - 1])
                heap.d(heap.b - 1)
                val newSize = heap.b
                val half = newSize ushr 1
                var index = 0
                // Only indexes below newSize/2 have a left child, which is why half is the loop
                // bound.
                while (index < half) {
                    val current = heap.c(index)
                    val right = (index + 1) * 2
                    val left = right - 1
                    val leftValue = heap.c(left)
                    // When a right child exists and is larger than the left, only the right one is
                    // compared with current; a tie goes to the left child.
                    if (right < newSize) {
                        val rightValue = heap.c(right)
                        if (rightValue > leftValue) {
                            if (rightValue > current) {
                                heap.e(index, rightValue)
                                heap.e(right, current)
                                index = right
                                continue
                            }
                            break
                        }
                    }
                    if (leftValue <= current) {
                        break
                    }
                    heap.e(index, leftValue)
                    heap.e(left, current)
                    index = left
                }
            }
            return top
        }

        @JvmStatic
        fun buildPermissionItems(context: Context): ArrayList<ma.d_2> {
            // Three items are built in a fixed order (camera, storage, location), each with its
            // granted state at call time and the permission names it covers.
            val cameraGranted = XXPermissions.isGrantedPermissions(context, "android.permission.CAMERA")
            val cameraPermissions = arrayListOf("android.permission.CAMERA")
            val camera = ma.d_2(
                "\u6444\u50cf\u5934\u6743\u9650",
                "\u8fdb\u4ef6\u6ce8\u518c\u65f6\u4e0a\u4f20\u8eab\u4efd\u8bc1\u3001\u7ed3\u7b97\u5361\u7b49\u7167\u7247",
                cameraGranted, cameraPermissions
            )
            // From API 30 the storage flag comes from Environment.isExternalStorageManager, while
            // the item still lists the read and write permissions; below 30 both permissions must
            // be granted.
            val storageGranted = if (Build.VERSION.SDK_INT >= 30) Environment.isExternalStorageManager()
            else XXPermissions.isGrantedPermissions(
                context, "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            val storagePermissions = arrayListOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            val storage = ma.d_2(
                "\u5b58\u50a8\u6743\u9650",
                "\u8fdb\u4ef6\u6ce8\u518c\u65f6\u4e0a\u4f20\u8eab\u4efd\u8bc1\u3001\u7ed3\u7b97\u5361\u7b49\u7167\u7247",
                storageGranted, storagePermissions
            )
            // Only fine location is checked and listed.
            val locationGranted = XXPermissions.isGrantedPermissions(context, "android.permission.ACCESS_FINE_LOCATION")
            val locationPermissions = arrayListOf("android.permission.ACCESS_FINE_LOCATION")
            val location = ma.d_2(
                "\u4f4d\u7f6e\u6743\u9650",
                "\u4ea4\u6613\u65f6\u4e0a\u9001\u5730\u7406\u4f4d\u7f6e\u7528\u4e8e\u98ce\u63a7\u5224\u65ad\uff0c\u7ed1\u5b9a\u673a\u5177\u7ec8\u7aef\u65f6\u9700\u77e5\u6653\u7ec8\u7aef\u6a21\u7cca\u4f4d\u7f6e",
                locationGranted, locationPermissions
            )
            return arrayListOf(camera, storage, location)
        }

        @JvmStatic
        fun lifecycleEventEffect(list: List<*>, event: androidx.lifecycle.q_2?, composer: o_2, changed: Int) {
            var currentEvent = event
            val impl = composer as n0_2
            impl.d0(1533427666)
            // After list's 4 or 2 is ORed in, the skip requires bit 1 set and bit 0 clear, with
            // 0x30 always setting bit 4, and impl.E() true. On that path the event argument is
            // passed on unchanged.
            if ((((if (impl.h(list)) 4 else 2) or changed or 0x30) and 0x13) == 18 && impl.E()) {
                impl.V()
            } else {
                // On the run path the event is replaced by ON_RESUME, and that value, not the
                // caller's, goes into the scope object below.
                currentEvent = androidx.lifecycle.q_2.ON_RESUME
                impl.b0(-67706430)
                val listChanged = impl.f(list)
                var observerRef = impl.P()
                val empty = androidx.compose.runtime.n_2.a
                if (listChanged || observerRef == empty) {
                    // The observer from i6.n_2 is rebuilt when impl.f reports a change in list or
                    // nothing is stored yet.
                    observerRef = i6.n_2(currentEvent, 2, list)
                    impl.m0(observerRef)
                }
                val observer = observerRef as androidx.lifecycle.x_2
                impl.p(false)
                val lifecycle = (impl.j(b7.g_2.a) as androidx.lifecycle.z).lifecycle
                impl.b0(-67685064)
                val effectChanged = impl.h(lifecycle) or impl.h(observer)
                var effectRef = impl.P()
                // The effect t1_2 is rebuilt when the lifecycle or the observer changes; u_2.c
                // then receives lifecycle and observer along with the effect.
                if (effectChanged || effectRef == empty) {
                    effectRef = t1_2(lifecycle, 14, observer)
                    impl.m0(effectRef)
                }
                val effect = effectRef as mf.c_2
                impl.p(false)
                androidx.compose.runtime.u_2.c(lifecycle, observer, effect, impl)
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = a2.s0_2(changed, 21, list, currentEvent)
            }
        }

        @JvmStatic
        fun agreementDialog(
            show: androidx.compose.runtime.i1_2,
            s: String,
            agreementPreview: mf.c_2,
            btClickBack: mf.a_2,
            composer: o_2,
            changed: Int
        ) {
            val impl = composer as n0_2
            impl.d0(-54709995)
            // show gets no computed value; s, agreementPreview and btClickBack fill slots 1–3. The
            // skip test compares bit 0 and the lowest bits of slots 0–3 with 1170 (0x492).
            val dirty = (if (impl.f(s)) 32 else 16) or changed or (if (impl.h(agreementPreview)) 256 else 128) or
                (if (impl.h(btClickBack)) 2048 else 1024)
            if (impl.S(dirty and 1, (dirty and 0x493) != 1170)) {
                val context = impl.j(AndroidCompositionLocals_androidKt.b) as Context
                // The dialog is emitted only while show.value is true. Each branch opens its own
                // group key, and both close with the shared p(false).
                if (show.value as Boolean) {
                    impl.b0(-2072516347)
                    // The dismiss action ae.a_2(show, 6) has no keys, so it is created once and
                    // then reused.
                    var dismiss = impl.P()
                    if (dismiss == androidx.compose.runtime.n_2.a) {
                        dismiss = ae.a_2(show, 6)
                        impl.m0(dismiss)
                    }
                    val onDismiss = dismiss as mf.a_2
                    n5.d0_2.Inherit
                    o0.c_2.a(
                        onDismiss, n5.u_2(240, false, false, false),
                        f3.g_2.d(876730898, ba.e_2(s, context, btClickBack, agreementPreview), impl), impl, 432
                    )
                } else {
                    impl.b0(-2074483731)
                }
                impl.p(false)
            } else {
                impl.V()
            }
            val scope = impl.t()
            if (scope != null) {
                scope.d = ba.e_2(show, s, agreementPreview, btClickBack, changed)
            }
        }

        @JvmStatic
        fun parseDoubleOrDefault(value: String?, name: String, defaultValue: Double): Double {
            // TextUtils.isEmpty covers both null and "", so value!! below cannot throw.
            if (TextUtils.isEmpty(value)) {
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e3a\u7a7a\uff01use DEFAULT!")
                return defaultValue
            }
            try {
                val parsed = java.lang.Double.parseDouble(value!!)
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "=" + parsed)
                // Zero is accepted; only negatives and unparsable text, whose
                // NumberFormatException is caught as Exception, fall back. "-1" and "abc" return
                // defaultValue, while "0" returns 0.0.
                if (parsed < 0.0) {
                    ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u5c0f\u4e8e\u9608\u503c0.0,use DEFAULT!")
                    return defaultValue
                }
                return parsed
            } catch (e: Exception) {
                e.printStackTrace()
                ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e0d\u5408\u6cd5\uff01use DEFAULT!")
                return defaultValue
            }
        }

        @JvmStatic
        fun parseNonNegativeFloat(value: String?, defaultValue: Float, name: String): Float {
            // Same rules as parseDoubleOrDefault for Float: empty, unparsable or negative input
            // gives defaultValue, and each outcome is logged.
            if (TextUtils.isEmpty(value)) {
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e3a\u7a7a\uff01use DEFAULT!")
                return defaultValue
            }
            try {
                val parsed = java.lang.Float.parseFloat(value!!)
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "=" + parsed)
                if (parsed < 0.0f) {
                    ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u5c0f\u4e8e\u9608\u503c0.0,use DEFAULT!")
                    return defaultValue
                }
                return parsed
            } catch (e: Exception) {
                e.printStackTrace()
                ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e0d\u5408\u6cd5\uff01use DEFAULT!")
                return defaultValue
            }
        }

        @JvmStatic
        fun parseIntOrDefault(defaultValue: Int, value: String?, name: String): Int {
            // Delegates with a floor of 0; the argument order differs from parseIntAtLeast, with
            // defaultValue first.
            return parseIntAtLeast(value, defaultValue, 0, name)
        }

        @JvmStatic
        fun parseIntAtLeast(value: String?, defaultValue: Int, minValue: Int, name: String): Int {
            if (TextUtils.isEmpty(value)) {
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e3a\u7a7a\uff01use DEFAULT!")
                return defaultValue
            }
            try {
                val parsed = Integer.parseInt(value!!)
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "=" + parsed)
                // The floor is inclusive: with minValue 4, "4" is returned and "3" gives
                // defaultValue. Out-of-range text such as "3000000000" fails parseInt and also
                // gives defaultValue.
                if (parsed < minValue) {
                    ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u5c0f\u4e8e\u9608\u503c" + minValue + ",use DEFAULT!")
                    return defaultValue
                }
                return parsed
            } catch (e: Exception) {
                e.printStackTrace()
                ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e0d\u5408\u6cd5\uff01use DEFAULT!")
                return defaultValue
            }
        }

        @JvmStatic
        fun parseLongOrDefault(value: String?, defaultValue: Long, name: String): Long {
            // Floor 0L, passed as the last argument of parseLongAtLeast.
            return parseLongAtLeast(value, defaultValue, name, 0L)
        }

        @JvmStatic
        fun parseLongAtLeast(value: String?, defaultValue: Long, name: String, minValue: Long): Long {
            if (TextUtils.isEmpty(value)) {
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e3a\u7a7a\uff01use DEFAULT!")
                return defaultValue
            }
            try {
                val parsed = java.lang.Long.parseLong(value!!)
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + ":" + parsed)
                // Same rule as parseIntAtLeast; the success log uses a colon rather than an equals
                // sign.
                if (parsed < minValue) {
                    ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u5c0f\u4e8e\u9608\u503c" + minValue + ",use DEFAULT!")
                    return defaultValue
                }
                return parsed
            } catch (e: Exception) {
                e.printStackTrace()
                ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e0d\u5408\u6cd5\uff01use DEFAULT!")
                return defaultValue
            }
        }

        /**
         * Returns a random character from the CJK unified ideographs range U+4E00..U+9FA5.
         */
        @JvmStatic
        fun randomChineseChar(): String {
            val start = Integer.parseInt("4e00", 16)
            val end = Integer.parseInt("9fa5", 16)
            // 0x4E00 is 19968 and 0x9FA5 is 40869, so nextInt(20902) plus 19968 reaches both ends.
            // Every value fits in one UTF-16 char.
            val code = Random().nextInt(end - start + 1) + start
            return String(charArrayOf(code.toChar()))
        }

        @JvmStatic
        fun encryptVideo(activity: Activity, config: ed.k1_2, key: String, data: ByteArray): String? {
            try {
                // AES needs a key of 16, 24 or 32 bytes and CBC needs a 16-byte IV, here taken
                // from config.a. Any other length makes init throw, which the catch turns into
                // logging and a null return.
                val keyBytes = key.toByteArray(charset("utf8"))
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(
                    Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"),
                    IvParameterSpec(config.a.toByteArray(Charset.defaultCharset()))
                )
                // Base64.DEFAULT wraps long output, so the returned string contains line breaks.
                return Base64.encodeToString(cipher.doFinal(data), Base64.DEFAULT)
            } catch (e: Exception) {
                // The failure is logged locally and also reported through rb.b_2.b under the event
                // name facepage_encrypt_error, with rb.b_2.a() passed into the message built by
                // o2.e_2.c.
                ic.a_2.f(
                    "Utils",
                    o2.e_2.h(e, "\u52a0\u5bc6\u672c\u5730\u8fd4\u56de\u89c6\u9891\u5931\u8d25\uff1a")
                        .append(e.toString()).toString()
                )
                val collector = rb.b_2.a()
                rb.b_2.b(
                    activity, "facepage_encrypt_error",
                    o2.e_2.c(
                        e,
                        StringBuilder("userVideo \u52a0\u5bc6\u672c\u5730\u8fd4\u56de\u89c6\u9891\u5931\u8d25\uff1a"),
                        collector
                    ), null
                )
            }
            // null is the only failure signal, because every Exception is caught above.
            return null
        }

        @JvmStatic
        fun logDebug(tag: String, msg: String, vararg args: Any?) {
            // The tag gets the "WeCamera-" prefix; logDebug, logInfo, logWarn and logError pass 3,
            // 4, 5 and 6 respectively to jb.a_2.p.
            val fullTag = "WeCamera-" + tag
            if (logger != null) {
                jb.a_2.p(3, fullTag, null, msg, *args)
            }
        }

        @JvmStatic
        fun parseFloatInRange(value: String?, defaultValue: Float, name: String): Float {
            if (TextUtils.isEmpty(value)) {
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e3a\u7a7a\uff01use DEFAULT!")
                return defaultValue
            }
            try {
                val parsed = java.lang.Float.parseFloat(value!!)
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "=" + parsed)
                // Both ends are inclusive: 1.0 and 10.0 are returned, while 0.9 and 10.5 give
                // defaultValue.
                if (!(parsed < 1.0f) && !(parsed > 10.0f)) {
                    return parsed
                }
                ic.a_2.f(
                    "Utils",
                    "cdn\u62c9\u53d6\u7684" + name + "\u4e0d\u5728\u9608\u503c\u8303\u56f4[1.0,10.0],use DEFAULT!"
                )
                return defaultValue
            } catch (e: Exception) {
                e.printStackTrace()
                ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e0d\u5408\u6cd5\uff01use DEFAULT!")
                return defaultValue
            }
        }

        /**
         * Pushes a value onto the max-heap unless it equals the first or last stored value.
         */
        @JvmStatic
        fun pushHeap(heap: l1.v_2, value: Int) {
            // Skips a value equal to the root or to the last stored entry, so pushing the current
            // maximum again stores nothing.
            if (heap.b != 0 && (heap.c(0) == value || heap.c(heap.b - 1) == value)) {
                return
            }
            // index starts at the count before heap.a(value). The parent of i is ((i+1) ushr 1) -
            // 1, so 5 goes to 2 and 2 goes to 0.
            var index = heap.b
            heap.a(value)
            while (index > 0) {
                val parent = ((index + 1) ushr 1) - 1
                val parentValue = heap.c(parent)
                if (value <= parentValue) {
                    break
                }
                // Parents smaller than value move down one level, and value is written once, at
                // the slot where the climb stops, instead of being swapped at each step.
                heap.e(index, parentValue)
                index = parent
            }
            heap.e(index, value)
        }

        @JvmStatic
        suspend fun saveUserToMap(user: AgentLoginResult) {
            // Read-modify-write of the whole map: the entry for user.username is added or
            // replaced, and the map is written back through saveUserList.
            val userMap = getUserList()
            userMap[user.username] = user
            saveUserList(userMap)
        }

        @JvmStatic
        fun parseFloatOrDefault(value: String?, defaultValue: Float, name: String): Float {
            // No range check is made: any parsable float, negatives included, is returned.
            if (TextUtils.isEmpty(value)) {
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e3a\u7a7a\uff01use DEFAULT!")
                return defaultValue
            }
            try {
                val parsed = java.lang.Float.parseFloat(value!!)
                ic.a_2.b("Utils", "cdn\u62c9\u53d6\u7684" + name + "=" + parsed)
                return parsed
            } catch (e: Exception) {
                e.printStackTrace()
                ic.a_2.f("Utils", "cdn\u62c9\u53d6\u7684" + name + "\u4e0d\u5408\u6cd5\uff01use DEFAULT!")
                return defaultValue
            }
        }

        @JvmStatic
        fun logInfo(tag: String, msg: String, vararg args: Any?) {
            val fullTag = "WeCamera-" + tag
            if (logger != null) {
                jb.a_2.p(4, fullTag, null, msg, *args)
            }
        }

        @JvmStatic
        fun logWarn(msg: String, vararg args: Any?) {
            // Uses the fixed tag CameraSurfaceView with the same prefix, so callers pass no tag.
            val fullTag = "WeCamera-" + "CameraSurfaceView"
            if (logger != null) {
                jb.a_2.p(5, fullTag, null, msg, *args)
            }
        }

        @JvmStatic
        fun createCornerTreatment(cornerFamily: Int): android.support.v4.media.session.a_2 {
            // Only cornerFamily 1 yields h9.d_2; 0 and every other value yield h9.i_2.
            if (cornerFamily != 0) {
                if (cornerFamily != 1) {
                    return h9.i_2()
                }
                return h9.d_2()
            }
            return h9.i_2()
        }

        @JvmStatic
        fun logError(tag: String, e: Exception?, msg: String, vararg args: Any?) {
            val fullTag = "WeCamera-" + tag
            if (logger != null) {
                // This is the only helper that forwards a Throwable, which may be null.
                jb.a_2.p(6, fullTag, e, msg, *args)
            }
        }

        @JvmStatic
        fun getSharedStorage(): s0.a_2 {
            // Same double-checked creation as getSingleton, here for s0.a_2.a.
            s0.a_2.a?.let { return it }
            synchronized(s0.a_2::class.java) {
                if (s0.a_2.a == null) {
                    s0.a_2.a = s0.a_2()
                }
            }
            return s0.a_2.a!!
        }

        /**
         * Escapes bytes as in C string literals; other non-printable bytes become 3-digit octal escapes.
         */
        @JvmStatic
        fun escapeBytes(bytes: androidx.datastore.preferences.protobuf.g_2): String {
            // Capacity starts at the byte count, which is the output length when nothing needs
            // escaping.
            val builder = StringBuilder(bytes.size())
            for (i in 0 until bytes.size()) {
                val b = bytes.a(i).toInt()
                // Quote, apostrophe, backslash and the seven control bytes 0x07–0x0D get
                // two-character escapes.
                when (b) {
                    0x22 -> builder.append("\\\"")
                    0x27 -> builder.append("\\'")
                    0x5C -> builder.append("\\\\")
                    0x07 -> builder.append("\\a")
                    0x08 -> builder.append("\\b")
                    0x09 -> builder.append("\\t")
                    0x0A -> builder.append("\\n")
                    0x0B -> builder.append("\\v")
                    0x0C -> builder.append("\\f")
                    0x0D -> builder.append("\\r")
                    else ->
                        if (b >= 0x20 && b <= 0x7e) {
                            // Printable ASCII 0x20–0x7E is copied as is. Anything else becomes a
                            // backslash and three octal digits from bits 7–6, 5–3 and 2–0, so 0x01
                            // gives \001 and 0x7F gives \177. Masking the first digit with 3 means
                            // -1 yields \377.
                            builder.append(b.toChar())
                        } else {
                            builder.append('\\')
                            builder.append((((b ushr 6) and 3) + 48).toChar())
                            builder.append((((b ushr 3) and 7) + 48).toChar())
                            builder.append(((b and 7) + 48).toChar())
                        }
                }
            }
            return builder.toString()
        }
    }

    /**
     * isVersionAtLeast reads this on the instance chosen there and compares its major and minor
     * with the requested VersionInfo.
     */
    abstract fun getSupportedVersion(): VersionInfo

    abstract fun handleError(throwable: Throwable)

    abstract fun handleResult(result: a0.f_2)
}
