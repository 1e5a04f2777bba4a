/*
 * Groups function entries into two nullable lists, FIRST and SECOND.
 */
package com.welsara.agent.home.bean

data class FunctionControl(
    val FIRST: List<AppFunctionControlBean>?, val SECOND: List<AppFunctionControlBean>?
)
