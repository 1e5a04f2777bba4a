/*
 * Holds a first-login flag and a security code as nullable strings.
 */
package com.welsara.agent.login.bean

/**
 * 确认秘钥
 */
data class LoginResetPsdStatusBean(
    var firstLogin: String?="",
    var securityCode: String?="") {
    /**
     * True only when firstLogin is exactly "1"; null or empty gives false.
     */
    fun firstLoginStatus() = firstLogin == "1"
}
