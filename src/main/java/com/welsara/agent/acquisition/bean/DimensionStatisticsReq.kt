package com.welsara.agent.acquisition.bean

/**
* 统计数据请求
*/
data class DimensionStatisticsReq(
    var url: String = "/dimensionStatistics",
    var agentNo: String = "",
    var dimensionType: String = "",
    var endTime: String = "",
    var policyCode: String = "",
    var dateType: String = "",
    var startTime: String = ""
)
