package com.welsara.agent.acquisition.bean

/** The chain debt of a policy: amounts are strings as the server formats them. */
data class DEBTDataNew(
    var policyCode: String? = "",
    var totalDebtAmt: String? = "0.00",
    var repaidAmt: String? = "0.00",
    var remainderAmt: String? = "0.00",
    var debtCnt: Int = 0
)
