/*
 * Turns each PopupManager event into Compose state changes that show one of several dialogs. The
 * caller supplies every MutableState at construction; invoke switches on the event type, casts the
 * data payload, stores it and sets the matching flag to true. Notice, E, F and G events need a
 * user number and check per-day suppression records keyed by today's DATE_FORMAT text plus that
 * number. A, B, C and D events show unconditionally.
 */
package app.popup

import androidx.compose.runtime.MutableState
import app.lifecycle.StickyLiveData
import com.zx.dialog_update.NewVersionInfo
import com.zx.permission_interception.bean.NoticeMessageBean
import com.zx.permission_interception.bean.PupItem
import com.zx.permission_interception.noticeRecordHolds
import popup.NoticeAction
import popup.COST_NOT
import popup.DATE_FORMAT
import popup.FAKE_NOT
import popup.NOTICE_NOT_SHOW
import popup.Payment_NOT
import popup.parseCount
import popup.PopupManager
import java.util.Date

/**
 * 弹窗事件处理
 */
class NoticeReducer(
    private val showUpdateDialog: MutableState<Boolean>,
    noticeTips: MutableState<Boolean>,
    userLevel: MutableState<Int>,
    private val popItemA: MutableState<PupItem?>,
    private val popFlagA: MutableState<Boolean>,
    private val popItemB: MutableState<PupItem?>,
    private val popFlagB: MutableState<Boolean>,
    private val popItemC: MutableState<PupItem?>,
    private val popFlagC: MutableState<Boolean>,
    private val popItemD: MutableState<PupItem?>,
    private val popFlagD: MutableState<Boolean>,
    private val eventSink: StickyLiveData,
    private val noticeBean: MutableState<NoticeMessageBean?>,
    private val showNoticeFlag: MutableState<Boolean>,
    private val noticeId: MutableState<String>,
    private val popItemE: MutableState<PupItem?>,
    private val popFlagE: MutableState<Boolean>,
    private val popItemF: MutableState<PupItem?>,
    private val popFlagF: MutableState<Boolean>,
    private val popItemG: MutableState<PupItem?>,
    private val popFlagG: MutableState<Boolean>,

    ) : (PopupManager?) -> Unit {
    /**
     * A null event returns here, before the syncLastVersion call at the end.
     */
    override fun invoke(it: PopupManager?) {
        if (it == null) return
        val id = it.userNo
        val data = it.data
        when (it.type) {
            NoticeAction.SHOW_UPDATE -> {
                showUpdateDialog.value = true
            }

            NoticeAction.UPDATE_INFO -> {
                // The payload is only cast: nothing is stored and no flag is set, and a payload of
                // another type throws.
                data as NewVersionInfo
            }

            NoticeAction.NOTICE -> {
                // Without a user number the notice is skipped, but syncLastVersion still runs.
                if (id != null) {
                    noticeId.value = id
                    noticeBean.value = data as NoticeMessageBean
                    // The count shown so far for this notice and user must be below popTime, which
                    // defaults to 1 when null; with popTime 3, a count of 2 passes and a count of
                    // 3 does not.
                    if (parseCount(noticeBean.value!!, noticeId.value) < (noticeBean.value?.popTime ?: 1)) { //满足弹窗条件
                        val noShowDate =
                            NOTICE_NOT_SHOW
                        // The record key joins the notice id, the user number and today's date; if
                        // that record holds, the flag stays false even when the count is under the
                        // limit.
                        if (!noticeRecordHolds(noShowDate, noticeBean.value!!.id.toString() + id + DATE_FORMAT.format(Date()))) {
                            showNoticeFlag.value = true
                        }
                    }
                }
            }

            NoticeAction.POP_A -> {
                popItemA.value = data as PupItem
                popFlagA.value = true
            }

            NoticeAction.POP_B -> {
                popItemB.value = data as PupItem
                popFlagB.value = true
            }

            NoticeAction.POP_E -> {
                if (id != null) {
                    noticeId.value = id
                    popItemE.value = data as PupItem
                    // The key is today's date followed by the user number. The item is stored even
                    // when the flag is suppressed.
                    if (!FAKE_NOT.contains(DATE_FORMAT.format(Date()) + id)) {
                        popFlagE.value = true
                    }
                    // When FAKE_NOT lacks today's date, it holds only earlier days' entries and is
                    // reset to empty; so the first event of a new day clears the previous days.
                    if (!FAKE_NOT.contains(DATE_FORMAT.format(Date()))) {
                        FAKE_NOT = ""
                    }
                }
            }

            NoticeAction.POP_F -> {
                if (id != null) {
                    noticeId.value = id
                    popItemF.value = data as PupItem
                    val paymentNot = Payment_NOT
                    // Same per-day check as POP_E, using Payment_NOT.
                    if (!paymentNot.contains(DATE_FORMAT.format(Date()) + id)) {
                        popFlagF.value = true
                    }
                    // Resets Payment_NOT when today's date is absent, the same way FAKE_NOT is
                    // reset.
                    if (!Payment_NOT.contains(DATE_FORMAT.format(Date()))) {
                        Payment_NOT = ""
                    }
                }
            }

            NoticeAction.POP_C -> {
                popItemC.value = data as PupItem
                popFlagC.value = true
            }

            NoticeAction.POP_G -> {
                if (id != null) {
                    noticeId.value = id
                    popItemG.value = data as PupItem
                    val costNot = COST_NOT
                    // Same per-day check and reset as POP_E, using COST_NOT.
                    if (!costNot.contains(DATE_FORMAT.format(Date()) + id)) {
                        popFlagG.value = true
                    }
                    if (!COST_NOT.contains(DATE_FORMAT.format(Date()))) {
                        COST_NOT = ""
                    }
                }
            }

            NoticeAction.POP_D -> {
                popItemD.value = data as PupItem
                popFlagD.value = true
            }

        }
        // Reached for every non-null event, including types with no branch.
        eventSink.syncLastVersion(null)
    }


}
