/*
 * Mutable data holder whose fields all have defaults, so it can be built without arguments.
 */
package com.zx.permission_interception.bean

data class PupItem(
    var title: String? = "",
    var type: Int? = 0,
    var content: String? ="",
    var pop: Boolean? = false,
    var agreementUrl: String? ="",
    var signPlatform: String = ""
)
