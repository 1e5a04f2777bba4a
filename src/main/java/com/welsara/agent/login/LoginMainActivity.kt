/*
 * Builds the login flow as its own navigation graph. LoginNavigation creates a nav controller and
 * one BrandTypeVM, exposes the controller through appNavController, and hosts the routes that
 * loginGraph registers, starting at the login screen. Each screen reads its inputs from the
 * route's path segments and query parameters, which come back from the back-stack entry's
 * arguments with empty strings or false as fallbacks. The loginSuccess callback goes to the login,
 * account list and update user screens, while logout returns the stack to the login screen.
 */
package com.welsara.agent.login

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.gson.Gson
import com.welsara.agent.login.ui.screen.AccountListScreen
import com.welsara.agent.login.ui.screen.ForgetScreen
import com.welsara.agent.login.ui.screen.ResetPwdScreen
import com.welsara.agent.login.ui.screen.LoginScreen
import com.welsara.agent.login.ui.screen.UpdateUserScreen
import com.zx.common.appNavController
import com.zx.common.bean.PhoneLoginData
import com.zx.common.vm.BrandTypeVM

@Composable
fun LoginNavigation(
   loginSuccess:()->Unit
) {

   var navController = rememberNavController()
   // Created once here and passed down, so the login screen works with this host's single
   // BrandTypeVM instance.
   val brandTypeVM: BrandTypeVM = viewModel()
   // The login screens navigate through appNavController, so it is this host's controller here.
   CompositionLocalProvider(appNavController provides navController) {
      NavHost(navController, startDestination = LoginRoute.Login.route) {
         // The logout callback pops back to the login destination with inclusive set to false, so
         // every screen above it is removed and the login screen stays on top.
         loginGraph(loginSuccess, { navController.popBackStack(LoginRoute.Login.route, false) }, brandTypeVM)
      }
   }
}

fun NavGraphBuilder.loginGraph(
   loginSuccess: () -> Unit,
   logout: () -> Unit,
   brandTypeVM: BrandTypeVM
) {
   composable(LoginRoute.Login.route) {
      LoginScreen(loginSuccess, brandTypeVM)
   }
   //忘记密码
   composable(
      route = LoginRoute.Forget.route + "?phone={phone}",
      arguments = listOf(
         navArgument("phone") {
            type = NavType.StringType
            defaultValue = ""
         }
      )
   ) { ForgetScreen(it.arguments?.getString("phone").orEmpty()) }
   //设置密码
   composable(
      route = LoginRoute.SetPwd.route + "/{phone}/{code}",
      arguments = listOf(
         navArgument("phone") {
            type = NavType.StringType
         },
         navArgument("code") {
            type = NavType.StringType
         }
      )
   ) { SetPwdScreen(it.arguments?.getString("phone").orEmpty(), it.arguments?.getString("code").orEmpty()) }
   //重置登录密码
   composable(
      route = LoginRoute.ResetPwd.route + "/{userName}/{code}",
      arguments = listOf(
         navArgument("userName") {
            type = NavType.StringType
            defaultValue = ""
         },
         navArgument("code") {
            type = NavType.StringType
            defaultValue = ""
         }
      )
   ) { ResetPwdScreen(it.arguments?.getString("userName").orEmpty(), it.arguments?.getString("code").orEmpty()) }

   //验证码登录成功
   composable(
      route = LoginRoute.AccountList.route + "/{data}?isMyPhone={isMyPhone}",
      arguments = listOf(navArgument("data") {
         type = NavType.StringType
      },
         navArgument("isMyPhone") {
            type = NavType.BoolType
            defaultValue = false
         })
   ) {
      val isMyPhone = it.arguments?.getBoolean("isMyPhone") ?: false
      val data = it.arguments?.getString("data")
      // If data is absent nothing is drawn, and malformed JSON makes Gson throw during
      // composition.
      data?.let {
         val phoneBean = Gson().fromJson(it, PhoneLoginData::class.java)
         AccountListScreen(phoneBean, isMyPhone, loginSuccess)
      }
   }
   //设置登录账号
   composable(LoginRoute.UpdateUser.route) {
      UpdateUserScreen(logout,loginSuccess)
   }
}
