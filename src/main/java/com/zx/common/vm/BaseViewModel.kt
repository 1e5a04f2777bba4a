package com.zx.common.vm

import androidx.lifecycle.ViewModel
import com.zx.common.ktx.launch
import kotlinx.coroutines.flow.MutableStateFlow

open class BaseViewModel : ViewModel() {
    val loading = MutableStateFlow(false)

    fun getLoading() = loading

    /** Runs the agent-permission check and hands its answer to [ok]. */
    fun checkAgentPermission(getAll: Boolean = false, ok: (Boolean) -> Unit) {
        launch({ ok(com.zx.common.utils.checkAgentPermission(getAll)) })
    }
}
