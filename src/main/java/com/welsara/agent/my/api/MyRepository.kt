/*
 * Wraps the agent's "my" screen calls in suspend functions, each awaiting one RxHttp request and
 * returning the decoded data, which may be null.
 */
package com.welsara.agent.my.api

import com.google.gson.JsonObject
import com.welsara.agent.my.bean.MyBalance
import com.zx.common.bean.AgentLoginResult
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse

object MyRepository {

    suspend fun totalAccBal(): MyBalance? {
        return RxHttp.get("agent/account/totalAccBal").toAwaitResponse<MyBalance?>().await()
    }

    suspend fun getExpanderStatus(): Boolean? {
        // Sends an empty JSON object as the body, since the endpoint is called with POST.
        return RxHttp.postJson("agent/agentInfo/getExpanderStatus").addAll(JsonObject())
            .toAwaitResponse<Boolean?>().await()
    }

    suspend fun showInvoice(): Boolean? {
        // Asks with judgeExists=true and returns the switch flag the endpoint sends back.
        return RxHttp.get("agent/invoice/isHiddenInvoiceSwitch").addQuery("judgeExists", true)
            .toAwaitResponse<Boolean?>().await()
    }

    suspend fun getUserInfo(): AgentLoginResult? {
        return RxHttp.get("/agent/agentInfo/toDetail")
            .toAwaitResponse<AgentLoginResult?>().await()
    }

    suspend fun settleAcount(): List<Any>? {
        // Elements stay untyped as Any, so callers must cast them.
        return RxHttp.get("/agent/settleAcount/findByAgentNo")
            .toAwaitResponse<List<Any>?>().await()
    }

}
