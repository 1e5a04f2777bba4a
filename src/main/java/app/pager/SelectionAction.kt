/*
 * Holds two unrelated callbacks chosen by mode. The first turns the pager position into a packed
 * offset scaled by first + second. The second adds the selection outline for a text range to a
 * target path.
 */
package app.pager

import app.action.q0_2
import android.graphics.Path
import h0.v_2
import j5.j_2
import s3.i_2
import w4.o_2
import x4.k_2

/**
 * 单参数回调，按 mode 区分：
 * - 0: 根据分页位置计算横向偏移
 * - 其他: 把文本中 [first, second) 范围的选区路径加入目标路径
 */
class SelectionAction(
    private val target: Any,
    private val first: Int,
    private val second: Int,
    private val mode: Int
) : (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        when (mode) {
            0 -> {
                val state = target as q0_2
                val currentPage = state.d.a().toFloat()
                val pageOffset = state.d.b() + currentPage
                // The bound is kept at 0, so when l() is below 1 the upper limit passed to r is 0,
                // not a negative number.
                val lastIndex = state.l() - 1
                val progress = android.support.v4.media.session.a_2.r(
                    pageOffset,
                    0.0f,
                    (if (lastIndex < 0) 0 else lastIndex).toFloat()
                )
                // The product is truncated to Int and stored in the upper 32 bits with the lower
                // half zero. Example: first + second = 40 and progress 1.5 give 60 in the upper
                // half.
                val packed = (((first + second) * progress).toInt().toLong() shl 32) or (0L and 0xffffffffL)
                return j_2(packed)
            }

            else -> {
                val destination = target as i_2
                val layout = o as o_2
                val paragraphs = layout.a
                val start = layout.d(first)
                val end = layout.d(second)
                val text = paragraphs.e as CharSequence
                // The check uses start and end after mapping through layout.d, and its message
                // reports both together with the text length.
                if (start < 0 || start > end || end > text.length) {
                    c5.a_2.a(
                        v_2.e(start, end, "start(", ") or end(", ") is out of range [0..")
                            .append(text.length)
                            .append("], or start > end!")
                            .toString()
                    )
                }
                val path = Path()
                val paragraph = paragraphs.d as k_2
                paragraph.f.getSelectionPath(start, end, path)
                val top = paragraph.h
                // The path is shifted on y by paragraph.h only when that value is nonzero and the
                // path has content. Then layout.f goes into the lower 32 bits of the value passed
                // to h, with 0f in the upper bits.
                if (top != 0 && !path.isEmpty) {
                    path.offset(0.0f, top.toFloat())
                }
                val selectionPath = i_2(path)
                val y = layout.f
                selectionPath.h((0.0f.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
                i_2.a(destination, selectionPath)
                return Unit
            }
        }
    }
}
