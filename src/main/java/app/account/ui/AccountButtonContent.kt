/*
 * Maps an integer code, fixed at construction, to one small piece of UI: a looping Lottie loading
 * indicator, a themed text label, an icon image, a thin divider, or nothing. Content branches once
 * on that code and reads colors from ThemeLocals, so it must run where those locals are provided.
 * The separate measure function serves a custom layout: it lets the child grow by an inset on each
 * side of one axis, then reports the smaller size so the extra overflows symmetrically.
 */
package app.account.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import androidx.compose.ui.unit.sp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.jh.hct.R
import app.font.TextFonts
import r1.LineDefaults
import r1.LineStyle
import r2.ThemeLocals
import s2.LayoutInsets

/**
 * The code selects both what Content draws and which axis measure expands, and it cannot change
 * after construction.
 */
class AccountButtonContent(private val type: Int) {

    /**
     * scope is read only for code 8, where it must be a LineStyle; every other code ignores it, so
     * null is accepted there.
     */
    @Composable
    fun Content(scope: Any?) {
        when (type) {
            // Code 0 emits nothing, leaving the slot empty.
            0 -> {}
            1 -> {
                Column(modifier = Modifier.padding(16.dp)) {
                    Box(modifier = Modifier.size(48.dp), contentAlignment = Alignment.Center) {
                        // The composition loads asynchronously from the app's assets and is null
                        // until ready, so the fixed 48 dp box may stay blank at first.
                        val composition by rememberLottieComposition(
                            LottieCompositionSpec.Asset("loading.json")
                        )
                        // IterateForever makes progress cycle from 0 to 1 for as long as this
                        // branch stays in composition.
                        val progress by animateLottieCompositionAsState(
                            composition = composition,
                            iterations = LottieConstants.IterateForever
                        )

                        LottieAnimation(
                            composition = composition,
                            progress = progress,
                        )
                    }
                }
            }

            2 -> Text("重新签名", color = ThemeLocals.current.buttonText, fontSize = 15.sp, lineHeight = 15.sp)
            3 -> Text("忘记密码", color = ThemeLocals.current.secondaryText, fontSize = 13.sp, fontWeight = FontWeight.Normal, fontFamily = TextFonts.family)
            4 -> Text("管理账号", color = ThemeLocals.current.buttonText, fontSize = 14.sp, lineHeight = 14.sp)
            5 -> Image(painter = painterResource(R.mipmap.question_icon2), contentDescription = "提示", modifier = Modifier.size(18.dp))
            6 -> Image(painter = painterResource(R.mipmap.icon_share), contentDescription = "分享", modifier = Modifier.size(18.dp))
            7 -> {
                // pdp is used as both width and height, and ContentScale.Fit keeps the icon's
                // aspect ratio inside that 26 dp square.
                val pdp = 26.dp
                Image(
                    painter = painterResource(R.mipmap.close_icon2),
                    contentDescription = "",
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.size(pdp, pdp)
                )
            }
            8 -> {
                // For code 8 the caller must pass a LineStyle, otherwise this cast throws
                // ClassCastException during composition.
                val line = scope as LineStyle
                // Padding comes before background, so only the inner strip of LineDefaults
                // thickness is colored while the vertical padding stays transparent.
                Box(
                    modifier = Modifier
                        .padding(vertical = LineDefaults.verticalPadding)
                        .fillMaxWidth()
                        .height(LineDefaults.thickness)
                        .background(line.color)
                )
            }
            11 -> Image(painter = painterResource(R.mipmap.close_icon), contentDescription = "", modifier = Modifier.size(16.dp))
            12 -> Image(painter = painterResource(R.mipmap.close_icon), contentDescription = "", modifier = Modifier.size(16.dp))
            // Codes 11 to 15 all draw the same 16 dp close icon; 13 and 15 also tint it with
            // iconTint, and SrcAtop keeps the icon's own alpha so only its visible pixels change
            // color.
            13 -> Image(painter = painterResource(R.mipmap.close_icon), contentDescription = "", modifier = Modifier.size(16.dp), colorFilter = ColorFilter.tint(ThemeLocals.current.iconTint, BlendMode.SrcAtop))
            14 -> Image(painter = painterResource(R.mipmap.close_icon), contentDescription = "", modifier = Modifier.size(16.dp))
            15 -> Image(painter = painterResource(R.mipmap.close_icon), contentDescription = "", modifier = Modifier.size(16.dp), colorFilter = ColorFilter.tint(ThemeLocals.current.iconTint, BlendMode.SrcAtop))
            16 -> Image(painter = painterResource(R.mipmap.ic_launcher), contentDescription = "背景", modifier = Modifier.clickable { }.size(76.dp), contentScale = ContentScale.Fit)
            // Code 17 indents its label by 20 dp at the start; any unlisted code, such as 9 or 10,
            // falls through to the following confirmText label.
            17 -> Text("取消", modifier = Modifier.padding(start = 20.dp), color = ThemeLocals.current.secondaryText, fontSize = 14.sp)
            else -> Text("确定", color = ThemeLocals.current.confirmText, fontSize = 14.sp)
        }
    }

    // Measures the content enlarged by twice the inset on one axis and reports the size reduced by the same amount.
    fun measure(scope: MeasureScope, measurable: Measurable, constraints: Constraints): MeasureResult = with(scope) {
        // Code 9 expands horizontally and every other code vertically. Example: inset 8 px and max
        // width 100 px let the child measure up to 116 px, the layout reports 116 − 16 = 100 px,
        // and x = −8 spills 8 px past each edge.
        if (type == 9) {
            val inset = LayoutInsets.horizontal.roundToPx()
            val extra = inset * 2
            // Constraints.offset adds the amount to both minimum and maximum, so bounded limits
            // grow by two insets while unbounded ones stay unbounded.
            val placeable = measurable.measure(constraints.offset(horizontal = extra))
            layout(placeable.width - extra, placeable.height) {
                // The negative offset centers the wider child over the reported bounds.
                placeable.place(-inset, 0)
            }
        } else {
            val inset = LayoutInsets.vertical.roundToPx()
            val extra = inset * 2
            val placeable = measurable.measure(constraints.offset(vertical = extra))
            // Same scheme vertically: height shrinks by two insets and the child shifts up by one
            // inset to overflow equally above and below.
            layout(placeable.width, placeable.height - extra) {
                placeable.place(0, -inset)
            }
        }
    }
}
