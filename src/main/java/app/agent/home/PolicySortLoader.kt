/*
 * Fetches the policy list and the cached user and publishes them into StatisticsViewModel state
 * that HomeDataLoader reads.
 */
package app.agent.home

import com.google.gson.JsonObject
import com.welsara.agent.acquisition.bean.Page
import com.zx.common.bean.FilterKeyAndValueBean
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse
import app.camera.util.CameraHelper

class PolicySortLoader(private val viewModel: StatisticsViewModel) {
    suspend fun loadPolicySort() {
        val requestBody = JsonObject().apply {
            addProperty("url", "/transPolicySortList")
        }
        val page = RxHttp.postJson("bi/common")
            .addAll(requestBody)
            .toAwaitResponse<Page>()
            .await()
        page?.let {
            val list = mutableListOf<FilterKeyAndValueBean>()
            // The "all" entry is always first, so index 0 of filters means no policy, and
            // HomeDataLoader sends it as an empty code to the remainder query. A null page leaves
            // filters as they were.
            list.add(FilterKeyAndValueBean("all", "全部"))
            it.records.forEach { item ->
                list.add(FilterKeyAndValueBean(item.policyCode, item.policyName))
            }
            viewModel.filters.value = list
        }
    }

    suspend fun loadUser() {
        CameraHelper.getUser()?.let {
            viewModel.loginResult.value = it
        }
    }
}
