/*
 * Chooses one of three one-argument actions by mode: layer scaling and fading driven by a pager
 * state, inserting a collection into a list, or calling scope.a on consecutive indices starting at
 * page.
 */
package app.pager

import app.action.q0_2
import androidx.compose.foundation.lazy.layout.p0_2
import j3.q_2
import s1.c2
import s3.o0_2
import kotlin.math.abs

/**
 * 单参数回调，按 mode 区分：
 * - 0: 根据页面偏移设置图层的缩放与透明度
 * - 1: 把集合插入到列表的指定位置
 * - 其他: 从指定索引开始依次处理若干项（未指定数量时为 2 项）
 */
class PageAction private constructor(
    private val mode: Int,
    private val page: Int,
    private val target: Any
) : (Any?) -> Any {

    constructor(page: Int, collection: Collection<*>) : this(1, page, collection)

    /**
     * The collection constructor fixes mode 1, while this one takes mode explicitly.
     * HorizontalPagerContent passes 0 with its pager state as target.
     */
    constructor(target: c2, page: Int, mode: Int) : this(mode, page, target)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any {
        when (mode) {
            0 -> {
                val state = target as q0_2
                val scope = o as o0_2
                val offset = (state.d.a() - page).toFloat()
                val pageOffset = abs(state.d.b() + offset)
                val scaleFraction = 1.0f - android.support.v4.media.session.a_2.r(pageOffset, 0.0f, 1.0f)
                val one = 1f
                // With f = 1 - r(...), f of 1 gives scale 1 and alpha 1, f of 0 gives scale 0.85
                // and alpha 0.5, and f of 0.5 gives scale 0.925 and alpha 0.75.
                val scale = scaleFraction * 1.0f + (one - scaleFraction) * 0.85f
                scope.i(scale)
                scope.j(scale)
                val alphaFraction = 1.0f - android.support.v4.media.session.a_2.r(pageOffset, 0.0f, 1.0f)
                scope.d(alphaFraction * 1.0f + (one - alphaFraction) * 0.5f)
                return Unit
            }

            // page is the insertion index and must lie within 0..size of the list. The Boolean
            // from addAll is returned.
            1 -> return (o as MutableList<Any?>).addAll(page, target as Collection<Any?>)

            else -> {
                val scope = o as p0_2
                val snapshot = q_2.f()
                val readObserver = snapshot?.e()
                q_2.n(snapshot, q_2.k(snapshot), readObserver)
                var count = scope.a
                // A scope.a of -1 falls back to two calls, for page and page + 1.
                if (count == -1) {
                    count = 2
                }
                for (i in 0 until count) {
                    scope.a(page + i)
                }
                return Unit
            }
        }
    }
}
