/*
 * Record with three required non-null fields and three nullable ones that default to empty
 * strings.
 */
package com.zx.common.bean

/**
 * The policyName list itself stays mutable even though the property is read-only.
 */
data class ActListItem(val account:String,
                       val agentName:String,
                       val policyName:MutableList<String>,
                       val username:String? = "",
                       val phoneMac:String? = "",
                       val agentNo:String? = ""
)
