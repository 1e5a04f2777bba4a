/*
 * Collects a new password twice and checks it on the device. It then passes phone, password and
 * SMS code to ForgetVM.setPwd, and the callback toasts success and pops back. Both fields use the
 * shared Input with one allowed-character set, a 32-character limit and masking.
 */
package com.welsara.agent.login

import android.text.TextUtils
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welsara.agent.login.ui.screen.isPassword
import com.welsara.agent.login.vm.ForgetVM
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.BackIcon
import com.zx.base.widget.GradientButton
import com.zx.base.widget.TitleBar
import com.zx.common.appNavController
import com.zx.common.widget.Input

/** 设置密码: a new password for [phone], with the SMS [code] it was verified by. */
@Composable
fun SetPwdScreen(phone: String, code: String) {
    val controller = appNavController.current
    val vm: ForgetVM = viewModel()
    // These use remember rather than rememberSaveable, so the typed passwords are dropped if the
    // activity is recreated.
    val pwd = remember { mutableStateOf("") }
    val rePwd = remember { mutableStateOf("") }
    // The allowed characters, passed to both fields as digits: ten digits and the 52 ASCII
    // letters, with no symbols or spaces.
    val letters = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
    Scaffold(Modifier.systemBarsPadding(), topBar = { TitleBar(navigationIcon = { BackIcon { controller.popBackStack() } }) }) { innerPadding ->
        Column(Modifier.padding(innerPadding).padding(horizontal = 20.dp)) {
            Spacer(Modifier.height(20.dp))
            Text("设置密码", color = MaterialTheme.colorScheme.onSurface, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(40.dp))
            Input(pwd.value, hint = "请输入8-32位大小写字母和数字组合新密码", onValueChange = { pwd.value = it },
                options = KeyboardOptions(keyboardType = KeyboardType.Password), digits = letters, maxLength = 32,
                transformation = PasswordVisualTransformation())
            Spacer(Modifier.height(24.dp))
            Input(rePwd.value, hint = "请再次确认密码", onValueChange = { rePwd.value = it },
                options = KeyboardOptions(keyboardType = KeyboardType.Password), digits = letters, maxLength = 32,
                transformation = PasswordVisualTransformation())
            Spacer(Modifier.height(27.dp))
            GradientButton(text = "提交") {
                // Checks run in order and stop at the first failure: empty, then isPassword, then
                // the match. A password that passes isPassword but differs from its retype gets
                // only 两次密码不一致.
                if (TextUtils.isEmpty(pwd.value)) ToastUtils.normal("请输入密码")
                else if (!isPassword(pwd.value)) ToastUtils.normal("请输入8-32位数字和大小写英文组合")
                else if (pwd.value != rePwd.value) ToastUtils.normal("两次密码不一致")
                else vm.setPwd(phone, pwd.value, code) {
                    ToastUtils.normal("密码设置成功！")
                    controller.popBackStack()
                }
            }
        }
    }
}
