/*
 * Opens web pages and adds the two web destinations to a navigation graph. The web route passes
 * its url to WebScreen and turns page events into the given callbacks, reading the event data as
 * JSON for the fields some events need. The PDF route passes its url to PdfPreviewScreen.
 */
package com.zx.lib_web

import androidx.navigation.NavHostController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.galletra.WebNavigator
import com.google.gson.Gson
import com.zx.lib_web.screen.PdfPreviewScreen
import com.zx.lib_web.screen.WebScreen

/** 打开 H5 页面（相对地址拼接 web 域名，PDF 进入预览） */
object GalleTra {
    fun startWeb(navController: NavHostController, url: String, showNavBar: Boolean = true) {
        WebNavigator.navigateWebUrl(navController, url, showNavBar)
    }
}

/**
 * galletra 路由：H5 容器和 PDF 预览。页面发来的未知 type 经 onEvent 分发：
 * intent/toLogin/updateModel/refreshView/goProtocolPrewiew；switchAccounts 用验证码登录。
 */
fun NavGraphBuilder.galleTraGraph(
    logout: () -> Unit,
    intent: (String) -> Unit,
    toLogin: () -> Unit,
    switchAccount: (String, String) -> Unit,
    updateObj: (String) -> Unit,
    refreshView: (String) -> Unit,
    goProtocolPreview: (String, String) -> Unit,
    navController: NavHostController
) {
    // url is a required path segment, while reloadAfterPermission is an optional query argument
    // that defaults to false.
    composable(
        "galletra/index/{url}?reloadAfterPermission={reloadAfterPermission}",
        arguments = listOf(
            navArgument("url") { type = NavType.StringType },
            navArgument("reloadAfterPermission") { type = NavType.BoolType; defaultValue = false }
        )
    ) { entry ->
        // Without a url argument the route renders nothing.
        val url = entry.arguments?.getString("url") ?: return@composable
        // Events not listed in the when are ignored, and updateAccount and updateModel share one
        // callback. Map values are turned into strings, so a missing username arrives as "null",
        // while a missing title becomes "".
        WebScreen(
            url = url,
            logout = logout,
            goHome = { index ->
                navController.navigate("app/Main/$index") {
                    // popUpTo(0) with inclusive clears the whole back stack, so the main screen
                    // becomes the only entry.
                    popUpTo(0) { inclusive = true }
                }
            },
            onEvent = { type, data ->
                val map = Gson().fromJson(data, Map::class.java) ?: emptyMap<String, Any>()
                when (type) {
                    "intent" -> intent(data)
                    "toLogin" -> toLogin()
                    "switchAccounts" -> switchAccount("${map["username"]}", "${map["verificationcode"]}")
                    "updateAccount", "updateModel" -> updateObj(data)
                    "refreshView" -> refreshView(data)
                    "goProtocolPrewiew" -> goProtocolPreview("${map["url"]}", "${map["title"] ?: ""}")
                }
            },
            navController = navController,
            reloadOnResume = entry.arguments?.getBoolean("reloadAfterPermission") ?: false
        )
    }
    // A missing url reaches PdfPreviewScreen as an empty string, which it treats as a local path.
    composable(
        "galletra/index_pdf_preview/{url}",
        arguments = listOf(navArgument("url") { type = NavType.StringType })
    ) { entry ->
        PdfPreviewScreen(entry.arguments?.getString("url") ?: "", navController)
    }
}
