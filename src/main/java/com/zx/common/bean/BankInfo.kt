/*
 * Serializable holder of a bank's name and code plus its branch name and code, each nullable and
 * defaulting to an empty string.
 */
package com.zx.common.bean

import java.io.Serializable

/**
 * Description: 银行信息
 */
data class BankInfo(
    val bankName: String? = "",
    val bankCode: String? = "",
    val branchName: String? = "",
    val branchCode: String? = ""
) : Serializable{
    override fun toString(): String {
        return "BankInfo(bankName=$bankName, bankCode=$bankCode, branchName=$branchName, branchCode=$branchCode)"
    }
}
