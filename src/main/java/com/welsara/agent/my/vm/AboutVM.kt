package com.welsara.agent.my.vm

import com.blankj.utilcode.util.Utils
import com.zx.base.rxtool.RxAppTool
import com.zx.common.bean.AboutUsInfo
import com.zx.common.ktx.launch
import com.zx.common.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse

class AboutVM : BaseViewModel() {
    val about = MutableStateFlow<AboutUsInfo?>(null)

    init {
        launch({
            RxHttp.postJson("appVersion/aboutUs")
                .add("appVersion", RxAppTool.getAppVersionName(Utils.getApp()))
                .toAwaitResponse<AboutUsInfo?>().await()?.let { about.value = it }
        }, loading = loading)
    }

    /** The version row: the update check (the update dialog when the server has a newer one). */
    fun checkVersion() {
        launch({ update() })
    }
}
