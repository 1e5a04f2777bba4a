package com.welsara.agent.acquisition.bean

/** The activation countdown of a policy. */
data class DimensionCountDown(
    var startDate: String? = "",
    var endDate: String? = "",
    var remainDays: Int = 0,
    var activeCnt: Int = 0,
    var activeTarget: Int = 0,
    var remainActiveCnt: Int = 0
)
