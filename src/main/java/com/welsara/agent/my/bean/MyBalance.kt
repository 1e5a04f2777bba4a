package com.welsara.agent.my.bean

/**
 * Amounts are strings, not numbers; totalBalance alone cannot be reassigned.
 */
data class MyBalance(
     val totalBalance: String,//当前总余额
     var totalAmount: String,//累计余额
     var updateTime: String,//更新时间
     var integralBalance: String//当前积分
)
