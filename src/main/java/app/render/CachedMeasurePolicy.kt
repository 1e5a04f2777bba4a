/*
 * Measures text by comparing the layout result last stored in state with the current inputs in
 * state.a and the incoming constraints. It then either builds a new paragraph or reuses the cached
 * one under the new constraints. A result that differs from the cached one is written back into
 * state, passed to onTextLayout and followed by m0.r. Each pass also publishes a line-height value
 * into state.g and returns a layout with first and last baseline alignment lines. Both methods
 * need delegate.j to be non-null after delegate.a(layoutDirection) runs, or they throw
 * IllegalStateException.
 */
package app.render

import androidx.compose.runtime.MutableState
import app.render.m0
import app.render.q0_2
import app.render.q1_2
import face.control.y1_2

/** Lays out the text of [state], reusing the previous layout when inputs and constraints match. */
class CachedMeasurePolicy(
    val state: q0_2,
    val onTextLayout: (w4.h0_2) -> Unit,
    val textSubcomposeMeasureScope: b5.z,
    val resolveTextDirection: b5.r_2,
    val density: j5.c_2,
    val minLines: Int,
) : j4.q0_2 {

    override fun maxIntrinsicWidth(
        intrinsicMeasureScope: j4.s_2, list: List<*>, size: Int
    ): Int {
        // delegate.a is called with the scope's direction before j is read; if j is still null
        // afterwards, IllegalStateException is thrown.
        val delegate = state.a
        delegate.a(intrinsicMeasureScope.layoutDirection)
        val intrinsics = delegate.j
            ?: throw IllegalStateException("layoutIntrinsics must be called first")
        return m0.j(intrinsics.c())
    }

    @Suppress("UNCHECKED_CAST")
    override fun measure_3p2s80s(scope: j4.s0_2, list: List<*>, constraints: Long): j4.r0_2 {
        // Read the layout result without recording the read in the current snapshot.
        val snapshot = j3.q_2.f()
        val readObserver = snapshot?.e()
        val previous = j3.q_2.k(snapshot)
        val layoutProxy: q1_2?
        try {
            layoutProxy = state.d()
        } finally {
            // This runs in finally, so the previous snapshot state is put back even when state.d()
            // throws.
            j3.q_2.n(snapshot, previous, readObserver)
        }

        val cached = layoutProxy?.a
        val delegate = state.a

        val layoutResult: w4.h0_2
        val layoutDirection = scope.layoutDirection
        val overflow = delegate.f
        val softWrap = delegate.e
        val lines = delegate.c
        // A new layout is built when there is no cached result, when cached.b.a.a() is true, when
        // any stored input differs from delegate's, or when the j part of the constraints changed.
        // The h and g parts only count when text can wrap or overflow is 2. For example, softWrap
        // false with overflow 0 reuses the cache even if only h changed.
        if (cached == null || cached.b.a.a() || !(cached.a.a == delegate.a && cached.a.b.c(delegate.b) &&
                    cached.a.c == delegate.i && cached.a.d == lines && cached.a.e == softWrap &&
                    cached.a.f == overflow && cached.a.g == delegate.g && cached.a.h == layoutDirection &&
                    cached.a.i == delegate.h && j5.a_2.j(constraints) == j5.a_2.j(cached.a.j) &&
                    (!softWrap && overflow != 2 ||
                            j5.a_2.h(constraints) == j5.a_2.h(cached.a.j) &&
                            j5.a_2.g(constraints) == j5.a_2.g(cached.a.j)))
        ) {
            delegate.a(layoutDirection)
            val minWidth: Int = j5.a_2.j(constraints)
            // Width is unbounded when wrapping can't occur (no soft wrap and overflow not 2) or
            // when d(constraints) is false; otherwise it is h(constraints).
            var maxWidth: Int = if (!softWrap && overflow != 2 || !j5.a_2.d(constraints)) {
                Int.MAX_VALUE
            } else {
                j5.a_2.h(constraints)
            }
            // Without soft wrap, overflow 2 limits the paragraph to one line whatever lines holds.
            val maxLines: Int = if (!softWrap && overflow == 2) 1 else lines
            // This is skipped when minWidth equals maxWidth, so the paragraph then uses that exact
            // width.
            if (minWidth != maxWidth) {
                val intrinsics = delegate.j
                    ?: throw IllegalStateException("layoutIntrinsics must be called first")
                maxWidth = android.support.v4.media.session.a_2.s(m0.j(intrinsics.c()), minWidth, maxWidth)
            }
            val intrinsics = delegate.j
                ?: throw IllegalStateException("layoutIntrinsics must be called first")
            val paragraphConstraints = ed.i1_2.y(0, maxWidth, 0, j5.a_2.g(constraints))
            val paragraph = w4.m(intrinsics, paragraphConstraints, maxLines, delegate.f)
            // Paragraph d goes into the high 32 bits and e into the low 32; the mask keeps a
            // negative e from filling the high half. For example, d=100 and e=20 give (100 shl 32)
            // or 20.
            val size = j5.b_2.d(
                constraints,
                (m0.j(paragraph.d).toLong() shl 32) or (m0.j(paragraph.e).toLong() and 0xffffffffL)
            )
            layoutResult = w4.h0_2(
                w4.g0_2(
                    delegate.a,
                    delegate.b,
                    delegate.i,
                    delegate.c,
                    delegate.e,
                    delegate.f,
                    delegate.g,
                    layoutDirection,
                    delegate.h,
                    constraints
                ), paragraph, size
            )
        } else {
            val input = cached.a
            val paragraph = cached.b
            // The operands are swapped, but or does not depend on order, so this packs the same
            // value as the other branch.
            val size = j5.b_2.d(
                constraints,
                (m0.j(paragraph.e).toLong() and 0xffffffffL) or (m0.j(paragraph.d).toLong() shl 32)
            )

            // The cached input values are kept, but b comes from delegate and the constraints are
            // the new ones, so the result records what was just measured.
            layoutResult = w4.h0_2(
                w4.g0_2(
                    input.a,
                    delegate.b,
                    input.c,
                    input.d,
                    input.e,
                    input.f,
                    input.g,
                    input.h,
                    input.i,
                    constraints
                ), paragraph, size
            )
        }

        val packedSize = layoutResult.c
        val width = (packedSize shr 32).toInt()
        val height = (packedSize and 0xffffffffL).toInt()
        // On a new result, the stored pair keeps the old proxy's c (null when there was no proxy),
        // state.p is cleared, onTextLayout is told and m0.r is called. An equal result skips all
        // of this.
        if (cached != layoutResult) {
            (state.i as MutableState<Any?>).value = q1_2(layoutResult, layoutProxy?.c)
            state.p = false
            onTextLayout(layoutResult)
            m0.r(
                state,
                textSubcomposeMeasureScope,
                resolveTextDirection
            )
        }

        // Only minLines of 1 reads b(0) of the paragraph; any other count passes 0 to density.I.
        val lineHeight = if (minLines == 1) m0.j(layoutResult.b.b(0)) else 0
        val align = density.I(lineHeight)
        (state.g as MutableState<Any?>).value = j5.f_2(align)

        // Baseline positions are rounded to the nearest Int for the alignment-line map.
        val firstBaseline = Pair(j4.d_2.a, Math.round(layoutResult.d))
        val lastBaseline = Pair(j4.d_2.b, Math.round(layoutResult.e))

        val alignmentLines = mapOf(firstBaseline, lastBaseline)
        return scope.h(width, height, alignmentLines, y1_2(17))
    }
}
