package com.zx.permission_interception.bean

import java.io.Serializable

/**
 * Serializable, so it can be put into an Intent or Bundle. Every field has a default, so the
 * constructor can take no arguments.
 */
data class NoticeMessageBean(

    val id: Int = 0,
    val title: String? = "",//标题
    val content: String? = "",//内容
    val briefContent: String? = "",//简报内容
    val isPop: String? = "",//是否弹出
    val createTime: String? = "",//创建时间
    val jumpUrl: String? = "",//跳转的URL
    val status: String? = "FALSE",//状态
    var isRead: Boolean = false,//是否已读
    val contentType: String = "",//内容类型
    val imgUrl: String = "",//图片路径
    val jumpType: String = "",//跳转类型
    val noticeType: String = "",//消息类型
    val bizType: String? = "",//业务类型
    val subBizType: String? = "",//子业务类型
    val readStatus: String? = "",//阅读状态
    val extend: String? = "",//扩展字段
    var popTime: Int = 1

) : Serializable
