package com.welsara.agent.my.bean

/**
 * costLevel may be null; gradeEndTime is required and non-null.
 */
data class CostLevel(
        var costLevel: String? = "",//TA针对代理商的等级(CCH, T1, T2, T3,运营/认证都是T等级，TA/TAP/TAD都是CC等级, Master Agent为MA)
        var gradeEndTime: String
)
