/*
 * Shows an image-code dialog that must be passed before the server sends an SMS code.
 * CaptchaViewModel supplies the image as a Base64 string in picFlow. The user types the code, and
 * confirm calls sendSmsCode, which chooses the forgot-password or login SMS endpoint by
 * moduleType. Success closes the dialog and runs the callback; failure shows the message in a
 * toast and loads a new image.
 */
package com.zx.graph_code_dialog

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.CaptchaViewModel
import com.zx.base.ktx.clickableNotBg
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.BaseDialog
import com.zx.base.widget.DialogButton
import com.zx.base.widget.DialogTitle
import com.zx.common.appLoading
import com.zx.common.widget.Input
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.launch
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/**
 * The image code asked before an SMS code is sent: [moduleType] is the SMS module ("1" forgot
 * password, "8" login), [user] the account or phone; [isNeedLoginPwd] fetches the image by user name.
 * [ok] runs once the server has sent the SMS code.
 */
@Composable
fun GraphCodeDialog(display: MutableState<Boolean>, moduleType: String, user: String, isNeedLoginPwd: Boolean, ok: () -> Unit) {
    // Nothing is composed while the dialog is hidden, so no image is requested then.
    if (!display.value) return
    // The factory lambda, which passes in the shared appLoading flag, runs only when this owner
    // has no CaptchaViewModel yet.
    val vm = viewModel { CaptchaViewModel(appLoading) }
    val pic by vm.picFlow.collectAsState()
    val code = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    // Keyed on user and moduleType, so a new account or module fetches a fresh image; a change in
    // isNeedLoginPwd alone does not refetch.
    LaunchedEffect(user, moduleType) { vm.fetchCaptcha(user, moduleType, isNeedLoginPwd) }
    BaseDialog(onDismissRequest = { display.value = false }) {
        Column(Modifier.background(Color.White, RoundedCornerShape(8.dp))) {
            Spacer(Modifier.height(20.dp))
            DialogTitle("请输入图形验证码")
            Row(Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Input(code.value, Modifier.weight(1f).height(56.dp), hint = "图形验证码", onValueChange = { code.value = it })
                // A string that is not valid Base64 gives null instead of throwing, and bytes that
                // are not an image also decode to null, so no image is drawn in either case.
                val bytes = runCatching { Base64.decode(pic, Base64.DEFAULT) }.getOrNull()
                bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }?.let {
                    // Tapping the image requests a new one.
                    Image(it.asImageBitmap(), "图形验证码", Modifier.size(100.dp, 40.dp).clickableNotBg { vm.fetchCaptcha(user, moduleType, isNeedLoginPwd) })
                }
            }
            Spacer(Modifier.height(20.dp))
            DialogButton({ display.value = false }, {
                // An empty code is refused here without sending a request.
                if (code.value.isEmpty()) ToastUtils.normal("请输入图形验证码")
                else scope.launch {
                    // Any exception from the request goes to onFailure, which shows its message
                    // and fetches a new image for the next try.
                    runCatching { sendSmsCode(moduleType, user, code.value) }
                        .onSuccess { display.value = false; ok() }
                        .onFailure { ToastUtils.normal(it.message); vm.fetchCaptcha(user, moduleType, isNeedLoginPwd) }
                }
            }, "取消", "确定")
        }
    }
}

/**
 * For moduleType "1" it posts a form with username to the forgot-password endpoint; any other
 * value posts JSON with phoneNo to the login SMS endpoint. Both requests carry the typed captcha.
 */
@OptIn(ExperimentalStdlibApi::class)
private suspend fun sendSmsCode(moduleType: String, account: String, captchaCode: String): Any? =
    if (moduleType == "1") RxHttp.postForm("agent/operator/loseLoginPassSecurityCode")
        .addAll(mapOf("username" to account, "captchaCode" to captchaCode))
        .toAwait(BaseRxHttp.wrapResponseParser<Any?>(typeOf<Any?>().javaType)).await()
    else RxHttp.postJson("agent/loginSendSms")
        .addAll(mapOf("phoneNo" to account, "captchaCode" to captchaCode))
        .toAwait(BaseRxHttp.wrapResponseParser<Any?>(typeOf<Any?>().javaType)).await()
