/*
 * Packs three unrelated one-argument callbacks into one class, and the constructor used fixes the
 * mode. The two text modes keep only the characters of the incoming String that appear in
 * allowedChars, using a shared StringBuilder. They then cut the result to limit, store it in the
 * state, and call onChange when it differs from the text captured at construction. The third mode
 * places each placeable using an alignment from its parent data or from the policy, together with
 * the matching entry of positions.
 */
package app.captcha

import androidx.compose.runtime.i1_2
import j4.c1_2
import j4.d1_2
import j4.s0_2
import app.textfield.TextFieldHelper
import w1.f1_2
import w1.t_2
import w1.x_2
import java.io.Serializable

/**
 * 单参数回调，按 mode 区分：
 *
 * - mode 0: 按允许字符过滤并截断到最大长度，内容变化时回调新文本
 * - mode 1: 同上，但使用另一个共享缓冲区，并回调状态中的值
 * - mode 2: 按各子项自身或默认的水平对齐方式放置子项
 */
class TextFilterAction private constructor(
    private val mode: Int,
    private val payload: Serializable,
    private val limit: Int,
    private val holder: Any,
    private val reference: Any,
    private val receiver: Any
) : (Any?) -> Unit {

    /**
     * Argument order decides the mode: this constructor, with state before currentText, gives mode
     * 1, and the next one, with state last, gives mode 0.
     */
    constructor(
        allowedChars: String,
        maxLength: Int,
        state: i1_2<String>,
        currentText: String,
        onChange: (String) -> Unit
    ) : this(1, allowedChars, maxLength, state, currentText, onChange)

    constructor(
        allowedChars: String,
        maxLength: Int,
        currentText: String,
        onChange: (String) -> Unit,
        state: i1_2<String>
    ) : this(0, allowedChars, maxLength, state, currentText, onChange)

    /**
     * Here limit holds crossAxisSize, holder the positions array, reference the policy and
     * receiver the scope, matching the casts in the else branch.
     */
    constructor(
        placeables: Array<d1_2>,
        policy: t_2,
        crossAxisSize: Int,
        scope: s0_2,
        positions: IntArray
    ) : this(2, placeables, crossAxisSize, positions, policy, scope)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                val allowedChars = payload as String
                val currentText = reference as String
                val onChange = receiver as (String) -> Unit
                val state = holder as i1_2<String>
                var text = o as String
                // An empty allowedChars turns filtering off, and only the length cut applies.
                // Example with letters and digits allowed and limit 4: "a-b 1c2" filters to
                // "ab1c2", which becomes "ab1c".
                if (allowedChars.length > 0) {
                    val sb = Composables.buffer
                    // The buffer is a shared Composables field, so it is cleared before each use.
                    sb.delete(0, sb.length)
                    for (i in 0 until text.length) {
                        val char = text[i]
                        for (j in 0 until allowedChars.length) {
                            if (char == allowedChars[j]) {
                                sb.append(char)
                            }
                        }
                    }
                    text = sb.toString()
                }
                val maxLength = limit
                // limit must not be negative, because take rejects a negative count.
                if (text.length >= maxLength) {
                    text = text.take(maxLength)
                }
                // The state is written on every call. onChange fires only when the result differs
                // from currentText, the text captured when this callback was built, not the
                // state's previous value.
                state.value = text
                if (currentText != text) {
                    onChange(text)
                }
            }

            1 -> {
                val allowedChars = payload as String
                val state = holder as i1_2<String>
                val currentText = reference as String
                val onChange = receiver as (String) -> Unit
                var text = o as String
                // Mode 1 uses TextFieldHelper's buffer instead and passes the freshly written
                // state.value to onChange.
                val sb = TextFieldHelper.buffer
                if (allowedChars.length > 0) {
                    sb.delete(0, sb.length)
                    for (i in 0 until text.length) {
                        val char = text[i]
                        for (j in 0 until allowedChars.length) {
                            if (char == allowedChars[j]) {
                                sb.append(char)
                            }
                        }
                    }
                    text = sb.toString()
                }
                val maxLength = limit
                if (text.length >= maxLength) {
                    text = text.take(maxLength)
                }
                state.value = text
                if (currentText != text) {
                    onChange(state.value)
                }
            }

            else -> {
                val placeables = payload as Array<d1_2>
                val policy = reference as t_2
                val scope = receiver as s0_2
                val positions = holder as IntArray
                val placementScope = o as c1_2
                var index = 0
                // positions needs at least as many entries as placeables, because entry index is
                // read for each placeable.
                for (placeable in placeables) {
                    val next = index + 1
                    val parentData = placeable.H()
                    val rowData: f1_2? = if (parentData is f1_2) parentData else null
                    var alignment: x_2? = null
                    val layoutDirection: j5.m = scope.layoutDirection
                    if (rowData != null) {
                        alignment = rowData.c
                    }
                    val crossAxisSize = limit
                    // A non-null alignment from f1_2 parent data takes priority. Any other parent
                    // data, or a null c, falls back to policy.b, and both get limit and the
                    // scope's layoutDirection.
                    val x = if (alignment != null) {
                        alignment.a.a(placeable.a, crossAxisSize, layoutDirection)
                    } else {
                        policy.b.a(placeable.a, crossAxisSize, layoutDirection)
                    }
                    c1_2.i(placementScope, placeable, x, positions[index])
                    index = next
                }
            }
        }
    }
}
