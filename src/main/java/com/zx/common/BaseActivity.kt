/*
 * Collects the brand state once, then feeds it to a composition local, the Material theme and an
 * image prefetch. Prefetch runs in an effect keyed on the tab list's update times. The content
 * lambda is composed innermost, under every provider.
 */
package com.zx.common

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

import coil.Coil
import coil.request.ImageRequest

import com.zx.common.theme.BaseTheme
import com.zx.image_pickers.SetStatusBarColor
import com.zx.common.vm.BrandTypeVM
import com.zx.common.vm.brandDataLocal

// 基础入口：按品牌数据提供主题、按屏宽缩放密度，并预加载 Tab 图标
@Composable
fun initBase(model: BrandTypeVM, defaultColorScheme: ColorScheme, content: @Composable () -> Unit) {
    // 上下文
    val context = LocalContext.current

    val displayMetrics = LocalContext.current.resources.displayMetrics
    val fontScale = LocalDensity.current.fontScale
    // Dividing pixel width by 375 makes the screen exactly 375 dp wide: 1080 px gives a density of
    // 2.88, and 375 × 2.88 = 1080.
    val densityScale = displayMetrics.widthPixels / 375f

    val myBrandData by model.myBrandData.collectAsState()

    // 取出现有的 tabBarList
    val tabBarList = myBrandData.tabBarList ?: emptyList()

    // 对“在底部依赖的字段”取一个可 remember 的 key（只随字段变化而变化）
    val tabKey by remember(tabBarList) {
        derivedStateOf {
            // The key changes only when the summed hash codes change. Int overflow wraps, and
            // equal sums leave the effect as it is.
            tabBarList.sumOf { it.lastUpdateTime.hashCode() }
        }
    }

    // Coil 预热（只有 key 变化时才执行）
    LaunchedEffect(tabKey) {
        // Both URL fields of each tab are prefetched, and null fields are dropped.
        val imageUrls = tabBarList.flatMap { tab ->
            listOfNotNull(tab.iconUrl, tab.notIconUrl)
        }
        val imageLoader = Coil.imageLoader(context)
        imageUrls.forEach { url ->
            val request = ImageRequest.Builder(context)
                .data(url)
                .build()
            // enqueue returns without waiting, so the effect finishes at once while the loads run
            // in the loader.
            imageLoader.enqueue(request)
        }
    }

    CompositionLocalProvider(brandDataLocal provides myBrandData) {
        // Nested inside the brand provider, so descendants see both values.
        CompositionLocalProvider(
            LocalDensity provides Density(
                density = densityScale, fontScale = fontScale
            )
        ) {
            BaseTheme(myBrandData.getThemeColor(defaultColorScheme), false) {
                SetStatusBarColor(Color.Transparent, false)
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    // Content sits under the scaled density, the brand theme and the transparent
                    // status bar.
                    BaseMainApp { content() }
                }
            }
        }
    }
}
