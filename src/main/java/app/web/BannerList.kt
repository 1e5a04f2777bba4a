/*
 * Shows a horizontal pager with one image per list item and a LaunchedEffect that turns the pages
 * on a timer. The effect restarts whenever the list size or the interval changes. With more than
 * one item, it waits, animates to the next page, and at the end either jumps back to the first
 * page or stops, depending on config.repeat. Each image is loaded from the item's data, and a
 * click passes the item to onClick.
 */
package app.web

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import app.banner.BannerConfig
import coil.compose.rememberAsyncImagePainter
import com.zx.base.ktx.clickableNotBg
import hd.BaseBean
import kotlinx.coroutines.delay

/**
 * The banner carousel: one page per item, turning every [BannerConfig.intervalTime] ms and, with
 * [BannerConfig.repeat], starting over after the last. [isSmallScreen] halves the height.
 */
@Composable
fun <T : BaseBean> BannerList(
    list: List<T>,
    config: BannerConfig = BannerConfig(),
    isSmallScreen: Boolean = false,
    onClick: (T) -> Unit
) {
    // The page-count lambda reads list.size, so the pager follows the current list length.
    val pagerState = rememberPagerState { list.size }
    LaunchedEffect(list.size, config.intervalTime) {
        while (list.size > 1) {
            delay(config.intervalTime)
            val next = pagerState.currentPage + 1
            // With 3 items on page 2, next is 3, so the pager jumps to page 0 without animation
            // when repeat is set and the loop ends otherwise.
            if (next < list.size) pagerState.animateScrollToPage(next)
            else if (config.repeat) pagerState.scrollToPage(0) else break
        }
    }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().height(if (isSmallScreen) config.bannerHeight / 2 else config.bannerHeight),
        contentPadding = config.contentPadding,
        pageSpacing = config.itemSpacing,
    ) { page ->
        val item = list[page]
        Box(Modifier.padding(horizontal = config.bannerImagePadding)) {
            Image(
                painter = rememberAsyncImagePainter(item.data),
                contentDescription = (item as? com.welsara.agent.home.bean.BannerInfo)?.name ?: "banner",
                modifier = Modifier.fillMaxWidth().height(config.bannerHeight).clip(config.shape).clickableNotBg { onClick(item) },
                contentScale = config.contentScale
            )
        }
    }
}
