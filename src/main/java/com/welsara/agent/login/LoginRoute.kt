/*
 * Fixed route strings for the login pages, one object per page, read through route when
 * navigating.
 */
package com.welsara.agent.login

sealed class LoginRoute(val route: String) {
    object Login : LoginRoute("login/login")
    object Forget : LoginRoute("login/forget")
    object SetPwd : LoginRoute("login/setpwd")
    object ResetPwd : LoginRoute("login/resetPwd")
    object AccountList : LoginRoute("login/AccountList")
    object UpdateUser : LoginRoute("login/UpdateUser")
}
