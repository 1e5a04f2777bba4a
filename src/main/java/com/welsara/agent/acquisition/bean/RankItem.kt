/*
 * Holds one ranking row, with its counts and amounts kept as nullable strings.
 */
package com.welsara.agent.acquisition.bean

data class RankItem(
    var actCustCnt: String?,
    val agentNo: String?,
    var periodId: String?,
    val transAmt: String?,
    val agentName: String?
)
