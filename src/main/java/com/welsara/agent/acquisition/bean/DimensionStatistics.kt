package com.welsara.agent.acquisition.bean

/**
 * The first nine counts have no defaults and must be passed in. The last three default to 0 and
 * can be set afterwards.
 */
data class DimensionStatistics(
    val actCustCnt: Int,  //激活
    val bindPosCnt: Int,  //绑定
    val custCnt: Int,  //商户
    val falseActCustCnt: Int, // 未激活
    val newActiveCustCnt: Int,  //激活
    val newBindPosCnt: Int, //绑定
    val newTeamCnt: Int,
    val posCnt: Int,
    val unActPosCnt: Int //未激活

    , var teamCnt: Int = 0
    , var newFlowCardCnt: Int = 0 //新流量卡 个数
    , var newCustCnt: Int = 0 //新客
)
