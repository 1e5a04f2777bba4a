/*
 * Shows a clickable icon that the user can drag over a full-size box and that settles on the left
 * or right edge after each drag. Its position lives in two float states that start from lastIconX
 * and lastIconY. When both stored values are zero, they are first set to a default spot from the
 * box size. Drags add raw pixel deltas to the states, and the drag end calls snapToEdge, which
 * pins X to an edge, clamps Y and writes both back to the stored values. X is drawn through a
 * spring animation, while Y is drawn directly.
 */
package app.textfield

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times
import com.zx.base.ktx.clickableNotBg
import com.zx.base.utils.PrefUtils
import kotlin.math.roundToInt

// Last position of the floating icon in pixels, kept between screens
var lastIconX: Float by PrefUtils("lastIconX", 0f)
var lastIconY: Float by PrefUtils("lastIconY", 0f)

@Composable
fun showDraggableIcon(
    content: (@Composable () -> Unit)?,
    iconStart: Dp = 10.dp,
    iconEnd: Dp = 60.dp,
    onClick: () -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        // Evaluated on every recomposition, but it only matters inside the remember blocks below,
        // whose initializers run once while this composable stays in the composition.
        val isFirstShow = lastIconX == 0f && lastIconY == 0f

        // On first show the icon starts at the right edge, vertically centered
        val offsetX = remember {
            if (isFirstShow) {
                // Worked example: a 360dp-wide box with iconEnd 60dp and iconStart 10dp gives 360
                // - 60 - 20 = 280dp, which is then converted to pixels with the current density.
                lastIconX = with(density) { (maxWidth - iconEnd - 2 * iconStart).toPx() }
            }
            mutableFloatStateOf(lastIconX)
        }
        // The very stiff spring makes the jump to an edge on drag end quick but visible. During a
        // drag it chases each new X value.
        val animatedX = animateFloatAsState(offsetX.floatValue, spring(stiffness = 10000f))
        val offsetY = remember {
            if (isFirstShow) {
                // Half the box height, so the icon's top edge sits at the midpoint, not its
                // centre.
                lastIconY = with(density) { (maxHeight / 2).toPx() }
            }
            mutableFloatStateOf(lastIconY)
        }

        // Keyed on density, the constraints scope and both sizes, so a new box size yields a new
        // lambda. Because pointerInput is keyed on this lambda, gesture detection restarts with
        // the fresh bounds.
        val snapToEdge: () -> Unit = remember(density, this, iconEnd, iconStart) {
            {
                with(density) {
                    // The largest offset that keeps the padded icon inside the box. Each axis
                    // subtracts the icon size and the padding on both sides.
                    val maxX = (maxWidth - iconEnd - 2 * iconStart).toPx()
                    val maxY = (maxHeight - iconEnd - 2 * iconStart).toPx()
                    // Snaps to whichever edge is nearer. With maxX = 280px, an X of 100 goes to 0
                    // and an X of 150 goes to 280.
                    offsetX.floatValue = if (offsetX.floatValue < maxX / 2) 0f else maxX
                    // maxOf keeps the upper bound at least 0, because coerceIn throws when its
                    // minimum exceeds its maximum, as happens when the box is shorter than the
                    // padded icon.
                    offsetY.floatValue = offsetY.floatValue.coerceIn(0f, maxOf(0f, maxY))
                }
                // The stored values change only here, at drag end, never on each drag step.
                lastIconX = offsetX.floatValue
                lastIconY = offsetY.floatValue
            }
        }

        // Padding, then size, then offset, so the offset moves the whole padded icon and the click
        // area moves with it.
        Box(
            modifier = Modifier
                .padding(iconStart)
                .size(iconEnd)
                .offset { IntOffset(animatedX.value.roundToInt(), offsetY.floatValue.roundToInt()) }
                .pointerInput(snapToEdge) {
                    // Changes are consumed so parents do not also react to them. Offsets are not
                    // clamped during the drag, so the icon can leave the box until the drag ends.
                    detectDragGestures(
                        onDragEnd = snapToEdge,
                        onDrag = { change, dragAmount ->
                            change.consume()
                            offsetX.floatValue += dragAmount.x
                            offsetY.floatValue += dragAmount.y
                        }
                    )
                }
                .clickableNotBg { onClick() },
            contentAlignment = Alignment.Center,
        ) {
            content?.invoke()
        }
    }
}
