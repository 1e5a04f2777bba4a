/*
 * Renders the forgotten-password form and runs its reset flow through ForgetVM. The account,
 * verification code and both password fields are local Compose state. The phone text under the
 * account and the countdown label come from flows in the view model. Editing the account triggers
 * a phone lookup, and the code button opens GraphCodeDialog, whose callback starts the timer. The
 * submit button checks the fields in a fixed order, then chains vm.next and vm.setPwd before
 * popping back.
 */
package com.welsara.agent.login.ui.screen

import android.text.TextUtils
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welsara.agent.login.vm.ForgetVM
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.BackIcon
import com.zx.base.widget.GradientButton
import com.zx.base.widget.SimpleButton
import com.zx.base.widget.TitleBar
import com.zx.common.appNavController
import com.zx.image_pickers.SetStatusBarColor
import com.zx.common.theme.pingFangFamily
import com.zx.common.widget.Input
import com.zx.graph_code_dialog.GraphCodeDialog
import java.util.regex.Pattern

/**
 * Composes ForgetScreen with its default empty phoneNo, so the account field starts blank.
 */
@Composable
fun Pre() = ForgetScreen()

/**
 * Lookaheads require at least one digit, one lowercase and one uppercase letter, and the character
 * class allows only ASCII letters and digits, 8 to 32 long. For example, "Abcdefg1" passes,
 * "abc12345" fails for lack of an uppercase letter, and "Abc_1234" fails on the underscore.
 */
fun isPassword(pwd: String?): Boolean {
    // TextUtils.isEmpty is true for both null and "", so neither reaches the matcher.
    if (TextUtils.isEmpty(pwd)) return false
    val regex = "^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])[a-zA-Z0-9]{8,32}$"
    val p = Pattern.compile(regex)
    return p.matcher(pwd).matches()
}

@Composable
fun ForgetScreen(phoneNo: String = "") {
    val navController = appNavController.current
    // The view model is scoped to the current ViewModelStoreOwner, so it outlives recompositions
    // of this screen.
    val vm = viewModel<ForgetVM>()
    val isShowTip = rememberSaveable { mutableStateOf(false) }
    // Constant passed to the dialog as moduleType and never changed here.
    val tip = rememberSaveable { mutableStateOf("1") }
    // The label doubles as the button's enabled state, which is checked below by looking for the
    // seconds character.
    val time = vm.timeStr.collectAsState()
    // Seeded from phoneNo only on first composition, so a later change to phoneNo does not
    // overwrite what the user typed.
    val phone = rememberSaveable { mutableStateOf(phoneNo) }
    val desensitizationPhone = vm.phone.collectAsState()
    val code = rememberSaveable { mutableStateOf("") }
    val pwdVisualFlag = rememberSaveable { mutableStateOf(true) }
    // pwd and rePwd use plain remember, so unlike the saveable fields they are not restored after
    // the activity is recreated.
    val pwd = remember { mutableStateOf("") }
    val rePwd = remember { mutableStateOf("") }

    SetStatusBarColor(Color.White)
    // Look up the bound phone number once the account is long enough, otherwise clear it
    LaunchedEffect(phone.value) {
        // Keyed on the account text, so each edit cancels any earlier run and starts a new one.
        // For example, typing the 11th character calls getPhone, and deleting back to 10 clears
        // vm.phone, which hides the row at 120.
        if (phone.value.length >= 11) vm.getPhone(phone.value) else vm.phone.value = ""
    }

    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        containerColor = Color.White,
        topBar = {
            TitleBar(
                navigationIcon = { BackIcon { navController.popBackStack() } }
            )
        },
        content = { innerPadding ->
            Column(
                Modifier
                    .padding(innerPadding)
                    .padding(horizontal = 20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    "忘记密码",
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    "为确保账户安全，请先完成手机验证",
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal
                )
                Spacer(modifier = Modifier.height(24.dp))
                // Accepts letters as well as digits, up to 18 characters, so accounts between 11
                // and 18 long all trigger the lookup.
                Input(
                    phone.value,
                    hint = "请输入账号",
                    onValueChange = { phone.value = it },
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.Phone,
                        imeAction = ImeAction.Next
                    ),
                    digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                    maxLength = 18,
                    clean = true
                )
                // Shown only while the view model holds a non-blank phone, which the effect above
                // resets for short accounts.
                if (!desensitizationPhone.value.isBlank()) {
                    Box(
                        modifier = Modifier.height(49.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            desensitizationPhone.value,
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = pingFangFamily
                        )
                    }
                    HorizontalDivider(
                        thickness = 1.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                }
                // The send-code button sits inside this field's placeholder slot.
                Input(
                    code.value,
                    hint = "请输入验证码",
                    onValueChange = { code.value = it },
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    digits = "0123456789",
                    maxLength = 6,
                    transformation = VisualTransformation.None,
                    placeholder = {
                        SimpleButton(
                            onClick = {
                                if (TextUtils.isEmpty(phone.value)) ToastUtils.normal("请输入账号")
                                else isShowTip.value = true
                            },
                            isEnabled = !time.value.contains("秒"),
                        ) {
                            Text(
                                time.value,
                                color = MaterialTheme.colorScheme.surface,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = pingFangFamily
                            )
                        }
                    }
                )
                // The input filter and length cap match isPassword's allowed characters and upper
                // bound, so a rejection can only come from length under 8 or a missing digit or
                // letter case.
                Input(
                    pwd.value,
                    hint = "请输入8-32位大小写字母和数字组合新密码",
                    onValueChange = { pwd.value = it },
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Next
                    ),
                    digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                    maxLength = 32,
                    transformation = PasswordVisualTransformation(),
                )
                Input(
                    rePwd.value,
                    hint = "请再次确认密码",
                    onValueChange = { rePwd.value = it },
                    options = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                    maxLength = 32,
                    transformation = PasswordVisualTransformation(),
                )
                Spacer(modifier = Modifier.height(56.dp))
                GradientButton(
                    text = "下一步",
                ) {
                    // Checks run top to bottom, and the first failure shows its toast and stops.
                    // "Aa123456" is rejected separately because it satisfies isPassword with 8
                    // characters, a digit, a lowercase and an uppercase letter. The match with
                    // rePwd is checked last.
                    if (TextUtils.isEmpty(phone.value)) ToastUtils.normal("请输入登录账号")
                    else if (TextUtils.isEmpty(code.value)) ToastUtils.normal("请输入验证码")
                    else if (TextUtils.isEmpty(pwd.value)) ToastUtils.normal("请输入密码")
                    else if (!isPassword(pwd.value)) ToastUtils.normal("请输入8-32位数字和大小写英文组合")
                    else if (pwd.value == "Aa123456") ToastUtils.normal("密码安全性低，请重设")
                    else if (pwd.value != rePwd.value) ToastUtils.normal("两次密码不一致")
                    else vm.next(phone.value, code.value) {
                        // setPwd is issued only inside the callback handed to next, so the reset
                        // depends on next invoking that callback.
                        vm.setPwd(phone.value, pwd.value, code.value) {
                            ToastUtils.normal("密码重置成功！")
                            // Leaving the screen discards the local password state along with it.
                            navController.popBackStack()
                        }
                    }
                }
            }
        }
    )
    // Composed outside the Scaffold so it can overlay the whole screen. It receives the
    // MutableState itself rather than its value, so it shares the flag the code button sets. The
    // timer starts only through this trailing callback, with the account current at the time the
    // dialog is shown.
    GraphCodeDialog(
        display = isShowTip,
        moduleType = tip.value,
        user = phone.value,
        isNeedLoginPwd = true,
    ) { vm.startTimer() }
}
