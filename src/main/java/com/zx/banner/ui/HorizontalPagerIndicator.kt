/*
 * Draws a row of dots, one per pager page, widening and recolouring the dot of the current page.
 */
package com.zx.banner.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** One dot a page; the current page's dot is [activeIndicatorWidth] wide. */
@Composable
fun HorizontalPagerIndicator(
    pagerState: PagerState,
    modifier: Modifier = Modifier,
    activeColor: Color,
    inActiveColor: Color,
    indicatorWidth: Dp = 8.dp,
    indicatorHeight: Dp = indicatorWidth,
    activeIndicatorWidth: Dp = indicatorWidth,
) {
    // The gap is half the base width, so the default 8dp gives 4dp between dots.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(indicatorWidth / 2)) {
        // pageCount and currentPage are read during composition, so the row recomposes as the
        // pager moves; zero pages draw an empty row.
        repeat(pagerState.pageCount) { page ->
            val active = page == pagerState.currentPage
            Box(
                Modifier.width(if (active) activeIndicatorWidth else indicatorWidth).height(indicatorHeight)
                    .background(if (active) activeColor else inActiveColor, CircleShape)
            )
        }
    }
}
