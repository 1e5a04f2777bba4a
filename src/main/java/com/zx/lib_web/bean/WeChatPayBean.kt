/*
 * Mutable data class with nonce, merchant, prepay, signature and time fields for a WeChat payment.
 */
package com.zx.lib_web.bean

data class WeChatPayBean (
    var nonceStr    : String,
    var mchId       : String,
    var prepayId    : String,
    var signature   : String,
    var orderTime   : String
)
