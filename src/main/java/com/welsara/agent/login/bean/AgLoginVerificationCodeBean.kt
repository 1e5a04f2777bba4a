package com.welsara.agent.login.bean

/**
 * 获取验证安全码
 */
data class AgLoginVerificationCodeBean(
    var userNameList: List<String> = arrayListOf(),
    var verificationCode: String? = ""
)
