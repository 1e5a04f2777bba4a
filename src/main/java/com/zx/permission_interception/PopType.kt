/*
 * Names the nine popup kinds; PopupManager pairs one with an optional agentNo and payload.
 */
package com.zx.permission_interception

/**
 * 弹窗类型（PopUpBox 按类型分发）
 */
enum class PopType {
    PAGE_JUMP, UPDATE, NOTICE, AGENT_AUTH, AGENT_WAIT, AGENT_FAKE, AGENT_FAIL, AGENT_DOUBLE, AGENT_COST
}

/**
 * 用于传递弹窗信号（popup/PopupManager.kt 的另一版本：userNo 在这里叫 agentNo）
 */
data class PopupManager(val type: PopType, val agentNo: String? = null, val data: Any? = null)
