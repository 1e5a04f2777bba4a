/*
 * Shows a looping Lottie loading animation in a card, either inline or inside a dialog driven by a
 * boolean state flow. showWhenVisible collects the flow and shows the dialog while the flow is
 * true. When the dialog is dismissed it writes false, which removes the dialog on the next
 * recomposition. The animation fills its container and swallows taps, so content underneath cannot
 * be clicked.
 */
package compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.flow.MutableStateFlow

/** [show] 为 true 时以弹窗显示默认 loading 动画，关闭弹窗时置回 false。 */
@Composable
fun showWhenVisible(
    show: MutableStateFlow<Boolean>,
) {
    if (show.collectAsState().value) {
        Dialog(
            onDismissRequest = { show.value = false },
            properties = DialogProperties(dismissOnClickOutside = false)
        ) {
            showLoadingAnimation()
        }
    }
}

/** 默认 loading 动画，铺满全屏并拦截点击。 */
@Composable
fun showLoadingAnimation(
    text: String = "",
    lottie: String = "loading.json"
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        Card(shape = RoundedCornerShape(8.dp)) {
            // 加载动画
            val composition by rememberLottieComposition(
                LottieCompositionSpec.Asset(lottie)
            )
            // Loops without end for as long as the card stays composed.
            val progress by animateLottieCompositionAsState(
                composition,
                iterations = LottieConstants.IterateForever,
                isPlaying = true
            )
            LottieAnimation(
                composition = composition,
                progress = { progress },
                modifier = Modifier.size(38.dp)
            )
            Spacer(Modifier.height(8.dp))
        }
    }
}
