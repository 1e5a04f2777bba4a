/*
 * Immutable value with the title, text, image URL and link of a share.
 */
package com.zx.lib_web.bean

data class ShareData (
    val title:String,
    val content:String,
    val imageUrl:String,
    val url:String,
)
