/*
 * Loads home-screen data over HTTP and writes the results into view-model state. loadStatistics
 * awaits its requests one after another, and each request reads the current policy, organization
 * and period selections. loadFunctionControl merges two function lists, filters them by the cached
 * user's expandWay and expander status, and then publishes them. loadAgentInfo refreshes the
 * cached user. A null result leaves the matching state value unchanged.
 */
package app.agent.home

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welsara.agent.acquisition.bean.DEBTDataNew
import com.welsara.agent.acquisition.bean.DimensionCountDown
import com.welsara.agent.acquisition.bean.DimensionStatistics
import com.welsara.agent.acquisition.bean.DimensionStatisticsReq
import com.welsara.agent.home.bean.AppFunctionControlBean
import com.welsara.agent.home.bean.FunctionControl
import com.zx.common.bean.AgentLoginResult
import coroutine.ScopeLauncher
import home.HomeRequestBlock
import home.HomeViewModel
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse
import app.camera.util.CameraHelper

class HomeDataLoader(private val viewModel: StatisticsViewModel) {
    suspend fun loadStatistics() {
        // With no cached user nothing is requested, and all statistics state keeps its old values.
        val user = CameraHelper.getUser() ?: return

        // ORG agents only load the chain statistics for the first two dimensions
        if (user.expandWay != "ORG" || viewModel.selectedOrg.value == 1 || viewModel.selectedOrg.value == 0) {
            val display = RxHttp.get("plan/agentChainStat/queryChainDisplay")
                .connectTimeout(10000)
                .readTimeout(10000)
                .writeTimeout(10000)
                .toAwaitResponse<Boolean>()
                .await()
            if (display != null) {
                // The display flag itself goes into loading. The remainder query runs only when
                // the flag response is non-null, whatever its value.
                viewModel.loading.value = display

                // selectedPolicy must be a valid index into filters. Index 0 is the "all" entry,
                // which this query sends as an empty policyCode.
                val policyCode = viewModel.filters.value[viewModel.selectedPolicy.value].code

                val remainder = RxHttp.get("plan/agentChainStat/queryAppRemainderStat")
                    .add("policyCode", if (policyCode == "all") "" else policyCode)
                    .connectTimeout(10000)
                    .readTimeout(10000)
                    .writeTimeout(10000)
                    .toAwaitResponse<DEBTDataNew>()
                    .await()
                remainder?.let { viewModel.remainderStats.value = it }
            }
        }

        val policyCode = viewModel.filters.value[viewModel.selectedPolicy.value]
            .code
        // Unlike the remainder query, this passes the code unchanged, so "all" is sent as "all".
        // The countdown and statistics requests share one endpoint, and this body names its target
        // through the url field.
        val countDownBody = JsonObject().apply {
            addProperty("url", "/countdown")
            addProperty("agentNo", user.agentNo)
            addProperty("policyCode", policyCode)
        }
        val countDown = RxHttp.postJson("bi/developCustomer")
            .connectTimeout(10000)
            .readTimeout(10000)
            .writeTimeout(10000)
            .addAll(countDownBody)
            .toAwaitResponse<DimensionCountDown>()
            .await()
        countDown?.let { viewModel.countDown.value = it }

        val query = DimensionStatisticsReq().apply {
            agentNo = user.agentNo
            // selectedOrg and selectedPeriod index departmentKeys and periodTypes, so both must be
            // in range or this throws.
            dimensionType = viewModel.departmentKeys[viewModel.selectedOrg.value]
            dateType = viewModel.periodTypes[viewModel.selectedPeriod.value]
            endTime = viewModel.endDate.value
            startTime = viewModel.startDate.value
            this.policyCode = viewModel.filters.value[viewModel.selectedPolicy.value].code
        }
        val statistics = RxHttp.postJson("bi/developCustomer")
            .connectTimeout(10000)
            .readTimeout(10000)
            .writeTimeout(10000)
            .addAll(Gson().toJson(query))
            .toAwaitResponse<DimensionStatistics>()
            .await()
        statistics?.let { viewModel.dimensionStats.value = it }

        // No timeouts are set here, so RxHttp's configured defaults apply.
        val status = RxHttp.get("app/UnActiveFalseActive/existUnActiveOrFalseActive")
            .toAwaitResponse<Boolean>()
            .await()
        status?.let {
            viewModel.refreshing.value = it
            LogUtils.d("queryUnFalseActiveStatisticsStatus", viewModel.refreshing.value)
        }
    }

    /**
     * Writes to the HomeViewModel argument, not to the StatisticsViewModel held by the class.
     */
    suspend fun loadFunctionControl(viewModel: HomeViewModel) {
        val functionControl = RxHttp.postJson("pub/appFunctionControl/controlFunction")
            .add("flag", "ON")
            .toAwaitResponse<FunctionControl>()
            .await() ?: return

        val mergedList = arrayListOf<AppFunctionControlBean>()
        // FIRST entries come before SECOND entries, and either list may be absent.
        functionControl.FIRST?.let { mergedList.addAll(it) }
        functionControl.SECOND?.let { mergedList.addAll(it) }

        var filteredList: List<AppFunctionControlBean> = mergedList
        val user = CameraHelper.getUser()
        // Example: a non-ORG user whose expander status is true loses both JGGL and TZRYC items.
        // With status false or null, only JGGL is dropped. With no cached user nothing is
        // filtered, and the list stays a plain ArrayList.
        if (user != null) {
            if (user.expandWay == "ORG") {
                filteredList = filteredList.filter { it.functionType != "TZRYC" }
            } else {
                filteredList = filteredList.filter { it.functionType != "JGGL" }

                val status = RxHttp.postJson("agent/agentInfo/getExpanderStatus")
                    .addAll(JsonObject())
                    .toAwaitResponse<Boolean>()
                    .await()
                if (status == true) {
                    filteredList = filteredList.filter { it.functionType != "TZRYC" }
                }
            }
            filteredList = SnapshotStateList<AppFunctionControlBean>().apply {
                addAll(filteredList)
            }
        }

        // The extra request is launched, not awaited, before items are published.
        if (filteredList.any { it.functionType == "DBSX" }) {
            ScopeLauncher.launch(viewModel, HomeRequestBlock(viewModel, null, 1), null, null, null, 30)
        }

        viewModel.items.value = filteredList
    }

    suspend fun loadAgentInfo(viewModel: HomeViewModel) {
        val agentInfo = RxHttp.get("agent/agentInfo/toDetail")
            .toAwaitResponse<AgentLoginResult>()
            .await() ?: return
        // Without a cached user the fetched details are discarded. Otherwise only name and phone
        // are copied before the user is published and saved.
        CameraHelper.getUser()?.let { user ->
            user.agentName = agentInfo.agentName
            user.phoneNo = agentInfo.phoneNo
            viewModel.agentInfo.value = user
            CameraHelper.saveLoginSession(user, true)
        }
    }
}
