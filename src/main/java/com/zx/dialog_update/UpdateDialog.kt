/*
 * Shows an app-update prompt as a Compose dialog and starts the download through UpdateUtils.
 * UpdateDialog composes only while the caller's show flag is true and info is non-null. It keeps
 * one updater per download URL and collects the updater's isDownLoad and currentProgress flows as
 * state. When isDownLoad becomes true, the update button is replaced by ProgressBar. For a forced
 * version, the back press, outside click and close button cannot dismiss the dialog. ProgressBar
 * reads its progress State only while drawing, so progress updates cause a redraw but no
 * recomposition.
 */
package com.zx.dialog_update

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import com.zx.base.widget.BaseDialog
import com.zx.base.widget.GradientButton
import com.zx.base.widget.SimpleButton

/**
 * The caller owns show, and the dialog closes itself by writing false into it, so the caller sees
 * the change. The show flag and info must both be set before anything is composed.
 */
@Composable
fun UpdateDialog(
    contentColor: Color,
    modifier: Modifier = Modifier,
    show: MutableState<Boolean>,
    info: NewVersionInfo?,
) {
    // If either check fails, nothing below is composed and the remembered updater leaves the
    // composition. Showing the dialog again later builds a new UpdateUtils with no download state.
    if (show.value && info != null) {
        val context = LocalContext.current
        // The remember is keyed on upUrl. Recompositions with the same URL reuse one instance and
        // keep its download state, while a different URL creates a new updater.
        val updater = remember(info.upUrl) { UpdateUtils(context,info.upUrl) }
        val inDownLoad by updater.isDownLoad.collectAsState()
        // This is kept as a State object rather than a delegated value so that ProgressBar can
        // read .value inside its draw lambda.
        val progress = updater.currentProgress.collectAsState()

        Box {
            BaseDialog(
                onDismissRequest = {
                    if (!info.isForced){
                        show.value = false
                    }
                },
                properties = DialogProperties(
                    dismissOnBackPress = !info.isForced,
                    dismissOnClickOutside = !info.isForced,
                    usePlatformDefaultWidth = false,
                    securePolicy = SecureFlagPolicy.Inherit,
                ),
            ) {
                Box(
                    modifier = Modifier.padding(horizontal = 37.5.dp),
                ) {
                    Column(
                        modifier = Modifier
                            .background(
                                color = Color.White,
                                shape = RoundedCornerShape(8.dp)
                            ),
                    ) {
                        Box(
                            Modifier
                                .padding(bottom = 12.dp)
                                .background(
                                    Color.White,
                                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                                )
                        ) {
                            Image(
                                painter = painterResource(id = R.mipmap.update_top),
                                contentDescription = "top",
                                modifier = Modifier
                                    .height(138.dp)
                                    .padding(top = 24.dp)
                                    .align(Alignment.Center),
                                contentScale = ContentScale.FillHeight,
                            )
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 16.dp, end = 16.dp),
                                contentAlignment = Alignment.TopEnd
                            ) {
                                // The close button is composed only for versions that are not
                                // forced. For a forced version the top-right box stays empty.
                                if (!info.isForced) {
                                    SimpleButton(onClick = { show.value = false }) {
                                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                                    }
                                }
                            }
                        }
                        Box(
                            modifier = Modifier
                                .height(48.dp)
                                .fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "发现新版本",
                                fontSize = 18.sp,
                                color = MaterialTheme.colorScheme.secondary,
                                lineHeight = 18.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        // A two-character backslash-n sequence in the content becomes a real line
                        // break. For example, the text a\nb is displayed as a on one line and b on
                        // the next.
                        val content = info.content.replace("\\n", "\n")
                        // This box and the progress box use the caller's modifier rather than a
                        // fresh Modifier, so whatever the caller passes applies to both.
                        Box(
                            modifier = modifier
                                .fillMaxWidth()
                                .padding(start = 20.dp, end = 20.dp, bottom = 28.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            Text(
                                text = content,
                                fontSize = 15.sp,
                                color = contentColor,
                                lineHeight = 15.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Start
                            )
                        }
                        // While isDownLoad is true, the update button is not composed, so start
                        // cannot be tapped again until the updater resets the flag.
                        if (inDownLoad) {
                            Box(
                                modifier = modifier
                                    .height(56.dp)
                                    .padding(horizontal = 20.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                ProgressBar(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(6.dp),
                                    progress = progress,
                                    color = MaterialTheme.colorScheme.primary,
                                    cornerRadius = 3.dp,
                                    backgroundColor = Color.Gray
                                )
                            }
                        } else {
                            // The button calls start with the context captured from LocalContext
                            // during composition.
                            GradientButton(
                                Modifier.padding(start = 31.5.dp, end = 31.5.dp, bottom = 20.dp),
                                "立即更新",
                                onClick = {
                                    updater.start(context)
                                }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Progress is the fraction of the width that is filled. For example, 0.5 on a 200px-wide bar
 * paints a rectangle 100px wide starting from the left edge.
 */
@Composable
fun ProgressBar(
    modifier: Modifier,
    progress: State<Float>,
    color: Color,
    cornerRadius: Dp,
    backgroundColor: Color,
) {
    val shape = RoundedCornerShape(cornerRadius)
    Surface(
        modifier = modifier
            .clip(shape)
            .drawWithContent {
                // The Surface's background colour is drawn first, and the progress rectangle is
                // painted over it. The clip applied before drawWithContent makes the rectangle
                // follow the rounded corners.
                drawContent()
                // Progress is read only here, in the draw phase, so a new progress value triggers
                // a redraw of this bar without recomposing ProgressBar.
                this.drawRect(
                    color = color,
                    size = size.copy(width = size.width * progress.value)
                )
            },
        shape = shape,
        color = backgroundColor,
    ) {

    }
}
