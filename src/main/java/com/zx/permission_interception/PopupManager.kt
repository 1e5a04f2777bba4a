/*
 * Shows prompt dialogs driven by messages on a LiveDataBus channel under POPUP_KEY. sendPopMsg
 * posts a PopupManager, and PopUpBox observes it, stores the payload in remembered Compose states
 * and raises the matching show flag. PopUpBox then composes the dialogs as a nested priority
 * chain, so a lower dialog is composed only while every higher one is hidden, and a showing update
 * prompt suppresses the whole chain. Once-a-day suppression and per-day notice counts live in
 * string records persisted through PrefUtils and keyed by the yyyy-MM-dd day from dayFormat, which
 * the helpers below PopUpBox parse and rewrite.
 */
package com.zx.permission_interception

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Observer
import com.zx.base.dialog.TipDialog
import com.zx.base.utils.LiveDataBus
import com.zx.base.utils.PrefUtils
import com.zx.dialog_update.NewVersionInfo
import com.zx.dialog_update.UpdateDialog
import com.zx.permission_interception.bean.NoticeMessageBean
import com.zx.permission_interception.bean.PupItem
import com.zx.permission_interception.dialog.NoticeDialog
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Channel key shared by sendPopMsg and the observer in PopUpBox; both sides must use this key and
 * the PopupManager class to reach each other.
 */
const val POPUP_KEY = "POPUP_KEY"

/**
 * Day-suppression record for the payment-failure dialog: concatenated entries of day followed by
 * agentNo, appended when that dialog is confirmed and wiped when no entry holds today's day.
 */
var Payment_NOT: String by PrefUtils("Payment_NOT", "")
/**
 * Same day-plus-agentNo record as Payment_NOT, used for the cost dialog.
 */
var COST_NOT: String by PrefUtils("COST_NOT", "")
/**
 * Per-day notice show counts, stored under the key "NOTICE_NOT1", as entries of notice id, agentNo
 * and a zero-padded 5-digit count; setNoticeId clears it when the day changes.
 */
var NOTICE_NOT: String by PrefUtils("NOTICE_NOT1", "")
/**
 * Entries of notice id, agentNo and day, one for each notice closed with isNotShow true today;
 * cleared together with NOTICE_NOT.
 */
var NOTICE_NOT_SHOW: String by PrefUtils("NOTICE_NOT_SHOW", "")
/**
 * Day that NOTICE_NOT and NOTICE_NOT_SHOW belong to; counts are read only while it equals today.
 */
var NOTICE_DATE: String by PrefUtils("NOTICE_DATE", "")
/**
 * Same day-plus-agentNo record as Payment_NOT, used for the fake dialog and written by both of its
 * buttons.
 */
var FAKE_NOT: String by PrefUtils("FAKE_NOT", "")
/**
 * Formats today as the day string used in every record above, so days are compared as plain text.
 */
val dayFormat = SimpleDateFormat("yyyy-MM-dd")

/**
 * Posts a popup message onto the POPUP_KEY channel, where the observer in PopUpBox dispatches it
 * by data.type.
 */
fun sendPopMsg(data: PopupManager) {
    LiveDataBus.getInstance().with(POPUP_KEY, PopupManager::class.java)
        .setValue(data)
}

/**
 * 弹窗服务
 * @param toCommit 跳转认证
 * @param goH5 跳转web资讯
 * @param dialogFun 资讯弹窗
 */
@Composable
fun PopUpBox(
    toCommit: () -> Unit,
    toDouble: () -> Unit,
    toRealAuth: () -> Unit,
    realLookAgain: () -> Unit,
    goH5: (String) -> Unit,
    goNoticeInfo: (NoticeMessageBean) -> Unit,
    dialogFun: (@Composable (
        MutableState<Boolean>, notice: NoticeMessageBean?, onClose: (isNotShow: Boolean) -> Unit,
    ) -> Unit)? = null,
    updateContent: (@Composable (
        MutableState<Boolean>,
        version: NewVersionInfo?
    ) -> Unit)? = null
) {
    // Runs the notice record updates after the user closes the notice dialog.
    val scope = rememberCoroutineScope()
    val owner = LocalLifecycleOwner.current
    // Last agentNo received with a NOTICE, AGENT_FAKE, AGENT_FAIL or AGENT_COST message; the
    // dialogs' buttons use it to build their record entries.
    val agentNo = remember { mutableStateOf("") }
    // Gate for the whole priority chain: each button that navigates away sets it false, and a
    // PAGE_JUMP message sets it true again.
    val isShow = remember { mutableStateOf(true) }
    val info = remember { mutableStateOf<NewVersionInfo?>(null) }
    // While true, the chain below is not composed, so an update prompt hides every other dialog.
    val showUpdate = remember { mutableStateOf(false) }
    // Each dialog below pairs a data state holding its title and content with a Boolean state that
    // is passed to the dialog as its show flag.
    val goAuthData = remember { mutableStateOf<PupItem?>(null) }
    val showGoAuth = remember { mutableStateOf(false) }
    val waitData = remember { mutableStateOf<PupItem?>(null) }
    val showWait = remember { mutableStateOf(false) }

    val doubleData = remember { mutableStateOf<PupItem?>(null) }
    val doubleState = remember { mutableStateOf(false) }

    val notice = remember {
        mutableStateOf<NoticeMessageBean?>(null)
    }
    val showNotice = remember { mutableStateOf(false) }

    val fakeNotData = remember { mutableStateOf<PupItem?>(null) }
    val fakeNotNotice = remember { mutableStateOf(false) }

    val failData = remember { mutableStateOf<PupItem?>(null) }
    val isFail = remember { mutableStateOf(false) }

    val costData = remember { mutableStateOf<PupItem?>(null) }
    val costState = remember { mutableStateOf(false) }
    // Keyed on the lifecycle owner, so the observer is registered again when the owner changes and
    // removed on dispose.
    DisposableEffect(owner) {
        val popupData = LiveDataBus
            .getInstance()
            .with(POPUP_KEY, PopupManager::class.java)
        val observer = Observer<PopupManager?> {
                // Null values are skipped; they come from the reset at the end of this block.
                it?.let { data ->
                    when (data.type) {
                        PopType.PAGE_JUMP -> {
                            isShow.value = true
                        }

                        PopType.UPDATE -> {
                            // Each payload must be the type its PopType expects, or the cast
                            // throws. info is stored even when no upgrade is needed, but the
                            // dialog is raised only when needUpgrade returns true.
                            info.value = (data.data as NewVersionInfo)
                            if (info.value?.needUpgrade() == true) {
                                showUpdate.value = true
                            }
                        }

                        PopType.NOTICE -> {
                            // A message without agentNo is dropped here, as in every agent-keyed
                            // branch.
                            data.agentNo?.let {
                                agentNo.value = it
                                notice.value = data.data as NoticeMessageBean
                                // 如果不是今天或者数值，清空
                                val popCount = getNoticeCount(notice, agentNo.value)
// 如果设置为0 ，不弹窗
                                if (popCount < (notice.value?.popTime ?: 1)) {
//                                    今天不在弹窗
                                    if (!noticeRecordHolds(NOTICE_NOT_SHOW, notice.value!!.id.toString() + it + dayFormat.format(Date()))) {
                                        // Raised only when today's count is below popTime, which
                                        // defaults to 1, and NOTICE_NOT_SHOW holds no entry for
                                        // this id, agentNo and today. Example: popTime 3 with a
                                        // count of 2 shows the notice; a count of 3, or popTime 0,
                                        // does not.
                                        showNotice.value = true
                                    }

                                }
                            }

                        }

                        PopType.AGENT_AUTH -> {
                            goAuthData.value = data.data as PupItem
                            showGoAuth.value = true
                        }

                        PopType.AGENT_WAIT -> {
                            waitData.value = data.data as PupItem
                            showWait.value = true
                        }

                        PopType.AGENT_FAKE -> {
                            data.agentNo?.let {
                                agentNo.value = it
                                // Shown unless FAKE_NOT contains today's day directly followed by
                                // this agentNo. If no entry holds today's day at all, the record
                                // is from earlier days and is wiped, so it never carries old days
                                // forward.
                                fakeNotData.value = data.data as PupItem
                                // 如果是今天就不能弹出，不是就弹出 （今天不在提醒）
                                if (!FAKE_NOT.contains(dayFormat.format(Date()) + it)) {
                                    fakeNotNotice.value = true

                                }
                                // 如果日期不对，清空记录
                                if (!FAKE_NOT.contains(dayFormat.format(Date()))) {
                                    FAKE_NOT = ""
                                }
                            }
                        }

                        PopType.AGENT_FAIL -> {
                            data.agentNo?.let {
                                agentNo.value = it
                                // Uses the same rule as the fake branch, applied to Payment_NOT.
                                failData.value = data.data as PupItem
                                // 如果是今天就不能弹出，不是就弹出 （今天不在提醒）
                                if (!Payment_NOT.contains(dayFormat.format(Date()) + it)) {
                                    isFail.value = true
                                }
                                // 如果日期不对，清空记录
                                if (!Payment_NOT.contains(dayFormat.format(Date()))) {
                                    Payment_NOT = ""
                                }

                            }
                        }

                        PopType.AGENT_DOUBLE -> {
                            doubleData.value = data.data as PupItem
                            doubleState.value = true
                        }

                        PopType.AGENT_COST -> {
                            data.agentNo?.let {
                                agentNo.value = it
                                // Uses the same rule as the fake branch, applied to COST_NOT.
                                costData.value = data.data as PupItem
                                // 如果是今天就不能弹出，不是就弹出 （今天不在提醒）
                                if (!COST_NOT.contains(dayFormat.format(Date()) + it)) {
                                    costState.value = true

                                }
                                // 如果日期不对，清空记录
                                if (!COST_NOT.contains(dayFormat.format(Date()))) {
                                    COST_NOT = ""
                                }
                            }

                        }


                    }
                    // Clears the stored message after handling, so the same message is not
                    // dispatched again, for example to an observer registered later; observers
                    // receive null instead.
                    popupData.value = null

                }
            }
        popupData.observe(owner, observer)
        onDispose { popupData.removeObserver(observer) }
    }

    if (!showUpdate.value) {
        // Order of the chain is auth, wait, double, cost, fake, fail, then notice; each level is
        // composed only while every level above it has a false show flag.
        if (isShow.value) {
//                    第一优先级：认证
            TipDialog(
                Modifier,
                showGoAuth,
                goAuthData.value?.title ?: "温馨提示",
                goAuthData.value?.content ?: "您尚未完成信息认证，请填写资料",
                "稍后再说", "立即查看",
            ) {
                // Confirming navigates away, so the chain stays closed until the next PAGE_JUMP
                // message.
                isShow.value = false
                toCommit()
            }
            // 第二优先级： 配置
            if (!showGoAuth.value) {
                // Has only one button, because its cancel text is empty, and its confirm action
                // does nothing.
                TipDialog(
                    Modifier,
                    showWait,
                    waitData.value?.title ?: "温馨提示",
                    waitData.value?.content ?: "您的收益尚未配置，请联系上级配置",
                    "", "知道了", true
                ) {}
// 第三优先级：二次认证
                if (!showWait.value) {
                    TipDialog(
                        Modifier,
                        doubleState,
                        doubleData.value?.title ?: "账号认证",
                        doubleData.value?.content ?: "为确保您的账户安全，需要验证本人身份",
                        "稍后认证", "立即认证"
                    ) {
                        isShow.value = false
                        toDouble()
                    }
// 第四优先级：流量费
                    if (!doubleState.value) {
                        if (costState.value) {
                            // Confirming appends today's day and agentNo to COST_NOT, which keeps
                            // this dialog away from that agent for the rest of the day.
                            TipDialog(
                                Modifier,
                                costState,
                                costData.value?.title ?: "温馨提示",
                                costData.value?.content ?: "",
                                "", "知道了", true
                            ) { COST_NOT = COST_NOT + dayFormat.format(Date()) + agentNo.value }
                        }
                        // 第五优先级：云仓
                        if (!costState.value) {
                            TipDialog(
                                Modifier,
                                fakeNotNotice,
                                fakeNotData.value?.title ?: "温馨提示",
                                fakeNotData.value?.content ?: "",
                                "稍后再说",
                                "立即查看",
                                cancel = { FAKE_NOT = FAKE_NOT + dayFormat.format(Date()) + agentNo.value }
                            ) {
                                // Confirming records the day the same way cancel does, then closes
                                // the chain and calls toRealAuth.
                                scope.launch { FAKE_NOT = FAKE_NOT + dayFormat.format(Date()) + agentNo.value }
                                isShow.value = false
                                toRealAuth()
                            }
// 第六优先级 划扣失败
                            if (!fakeNotNotice.value) {
                                if (isFail.value) {
                                    // Confirming records the day in Payment_NOT, closes the chain
                                    // and calls realLookAgain.
                                    TipDialog(
                                        Modifier,
                                        isFail,
                                        failData.value?.title ?: "温馨提示",
                                        failData.value?.content ?: "",
                                        "", "立即查看", true
                                    ) {
                                        Payment_NOT = Payment_NOT + dayFormat.format(Date()) + agentNo.value
                                        isShow.value = false
                                        realLookAgain()
                                    }
                                }
                                //第七优先级： 公告
                                if (!isFail.value) {
                                    // Every close raises today's show count for this notice and
                                    // agentNo; closing with true also adds a NOTICE_NOT_SHOW
                                    // entry, so the notice stays hidden for the rest of the day.
                                    val onClose: (Boolean) -> Unit = {
//                    设置弹窗公告id
                                        setNoticeId(scope, notice, agentNo)
//                                        不在弹窗
                                        if (it) {
                                            // setNoticeId is launched first, so a day reset that
                                            // clears NOTICE_NOT_SHOW is launched before this entry
                                            // is appended.
                                            isNotShowNotice(scope, notice, agentNo)
                                        }

                                    }
                                    // A supplied dialogFun replaces NoticeDialog and must call the
                                    // given callback for the count and day records to be kept.
                                    if (dialogFun != null) {
                                        dialogFun(showNotice, notice.value) { onClose(it) }

                                    } else {
                                        NoticeDialog(
                                            showNotice,
                                            notice.value,
                                            onClose,
                                            onJump = {
                                                when (it.jumpType) {
                                                    "JUMP" -> {
                                                        // A JUMP notice opens its jumpUrl through goH5 and
                                                        // does nothing when the URL is null; any other
                                                        // jumpType goes to goNoticeInfo.
                                                        it.jumpUrl?.let { url -> goH5(url) }
                                                    }

                                                    else -> {
                                                        goNoticeInfo(it)
                                                    }
                                                }
                                            })
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // Composed outside the isShow gate, so the update prompt never waits on the other dialogs.
    if (updateContent != null) {
        updateContent(showUpdate, info.value)
    } else {
        UpdateDialog(MaterialTheme.colorScheme.tertiary, Modifier, showUpdate, info.value)
    }
}

/**
 * 计算当前通知的次数
 */
private fun getNoticeCount(notice: MutableState<NoticeMessageBean?>, agentNo: String): Int {
    // Entry key is the notice id followed by agentNo; notice.value must be non-null here.
    val key = notice.value!!.id.toString() + agentNo
    var count = 0
    val keyIndex = noticeKeyIndex(key)
    // Counts from an earlier day are not read, so they count as 0.
    if (NOTICE_DATE == dayFormat.format(Date())
        && keyIndex >= 0
    ) {
        try {
            val countStart =
                keyIndex + key.length
            // Entries in NOTICE_NOT are notice id + agentNo + a 5-digit count, so the count is the
            // five characters after the entry's key. Example: key "12A7" in "12A700003" gives 3. A
            // failed parse wipes every record and counts this notice as 0.
            count = NOTICE_NOT.substring(countStart, countStart + 5).toInt()
        } catch (e: Exception) {
            NOTICE_NOT = ""
        }
    }
    return count
}

/**
 * Index of the key where an entry of NOTICE_NOT starts (string start or right after a 5-digit
 * count), else -1.
 */
fun noticeKeyIndex(key: String): Int {
    // Example: key "2A7" in "12A700003" is found at index 1, but the text before it is not a
    // 5-digit count, so the search continues and ends at -1; this stops one id matching inside
    // another id's entry.
    var i = NOTICE_NOT.indexOf(key)
    // A match at index 0 is accepted at once, and a result of -1 ends the loop.
    while (i > 0 && !(i > 5 && NOTICE_NOT.substring(i - 5, i).all { it.isDigit() })) {
        i = NOTICE_NOT.indexOf(key, i + 1)
    }
    return i
}

/** Whether records (NOTICE_NOT_SHOW) hold the entry where an entry starts (string start or right after a day), else false. */
fun noticeRecordHolds(records: String, entry: String): Boolean =
    Regex("(^|\\d{4}-\\d\\d-\\d\\d)" + Regex.escape(entry)).containsMatchIn(records)


/**
 * Raises today's count for the current notice and agentNo by one, adding the entry if it is
 * missing.
 */
private fun setNoticeId(
    scope: CoroutineScope,
    notice: MutableState<NoticeMessageBean?>,
    agentNo: MutableState<String>
) {
    scope.launch {
        val popCount = getNoticeCount(notice, agentNo.value)

        // On a new day both notice records start empty; popCount is already 0 then, because
        // getNoticeCount reads nothing from an earlier day.
        if (NOTICE_DATE != dayFormat.format(Date())) {
            NOTICE_DATE = dayFormat.format(Date())
            NOTICE_NOT = ""
            NOTICE_NOT_SHOW = ""
        }

        // Example: a count of 3 becomes "00004", keeping every entry's count five characters wide,
        // as getNoticeCount and noticeKeyIndex expect.
        val newCount = String.format("%05d", popCount + 1)

//            设置弹窗次数
        val keyIndex = noticeKeyIndex(notice.value!!.id.toString() + agentNo.value)
        if (keyIndex >= 0) {
            val oldCount = String.format("%05d", popCount)
            // Replacement starts at keyIndex, so the first copy of the old entry replaced is the
            // one that starts at a real entry boundary.
            NOTICE_NOT = NOTICE_NOT.substring(0, keyIndex) + NOTICE_NOT.substring(keyIndex).replaceFirst(
                "${notice.value?.id}${agentNo.value}$oldCount",
                "${notice.value?.id}${agentNo.value}$newCount"
            )
        } else {
            // A notice with no entry today is added with a count of "00001".
            NOTICE_NOT = NOTICE_NOT + "${notice.value?.id}${agentNo.value}$newCount"
        }
    }
}

private fun isNotShowNotice(
    scope: CoroutineScope,
    notice: MutableState<NoticeMessageBean?>,
    agentNo: MutableState<String>
) {
    // Appends the entry only when it is missing, so closing the same notice again on the same day
    // adds no duplicate.
    scope.launch {
//            不在弹窗
        if (!noticeRecordHolds(NOTICE_NOT_SHOW, "${notice.value?.id}${agentNo.value}${dayFormat.format(Date())}")) {
            NOTICE_NOT_SHOW =
                NOTICE_NOT_SHOW + "${notice.value?.id}${agentNo.value}${dayFormat.format(Date())}"
        }
    }
}
