/*
 * Drives both login modes from one set of remembered fields. A toggle picks which inputs show and
 * which checks the button runs. Valid input goes to LoginVM.login or phoneLogin; phone login
 * either ends in loginSuccess or, when it hands back account data, opens the account list with
 * that data as URL-encoded JSON. Requesting an SMS code goes through GraphCodeDialog, whose
 * callback starts the VM's countdown. The bottom label lists the EnvConfig environments, and
 * picking one switches servers and refreshes the label.
 */
package com.welsara.agent.login.ui.screen

import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.environment.EnvConfig
import app.login2.PhoneValidator
import com.google.gson.Gson
import com.welsara.agent.login.LoginRoute
import com.welsara.agent.login.vm.LoginVM
import com.zx.base.ktx.clickableNotBg
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.GradientButton
import com.zx.base.widget.SimpleButton
import com.zx.common.appNavController
import com.zx.common.repository.H5Path
import com.zx.common.user.getLastUser
import com.zx.common.utils.StringUtils
import com.zx.common.vm.BrandTypeVM
import com.zx.common.widget.Input
import com.zx.graph_code_dialog.GraphCodeDialog
import com.zx.lib_web.GalleTra
import kotlinx.coroutines.launch

/** 登录: user name and password, or phone and SMS code; the environment label switches the servers. */
@Composable
fun LoginScreen(loginSuccess: () -> Unit, brandTypeVM: BrandTypeVM) {
    val navController = appNavController.current
    val vm = viewModel<LoginVM>()
    val scope = rememberCoroutineScope()
    val isPhoneLogin = rememberSaveable { mutableStateOf(false) }
    val account = rememberSaveable { mutableStateOf("") }
    // The password, the dialog flag and the list flag use plain remember, so they reset on
    // recreation; the account, phone, code, mode and agreement survive.
    val pwd = remember { mutableStateOf("") }
    val phone = rememberSaveable { mutableStateOf("") }
    val code = rememberSaveable { mutableStateOf("") }
    val agree = rememberSaveable { mutableStateOf(false) }
    val showCode = remember { mutableStateOf(false) }
    val showEnvList = remember { mutableStateOf(false) }
    // The label starts from EnvConfig's preview state once; after that only selectDevInfo changes
    // it.
    val curDevInfo = remember { mutableStateOf(EnvConfig.previewState.value) }
    // time is the countdown text; while it contains 秒, the send button is disabled.
    val time = vm.timeStr.collectAsState()
    // The last account signed out of is offered again
    LaunchedEffect(Unit) { getLastUser()?.let { account.value = it.username } }

    Column(Modifier.systemBarsPadding().padding(horizontal = 20.dp)) {
        Spacer(Modifier.height(60.dp))
        Text("欢迎登录", color = MaterialTheme.colorScheme.secondary, fontSize = 24.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(24.dp))
        Row {
            Text("账号登录", Modifier.padding(end = 24.dp).clickableNotBg { isPhoneLogin.value = false },
                color = if (isPhoneLogin.value) Color.Gray else MaterialTheme.colorScheme.primary, fontSize = 16.sp)
            Text("验证码登录", Modifier.clickableNotBg { isPhoneLogin.value = true },
                color = if (isPhoneLogin.value) MaterialTheme.colorScheme.primary else Color.Gray, fontSize = 16.sp)
        }
        if (isPhoneLogin.value) {
            Input(phone.value, hint = "请输入手机号码", onValueChange = { phone.value = it },
                options = KeyboardOptions(keyboardType = KeyboardType.Phone), digits = "0123456789", maxLength = 11)
            Input(code.value, hint = "请输入验证码", onValueChange = { code.value = it },
                options = KeyboardOptions(keyboardType = KeyboardType.Number), digits = "0123456789", maxLength = 6,
                placeholder = {
                    SimpleButton(onClick = { PhoneValidator(showCode, phone, 1).invoke() }, isEnabled = !time.value.contains("秒")) { Box(content = timeLabel(time)) }
                })
        } else {
            Input(account.value, hint = "请输入账号", onValueChange = { account.value = it })
            Input(pwd.value, hint = "请输入密码", onValueChange = { pwd.value = it }, transformation = PasswordVisualTransformation())
            Box(Modifier.fillMaxWidth().padding(top = 12.dp).clickableNotBg {
                // The typed account becomes the forget page's phone argument; for example, account
                // abc gives login/forget?phone=abc.
                navController.navigate("${LoginRoute.Forget.route}?phone=${account.value}")
            }, contentAlignment = Alignment.CenterEnd, content = forgotPasswordText)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(agree.value, { agree.value = it })
            Text("我已阅读并同意", fontSize = 12.sp)
            Text("《用户服务协议》", Modifier.clickableNotBg { GalleTra.startWeb(navController, H5Path.COMMON_H5_ACCOUNT_AGREEMENT) },
                color = MaterialTheme.colorScheme.primary, fontSize = 12.sp)
            Text("《隐私协议》", Modifier.clickableNotBg { GalleTra.startWeb(navController, H5Path.COMMON_H5_ACCOUNT_POLICY) },
                color = MaterialTheme.colorScheme.primary, fontSize = 12.sp)
        }
        GradientButton(text = "登录") {
            // The fields of the chosen mode are checked in order; only the first problem is shown
            if (isPhoneLogin.value) {
                // Each failed check shows its toast and leaves the click handler, so no request is
                // sent.
                if (TextUtils.isEmpty(phone.value)) return@GradientButton ToastUtils.normal("请输入手机号码")
                if (!StringUtils.isMobileNum(phone.value)) return@GradientButton ToastUtils.normal("请输入正确的手机号码")
                if (TextUtils.isEmpty(code.value)) return@GradientButton ToastUtils.normal("请输入验证码")
            } else {
                if (TextUtils.isEmpty(account.value)) return@GradientButton ToastUtils.normal("请输入账号")
                if (TextUtils.isEmpty(pwd.value)) return@GradientButton ToastUtils.normal("请输入密码")
            }
            // Agreement is checked after the fields, so a missing field is reported before a
            // missing tick.
            if (!agree.value) return@GradientButton ToastUtils.normal("请先阅读并勾选用户服务协议以及隐私协议")
            if (isPhoneLogin.value) vm.phoneLogin(phone.value, code.value) { data ->
                // null: the phone's one account is logged in already
                if (data == null) loginSuccess()
                else navController.navigate("${LoginRoute.AccountList.route}/${Uri.encode(Gson().toJson(data))}?isMyPhone=true")
            } else vm.login(account.value, pwd.value) { loginSuccess() }
        }
        Spacer(Modifier.height(40.dp))
        Box(Modifier.fillMaxWidth().clickableNotBg { togglePreState(showEnvList) }, contentAlignment = Alignment.Center,
            content = devInfoContent(curDevInfo))
        // The list shows while showEnvList is true. Each choice hides the list, switches the
        // environment, then updates the label in a coroutine with brandTypeVM.
        if (showEnvList.value) EnvConfig.previewBeans.forEach { bean ->
            Text(bean.name, Modifier.fillMaxWidth().padding(8.dp).clickableNotBg {
                showEnvList.value = false
                EnvConfig.switchEnvironment(bean)
                scope.launch { selectDevInfo(curDevInfo, bean, brandTypeVM) }
            }, color = MaterialTheme.colorScheme.tertiary)
        }
    }
    // Shown while showCode is true; its callback starts the countdown that time reflects, for the
    // phone typed above.
    GraphCodeDialog(display = showCode, moduleType = "8", user = phone.value, isNeedLoginPwd = false) { vm.startTimer() }
}
