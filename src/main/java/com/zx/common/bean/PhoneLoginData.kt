package com.zx.common.bean

/**
 * 手机验证码类
 */
data class PhoneLoginData(
        var userNameList: List<ActListItem>?,
        var verificationCode: String?,
        var isAuthLogin: Boolean = false
)
