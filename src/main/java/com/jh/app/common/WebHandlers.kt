package com.jh.app.common

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.welsara.agent.login.LoginResetPsdUtils
import com.welsara.agent.login.LoginRoute
import com.welsara.agent.login.repository.LoginRepository
import com.zx.base.utils.ToastUtils
import com.zx.common.bean.AgentLoginResult
import com.zx.common.user.getUser
import com.zx.common.user.logoutUser
import com.zx.common.user.setUser
import com.zx.common.vm.BaseViewModel
import com.zx.lib_web.GalleTra
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import java.net.URLEncoder
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

// The web page's requests for native work (galleTraGraph's intent, toLogin, switchAccount, updateObj, refreshView).

/** The H5 pages a page may jump to by name (app/account/ui/NavigationHandler.kt). */
private val jumpPages = mapOf(
    "theCharts" to "theCharts", "notBogusActive" to "notBogusActive",
    "notificationList" to "notifications/notificationList", "agentEarningStatistics" to "agentEarningStatistics",
    "agentTransStatistics" to "agentTransStatistics", "settleInfo" to "settleInfo", "center" to "center",
    "accountBalance" to "accountBalance", "policyType" to "Policy?From=APP", "agreement" to "Agreement",
)

/**
 * A web "intent" ({"url": ...} / {"page": ...} / {"route": ...}): a PDF goes to the preview, a url or named page
 * opens in a new web container over the page (as openNewWindow: single-top would keep the asking page's view model
 * and its page), a route opens that native screen, "back" leaves the current screen.
 */
fun handleJump(navController: NavHostController, data: String) {
    val map = runCatching { Gson().fromJson(data, Map::class.java) }.getOrNull() ?: emptyMap<String, Any>()
    val url = map["url"] as? String
    val page = map["page"] as? String
    val route = map["route"] as? String
    when {
        !url.isNullOrEmpty() && url.lowercase().endsWith(".pdf") ->
            navController.navigate("galletra/index_pdf_preview/" + URLEncoder.encode(url, "UTF-8"))
        !url.isNullOrEmpty() -> GalleTra.startWeb(navController, url, false)
        page == "back" -> navController.currentBackStack.value.lastOrNull()?.destination?.id?.let {
            navController.popBackStack(it, true)
        }
        page != null && jumpPages.containsKey(page) -> GalleTra.startWeb(navController, jumpPages.getValue(page), false)
        !route.isNullOrEmpty() -> navController.navigate(route)
        else -> ToastUtils.normal("暂不支持该页面")
    }
}

/** The page asks for a new login: the stored user is dropped and login opens on an empty stack. */
suspend fun webLogin(navController: NavHostController) {
    logoutUser()
    navController.navigate(LoginRoute.Login.route) {
        popUpTo(0) { inclusive = true }
    }
}

/**
 * Switches to the account [userName] with the page's verification code, then opens the main page; on a first
 * login the reset-password page opens on top (as AppNavigation's login hook; app/action/LambdaDispatcher.kt).
 */
suspend fun netLogin(
    owner: LifecycleOwner, userName: String, verificationCode: String, context: Context, navController: NavHostController
) {
    val user = try {
        LoginRepository.phoneLogin(null, userName, verificationCode)
    } catch (e: Exception) {
        ToastUtils.normal(e.message)
        null
    } ?: return
    setUser(user)
    AppSDKInit.loginAccountInit(context, user)
    LoginResetPsdUtils.netFirstLoginResetPsd(owner) { isFirstLogin, passWord ->
        navController.navigate("app/Main/0") {
            popUpTo(0) { inclusive = true }
        }
        if (isFirstLogin && !passWord.isNullOrEmpty()) {
            navController.navigate("${LoginRoute.ResetPwd.route}/${Uri.encode(user.username)}/${Uri.encode(passWord)}")
        }
    }
}

/** The page changed the account: the stored user is read again from the server (the token is kept). */
@Suppress("UNUSED_PARAMETER")
suspend fun updateModel(baseViewModel: BaseViewModel, model: String) {
    val old = getUser() ?: return
    baseViewModel.loading.value = true
    try {
        val fresh = RxHttp.get("agent/agentInfo/toDetail")
            .toAwait(BaseRxHttp.wrapResponseParser<AgentLoginResult?>(typeOf<AgentLoginResult?>().javaType))
            .await()
        if (fresh != null) setUser(fresh.copy(token = old.token))
    } catch (e: Exception) {
        ToastUtils.normal(e.message)
    } finally {
        baseViewModel.loading.value = false
    }
}

/** The page asks the native screens to refresh: the main page's home tab reloads ("HOME_KEY"), the user is read again. */
suspend fun refreshView(set: String, navController: NavHostController, baseViewModel: BaseViewModel) {
    navController.currentBackStack.value.lastOrNull { it.destination.route == "${AppRoute.Main.route}/{route}" }
        ?.savedStateHandle?.set("HOME_KEY", true)
    updateModel(baseViewModel, set)
}
