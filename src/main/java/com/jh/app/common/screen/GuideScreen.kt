/*
 * Shows a three-page swipeable onboarding guide, then leaves it for the login route. A
 * HorizontalPager with a fixed count of 3 draws each page through GuidePage, passing that page's
 * image, texts and image size. The pager's current page decides whether the bottom area shows the
 * page indicator or the start button. The start button and the top-right skip button both pass
 * GuideVM.setIsGuide a callback that navigates to the login route and clears the whole back stack.
 */
package com.jh.app.common.screen

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.jh.app.common.vm.GuideVM
import com.jh.hct.R
import com.welsara.agent.login.LoginRoute
import com.zx.banner.ui.HorizontalPagerIndicator
import com.zx.base.ktx.clickableNotBg
import com.zx.image_pickers.SetStatusBarColor

import kotlinx.coroutines.launch

@Composable
fun GuideScreen(navController: NavController) {
    val vm: GuideVM = viewModel()
    // The page count of 3 must match the three when branches below. A larger count would reach the
    // empty else branch and show a blank page.
    val pagerState = rememberPagerState(
        initialPage = 0,
        pageCount = { 3 })
    val coroutineScope = rememberCoroutineScope()
    SetStatusBarColor(color = Color.Transparent)

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The pager fills the screen and sits first in the Box, so the bottom controls and the
        // skip button are drawn over every page.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize()
        ) { page ->
            when (page) {
              // The last two arguments fix the drawn image size; this page's illustration is drawn
              // at exactly 333 by 242 dp.
              0 -> GuidePage(R.mipmap.guide1, "政策全公开 定价更透明", "政策公开透明 自由选择展业成本掌控收益", 333.dp, 242.dp)
              1 -> GuidePage(R.mipmap.guide2, "终端免费兑 拿货更灵活", "积分换终端不花一分钱  线上线下均可取货", 324.dp, 254.dp)
              2 -> GuidePage(R.mipmap.guide3, "清晰化数据 多维度展示", "精确化图表数据统计 多维度掌控展业情况", 327.dp, 234.dp)
              else -> {}
            }
        }

        // With three pages, index 2 is the last page. The indicator shows on pages 0 and 1, and
        // the start button takes its place on the last page.
        if (pagerState.currentPage != 2) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 50.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The current dot is drawn 27 dp wide in the primary color, while the other dots
                // are 7.25 dp wide in light grey.
                HorizontalPagerIndicator(
                    pagerState = pagerState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(4.dp),
                    activeColor = MaterialTheme.colorScheme.primary,
                    inActiveColor = Color(0xFFCCCCCC),
                    indicatorWidth = 7.25.dp,
                    indicatorHeight = 10.75.dp,
                    activeIndicatorWidth = 27.dp
                )
            }
        }
        else {
            Box(
                modifier = Modifier.padding(start = 20.dp, end = 20.dp, bottom = 109.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // Remembered against vm and navController, so the same lambda is reused across
                // recompositions until either changes. Unlike the skip handler, it calls
                // setIsGuide directly rather than inside a coroutine.
                val onClick = remember(vm, navController){
                    {
                        vm.setIsGuide {
                            // popUpTo(0) with inclusive removes every destination, including the
                            // graph's start. Login becomes the only entry, so back cannot return
                            // to the guide.
                            navController.navigate(LoginRoute.Login.route) {
                                popUpTo(0) { inclusive = true } // 弹出所有页面
                            }

                        }
                    }
                }
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(49.dp)
                        .background(
                            color = MaterialTheme.colorScheme.surfaceBright,
                            shape = RoundedCornerShape(25.dp)
                        )
                        .clickableNotBg {
                            onClick()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "开始",
                        color = Color.White,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }

        // Aligned to the top-end corner and drawn after the pager, so skip stays reachable on
        // every page, including the last. systemBarsPadding keeps it clear of the status bar
        // before the 23 dp offset is applied.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .systemBarsPadding()
                .padding(top = 23.dp, end = 14.5.dp),
            contentAlignment = Alignment.TopStart
        ) {
            val onSkip = remember(coroutineScope, vm, navController){
                {
                    // The skip path launches setIsGuide on the composition's coroutine scope,
                    // which is cancelled if GuideScreen leaves composition.
                    coroutineScope.launch {
                        vm.setIsGuide {
                            navController.navigate(LoginRoute.Login.route) {
                                popUpTo(0) { inclusive = true } // 弹出所有页面
                            }
                        }
                    }
                }
            }
            Box(
                modifier = Modifier
                    .width(54.dp)
                    .height(24.dp)
                    .background(
                        color = Color.Black.copy(alpha = 0.3f),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .clickableNotBg { onSkip() },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "跳过",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
            }
        }
    }
}

/**
 * Lays out one guide page from the top down: status-bar inset, a 77 dp gap, a bold title, a 20 dp
 * gap, a centered subtitle and a 120 dp gap, then the image.
 */
@Composable
fun GuidePage(@DrawableRes imageRes: Int, title: String, subtitle: String, width: Dp, height: Dp) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top

    ) {
        // This Spacer has no height of its own; statusBarsPadding makes it exactly as tall as the
        // status bar, so the fixed gaps below start under the bar.
        Spacer(modifier = Modifier.statusBarsPadding())
        Spacer(modifier = Modifier.height(77.dp))
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            fontSize = 25.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(20.dp))
        Text(
            text = subtitle,
            color = MaterialTheme.colorScheme.onPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(120.dp))

        // FillBounds stretches the drawable to exactly the given width and height. If that size
        // does not match the drawable's own ratio, the image is distorted rather than cropped.
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = "背景",
            contentScale = ContentScale.FillBounds,
            modifier = Modifier
                .height(height)
                .width(width)
        )
    }
}
