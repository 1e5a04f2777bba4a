/*
 * Groups three purchase counts, each zero by default; only orderCount is read-only.
 */
package com.welsara.agent.acquisition.bean

data class PurchaseBean(
    var applyTerminalTotal: Int = 0,
    var notShippingTotal: Int = 0,
    val orderCount: Int = 0
)
