/*
 * Groups the string values of one face recognition exchange, including signatures, nonce and
 * similarity.
 */
package com.welsara.face.bean

/**
 * Each property is a nullable var defaulting to an empty string, so an instance can be created
 * empty and filled later.
 */
data class FaceAuthRecognitionBean(
    var apiVersion: String? = "",
    var appId: String? = "",
    var channelType: String? = "",
    var faceId: String? = "",
    var licence: String? = "",
    var liveRate: String? = "",
    var nonce: String? = "",
    var nonceTicketSign: String? = "", //返回sign校验码
    var orderNo: String? = "",
    var signTicketSign: String? = "",
    var similarity: String? = "",
    var userId: String? = ""
)
