/*
 * Suspending calls to the statistics back end. Each builds an RxHttp request, awaits the response
 * parsed into the named bean and returns it. The bi/common and bi/developCustomer calls post JSON,
 * and the url property in that JSON names the operation on the server. The plan and app calls are
 * plain GETs with query parameters.
 */
package com.welsara.agent.acquisition.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welsara.agent.acquisition.bean.DEBTDataNew
import com.welsara.agent.acquisition.bean.DimensionCountDown
import com.welsara.agent.acquisition.bean.DimensionStatistics
import com.welsara.agent.acquisition.bean.DimensionStatisticsReq
import com.welsara.agent.acquisition.bean.Page
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse

object AcquisitionRepository {
   /** The agent's policies (for the policy filter). */
   suspend fun getPolicyList2(): Page? {
      return RxHttp.postJson("bi/common")
         .addAll(JsonObject().apply { addProperty("url", "/transPolicySortList") })
         .toAwaitResponse<Page?>()
         .await()
   }

   /** Whether the chain (debt) figures are shown. */
   suspend fun isShowLink(): Boolean? {
      return RxHttp.get("plan/agentChainStat/queryChainDisplay")
         .toAwaitResponse<Boolean?>()
         .await()
   }

   /** The debt of one policy; "all" asks for every policy. */
   suspend fun newDebt(code: String): DEBTDataNew? {
      // The "all" choice is sent as an empty policyCode, so newDebt("all") requests policyCode=
      // with nothing after it.
      return RxHttp.get("plan/agentChainStat/queryAppRemainderStat")
         .add("policyCode", if (code == "all") "" else code)
         .toAwaitResponse<DEBTDataNew?>()
         .await()
   }

   suspend fun countDown(agentNo: String, policyCode: String): DimensionCountDown? {
      // This is the same endpoint as dimensionStatistics; only the url property (/countdown here)
      // tells the two apart.
      return RxHttp.postJson("bi/developCustomer")
         .addAll(JsonObject().apply {
            addProperty("url", "/countdown")
            addProperty("agentNo", agentNo)
            addProperty("policyCode", policyCode)
         })
         .toAwaitResponse<DimensionCountDown?>()
         .await()
   }

   suspend fun dimensionStatistics(req: DimensionStatisticsReq): DimensionStatistics? {
      // The whole request object is serialized by Gson, so its url field (by default
      // /dimensionStatistics) picks the operation. Empty strings are sent as they stand and are
      // not left out.
      return RxHttp.postJson("bi/developCustomer")
         .addAll(Gson().toJson(req))
         .toAwaitResponse<DimensionStatistics?>()
         .await()
   }

   /** Whether the agent has not-yet-active or false-active terminals. */
   suspend fun queryUnFalseActiveStatisticsStatus(): Boolean? {
      return RxHttp.get("app/UnActiveFalseActive/existUnActiveOrFalseActive")
         .toAwaitResponse<Boolean?>()
         .await()
   }
}
