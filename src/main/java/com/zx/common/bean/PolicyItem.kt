/*
 * Serializable policy name and code pair; policyType is declared in the body, so equals, copy and
 * toString leave it out.
 */
package com.zx.common.bean

import java.io.Serializable

/**
 * 政策相关说明Bean
 * */
data class PolicyItem(
        val policyName: String,
        val policyCode: String
): Serializable {
    val policyType: String = ""
}
