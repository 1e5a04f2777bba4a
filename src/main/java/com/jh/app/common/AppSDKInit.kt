package com.jh.app.common

import android.app.Application
import android.content.Context
import android.os.Bundle
import app.environment.EnvConfig
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.LogUtils
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.umeng.umcrash.UMCrash
import com.zx.common.bean.AgentLoginResult
import com.zx.lib_net.RxHttpManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rxhttp.RxHttpPlugins

/** The SDKs the app starts with (app/launch/AppLauncher.kt initSdks, onLogin). */
object AppSDKInit {

    fun init(application: Application) {
        // 网络请求框架; requests go to the base URL of the current environment
        RxHttpManager.init(application)
        CoroutineScope(Dispatchers.Main.immediate).launch {
            EnvConfig.previewState.collect { RxHttpPlugins.domain = it.baseUrl }
        }
        // 极光推送框架
        JPushInterface.init(application)
        JPushInterface.setDebugMode(false)
        JPushInterface.setBadgeNumber(application, 0)
        // 友盟 Crash 与埋点 SDK
        UMCrash.initConfig(Bundle().apply { putBoolean("enableJavaLog", true) })
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", "prod", UMConfigure.DEVICE_TYPE_PHONE, "")
        UMConfigure.setLogEnabled(false)
        // 微信
        WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID")
        LogUtils.getConfig().setLogSwitch(false)
    }

    /** The agent number is the push alias and the analytics profile; the token goes on every request. */
    fun loginAccountInit(context: Context, user: AgentLoginResult) {
        JPushInterface.setAlias(context, 1001, user.agentNo)
        MobclickAgent.onProfileSignIn(user.agentNo)
        RxHttpManager.setToken(user.token)
    }
}
