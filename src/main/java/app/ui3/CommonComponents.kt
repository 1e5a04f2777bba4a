/*
 * Shared Compose building blocks for the screens in this package, layered on one another:
 * ClickableCard is the tap target that the back, text-action and title-bar close buttons are built
 * on. Panel draws a fixed-height bottom bar that ConfirmAction fills with one button and
 * ConfirmDialog fills with two. ItemGrid sizes a non-scrolling lazy grid from its item count and
 * measured item height, TabSection draws a gradient pill button, and ListItem overlays start,
 * center and end slots in one 48dp bar.
 */
package app.ui3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zx.base.ktx.clickableNotBg

// Back button with arrow
@Composable
fun BackButton(
    colorFilter: ColorFilter? = null,
    back: () -> Unit
) {
    // The explicit size(40.dp) replaces ClickableCard's default min-height modifier, so the tap
    // area is a fixed 40dp square. A null colorFilter draws the arrow with no tint.
    ClickableCard(
        onClick = { back() },
        modifier = Modifier.size(40.dp)
    ) {
        Image(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            colorFilter = colorFilter
        )
    }
}

// Text action button (e.g., "确定", "取消")
@Composable
fun TextActionButton(
    modifier: Modifier,
    text: String,
    color: Color,
    fontWeight: FontWeight = FontWeight.Normal,
    onClick: () -> Unit
) {
    // fillMaxHeight is chained onto the caller's modifier, so the button stretches to the height
    // of its parent row or panel.
    ClickableCard(
        onClick = onClick,
        modifier = modifier.fillMaxHeight()
    ) {
        Text(
            text = text,
            color = color,
            fontSize = 16.sp,
            fontWeight = fontWeight
        )
    }
}

// Single confirm action placed in a bottom panel
@Composable
fun ConfirmAction(
    text: String,
    color: Color = MaterialTheme.colorScheme.primary,
    sure: () -> Unit
) {
    Panel {
        // fillMaxWidth makes this single button cover the whole panel width.
        TextActionButton(
            modifier = Modifier.fillMaxWidth(),
            text = text,
            color = color,
            fontWeight = FontWeight.SemiBold,
            onClick = sure
        )
    }
}

// Confirm dialog with two buttons
@Composable
fun ConfirmDialog(
    cancel: () -> Unit,
    sure: () -> Unit,
    cancelText: String = "取消",
    confirmText: String = "确定",
    cancelColor: Color = MaterialTheme.colorScheme.secondary,
    confirmColor: Color = MaterialTheme.colorScheme.primary,
    backgroundColor: Color = MaterialTheme.colorScheme.outlineVariant
) {
    Panel(
        backgroundColor = backgroundColor
    ) {
        // Both buttons take weight(1f), so they split the width left after the 1dp divider
        // equally.
        Row(modifier = Modifier.fillMaxSize()) {
            // Cancel button
            TextActionButton(
                modifier = Modifier.weight(1f),
                text = cancelText,
                color = cancelColor,
                onClick = cancel
            )

            // The divider uses the same color as the line Panel draws along its top.
            Spacer(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(backgroundColor)
            )

            // Confirm button
            TextActionButton(
                modifier = Modifier.weight(1f),
                text = confirmText,
                color = confirmColor,
                onClick = sure
            )
        }
    }
}

// Bottom panel: a 1dp line in the given color above the content
@Composable
fun Panel(
    backgroundColor: Color = MaterialTheme.colorScheme.outlineVariant,
    content: @Composable () -> Unit
) {
    // The column height is fixed at 53dp: 1dp for the line and 52dp for the box below it.
    Column(
        modifier = Modifier.height(53.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(backgroundColor)
        )
        // The box adds navigation-bar inset padding below the content. Because the column height
        // is fixed, the inset is taken out of the 52dp rather than added to it.
        Box(
            modifier = Modifier.navigationBarsPadding()
        ) {
            content()
        }
    }
}

// Title bar without action
@Composable
fun TitleBar(
    title: String
) {
    // Passing null means the other overload draws no close button.
    TitleBar(title, null)
}

// Title bar with an optional action button at the end
@Composable
fun TitleBar(
    title: String,
    leftAction: (() -> Unit)?
) {
    // The end padding keeps the close button 12dp from the edge. The title is centered across the
    // full box, whether or not the button is shown.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Title
        Text(
            text = title,
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 18.sp
        )
        if (leftAction != null) {
            // The button is drawn after the title, so it sits on top of the title where they
            // overlap, aligned to the end.
            ClickableCard(
                onClick = { leftAction() },
                modifier = Modifier
                    .defaultMinSize(minHeight = 40.dp)
                    .align(Alignment.CenterEnd)
            ) {
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = null
                )
            }
        }
    }
}

// Non-scrolling grid whose height is computed from the number of rows
@Composable
fun ItemGrid(
    itemsList: List<Any>,
    itemsPerRow: Int,
    spacing: Dp,
    horizontalSpacing: Dp = 0.dp,
    contentPadding: PaddingValues,
    itemHeight: Dp,
    content: @Composable (Any) -> Unit
) {
    // The density is needed to turn the pixel sizes reported by onSizeChanged into dp.
    val density = LocalDensity.current
    // rowHeight starts at itemHeight and is remembered with no key, so a later change to
    // itemHeight is ignored once composed. Measured sizes overwrite it, and the most recent report
    // wins, which assumes all items share one height.
    var rowHeight by remember { mutableStateOf(itemHeight) }
    // This is ceiling division. For example, 7 items with 3 per row gives (7+2)/3 = 3 rows. An
    // itemsPerRow of 0 throws an ArithmeticException.
    val rows = (itemsList.size + itemsPerRow - 1) / itemsPerRow
    // With 0 rows, coerceAtLeast stops the spacing term going negative, so the height is the
    // padding alone. Example: 16dp top, 8dp spacing, 3 rows of 80dp gives 16 + 16 + 240 = 272dp.
    val gridHeight = contentPadding.calculateTopPadding() + (spacing * (rows - 1).coerceAtLeast(0) + rowHeight * rows)
    // Adding a 16dp bottom padding to the 272dp example gives 288dp. That is enough to show every
    // row without scrolling.
    val totalHeight = contentPadding.calculateBottomPadding() + gridHeight
    // The grid gets a fixed, bounded height and scrolling is turned off, so it can sit inside a
    // scrolling parent and lay out every row at once.
    LazyVerticalGrid(
        columns = GridCells.Fixed(itemsPerRow),
        modifier = Modifier
            .fillMaxWidth()
            .height(totalHeight),
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(horizontalSpacing),
        userScrollEnabled = false
    ) {
        items(itemsList) { item ->
            // Track the measured item height so the grid height follows it
            Box(
                modifier = Modifier.onSizeChanged {
                    // Writing this state triggers recomposition, which recomputes totalHeight from
                    // the measured height instead of the itemHeight estimate.
                    rowHeight = with(density) { it.height.toDp() }
                }
            ) {
                content(item)
            }
        }
    }
}

// Button filled with a horizontal gradient
@Composable
fun TabSection(
    modifier: Modifier = Modifier,
    title: String,
    colors: List<Color> = listOf(
        MaterialTheme.colorScheme.surfaceBright,
        MaterialTheme.colorScheme.surfaceContainerHigh
    ),
    enabled: Boolean = true,
    height: Dp = 48.dp,
    textColor: Color = Color.White,
    fontSize: TextUnit = 18.sp,
    shape: Shape = RoundedCornerShape(height / 2),
    onClick: () -> Unit
) {
    // The caller's modifier is applied to the outer box, so it controls the button's width and
    // position. The button itself always fills that width at the given height.
    Box(
        modifier = modifier
    ) {
        // The transparent container colors (enabled and disabled), zero elevation and zero padding
        // leave only the gradient box inside as the visible surface.
        Button(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(height),
            enabled = enabled,
            shape = shape,
            colors = ButtonDefaults.buttonColors(
                containerColor = Color.Transparent,
                disabledContainerColor = Color.Transparent
            ),
            elevation = ButtonDefaults.buttonElevation(
                defaultElevation = 0.dp,
                pressedElevation = 0.dp,
                focusedElevation = 0.dp
            ),
            contentPadding = PaddingValues(0.dp)
        ) {
            // The gradient is drawn with the button's shape, so the default
            // RoundedCornerShape(height / 2) makes a pill. For example, 48dp height gives 24dp
            // corners.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .background(Brush.horizontalGradient(colors), shape),
                contentAlignment = Alignment.Center
            ) {
                // The text color is set explicitly, so it stays the same when the button is
                // disabled. Only the click is blocked.
                Text(
                    text = title,
                    color = textColor,
                    fontSize = fontSize
                )
            }
        }
    }
}

// Clickable box without ripple that centers its content
@Composable
fun ClickableCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier.defaultMinSize(minHeight = 40.dp),
    enabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    // enabled is checked inside the click lambda rather than by removing the handler. When
    // disabled, taps are still received and do nothing.
    Box(
        modifier = modifier.clickableNotBg { if (enabled) onClick() },
        contentAlignment = Alignment.Center
    ) {
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Content runs in the inner box's scope, so align calls inside it position relative to
            // that content-sized box, not the caller's modifier.
            content()
        }
    }
}

// Bar with start, center and end slots and an optional centered title
@Composable
fun ListItem(
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    centerContent: (@Composable () -> Unit)? = null,
    actionIcon: (@Composable () -> Unit)? = null,
    title: String = "",
    backgroundColor: Color = Color.White
) {
    // The three slot boxes are overlaid in one 48dp-high box, so each slot's width limits keep
    // them from overlapping.
    Box(
        modifier = modifier
            .height(48.dp)
            .background(backgroundColor)
            .fillMaxWidth()
    ) {
        // Leading icon
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(100.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The leading slot is 100dp wide at the start. If no icon is given, it stays empty.
            leadingIcon?.invoke()
        }

        // Center content and title
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 120.dp),
            contentAlignment = Alignment.Center
        ) {
            // The 120dp horizontal padding leaves width minus 240dp for the center, so a 360dp bar
            // gets 120dp. The padding clears the 100dp leading and 120dp action slots equally,
            // which keeps the title truly centered.
            centerContent?.invoke()
            // centerContent and the title are drawn in the same box and stack on top of each
            // other. An empty title draws no text, and a long one is cut to one line with an
            // ellipsis.
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Action icon (optional)
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .width(120.dp)
                .padding(end = 12.dp),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The 12dp end padding sits inside the 120dp slot, so the action icon gets 108dp
            // measured from the end.
            actionIcon?.invoke()
        }
    }
}
