/*
 * Shows a tip dialog whose visibility is a caller-owned MutableState<Boolean>. While its value is
 * true, it renders a title, one text block per paragraph, and either one or two buttons. Every
 * close path writes false back to that state, and the caller opens the dialog by setting it to
 * true.
 */
package com.welsara.agent.acquisition.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy

import com.zx.base.widget.BaseDialog
import com.zx.base.widget.DialogButton
import com.zx.base.widget.DialogTitle
import com.zx.common.theme.pingFangFamily

@Composable
fun ATipDialog(
    show: MutableState<Boolean>,
    title: String,
    paragraphs: Array<String>,
    leftTxt: String = "取消",
    rightTxt: String = "确定",
    isOneButton: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    dismissOnBackPress: Boolean = true,
    rightColor: Color = MaterialTheme.colorScheme.primary,
    padding: Dp = 16.dp,
    cancel: () -> Unit = {},
    back: () -> Unit
) {
    // Nothing is composed while the flag is false, so closing removes the dialog from composition
    // entirely.
    if (show.value) {
        // A back press (when dismissOnBackPress is true) or an outside tap only clears the flag,
        // so neither cancel nor back runs. Turning off usePlatformDefaultWidth lets the Box's
        // 15.5.dp side padding set the width.
        BaseDialog(
            onDismissRequest = { show.value = false },
            properties = DialogProperties(
                dismissOnBackPress = dismissOnBackPress,
                dismissOnClickOutside = true,
                securePolicy = SecureFlagPolicy.Inherit,
                usePlatformDefaultWidth = false,
            )
        ) {
            Box(modifier = Modifier.padding(horizontal = 15.5.dp)) {
                Column(
                    modifier = Modifier
                        .background(Color.White, RoundedCornerShape(8.dp))
                ) {
                    Spacer(Modifier.height(20.dp))
                    DialogTitle(title)
                    Spacer(Modifier.height(16.dp))
                    // Each paragraph is followed by 9.dp of space, so the last one plus the 7.dp
                    // spacer below leaves 16.dp above the buttons. An empty array leaves only
                    // 16.dp plus 7.dp under the title.
                    paragraphs.forEach {
                        Text(
                            text = it,
                            modifier = Modifier
                                .padding(horizontal = padding),
                            color = MaterialTheme.colorScheme.tertiary,
                            fontSize = 14.sp,
                            fontFamily = pingFangFamily,
                            textAlign = textAlign,
                            lineHeight = 14.sp
                        )
                        Spacer(Modifier.height(9.dp))
                    }
                    Spacer(Modifier.height(7.dp))
                    // In one-button mode, leftTxt and cancel are never used, and rightColor only
                    // reaches this branch.
                    if (isOneButton) {
                        DialogButton(
                            rightTxt,
                            rightColor,
                            {
                                // The flag is cleared before the callback, so a callback that sets
                                // it back to true reopens the dialog.
                                show.value = false
                                back()
                            })
                    } else {
                        DialogButton({
                            show.value = false
                            cancel()
                        }, {
                            show.value = false
                            back()
                        }, leftTxt, rightTxt)
                    }
                }
            }
        }
    }
}
