/*
 * Serializable push message with title, content, time, spoken text, jump type and jump URL, where
 * every field may be null.
 */
package com.zx.common.bean

import java.io.Serializable

data class PushData(
        val title: String?,
        val content: String?,
        val createTime: String?,
        val voiceContent: String?,
        val jumpType: String?,
        val jumpUrl: String?
):Serializable {



}
