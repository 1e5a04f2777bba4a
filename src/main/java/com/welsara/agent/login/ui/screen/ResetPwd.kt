/*
 * Shows a password-reset form for the given user and code, and sends the new password through
 * ForgetVM. Two remembered text states hold the password and its confirmation. The submit button
 * checks them in a fixed order and calls vm.setPwd only when every check passes. The callback
 * passed to setPwd shows a success toast and pops the back stack.
 */
package com.welsara.agent.login.ui.screen

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.welsara.agent.login.vm.ForgetVM
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.BackIcon
import com.zx.base.widget.GradientButton
import com.zx.base.widget.TitleBar
import com.zx.common.appNavController
import com.zx.image_pickers.SetStatusBarColor
import com.zx.common.theme.pingFangFamily
import com.zx.common.utils.StringUtils
import com.zx.common.widget.Input

/**
 * 重置密码
 */
@Composable
fun ResetPwdScreen(user : String,code:String) {
    val controller = appNavController.current
    // viewModel() returns the ForgetVM scoped to the current ViewModelStoreOwner, so
    // recompositions reuse the same instance instead of creating a new one.
    val vm : ForgetVM = viewModel()
    // remember keeps both fields across recompositions but not across configuration changes,
    // because they are not held in rememberSaveable; after a rotation both start empty again.
    var pwd by remember { mutableStateOf("") }
    var rePwd by remember { mutableStateOf("") }
    SetStatusBarColor(color = Color.Transparent)
    Scaffold(modifier = Modifier.systemBarsPadding(),topBar = {
        TitleBar(navigationIcon = { BackIcon{controller.popBackStack()} },backColor = MaterialTheme.colorScheme.background)
    }) { p ->
        Column(
            modifier = Modifier
                .padding(p)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(20.dp))
            Text(text = "重置默认密码",
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = pingFangFamily)
            Spacer(modifier = Modifier.height(40.dp))
            // Input receives the 62 ASCII digits and letters as digits and a maxLength of 32; the
            // hint text describes the expected 8 to 32 character mix.
            Input(pwd,
                hint = "请输入8-32位数字和大小写英文组合",
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next
                ),
                digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                maxLength = 32,
                transformation = PasswordVisualTransformation(),
                onValueChange = {pwd = it})
            Spacer(modifier = Modifier.height(24.dp))
            // The confirmation field uses the same digits and length settings so both values are
            // entered under the same limits; ImeAction.Done marks it as the last field.
            Input(rePwd,
                hint = "确认密码",
                options = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Done
                ),
                digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                maxLength = 32,
                transformation = PasswordVisualTransformation(),
                onValueChange = {rePwd = it})
            Spacer(modifier = Modifier.height(17.dp))
            Text(text = "*为了您的账号安全，请勿使用系统默认密码！", color = MaterialTheme.colorScheme.error, fontSize = 13.sp, fontFamily = pingFangFamily)
            Spacer(modifier = Modifier.height(27.dp))
            GradientButton(text = "提交") {
                // Each check shows a toast and returns, so only the first failing rule is
                // reported. For example, an empty password with a different confirmation gets only
                // the empty-password message.
                if(TextUtils.isEmpty(pwd)) {
                    ToastUtils.normal("请输入密码")
                    return@GradientButton
                }
                if(!isPassword(pwd)) {
                    ToastUtils.normal("请输入8-32位数字和大小写英文组合")
                    return@GradientButton
                }
                // The exact value Aa123456 is rejected as low security even if isPassword accepted
                // it; the red notice above warns against using the system default password.
                if(pwd == "Aa123456") {
                    ToastUtils.normal("密码安全性低，请重设")
                    return@GradientButton
                }
                // The match is checked last, so a password of Aa123456 with a different
                // confirmation reports low security, not a mismatch.
                if(pwd != rePwd) {
                    ToastUtils.normal("两次密码不一致")
                    return@GradientButton
                }
                // The trailing lambda runs only when ForgetVM invokes it. It shows the success
                // toast and pops back one screen.
                vm.setPwd(user = user, pwd = pwd, code = code){
                    ToastUtils.normal("密码重置成功！")
                    controller.popBackStack()
                }
            }
        }
    }
}
