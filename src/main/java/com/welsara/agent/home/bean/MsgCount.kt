/*
 * Wraps a single mutable message count as an integer.
 */
package com.welsara.agent.home.bean

data class MsgCount(
    var count: Int
)
