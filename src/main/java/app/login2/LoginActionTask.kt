/*
 * Packs four click actions into one zero-argument function. Each constructor fixes kind at 0, 1, 2
 * or 3 and stores its arguments in shared Any-typed fields. invoke casts the fields back according
 * to kind and starts the matching background work. Because secondState, thirdState and callback
 * play different roles per kind, a constructor and its invoke branch must be changed together.
 */
package app.login2

import android.text.TextUtils
import androidx.compose.runtime.ClickAction
import androidx.compose.runtime.LoginSuspendBlock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.login.ActionLambda
import auth.BaseViewModel
import app.callbacks.NavigationCallback
import app.center.CenterViewModel
import app.concurrency.CoroutineHelper
import app.concurrency.TaskScope
import app.auth.LoginCoroutine
import app.util.DisplayUtils
import app.compose.relocation.ScanPermissionFlow
import app.functions.OneArgFunction
import app.functions.ZeroArgFunction
import app.ui.MultiCaseLambda
import app.navigation.Navigator
import app.session.LoginSession
import app.render.DispatchLambda
import app.viewmodel.ForgotPasswordViewModel
import app.viewmodel.LoginViewModel
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.CenterItem
import kotlin.jvm.internal.Ref

class LoginActionTask : ZeroArgFunction {
    /**
     * Set once by a constructor and never changed afterwards; it alone selects the invoke branch.
     */
    val kind: Int
    val primaryState: MutableState<*>
    val host: Any
    val secondState: Any
    val thirdState: Any
    val callback: Any

    /**
     * Kind 1: primaryState holds the chosen AgentLoginResult and thirdState holds the current one.
     */
    constructor(
        primaryState: MutableState<*>,
        host: LoginViewModel,
        secondState: LoginSession,
        thirdState: MutableState<*>,
        callback: NavigationCallback,
    ) {
        kind = 1
        this.primaryState = primaryState
        this.host = host
        this.secondState = secondState
        this.thirdState = thirdState
        this.callback = callback
    }

    override operator fun invoke(): Any {
        when (kind) {
            0 -> {
                val viewModel: BaseViewModel = host as ForgotPasswordViewModel
                val passwordState: State<*> = secondState as MutableState<*>
                val codeState: State<*> = thirdState as MutableState<*>
                val navigator = callback as Navigator
                // All three values are cast to String, so a null or non-String value in any of the
                // states throws before anything is launched.
                val username = primaryState.value as String
                val password = passwordState.value as String
                val code = codeState.value as String
                // The success callback wraps the navigator, and the view model's requestState is
                // passed along with the LoginCoroutine.
                val onSuccess = NavigationCallback(navigator, 7)
                DisplayUtils.launch(viewModel, LoginCoroutine(username, password, code, onSuccess, null, 4), ActionLambda(26), ClickAction(19), viewModel.requestState, 8)
            }
            1 -> {
                val viewModel = host as LoginViewModel
                val session = secondState as LoginSession
                val currentAccountState = thirdState as State<*>
                val navigation = callback as NavigationCallback
                // With no account selected the click does nothing.
                val selectedAccount = primaryState.value as AgentLoginResult?
                if (selectedAccount != null) {
                    val token = selectedAccount.token
                    val currentAccount = currentAccountState.value as AgentLoginResult?
                    if (token != currentAccount?.token) {
                        // TextUtils.isEmpty treats null as empty. With both a pwd and a username
                        // present, the account logs in again through LoginSuspendBlock. Otherwise
                        // switchAccount is called directly. Each path builds its own
                        // ExpiredAccountAction, with 1 and 0 respectively.
                        if (!TextUtils.isEmpty(selectedAccount.pwd) && !TextUtils.isEmpty(selectedAccount.username)) {
                            val loginResultHandler = ExpiredAccountAction(navigation, 1)
                            val loginBlock = LoginSuspendBlock(selectedAccount, viewModel, loginResultHandler, session, null)
                            DisplayUtils.launchWithHandler(viewModel, loginBlock, MultiCaseLambda(viewModel, selectedAccount, loginResultHandler, 16), ClickAction(19), false, viewModel.requestState)
                        } else {
                            viewModel.switchAccount(selectedAccount, ExpiredAccountAction(navigation, 0))
                        }
                    }
                }
            }
            2 -> {
                val viewModel = host as CenterViewModel
                val item = secondState as CenterItem
                val navigator = callback as Navigator
                val ref = thirdState as Ref.ObjectRef<*>
                // The CenterItem, navigator, Ref holder and primaryState all travel in one
                // DispatchLambda run by launchRequest.
                BaseViewModel.launchRequest(viewModel, DispatchLambda(item, navigator, viewModel, ref, primaryState, 3), 3)
            }
            else -> {
                // Reached only for kind 3, the one value the constructors set that is not matched
                // above.
                val scope = host as TaskScope
                val onResult = callback as OneArgFunction
                val firstExtraState = secondState as MutableState<*>
                val secondExtraState = thirdState as MutableState<*>
                CoroutineHelper.launch(scope, null, ScanPermissionFlow(scope, primaryState, onResult, firstExtraState, secondExtraState, null, 1), 3)
            }
        }
        return Unit
    }

    /**
     * Kind 0: primaryState, secondState and thirdState hold the username, password and code
     * strings that invoke reads.
     */
    constructor(
        host: ForgotPasswordViewModel,
        primaryState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        callback: Navigator,
    ) {
        kind = 0
        this.host = host
        this.primaryState = primaryState
        this.secondState = secondState
        this.thirdState = thirdState
        this.callback = callback
    }

    /**
     * Kind 2: the parameters come in a different order than the field declarations, so callers
     * must follow this order.
     */
    constructor(
        host: CenterViewModel,
        secondState: CenterItem,
        callback: Navigator,
        thirdState: Ref.ObjectRef<*>,
        primaryState: MutableState<*>,
    ) {
        kind = 2
        this.host = host
        this.secondState = secondState
        this.callback = callback
        this.thirdState = thirdState
        this.primaryState = primaryState
    }

    /**
     * Kind 3: host must be a TaskScope, because invoke launches ScanPermissionFlow on it.
     */
    constructor(
        host: TaskScope,
        primaryState: MutableState<*>,
        callback: OneArgFunction,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) {
        kind = 3
        this.host = host
        this.primaryState = primaryState
        this.callback = callback
        this.secondState = secondState
        this.thirdState = thirdState
    }
}
