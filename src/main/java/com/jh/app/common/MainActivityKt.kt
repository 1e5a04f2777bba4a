/*
 * Builds the app's root navigation: a NavHost that starts on the splash route and holds the guide
 * and main screens plus the login, home, my, acquisition, web and double-recording graphs. Each
 * graph gets callbacks that drive the shared navController. A global PopUpBox sits beside the
 * host, and its actions open web pages or the double-recording preview. Two effects react to
 * outside events: an expired token sends the user back to login, and a push message can open an
 * audit page.
 */
package com.jh.app.common

import android.net.Uri
import android.text.TextUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.jh.app.common.screen.GuideScreen
import com.jh.app.common.screen.MainScreen
import com.welsara.agent.acquisition.acquisitionGraph
import com.welsara.agent.home.homeGraph
import com.welsara.agent.login.LoginResetPsdUtils
import com.welsara.agent.login.LoginRoute
import com.welsara.agent.login.loginGraph
import com.welsara.agent.my.myGraph
import com.zx.base.baseurl.BaseUrlHelper
import com.zx.base.utils.LiveDataBus
import com.zx.common.appLoading
import com.zx.common.appNavController
import com.zx.common.bean.PushData
import com.zx.common.repository.H5Path
import com.zx.common.user.getUser
import com.zx.common.user.logoutUser
import com.zx.common.vm.BaseViewModel
import com.zx.common.vm.BrandTypeVM
import com.zx.double_recording.DRRoute
import com.zx.double_recording.drSdkGraph
import com.zx.lib_net.RxHttpManager
import com.zx.lib_web.GalleTra
import com.zx.lib_web.galleTraGraph
import com.zx.permission_interception.PopUpBox
import com.zx.permission_interception.bean.NoticeMessageBean
import com.zx.permission_interception.dialog.NoticeDialog
import kotlinx.coroutines.launch

@Composable
fun AppNavigation(brandTypeVM: BrandTypeVM) {
    val navController = appNavController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // One BaseViewModel instance is shared by the web graph's updateObj and refreshView callbacks,
    // so both act on the same model state.
    val baseViewModel = viewModel<BaseViewModel>()
    // 直接显示Splash页面
    val start = AppRoute.Splash.route

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        NavHost(navController = navController, startDestination = start) {
            // 闪屏页面
            composable(route = AppRoute.Splash.route) {
                SplashScreen()
            }

            // 引导页
            composable(AppRoute.Guide.route) { GuideScreen(navController) }

            // 主页面
            composable("${AppRoute.Main.route}/{route}", arguments = listOf(navArgument("route") {
                // The segment is read as a string; if the argument is absent, MainScreen gets "0",
                // the same value the login flow passes.
                type = NavType.StringType
            })) { MainScreen(it.arguments?.getString("route") ?: "0") }

            // On login success, the user is read inside the coroutine scope. If getUser returns
            // null, nothing happens and the login screen stays.
            loginGraph({
                scope.launch {
                    val user = getUser()
                    if (user != null) {
                        AppSDKInit.loginAccountInit(context, user)
                        // Main is pushed before the reset-password screen. Pressing back from the
                        // reset screen therefore lands on Main, not on the popped login.
                        LoginResetPsdUtils.netFirstLoginResetPsd(lifecycleOwner) { isFirstLogin ,passWord->
                            val route = "${AppRoute.Main.route}/0"
                            // Main is pushed with argument "0". popUpTo is inclusive, so the
                            // login entry is removed from below it.
                            navController.navigate(route) {
                                popUpTo(LoginRoute.Login.route) { inclusive = true }
                            }
                            if (isFirstLogin){
                                if (!passWord.isNullOrEmpty()){
                                    // Username and password are path segments, so Uri.encode keeps
                                    // characters such as "/" from splitting the route. Example:
                                    // "a/b" becomes "a%2Fb".
                                    navController.navigate("${LoginRoute.ResetPwd.route}/${Uri.encode(user.username)}/${Uri.encode(passWord)}")
                                }
                            }
                        }
                    }
                }
            }, {
                // Runs the same back-stack-clearing logout that the my graph and the web graph
                // use.
                logout(navController)
            }, brandTypeVM)
            homeGraph()
            myGraph {
                logout(navController)
            }
            acquisitionGraph()
            galleTraGraph(
                logout = {
                    LoginResetPsdUtils.logout(lifecycleOwner) {
                        logout(navController)
                    }
                },
                intent = {
                    scope.launch {
                        // Each web callback runs in the composition's scope, so it is cancelled if
                        // AppNavigation leaves the composition.
                        handleJump(navController, it)
                    }

                },
                toLogin = {
                    scope.launch {
                        webLogin(navController)
                    }
                },
                switchAccount = { userName, verificationCode ->
                    scope.launch {
                        netLogin(lifecycleOwner, userName, verificationCode, context, navController)
                    }
                },
                updateObj = { model ->
                    scope.launch {
                        updateModel(baseViewModel, model)
                    }

                },
                refreshView = { set ->
                    scope.launch {
                        refreshView(set, navController, baseViewModel)
                    }
                },
                goProtocolPreview = { url, title ->
                },
                navController
            )
            // The double-recording graph receives the app-wide loading state alongside the
            // controller.
            drSdkGraph(navController, appLoading)
        }
    }
    //添加全局弹窗
    val tokenExpired = RxHttpManager.tokenExpired.collectAsState()
    // Drawn after the NavHost, so its dialogs can appear over any destination.
    PopUpBox(toCommit = {
        GalleTra.startWeb(navController, H5Path.AGENT_H5_REAL_NAME)
    }, toDouble = {
        navController.navigate(DRRoute.Preview.route)
    }, toRealAuth = {
        GalleTra.startWeb(navController, H5Path.AGENT_H5_COUNT_DOWN)
    }, realLookAgain = {
        GalleTra.startWeb(navController, H5Path.AGENT_H5_PAYFAIL)
    }, goH5 = { url ->

        GalleTra.startWeb(navController, url)
    }, goNoticeInfo = {
    }, dialogFun = {show: MutableState<Boolean>, noticeBean: NoticeMessageBean?, close: (Boolean) -> Unit ->
        NoticeDialog(
            showDialog = show,
            dialogData = noticeBean,
            close = close,
            onJump = {
                if(it.jumpType=="JUMP"){
                    // Only notices whose jumpType is "JUMP" and that have a non-null jumpUrl open
                    // a web page. Other notices only close the dialog.
                    val url = it.jumpUrl
                    if (url != null) {
                        GalleTra.startWeb(navController, url)
                    }
                }
            },
        )
    })
    // The effect is keyed on the token value. Resetting it to "" restarts the effect, which then
    // does nothing. For example, "expired" leads to one logout, then "" follows with no action. A
    // later non-empty value triggers another logout.
    LaunchedEffect(tokenExpired.value) {
        if (!TextUtils.isEmpty(tokenExpired.value)) {
            RxHttpManager.tokenExpired.value = ""
            // logoutUser is launched without being awaited, so navigation to login below does not
            // wait for it to finish.
            scope.launch {
                logoutUser()
            }
            logout(navController)
        }
    }
    LaunchedEffect(Unit) {
        // The observer is registered once, because the key is Unit. It is bound to lifecycleOwner,
        // so it is removed when that owner is destroyed.
        val pushLiveData = LiveDataBus.getInstance().with("JPUSH_MSG_KEY", PushData::class.java)
        pushLiveData.observe(lifecycleOwner, Observer {
            if (it != null) {
                // Setting the value to null marks the message as consumed, so the same push is not
                // handled again.
                pushLiveData.value=null
                if (!TextUtils.isEmpty(it.jumpType) && "AUDIT_FAILED_ID" == it.jumpType) {
                    // The push's jumpUrl is a path appended directly to the web agent base host.
                    GalleTra.startWeb(navController, "${BaseUrlHelper.getWebAgentBaseHost()}${it.jumpUrl}")
                }
            }
        })
    }
}

/**
 * navigate evaluates the options lambda before it navigates. The popBackStack inside it therefore
 * first removes everything down to and including the first back-stack entry. Login is then pushed
 * onto the emptied stack, and back from login has nothing to return to. If the stack is empty,
 * nothing is popped.
 */
private fun logout(navController: NavHostController) {
    navController.navigate(LoginRoute.Login.route) {
        navController.currentBackStack.value.firstOrNull()?.destination?.id?.let { firstDestinationId ->
            navController.popBackStack(firstDestinationId, true)
        }
    }
}
