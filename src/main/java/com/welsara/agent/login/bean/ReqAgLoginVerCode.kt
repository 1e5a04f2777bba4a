/*
 * Carries phone number, user name and verification code, each nullable and defaulting to an empty
 * string.
 */
package com.welsara.agent.login.bean

data class ReqAgLoginVerCode(
    var phoneNo: String? = "",
    var userName: String? = "",
    var verificationCode: String? = ""
)
