/*
 * Holds the data returned for an agent login as a Kotlin data class. Equality, hashing, copy and
 * the componentN functions are generated from the primary constructor parameters only. Fields with
 * defaults can be omitted at construction, while the rest must be supplied.
 */
package com.zx.common.bean

/**
 * Description: 登录返回结果
 */
data class AgentLoginResult(
    var actList: MutableList<ActListItem>? = mutableListOf(),

    val username: String,

    var agentNo: String,

    var agentName: String?,

    var status: String?,

    val token: String,

    val inviterCode: String,

    val levels: Int,

    val isShowAward: Boolean,

    val parentAgent: String,

    val realname: String,

    val relationChain: String,

    var infoPerfection: String?,

    var policyName: String,

    var pwd: String = "",

    var agentType: Int,

    var source: String,

    var firstLogin: String?,

    val expandWay: String,

    val openId: String,

    var invoiceWay: String? = "",

    var isPhoneLogin: Boolean = false

) {
    /**
     * time and phoneNo sit in the class body, so they start as 0 and empty, must be set after
     * construction, and are ignored by equals, hashCode and copy.
     */
    var time: Long = 0
    var phoneNo: String = ""

    override fun toString(): String {
        // Lists the constructor fields in declaration order, leaving out time and phoneNo.
        return "AgentLoginResult(actList=$actList, username=$username, agentNo=$agentNo, agentName=$agentName, status=$status, token=$token, inviterCode=$inviterCode, levels=$levels, isShowAward=$isShowAward, parentAgent=$parentAgent, realname=$realname, relationChain=$relationChain, infoPerfection=$infoPerfection, policyName=$policyName, pwd=$pwd, agentType=$agentType, source=$source, firstLogin=$firstLogin, expandWay=$expandWay, openId=$openId, invoiceWay=$invoiceWay, isPhoneLogin=$isPhoneLogin)"
    }
}
