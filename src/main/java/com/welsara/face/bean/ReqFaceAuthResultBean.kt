/*
 * Mutable data class for result fields; every property is nullable and has a default, so it can be
 * built with no arguments.
 */
package com.welsara.face.bean

data class ReqFaceAuthResultBean(
    var customerNo: String? = "",
    var error: FaceResultError? = null,
    var liveRate: String? = "",
    var orderNo: String? = "",
    var sign: String? = "",
    var similarity: String? = "",
    var success: Boolean? = false,
    var userImageString: String? = ""
)
