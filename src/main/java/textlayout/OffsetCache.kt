/*
 * Each instance serves one of two roles, depending on which constructor built it. computeOffset
 * asks a LineLayout for a position and caches it under a key built from the index and the flags.
 * accumulateAsync adds a SuspendFloatFunction result to cachedValue. Each method casts source to
 * its own type, so calling the one that does not match the constructor fails with a cast error.
 */
package textlayout

import functions.SuspendFloatFunction
import textengine.LayoutUtils
import textengine.LineLayout

class OffsetCache {
    @JvmField var cacheKey: Int
    @JvmField var cachedValue = 0f
    @JvmField val source: Any?

    constructor(
        /* cached key => */
        cacheKey: Int,
        /* delegate reference => */
        c: SuspendFloatFunction
    ) {
        this.source = c
        this.cacheKey = cacheKey
    }

    constructor(c: LineLayout) {
        this.source = c
        // -1 never equals a score for a non-negative index, so the first lookup always computes.
        cacheKey = -1
    }

    fun computeOffset(
        index: Int,
        extra: Boolean,
        flag1: Boolean,
        flag2: Boolean
    ): Float {
        val layout = source as LineLayout
        // The boundary test runs only when extra is true; otherwise the index counts as not at a
        // boundary.
        val atBoundary = if (extra) {
            val line = LayoutUtils.lineForOffset(layout.layout, index, extra)
            val lineStart = layout.layout.getLineStart(line)
            val lineEnd = layout.lineEnd(line)
            index == lineStart || index == lineEnd
        } else {
            false
        }
        // Each index gets four key slots. For index 5, flag2 with a boundary gives 20, flag2
        // without one gives 21, and without flag2 the keys are 22 or 23.
        val bucket = index * 4
        val score = bucket + if (flag2) {
            if (atBoundary) 0 else 1
        } else {
            if (atBoundary) 2 else 3
        }
        if (cacheKey == score) return cachedValue
        val result = if (flag2) {
            layout.primaryPosition(index, extra)
        } else {
            layout.secondaryPosition(index, extra)
        }
        // Only flag1 stores the result; without it the cached key and value stay as they were.
        if (flag1) {
            cacheKey = score
            cachedValue = result
        }
        return result
    }

    suspend fun accumulateAsync(input: Float) {
        cachedValue += (source as SuspendFloatFunction).invoke(input).toFloat()
    }
}
