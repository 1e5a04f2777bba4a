package com.welsara.agent.login.ui.screen

import androidx.compose.runtime.MutableState
import com.zx.base.baseurl.bean.PreViewBean
import com.zx.common.vm.BrandTypeVM
import kotlinx.coroutines.delay

// Switches the current environment after a short delay and reloads the brand data.
suspend fun selectDevInfo(
    curDevInfo: MutableState<PreViewBean>,
    bean: PreViewBean,
    brandTypeVM: BrandTypeVM
) {
    // If the calling coroutine is cancelled during this wait, the environment stays unchanged.
    delay(500)
    curDevInfo.value = bean
    // Runs only after the new bean is set.
    brandTypeVM.getBrandData()

}
