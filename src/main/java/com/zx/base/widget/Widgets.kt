/*
 * Shared Compose pieces: a title bar with slots, a back icon that fits its navigation slot, a text
 * button and a gradient button, and a dialog wrapper with its title and button rows. Each passes
 * its click and content straight to the Material or foundation component it wraps.
 */
package com.zx.base.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.zx.base.ktx.clickableNotBg

/** A 48dp bar: the navigation icon at the start, the title in the middle, the actions at the end. */
@Composable
fun TitleBar(
    navigationIcon: @Composable () -> Unit = {},
    title: @Composable () -> Unit = {},
    titleString: String = "",
    actions: @Composable RowScope.() -> Unit = {},
    backColor: Color = Color.Transparent,
) {
    // A Box layers its children: the title first, then the navigation icon and actions drawn over
    // it at the two ends.
    Box(Modifier.fillMaxWidth().height(48.dp).background(backColor)) {
        // 56dp side padding keeps the centred title clear of the start and end slots.
        Box(Modifier.align(Alignment.Center).padding(horizontal = 56.dp)) {
            title()
            // A custom title and titleString are both drawn when both are given, one over the
            // other.
            if (titleString.isNotEmpty()) Text(titleString, fontSize = 18.sp, fontWeight = FontWeight.Medium)
        }
        Box(Modifier.align(Alignment.CenterStart)) { navigationIcon() }
        Row(Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.CenterVertically, content = actions)
    }
}

@Composable
fun BackIcon(colorFilter: ColorFilter? = null, onClick: () -> Unit) {
    // IconButton supplies the touch target around the arrow.
    IconButton(onClick = onClick) {
        // The auto-mirrored arrow flips to point right in right-to-left layouts.
        Image(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", colorFilter = colorFilter)
    }
}

@Composable
fun SimpleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    content: @Composable RowScope.() -> Unit
) {
    // Forwards to TextButton, renaming isEnabled to enabled.
    TextButton(onClick = onClick, modifier = modifier, enabled = isEnabled, content = content)
}

/** A full-width 44dp button filled with a horizontal gradient of [colorList] (the theme's primary by default). */
@Composable
fun GradientButton(
    modifier: Modifier = Modifier,
    text: String,
    enabled: Boolean = true,
    colorList: List<Color>? = null,
    onClick: () -> Unit
) {
    // Without colorList the fill is the primary colour given twice, a flat two-stop gradient.
    val colors = colorList ?: listOf(MaterialTheme.colorScheme.primary, MaterialTheme.colorScheme.primary)
    Box(
        modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(22.dp))
            .background(if (enabled) Brush.horizontalGradient(colors) else Brush.horizontalGradient(listOf(Color.LightGray, Color.LightGray)))
            .clickableNotBg { if (enabled) onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(text, color = Color.White, fontSize = 16.sp)
    }
}

@Composable
fun BaseDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    content: @Composable () -> Unit
) = Dialog(onDismissRequest = onDismissRequest, properties = properties, content = content)

@Composable
fun DialogTitle(title: String, close: (() -> Unit)? = null) {
    Box(Modifier.fillMaxWidth()) {
        Text(title, Modifier.align(Alignment.Center), fontSize = 17.sp, fontWeight = FontWeight.Medium)
        // The close text appears only when close is given.
        if (close != null) Text("关闭", Modifier.align(Alignment.CenterEnd).padding(end = 16.dp).clickableNotBg(close))
    }
}

/** The one button under a dialog's text. */
@Composable
fun DialogButton(text: String, color: Color, rightClick: () -> Unit) {
    Column {
        HorizontalDivider()
        // The single button spans the full width under a divider.
        TextButton(onClick = rightClick, modifier = Modifier.fillMaxWidth()) { Text(text, color = color, fontSize = 17.sp) }
    }
}

/** The cancel and confirm buttons under a dialog's text. */
@Composable
fun DialogButton(cancelClick: () -> Unit, rightClick: () -> Unit, leftTxt: String, rightTxt: String) {
    Column {
        HorizontalDivider()
        // Both buttons weigh 1f, so each takes half the row and SpaceEvenly has no space left to
        // share.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
            // Cancel is grey on the left, and confirm is in the primary colour on the right.
            TextButton(onClick = cancelClick, modifier = Modifier.weight(1f)) { Text(leftTxt, color = Color.Gray, fontSize = 17.sp) }
            TextButton(onClick = rightClick, modifier = Modifier.weight(1f)) { Text(rightTxt, color = MaterialTheme.colorScheme.primary, fontSize = 17.sp) }
        }
    }
}
