/*
 * Wraps a captcha image delivered as a Base64 string.
 */
package com.zx.graph_code_dialog.bean

data class CaptchaResBean(
    val picBase64Str: String
)
