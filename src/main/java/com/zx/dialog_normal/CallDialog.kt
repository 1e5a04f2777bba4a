/*
 * Asks the user to confirm a phone call in a tip dialog, then opens the dialer with only the
 * number's digits, or copies them to the clipboard when no app handles the dial intent.
 */
package com.zx.dialog_normal

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.zx.base.dialog.TipDialog
import com.zx.base.utils.ToastUtils

/** 拨打电话确认弹窗（app/util/WaUtils.kt ShowServiceDialog）：确认后打开拨号盘，没有拨号应用时复制号码 */
@Composable
fun CallDialog(number: String, dialogState: MutableState<Boolean>) {
    val context = LocalContext.current
    // Only the ASCII digits are shown and dialled: "400-000 0000" becomes "4000000000".
    val digits = Regex("\\d").findAll(number).joinToString("") { it.value }
    TipDialog(show = dialogState, title = "拨打电话", message = "拨打$digits", rightTxt = "呼叫") {
        dialogState.value = false
        dial(context, digits)
    }
}

fun dial(context: Context, number: String) {
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
    // A null resolveActivity means no installed app handles ACTION_DIAL, so the number goes to the
    // clipboard instead of a startActivity call that would throw.
    if (context.packageManager.resolveActivity(intent, 0) != null) {
        // NEW_TASK lets the dialer start from a context that is not an activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    } else {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", number))
        ToastUtils.normal("已复制号码，请打开拨号键粘贴拨打电话")
    }
}
