/*
 * Holds a sub-agent's authentication data as plain mutable beans: the agent record, ID image URLs,
 * identity expiry, legal person and settlement banking details. The outer class nests the agent
 * record and settlement details as two separate objects. Every class here implements Serializable,
 * so the nested beans are serialized together with the outer object.
 */
package com.zx.common.bean

import java.io.Serializable

class SubAgentAuthInfo(
    var agentBean: AgentBean? = null,
    var backCardUrl: String? = null,
    var idCaedRsUrl: String? = null,
    var idCaedWsUrl: String? = null,
    var identityExpData: String? = null,
    var legalPerson: String? = null,
    var settleInfoBean: SettleInfoBean? = null,
) : Serializable {
    /**
     * Declared in the body rather than the constructor, so it can only be set after construction
     * and starts as null.
     */
    var identityNo: String? = null

    class AgentBean(
        var address: String? = null,
        var agentName: String? = null,
        var agentNo: String? = null,
        var agentNoDm: String? = null,
        var businessArea: String? = null,
        var chain: String? = null,
        var commitCustStatus: String? = null,
        var createTime: String? = null,
        var creator: String? = null,
        var email: String? = null,
        var expandWay: String? = null,
        var firstLetter: String? = null,
        var id: Int = 0,
        var infoPerfection: String? = null,
        var invoiceWay: String? = null,
        var levels: Int = 0,
        var linkman: String? = null,
        var openTime: String? = null,
        var optimistic: Int = 0,
        var organCode: String? = null,
        var organName: String? = null,
        var parentNo: String? = null,
        var password: String? = null,
        var profitSettleType: String? = null,
        var salesNo: String? = null,
        var source: String? = null,
        var status: Boolean,
        var username: String? = null,
        var promptMsg: String? = null,
        var backSwitch: String? = null,
        var policyType: String? = null,
    ) : Serializable {
        var linkphone: String? = null
        var phoneNo: String? = null

        /**
         * The status property has no default, so every AgentBean construction must pass it
         * explicitly.
         */
        fun isConfigStatus(): Boolean {
            return status
        }

        fun isElectricitySign(): Boolean {
            // This is a case-sensitive substring test: "A,ELESIGNPOS" gives true, "elesignpos"
            // gives false, and a null policyType gives false.
            return policyType?.contains("ELESIGNPOS", false) == true
        }
    }


    /**
     * fileMap has no default and must be passed, even if only as null; check holds the text
     * "false" rather than a Boolean.
     */
    class SettleInfoBean(
        val id: String = "",
        var cardType: String? = null,
        var agentLevel: Int = 0,
        var agentName: String? = null,
        var agentNo: String? = null,
        var alliedBankCode: String? = null,
        var alliedBankName: String? = null,
        var areaCode: String? = null,// 区域市
        var areaName: String? = null,// 区域市
        var bankAccountName: String? = null,
        var bankCode: String? = null,
        var bankName: String? = null,
        val name: String? = "",
        var identityExpData: String? = null,
        var provinceCode: String? = null,//区域省
        val check: String = "false",
        var fileMap: FileMap?,
        val examineStatus: String = "",
        val tip: String? = "",
        val legalPerson: String? = "",
        val bankIconUrl: String? = "",
    ) : Serializable {
        /**
         * These body properties are not constructor parameters, so callers assign them after
         * construction; idNo starts empty rather than null.
         */
        var bankAccountNo: String? = null
        var identityNo: String? = null
        var prePhone: String? = null
        var idNo: String = ""
    }

}
