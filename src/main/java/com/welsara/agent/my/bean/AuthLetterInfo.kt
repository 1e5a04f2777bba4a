/*
 * Holds an agent's authorization letter data; the flags decide whether the letter is shown,
 * renewed or re-signed.
 */
package com.welsara.agent.my.bean

/**
 * Strings default to empty text when omitted; the flags have no defaults and must always be
 * passed.
 */
data class AuthLetterInfo(val agentNo: String? = "",
                          val authDateEnd:String? = "",
                          val authDateStart:String? = "",
                          val authLetterUrl:String? = "",
                          val authStatus:String? = "",
                          val authorizationDate:String? = "",    //授权书生效日期
                          val renewalFlag:Boolean,              //true表示签章需要续签
                          val showFlag:Boolean,                 //true表示可以显示电子授权书
                          val updateFlag:Boolean                //true表示增购后需要重新签署授权书
)
