/*
 * Holds a face recognition error's code, description, source and reason.
 */
package com.welsara.face.bean

data class FaceResultError(
    var code: String? = "",
    var desc: String? = "",
    var domain: String? = "", //错误码来源
    var reason: String? = ""
)
