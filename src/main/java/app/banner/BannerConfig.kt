/*
 * Holds the look and timing settings for a banner carousel as one immutable value. @JvmOverloads
 * lets Java callers leave out trailing arguments and receive the defaults shown.
 */
package app.banner

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * As a data class, two configs with equal fields compare equal, and copy() can change one setting
 * while keeping the rest.
 */
data class BannerConfig @JvmOverloads constructor(
    val bannerHeight: Dp = 210.dp, //banner高度
    val bannerImagePadding: Dp = 8.dp,//banner图片间距
    val shape: Shape = RoundedCornerShape(10.dp),//Banner图片圆角
    val intervalTime: Long = 3000L,//轮播间隔
    val contentScale: ContentScale = ContentScale.Crop,//图片填充
    val repeat: Boolean = true,//是否循环
    val itemSpacing: Dp = 0.dp,//图片轮播间距
    val contentPadding: PaddingValues = PaddingValues(0.dp),//轮播间距
)
