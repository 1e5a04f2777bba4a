/*
 * Shows a modal prompt with a title, a message and one or two action buttons while the
 * caller-owned show state is true. The caller holds show, and this composable both reads it and
 * clears it: back press, outside tap and both button handlers set it to false, which removes the
 * dialog on the next recomposition. Button handlers clear the state before calling cancel or back.
 */
package com.zx.base.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import com.zx.base.widget.BaseDialog
import com.zx.base.widget.DialogButton
import com.zx.base.widget.DialogTitle

/**
 * 说明：提示弹窗
 */
@Composable
fun TipDialog(
    modifier: Modifier = Modifier,
    show: MutableState<Boolean>,
    title: String,
    message: String,
    leftTxt: String = "取消",
    rightTxt: String = "确定",
    isOneButton: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    cancelable: Boolean = true,
    rightColor: Color = MaterialTheme.colorScheme.primary,
    horizontalPadding: Dp = 16.5.dp,
    cancel: () -> Unit = {},
    back: () -> Unit,
) {
    // Nothing is composed while show.value is false, and reading it here makes this composable
    // recompose when the state changes.
    if (show.value) {
        // Dismissal by back press or outside tap only clears show and calls neither cancel nor
        // back. With cancelable false, both are disabled and only the buttons close the dialog.
        // Turning off the platform default width lets horizontalPadding set the width, for example
        // screen width minus 33dp at the default 16.5dp.
        BaseDialog(
            onDismissRequest = { show.value = false },
            properties = DialogProperties(
                dismissOnBackPress = cancelable,
                dismissOnClickOutside = cancelable,
                securePolicy = SecureFlagPolicy.Inherit,
                usePlatformDefaultWidth = false,
            )
        ) {
            Box(modifier = Modifier.padding(horizontal = horizontalPadding)) {
                Column(
                    Modifier.background(
                        Color.White, shape = RoundedCornerShape(8.dp)
                    )
                ) {
                    Spacer(Modifier.height(20.dp))
                    DialogTitle(title)
                    // The caller's modifier is applied to this message area, not to the whole
                    // dialog, and is chained before fillMaxWidth and the padding.
                    Box(
                        modifier = modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 28.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // lineHeight equals fontSize at 17sp, so wrapped lines get no extra
                        // leading.
                        Text(
                            text = message,
                            color = Color(0xFF45464E),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Normal,
                            lineHeight = 17.sp,
                            textAlign = textAlign
                        )
                    }
                    // This branch passes rightTxt and rightColor, so leftTxt and cancel go unused.
                    if (isOneButton) {
                        DialogButton(
                            text = rightTxt,
                            color = rightColor,
                            rightClick = {
                                show.value = false
                                back()
                            }
                        )
                    } else {
                        // rightColor is not passed here, so the color comes from DialogButton's
                        // own default.
                        DialogButton(
                            cancelClick = {
                                show.value = false
                                cancel()
                            },
                            rightClick = {
                                show.value = false
                                back()
                            },
                            leftTxt = leftTxt,
                            rightTxt = rightTxt
                        )
                    }
                }
            }
        }
    }
}
