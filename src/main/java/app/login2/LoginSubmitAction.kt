/*
 * Checks a login form held in Compose states and, once every check passes, launches the matching
 * login request on the view model's scope. The checks run in order and stop at the first failure
 * with a toast. Phone mode needs a non-empty, well-formed mobile number and a code, while account
 * mode needs an account and a password. Both modes then need the agreement flag. The same
 * isPhoneLogin state picks both the checks and the request.
 */
package app.login2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.x_2
import app.account.ui.ScreenAction
import app.action.MultiCaseLambda
import app.auth.LoginCoroutine
import de.UiHelper
import app.functions.ZeroArgFunction
import app.login.LoginViewModel
import app.navigation.NavController
import app.request.ResultLambda
import app.util.DisplayUtils
import java.util.regex.Pattern

class LoginSubmitAction(
    val repository: LoginViewModel,
    val isPhoneLogin: MutableState<Boolean>,
    val phoneOrAccount: MutableState<String>,
    val smsCode: MutableState<String>,
    val account: MutableState<String>,
    val password: MutableState<String>,
    val agreementAccepted: MutableState<Boolean>,
    val loginCallback: ScreenAction,
    val tracker: NavController
) : ZeroArgFunction {

    override fun invoke(): Unit {

        if (isPhoneLogin.value) {
            // 手机验证码登录验证
            if (android.text.TextUtils.isEmpty(phoneOrAccount.value)) {
                UiHelper.showToast("请输入手机号码")
                return
            }
            // The pattern accepts exactly eleven digits, starting with 1 and then a digit from 3
            // to 9. For example, 13812345678 passes, while 12812345678 and any ten-digit number
            // get the format toast.
            if (android.text.TextUtils.isEmpty(phoneOrAccount.value) || !Pattern.compile("^[1][3456789][0-9]{9}\$")
                    .matcher(phoneOrAccount.value).matches()
            ) {
                UiHelper.showToast("请输入正确的手机号码")
                return
            }
            if (android.text.TextUtils.isEmpty(smsCode.value)) {
                UiHelper.showToast("请输入验证码")
                return
            }
        } else {
            // 账号密码登录验证
            if (android.text.TextUtils.isEmpty(account.value)) {
                UiHelper.showToast("请输入账号")
                return
            }
            if (android.text.TextUtils.isEmpty(password.value)) {
                UiHelper.showToast("请输入密码")
                return
            }
        }

        // Agreement is checked after the field checks, so an empty form reports the missing field
        // first.
        if (!agreementAccepted.value) {
            UiHelper.showToast("请先阅读并勾选用户服务协议以及隐私协议")
            return
        }

        // Both branches go through DisplayUtils.launchRequest with repository.scope. Only the
        // phone branch passes repository into LoginCoroutine and wraps the callback with tracker
        // in MultiCaseLambda. The phone branch uses ResultLambda(28), and the account branch uses
        // ResultLambda(29).
        if (isPhoneLogin.value) {
            // 执行手机验证码登录
            DisplayUtils.launchRequest(
                repository,
                LoginCoroutine(
                    phoneOrAccount.value,
                    smsCode.value,
                    repository,
                    MultiCaseLambda(loginCallback, 21, tracker),
                    null,
                    6
                ),
                ResultLambda(28),
                x_2(19),
                repository.scope,
                8
            )
        } else {
            // 执行账号密码登录
            DisplayUtils.launchRequest(
                repository,
                LoginCoroutine(
                    account.value,
                    password.value,
                    ActionLambda(loginCallback, 1),
                    null,
                    5
                ),
                ResultLambda(29),
                x_2(19),
                repository.scope,
                8
            )
        }
    }
}
