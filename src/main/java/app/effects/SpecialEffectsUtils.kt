/*
 * Labels the numeric add/remove and final-state codes, moves a view into the final state a code
 * names, and collects string-building and logging helpers. The state codes start at 1, and
 * applyFinalState turns them into a zero-based index, so code 1 (REMOVED) takes branch 0. The
 * logging helpers share one pattern: the caller supplies a StringBuilder or a prefix, and the
 * helper appends a message or throwable and sends the text under the tag. No state is shared
 * between calls.
 */
package app.effects

import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.n0_2
import androidx.fragment.app.j1_2
import androidx.fragment.app.l0_2

import cn.jiguang.commons.a.df_2
import cn.jiguang.r.f_2
import cn.jpush.android.helper.Logger

import com.blankj.utilcode.util.RomUtils
import com.umeng.commonsdk.debug.UMLogUtils
import com.umeng.commonsdk.debug.UMRTLog

import util.ArrayUtil

/**
 * Codes outside 1..3 return the literal text "null" instead of throwing.
 */
fun describeAddRemoveState(state: Int): String {
    return when(state) {
        1 -> "NONE"
        2 -> "ADDING"
        3 -> "REMOVING"
        else -> "null"
    }
}

/**
 * Uses the same numbering as applyFinalState: 1 removes, 2 shows, 3 and 4 hide, and any other code
 * returns "null".
 */
fun describeFinalState(state: Int): String {
    return when(state) {
        1 -> "REMOVED"
        2 -> "VISIBLE"
        3 -> "GONE"
        4 -> "INVISIBLE"
        else -> "null"
    }
}

/**
 * Uses container only when a view being made VISIBLE has no parent. Codes whose index falls
 * outside 0..3 change nothing.
 */
fun applyFinalState(operation: Int, view: View, container: ViewGroup) {
    // Maps the state code (1-based) to its zero-based index.
    when(ArrayUtil.ordinal(operation)) {
        0 -> {
            val parent = view.parent
            // Only a ViewGroup parent can remove the view, so a view with no parent or another
            // kind of parent is left alone.
            val parentViewGroup = if (parent is ViewGroup) parent as ViewGroup else null
            if (parentViewGroup != null) {
                // Each log line is written only when j1_2.K(2) returns true, and the view change
                // happens either way.
                if (j1_2.K(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Removing view " + view + " from container " + parentViewGroup)
                }

                parentViewGroup.removeView(view)
            }
        }
        1 -> {
            if (j1_2.K(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to VISIBLE")
            }

            val parent = view.parent
            val parentViewGroup = if (parent is ViewGroup) parent as ViewGroup else null
            // A view that is already attached is not added again, because addView on a view with a
            // parent throws IllegalStateException.
            if (parentViewGroup == null) {
                if (j1_2.K(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Adding view " + view + " to Container " + container)
                }

                container.addView(view)
            }

            view.visibility = View.VISIBLE
        }
        2 -> {
            if (j1_2.K(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to GONE")
            }

            view.visibility = View.GONE
        }
        3 -> {
            if (j1_2.K(2)) {
                Log.v("FragmentManager", "SpecialEffectsController: Setting view " + view + " to INVISIBLE")
            }

            view.visibility = View.INVISIBLE
        }
    }
}

/**
 * The receiver is printed after x, so 5.concatWithInt("v") gives "v5".
 */
fun Int.concatWithInt(x: String) = StringBuilder(x).append(this).toString()
/**
 * StringBuilder.append writes a null fragment or null b as the text "null".
 */
fun concatWithFragment(a: String, fragment: l0_2?, b: String?) = StringBuilder(a).append(fragment).append(b).toString()
fun concatThreeStrings(current: String, a: String?, b: String?) = StringBuilder(current).append(a).append(b).toString()
/**
 * Returns the whole builder, including anything the caller put in it before.
 */
fun appendUrl(sb: StringBuilder, url: String?): String {
    sb.append(UMLogUtils.makeUrl(url))
    return sb.toString()
}

fun appendStringAndChar(sb: StringBuilder, str: String?, char: Char): String {
    sb.append(str)
    sb.append(char)
    return sb.toString()
}

/**
 * newBuilderWithIntAndStrings(3, "a", "b") gives a builder holding "a3b", and it is returned
 * unbuilt so the caller can keep appending.
 */
fun newBuilderWithIntAndStrings(version: Int, strA: String, strB: String?): StringBuilder {
    return StringBuilder(strA).append(version).append(strB)
}

fun newBuilderWithStrings(first: String?, second: String?): StringBuilder {
    return StringBuilder().append(first).append(second)
}

/**
 * Passes the flags to composer.p in the order a, b, c.
 */
fun applyBooleanFlags(composer: n0_2, a: Boolean, b: Boolean, c: Boolean) {
    composer.p(a)
    composer.p(b)
    composer.p(c)
}

/**
 * Appends only e.message, not the stack trace, and a null message appears as "null".
 */
fun logExceptionWithTag(e: Exception, sb: StringBuilder, tag: String) {
    sb.append(e.message)
    com.tencent.mm.opensdk.utils.Log.e(tag, sb.toString())
}

/**
 * Returns normally only for null, and any non-null argument throws ClassCastException.
 */
fun throwIfNotNull(obj: Any?) {
    if (obj != null) throw ClassCastException()
}

/**
 * Appends the exception through toString, so both its class name and message appear, unlike the
 * builder helpers that append only the message.
 */
fun logErrorWithPrefix(prefix: String, exception: Exception?, tag: String) {
    Log.e(tag, StringBuilder(prefix).append(exception).toString())
}

fun logDebugWithPrefix(prefix: String, message: String?, tag: String) {
     Logger.d(tag, StringBuilder(prefix).append(message).toString())
}

fun logErrorWithThrowable(prefix: String, tag: String ,t: Throwable?) {
    f_2.l(tag, StringBuilder(prefix).append(t).toString())
}

fun appendFourStrings(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
    sb.append(a)
    sb.append(b)
    sb.append(c)
    sb.append(d)
}

/**
 * The caller's builder is left holding the appended message after the call.
 */
fun logInfoWithException(t: Throwable, sb: StringBuilder, tag: String) {
    sb.append(t.message)
    f_2.i(tag, sb.toString())
}

/**
 * t supplies the message text, while t2 is passed separately to df_2.b.
 */
fun logWithTwoThrowables(t: Throwable, sb: StringBuilder, tag: String, t2: Throwable?) {
    sb.append(t.message)
    df_2.b(tag, sb.toString(), t2)
}

/**
 * The comparison is exact and case-sensitive.
 */
fun isRomName(name: String): Boolean {
    return name == RomUtils.getRomInfo().name
}

fun logDebugWithThrowable(prefix: String, tag: String, t: Throwable?) {
    Logger.d(tag, StringBuilder(prefix).append(t).toString())
}

fun logErrorWithDfLog(t: Throwable, sb: StringBuilder, tag: String) {
    sb.append(t.message)
    df_2.e(tag, sb.toString())
}

fun logWarnWithThrowable(prefix: String, tag: String, t: Throwable?) {
    Logger.w(tag, StringBuilder(prefix).append(t).toString())
}

fun logDebugWithDfLog(t: Throwable, sb: StringBuilder, tag: String) {
    sb.append(t.message)
    df_2.d(tag, sb.toString())
}

fun logErrorPrefixed(prefix: String, tag: String, t: Throwable?) {
    Log.e(tag, StringBuilder(prefix).append(t).toString())
}

/**
 * Appends the message and sends the text through Logger.ww.
 */
fun logWarnTwice(t: Throwable, sb: StringBuilder, tag: String) {
    sb.append(t.message)
    Logger.ww(tag, sb.toString())
}

fun logWarnWithException(t: Throwable, sb: StringBuilder, tag: String) {
    sb.append(t.message)
    Logger.w(tag, sb.toString())
}

fun logErrorToUmeng(t: Throwable, sb: StringBuilder, tag: String) {
    sb.append(t.message)
    UMRTLog.e(tag, sb.toString())
}
