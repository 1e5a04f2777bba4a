/*
 * Loads agent data from HTTP endpoints and CameraHelper, then stores each result in a field of the
 * TaskViewModel. The three suspend methods are independent and can run in any order. A null result
 * leaves its field unchanged.
 */
package app.agent3

import app.camera.util.CameraHelper
import com.welsara.agent.my.bean.MyBalance
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse

class AgentDataLoader(private val viewModel: TaskViewModel) {

    suspend fun loadBalance() {
        RxHttp.get("agent/account/totalAccBal").toAwaitResponse<MyBalance>().await()?.let {
            viewModel.totalBalance.value = it.totalBalance
        }
    }

    suspend fun loadLoginAndInfo() {
        CameraHelper.getUser()?.let { viewModel.agentLoginResult.value = it }
        // A missing linePhone is stored as an empty string, so a stale number is cleared rather
        // than kept.
        CameraHelper.getAboutUsInfo()?.let { viewModel.aboutPhone.value = it.linePhone ?: "" }
        RxHttp.get("pub/brandConfig/queryAppFlowChatConfig")
            .toAwaitResponse<String>().await()?.let { viewModel.flowChatConfig.value = it }
    }

    suspend fun loadSettleCount() {
        // Only the size of the settlement list is kept, so its elements are never parsed.
        RxHttp.get("/agent/settleAcount/findByAgentNo")
            .toAwaitResponse<MutableList<Any>>().await()?.let { viewModel.settleCount.value = it.size }
    }
}
