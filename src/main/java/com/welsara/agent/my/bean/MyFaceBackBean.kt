/*
 * Holds one suggestion record with its reply details as an immutable value.
 */
package com.welsara.agent.my.bean

/**
 * Every property is a non-null val without a default, so all eighteen values must be supplied at
 * construction.
 */
data class MyFaceBackBean(
    val brandType: String,
    val contactInfo: String,
    val createTime: String,
    val createUser: String,
    val id: Int,
    val remark: String,
    val replyContent: String,
    val replyStatus: String,
    val replyTime: String,
    val replyUser: String,
    val status: String,
    val suggestionContent: String,
    val suggestionType: String,
    val title: String,
    val updateTime: String,
    val updateUser: String,
    val userNo: String,
    val userRole: String
)
