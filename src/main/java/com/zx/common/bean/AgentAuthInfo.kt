/*
 * Mutable holder of identity-card and agent details; all properties are nullable with defaults, so
 * it can be created empty and filled in later.
 */
package com.zx.common.bean

import java.io.Serializable

/**
 * As a plain class rather than a data class, equals compares references; Java serialization also
 * needs any non-null agentBean or settleInfoBean to be serializable.
 */
class AgentAuthInfo(
    /**
     * 实体代理商
     */
    var agentBean: SubAgentAuthInfo.AgentBean? = null,
    /**
     * 身份证反面照
     */
    var backCardUrl: String? = "",
    var idCaedRsUrl: String? = "",
    /**
     * 身份证正面照
     */
    var idCaedWsUrl: String? = "",
    /**
     * 身份证时间
     */
    var identityExpData: String? = "",
    /**
     * 身份证号码
     */
    var identityNo: String? = "",
    /**
     * 签约主题
     */
    var legalPerson: String? = "",
    /**
     * 基本信息
     */
    var settleInfoBean:
    SubAgentAuthInfo.SettleInfoBean? = null,


    /**
     * 实体代理商状态
     */
    var businessStatus: String? = ""
) : Serializable
