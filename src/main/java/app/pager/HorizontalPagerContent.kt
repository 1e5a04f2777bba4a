/*
 * Builds one banner page for a pager. It picks items[index] and builds a layer block from
 * PageAction mode 0 using pagerState and the page index. It then passes the item, that modifier,
 * the config's shape and content scale, and a cached click callback to
 * android.support.v4.media.session.a_2.a.
 */
package app.pager

import app.action.h0_2
import app.action.q0_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.o_2
import app.banner.BannerConfig
import bannerdata.BannerItem
import l3.p_2
import s3.c0_2
import s3.o0_2
import w1.k1_2

class HorizontalPagerContent(
    private val items: List<BannerItem>,
    pagerState: a2.e_2,
    private val pageData: BannerConfig,
    private val onPageSelected: (BannerItem) -> Unit
) : (h0_2, Int, o_2, Int) -> Unit {

    private val pagerState: q0_2 = pagerState

    @Suppress("UNCHECKED_CAST")
    override fun invoke(page: h0_2, index: Int, composer: o_2, flags: Int) {
        // index must be inside items, since the list is read directly.
        val shape = items[index]
        val composerImpl = composer as n0_2
        val state = pagerState
        // Worked bits: flags 0x20 makes the last test true without calling d. With 0x40, 0x40 xor
        // 0x30 is 0x70, which is above 32, so d(index) decides. With 0x30, only the f(state)
        // result counts.
        val layerChanged = composerImpl.f(state) or
            (((flags and 0x70) xor 0x30) > 32 && composerImpl.d(index) || (flags and 0x30) == 32)
        var layerBlock = composerImpl.P()
        val empty = n_2.a
        if (layerChanged || layerBlock === empty) {
            layerBlock = PageAction(state, index, 0)
            composerImpl.m0(layerBlock)
        }
        val uiModifier: p_2 = c0_2.q(l3.m.a, layerBlock as (o0_2) -> Unit).then(k1_2.c)

        val config = pageData
        val itemShape = config.shape
        val contentScale = config.contentScale
        val callback = onPageSelected
        val clickChanged = composerImpl.f(callback) or composerImpl.h(shape)
        var onClick = composerImpl.P()
        if (clickChanged || onClick === empty) {
            onClick = a2.i_2(callback, 9, shape)
            composerImpl.m0(onClick)
        }
        android.support.v4.media.session.a_2.a(
            shape,
            uiModifier,
            itemShape,
            contentScale,
            onClick as () -> Unit,
            composerImpl,
            0
        )
    }
}
