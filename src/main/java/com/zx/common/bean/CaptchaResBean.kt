/*
 * Carries a captcha picture as a single Base64-encoded string.
 */
package com.zx.common.bean

data class CaptchaResBean(
    val picBase64Str: String
)
