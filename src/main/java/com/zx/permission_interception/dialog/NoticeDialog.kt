/*
 * Shows a notice popup while showDialog is true and data is present. An image notice is shown when
 * contentType is IMG; otherwise a text notice shows an icon, title, shortened body and a button.
 * Every way out goes through onClose, which hides the dialog and reports the today-only checkbox.
 * Tapping the image or the button also calls onJump after closing. Back presses and outside taps
 * do nothing, and the checkbox row appears only for notices with popTime above 1.
 */
package com.zx.permission_interception.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import coil.compose.AsyncImage
import com.zx.base.ktx.clickableNotBg
import com.zx.base.widget.BaseDialog
import com.zx.base.widget.GradientButton
import com.zx.permission_interception.R
import com.zx.permission_interception.bean.NoticeMessageBean

/**
 * 公告弹窗（图片公告或文字公告）
 * @param close 关闭，参数为"今日不再显示"是否勾选
 * @param onJump 点击公告/按钮
 */
@Composable
fun NoticeDialog(
    showDialog: MutableState<Boolean>,
    dialogData: NoticeMessageBean?,
    close: (Boolean) -> Unit,
    onJump: (NoticeMessageBean) -> Unit = {},
) {
    if (!showDialog.value || dialogData == null) return
    // Starts unchecked; with popTime of 1 or less the row is absent, so close always receives
    // false.
    val checked = remember { mutableStateOf(false) }
    // showDialog is cleared before close runs, so close sees the dialog already hidden.
    val onClose = {
        showDialog.value = false
        close(checked.value)
    }
    // Closes first, then jumps; with the default onJump, a tap only closes.
    val onClick = {
        onClose()
        onJump(dialogData)
    }
    // 只能通过关闭按钮或点击公告关闭
    BaseDialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            Modifier
                .width(300.dp)
                .background(Color.White, RoundedCornerShape(8.dp))
        ) {
            // Only the exact string IMG selects the image layout; any other value, null included,
            // gets the text layout.
            if (dialogData.contentType == "IMG") {
                Box {
                    AsyncImage(
                        model = dialogData.imgUrl,
                        contentDescription = dialogData.title,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickableNotBg(onClick)
                    )
                    // The close icon sits over the image's top-end corner and closes without
                    // calling onJump.
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 16.dp, end = 16.dp)
                            .clickableNotBg(onClose)
                    ) { CloseIconContent1(this) }
                }
            } else {
                Box(Modifier.fillMaxWidth().padding(top = 24.dp)) {
                    Image(
                        painter = painterResource(R.mipmap.gonggao_bg),
                        contentDescription = "top",
                        modifier = Modifier
                            .size(121.dp, 110.dp)
                            .align(Alignment.Center)
                    )
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = 16.dp)
                            .clickableNotBg(onClose)
                    ) { CloseIconContent2(this) }
                }
                // A null title shows as an empty line of the fixed 56 dp height.
                Box(Modifier.fillMaxWidth().height(56.dp), contentAlignment = Alignment.Center) {
                    Text(
                        dialogData.title ?: "",
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
                // 超过200字截断
                val content = dialogData.content ?: ""
                // Example: a 250-character body shows its first 200 characters plus ..., 203 in
                // all; a body of 200 or fewer shows whole. The text scrolls once it is taller than
                // 240 dp.
                Text(
                    if (content.length > 200) content.take(200) + "..." else content,
                    fontSize = 15.sp,
                    color = Color(0xFF45464E),
                    modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp, bottom = 28.dp)
                        .heightIn(max = 240.dp)
                        .verticalScroll(rememberScrollState())
                )
                // The label depends on jumpType being JUMP, but both labels call onClick, so
                // onJump runs either way and the caller decides whether to navigate.
                GradientButton(
                    Modifier.padding(start = 31.5.dp, end = 31.5.dp, bottom = 20.dp),
                    if (dialogData.jumpType == "JUMP") "立即查看" else "知道啦",
                    onClick = onClick
                )
            }
            // 可弹多次的公告才有"今日不再显示"
            if (dialogData.popTime > 1) {
                // The whole 48 dp row toggles the box, not only the icon.
                Row(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickableNotBg { checked.value = !checked.value },
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(if (checked.value) R.mipmap.check_s else R.mipmap.check_n),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp)
                    )
                    Spacer(Modifier.width(8.dp))
                    Text("今日不再显示", fontSize = 11.sp, color = Color(0xFF999999))
                }
            }
        }
    }
}
