/*
 * Decides whether the current agent may go on, raising popups through sendPopMsg wherever it may
 * not or has something to see. checkAgentPermission has two paths: with isYzx it runs repository
 * status checks one after another, and otherwise it reads popup items cached by getPupData. On
 * that second path it fetches fresh items with findPopFlame only if getAll is set or the cache
 * holds a pending type 1, 2 or 3 item, stores them with savePupData and walks them. getPop applies
 * the same cached test without any network call.
 */
package com.zx.common.utils

import com.zx.common.repository.AgentPubRepository
import com.zx.common.user.getAgent
import com.zx.common.user.getPupData
import com.zx.common.user.getUser
import com.zx.common.user.savePupData
import com.zx.permission_interception.PopType
import com.zx.permission_interception.PopupManager
import com.zx.permission_interception.bean.PupItem
import com.zx.permission_interception.sendPopMsg

suspend fun checkAgentPermission(
    getAll: Boolean = false,
    isYzx: Boolean = false
): Boolean {
    if (isYzx) {
        // With no cached agent the result is false at once, and no popup is shown.
        val data = getAgent() ?: return false
        if (data.businessStatus == AUTH_PERFECT_STATUS) return true
        // A null status result counts as allowed, and any status other than the two constants
        // below shows AGENT_WAIT.
        val result = AgentPubRepository.checkAgentStatus() ?: return true

        if (result != AUTH_PERFECT_STATUS) {
            if (result == AUTH_NOT_PERFECT_STATUS) {
                sendPopMsg(PopupManager(type = PopType.AGENT_AUTH))
            } else {
                sendPopMsg(PopupManager(type = PopType.AGENT_WAIT))
            }
            return false
        }

        // The fake and remit popups are only informational and do not change the returned value.
        AgentPubRepository.fakeNot()?.let {
            sendPopMsg(PopupManager(type = PopType.AGENT_FAKE, agentNo = getUser()?.agentNo, data = it))
        }

        AgentPubRepository.getRemitCount()?.let {
            sendPopMsg(
                PopupManager(
                    type = PopType.AGENT_FAIL, agentNo = getUser()?.agentNo, data = PupItem(
                        content = "近7日有${it}笔商户交易打款为失败状态,\n请您根据失败原因协助商户处理后再\n申请重新打款"
                    )
                )
            )
        }

        // Of up to three notices only the first is checked, and a popping notice makes the result
        // false.
        val notices = AgentPubRepository.systemMessage(pageSize = 3) ?: return true
        if (notices.isNotEmpty() && (notices[0].isPop == "Y")) {
            sendPopMsg(
                PopupManager(
                    type = PopType.NOTICE, agentNo = getUser()?.agentNo, data = notices[0]
                )
            )
            return false
        }
        return true
    }
    var isCheck = true
    var pupData = false
    // Without getAll the fetch is skipped unless the cache has a popping type 1 to 3 item, and a
    // null or empty cache returns true.
    if (!getAll) {
        getPupData()?.forEach {
            if (it.type == 1 || it.type == 2 || it.type == 3) {
                if (it.pop == true) {
                    pupData = true
                }
            }
        }
        if (!pupData) return true
    }

    // A null response returns true and leaves the cache as it is; otherwise the fresh list
    // replaces it before any popup is sent, so getPop sees it next.
    val result = AgentPubRepository.findPopFlame() ?: return true
    savePupData(result)
    // Items are handled in list order. For example, with getAll, [type 4 pop, type 2 pop] shows
    // AGENT_COST, then AGENT_WAIT, and returns false, while any items after it are never reached.
    result.forEach {
        when (it.type) {
            1 -> {
                if (it.pop == true) {
                    isCheck = false
                    sendPopMsg(PopupManager(PopType.AGENT_AUTH, data = it))
                    return isCheck
                }
            }

            2 -> {
                if (it.pop == true) {
                    isCheck = false
                    sendPopMsg(PopupManager(PopType.AGENT_WAIT, data = it))
                    return isCheck
                }
            }

            3 -> {
                if (it.pop == true) {
                    isCheck = false
                    sendPopMsg(PopupManager(PopType.AGENT_DOUBLE, data = it))
                    return isCheck
                }
            }

            4 -> {
                // return@forEach skips only this item, so types 4 to 7 act only when getAll is
                // set.
                if (!getAll) return@forEach
                if (it.pop == true) {
                    sendPopMsg(
                        PopupManager(
                            PopType.AGENT_COST, agentNo = getUser()?.agentNo, data = it
                        )
                    )
                }
            }

            5 -> {
                if (!getAll) return@forEach
                if (it.pop == true) {
                    sendPopMsg(
                        PopupManager(
                            PopType.AGENT_FAKE, agentNo = getUser()?.agentNo, data = it
                        )
                    )
                }
            }

            6 -> {
                if (!getAll) return@forEach
                if (it.pop == true) {
                    sendPopMsg(
                        PopupManager(
                            PopType.AGENT_FAIL, agentNo = getUser()?.agentNo, data = it
                        )
                    )
                }
            }

            7 -> {
                if (!getAll) return@forEach
                if (it.pop == true) {
                    // Type 7 fetches notices again, and a null response skips just this item.
                    val notices =
                        AgentPubRepository.systemMessage(pageSize = 3) ?: return@forEach

                    if (notices.isNotEmpty() && (notices[0].isPop == "Y")) {
                        isCheck = false
                        sendPopMsg(
                            PopupManager(
                                type = PopType.NOTICE, agentNo = getUser()?.agentNo, data = notices[0]
                            )
                        )
                    }
                }
            }
        }
    }
    // True unless a type 7 notice popped.
    return isCheck
}

/**
 * True when any cached item of type 1, 2 or 3 has pop set.
 */
suspend fun getPop(): Boolean {
    var isPop = false
    getPupData()?.forEach {
        if (it.type == 1) {
            if (it.pop == true) {
                isPop = true
            }
        }
        if (it.type == 2) {
            if (it.pop == true) {
                isPop = true
            }
        }
        if (it.type == 3) {
            if (it.pop == true) {
                isPop = true
            }
        }
    }
    return isPop
}

/**
 * Compared with the agent's businessStatus and with the checkAgentStatus result.
 */
const val AUTH_PERFECT_STATUS = "AUTH_PERFECT"
const val AUTH_NOT_PERFECT_STATUS = "AUTH_NOT_PERFECT"
