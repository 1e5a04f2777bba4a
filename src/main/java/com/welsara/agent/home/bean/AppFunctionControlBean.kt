/*
 * Describes one configurable app function and opens its URL through the web navigator when the
 * function is chosen.
 */
package com.welsara.agent.home.bean

import android.text.TextUtils
import androidx.navigation.NavHostController
import com.zx.base.utils.ToastUtils
import app.galletra.WebNavigator

data class AppFunctionControlBean(
    val appVersion: String,
    val flag: String,
    val functionPosition: String,
    val functionSource: String,
    val functionTitle: String,
    val functionType: String,
    val functionUrl: String,
    val id: String,
    val optimistic: Int,
    var isShowQian: Boolean,
    var imgUrl: String
) {

    fun goWeb(navHostController: NavHostController) {
        // An empty URL only shows a toast and returns, so navigation is never started with an
        // empty address.
        if (TextUtils.isEmpty(functionUrl)) {
            ToastUtils.normal("该功能火速开发中敬请期待")
            return
        }
        WebNavigator.navigateToUrl(
            navController = navHostController,
            url = functionUrl
        )
    }
}
