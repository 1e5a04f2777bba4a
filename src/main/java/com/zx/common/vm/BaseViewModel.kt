/*
 * Base view model with a loading flag, a permission check whose result arrives through a callback,
 * and a version check that posts an upgrade popup.
 */
package com.zx.common.vm

import androidx.lifecycle.ViewModel
import com.zx.common.ktx.launch
import com.zx.common.repository.AgentPubRepository
import com.zx.permission_interception.PopType
import com.zx.permission_interception.PopupManager
import com.zx.permission_interception.sendPopMsg
import kotlinx.coroutines.flow.MutableStateFlow

open class BaseViewModel : ViewModel() {
    val loading = MutableStateFlow(false)

    /**
     * Renamed on the JVM because the property loading already compiles to a getLoading() getter.
     */
    @JvmName("loadingFlow")
    fun getLoading() = loading

    /** 权限检查（弹出对应弹窗），[ok] 收到是否通过 */
    fun checkAgentPermission(getAll: Boolean = false, ok: (Boolean) -> Unit) {
        launch({ ok(com.zx.common.utils.checkAgentPermission(getAll)) })
    }

    /** 版本检查：服务器有新版本时发出升级弹窗 */
    suspend fun update() {
        AgentPubRepository.checkVersion()?.let { sendPopMsg(PopupManager(PopType.UPDATE, data = it)) }
    }
}
