/*
 * Supplies the view-model provider with a WebViewModel built from the context, start URL,
 * navigator and callbacks stored in this factory.
 */
package app.web

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.g1_2
import app.functions.OneArgFunction
import app.functions.TwoArgFunction
import app.functions.ZeroArgFunction
import app.navigation.NavController

/**
 * 注入 context / url / navController / 各种回调创建 [WebViewModel]。
 */
class WebViewModelFactory(
    val context: Context,
    val url: String,
    val navController: NavController,
    val logoutCallback: ZeroArgFunction,
    val goHomeCallback: OneArgFunction,
    val updateAccountCallback: ZeroArgFunction,
    val switchAccountsCallback: TwoArgFunction,
    val checkPermissionCallback: OneArgFunction,
    val getConfigToAppCallback: OneArgFunction,
    val otherCallback: TwoArgFunction,
) : g1_2() {

    /**
     * Ignores modelClass and always returns a new WebViewModel, passing the fields in constructor
     * order. Each call creates a separate instance.
     */
    override fun a(modelClass: Class<*>): ViewModel {
        return WebViewModel(
            context, url, navController,
            logoutCallback, goHomeCallback, updateAccountCallback,
            switchAccountsCallback, checkPermissionCallback,
            getConfigToAppCallback, otherCallback,
        )
    }
}
