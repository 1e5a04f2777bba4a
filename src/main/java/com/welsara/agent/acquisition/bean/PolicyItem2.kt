/*
 * Pairs a policy's name and code with a changeable model, and is Java-serializable.
 */
package com.welsara.agent.acquisition.bean

import java.io.Serializable

data class PolicyItem2(val policyName : String , val  policyCode : String ,  var policyModel : String ): Serializable
