/*
 * Wires app startup: a Compose splash route that hosts the navigation graph, a notice dialog, SDK
 * setup at application start, and session setup on each login. showSplash builds the graph with
 * SplashGraphBuilder. It passes SplashScreen a set of navigation callbacks and a notice factory
 * that goes through NoticeDialogContent back into showNotice, then starts effects that react to
 * token expiry. initSdks configures HTTP, push, crash reporting, analytics and the WeChat API.
 * onLogin copies the login result's agent number and token into WebNavigator, AgentSession and
 * HttpInit, so web navigation and HTTP calls use the same credentials.
 */
package app.launch

import analytics.AnalyticsConstants
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.SuspendActionTask
import androidx.lifecycle.viewmodel.compose.viewModel
import appstate.AppLocals
import app.page.NavCallback
import cn.jiguang.api.JCoreInterface
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.LogUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import com.zx.common.bean.AgentLoginResult
import com.zx.permission_interception.bean.NoticeMessageBean
import dialogs.DismissRequestAction
import effects.StateChangeTask
import graph.SplashGraphBuilder
import handlers.NavArgHandler
import app.http.HttpInit
import loading.AppLoadingHolder
import notice.NoticeDialogBody
import rxhttp.RxHttpPlugins
import screens.SplashScreen
import session.AgentSession
import slots.SplashSlot
import viewmodel.AgentViewModel
import auth.SessionViewModel
import app.galletra.WebNavigator
import widgets.DefaultHandler

object AppLauncher {
    /**
     * Created once when the object is initialised, so every showSplash call hands SplashScreen the
     * same slot lambda instance.
     */
    val splashSlot = composableLambdaInstance(-1752310002, false, SplashSlot(12))

    @Composable
    fun showSplash(
        brandTypeVM: SessionViewModel,
    ) {
        val navController = AppLocals.LocalNavController.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val scope = rememberCoroutineScope()
        val localContext = LocalContext.current

        //获取agentVM
        val agentVM: AgentViewModel = viewModel()

        Box(Modifier.fillMaxSize()) {
            // Remembered on all six captured values, so recompositions reuse one graph builder and
            // only a change in one of those keys creates a new one.
            val graphBuilder = remember(navController, scope, localContext, lifecycleOwner, brandTypeVM, agentVM) {
                SplashGraphBuilder(brandTypeVM, navController, scope, localContext, lifecycleOwner, agentVM, 2)
            }
            // The host starts at the "app/Splash" route; every destination comes from
            // graphBuilder.
            AnalyticsConstants.navHost(navController, "app/Splash", builder = graphBuilder)
        }

        // Each callback is remembered on the values it captures, so SplashScreen gets stable
        // instances across recompositions. The notice lambda is not remembered and builds a new
        // NoticeDialogContent on each call.
        SplashScreen.content(
            remember(navController) { NavCallback(navController, 27) },
            remember(navController) { NavCallback(navController, 29) },
            remember(navController) { NavAction(navController, 0) },
            remember(navController) { NavAction(navController, 1) },
            remember(navController) { NavArgHandler(navController, 12) },
            remember { DefaultHandler(28) },
            { show: MutableState<Boolean>, bean: NoticeMessageBean?, close: (Any?) -> Any? ->
                NoticeDialogContent(navController)(show, bean, close)
            },
            splashSlot,
            remember(localContext, navController) { ContextNavHandler(localContext, navController, 0) },
        )

        // collectAsState turns the token-expired flow into State, so each new value recomposes
        // this function and changes the key of the first effect below.
        val status = HttpInit.tokenExpired.collectAsState()
        // Keyed on status.value, so this task restarts on each new token-expiry message. The Unit-keyed
        // effect below runs once per entry into composition.
        LaunchedEffect(status.value, StateChangeTask(scope, status, navController, null, 6))
        LaunchedEffect(Unit, SuspendActionTask(lifecycleOwner, navController, null, 13))
    }

    /**
     * 通知弹框
     */
    @Composable
    fun showNotice(
        show: MutableState<Boolean>,
        bean: NoticeMessageBean?,
        onDismiss: (() -> Any?)?,
        back: (Any?) -> Any?,
    ) {
        // Nothing is composed unless show is true and bean is non-null. When show turns false the
        // dialog leaves composition and clicked is discarded, so it starts as false the next time
        // the dialog appears.
        if (show.value && bean != null) {
            val clicked = remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            // Keyed on onDismiss and show, so the dismiss handler passed to Dialog stays the same
            // object until one of them changes.
            val dismissRequest = remember(onDismiss, show) { DismissRequestAction(onDismiss, show, 5) }
            //通知弹框内容
            Dialog(
                onDismissRequest = dismissRequest,
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false,
                    usePlatformDefaultWidth = false,
                ),
            ) {
                // The body receives show and clicked, so closing and click tracking happen inside
                // it; the dialog properties above switch off closing by back press or by tapping
                // outside.
                NoticeDialogBody(bean, onDismiss, back, show, clicked)()
            }
        }
    }

    /**
     * Reading show.value subscribes this scope to the state, so it recomposes whenever show
     * changes, even though it draws nothing.
     */
    @Composable
    fun emptyNotice(
        modifier: Modifier = Modifier,
        show: MutableState<Boolean>,
    ) {
        // Only reads the state; nothing is drawn.
        show.value
    }

    /**
     * 初始化能用的框架
     */
    fun initSdks(application: Application) {
        //网络请求框架
        HttpInit.init(application)
        // Read before the SDKs start and copied into AppLoadingHolder at the end only when
        // non-null, so a null value leaves whatever the holder already had.
        val appLoading = AppLocals.appLoading
        //极光推送框架
        JPushInterface.init(application)
        //禁止极光推送后台唤醒
        JCoreInterface.setWakeEnable(application, false)
        //关闭调试
        JPushInterface.setDebugMode(false)
        //角标清零
        JPushInterface.setBadgeNumber(application, 0)
        //授权初始化auth
        JCollectionAuth.setAuth(application, true)

        //友盟 Crash SDK
        val config = Bundle()
        //是否开启Java Crash监控
        config.putBoolean("enableJavaLog", true)
        //是否开启Native Crash监控
        config.putBoolean("enableNativeLog", true)
        //是否开启ANR监控
        config.putBoolean("enableANRLog", true)
        //是否开启卡顿监控
        config.putBoolean("enablePaLog", true)
        //是否开启启动时间监控
        config.putBoolean("enableLaunchLog", true)
        //是否开启内存监控
        config.putBoolean("enableMemLog", true)
        //是否开启网络监控
        config.putBoolean("enableNetLog", true)
        //是否开启页面跳转监控
        config.putBoolean("enablePageLog", true)
        //是否开启耗电监控
        config.putBoolean("enablePowerLog", true)
        //设置超时时间，这里设置2秒。
        config.putLong("pa_timeout_time", 2000L)
        // UMCrash reads the whole bundle here, so every flag above must be set before this call.
        UMCrash.initConfig(config)

        //友盟埋点 SDK
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "prod", UMConfigure.DEVICE_TYPE_PHONE, "")
        //禁用日志功能
        UMConfigure.setLogEnabled(false)

        // Stored first because both createWXAPI and registerApp read the id back from
        // AnalyticsConstants.
        AnalyticsConstants.wxAppId = "YOUR_WECHAT_APP_ID"
        // The created API is also kept in AnalyticsConstants.wxApi, so it can be used outside this
        // method.
        val createWXAPI = WXAPIFactory.createWXAPI(application, AnalyticsConstants.wxAppId, true).also {
            AnalyticsConstants.wxApi = it
        }

        createWXAPI.registerApp(AnalyticsConstants.wxAppId)

        if (appLoading != null) {
            AppLoadingHolder.loading = appLoading
        }

        //日志工具关闭日志输出
        LogUtils.getConfig().setLogSwitch(false)
    }

    /**
     * user.agentNo, held in sequence, is used both as the push alias (request sequence 1001) and
     * as the analytics sign-in id.
     */
    fun onLogin(context: Context, user: AgentLoginResult) {
        val sequence = user.agentNo

        //极光推送初始化alias
        JPushInterface.setAlias(context, 1001, sequence)

        //统计用户登录
        MobclickAgent.onProfileSignIn(sequence)

        //初始化 代理用户信息
        val appLoading = AppLocals.appLoading
        // WebNavigator and AgentSession each get the same agent number and loading holder, so both
        // must be updated together on each login.
        WebNavigator.userName = user.agentNo
        WebNavigator.token = user.token
        WebNavigator.appLoading = appLoading
        AgentSession.agentNo = user.agentNo
        AgentSession.loading = appLoading
        // HttpInit.init runs here only when RxHttpPlugins.isInit() is false, so setToken comes
        // after initialisation whether or not initSdks ran first.
        if (!RxHttpPlugins.isInit()) HttpInit.init(context)
        HttpInit.setToken(user.token)
    }
}
