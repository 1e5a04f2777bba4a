/*
 * Holds the account tab's state as flows. refresh starts six independent launches, each writing
 * only its own flow, so they finish in any order and one failure leaves the others untouched; only
 * the balance request drives the loading flag. The two visibility flows start from
 * BalanceVisibility, and the toggles write to it before mirroring it.
 */
package com.welsara.agent.my.vm

import app.agent3.BalanceVisibility
import com.welsara.agent.my.api.MyRepository
import com.welsara.agent.my.bean.MyBalance
import com.zx.common.bean.AboutUsInfo
import com.zx.common.bean.AgentLoginResult
import com.zx.common.ktx.launch
import com.zx.common.user.getUser
import com.zx.common.vm.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.toAwaitResponse

class MyVM : BaseViewModel() {
    val user = MutableStateFlow<AgentLoginResult?>(null)
    val balance = MutableStateFlow<MyBalance?>(null)
    val showBalance = MutableStateFlow(BalanceVisibility.showBalance)
    val showCard = MutableStateFlow(BalanceVisibility.showCard)
    /** The invoice entry shows unless the server hides it. */
    val showInvoice = MutableStateFlow(false)
    val expanderStatus = MutableStateFlow(false)
    val settleCount = MutableStateFlow(0)
    val about = MutableStateFlow<AboutUsInfo?>(null)

    /** Loads the agent, the balance and the switches the centre items depend on. */
    fun refresh() {
        launch({
            // The stored user is shown at once, before the network answer arrives.
            user.value = getUser()
            // A null answer keeps the stored user; otherwise name and phone are copied onto
            // getUser()'s object.
            MyRepository.getUserInfo()?.let { info ->
                getUser()?.apply {
                    agentName = info.agentName
                    phoneNo = info.phoneNo
                }?.let { user.value = it }
            }
        })
        launch({ MyRepository.totalAccBal()?.let { balance.value = it } }, loading = loading)
        // Inverted: a server true sets showInvoice to false.
        launch({ MyRepository.showInvoice()?.let { showInvoice.value = !it } })
        launch({ MyRepository.getExpanderStatus()?.let { expanderStatus.value = it } })
        // Only the number of settlement accounts is kept.
        launch({ MyRepository.settleAcount()?.let { settleCount.value = it.size } })
        launch({
            RxHttp.postJson("appVersion/aboutUs").toAwaitResponse<AboutUsInfo?>().await()?.let { about.value = it }
        })
    }

    /** The eye on the balance (ToggleLambda kind 1): flips the stored choice. */
    fun toggleBalance() {
        // Writes the stored value first and reads it back, so the flow matches what was kept.
        BalanceVisibility.showBalance = !BalanceVisibility.showBalance
        showBalance.value = BalanceVisibility.showBalance
    }

    /** ToggleLambda kind 0. */
    fun toggleCard() {
        BalanceVisibility.showCard = !BalanceVisibility.showCard
        showCard.value = BalanceVisibility.showCard
    }
}
