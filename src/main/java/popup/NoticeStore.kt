/*
 * Keeps per-day notice counters and shown-records in preferences as concatenated strings.
 * updateNoticeCount reads the stored count through parseCount, clears both caches when the saved
 * date is not today, then either rewrites the entry's five-digit count in place or appends a new
 * id+userNo+count entry. markNoticeShown adds id+userNo+date to the shown record, and showPopup
 * posts a PopupManager under "POPUP_KEY".
 */
package popup

import com.zx.base.utils.PrefUtils
import app.lifecycle.StickyLiveDataCache
import com.zx.permission_interception.bean.NoticeMessageBean
import com.zx.permission_interception.noticeKeyIndex
import com.zx.permission_interception.noticeRecordHolds
import java.text.SimpleDateFormat
import java.util.Date

//第一次接收完整消息缓存
var NOTICE_NOT by PrefUtils(
    "NOTICE_NOT1", ""
)

/**第一次真正显示保存  */
var NOTICE_NOT_SHOW by PrefUtils(
    "NOTICE_NOT_SHOW", ""
)

/** 当天是否是首次弹出 */
var NOTICE_DATE by PrefUtils(
    "NOTICE_DATE", ""
)

/** 付款弹窗类型   */
var Payment_NOT by PrefUtils(
    "Payment_NOT", ""
)

/** 费用弹窗类型  */
var COST_NOT by PrefUtils(
    "COST_NOT", ""
)

/** FTF|MTF 类型 */
var FAKE_NOT by PrefUtils(
    "FAKE_NOT", ""
)

/**
 * The "yyyy-MM-dd" day string decides when caches reset, and it is also the suffix of each shown
 * record.
 */
@JvmField
val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd")

/**
 * 根据服务器返回的notice消息则更新已展示过的本地消息（已展示 + 1）
 */
fun updateNoticeCount(bean: NoticeMessageBean, userNo: String) {
    // 根据唯一标识获取原始调度次数
    val originalCount = parseCount(bean, userNo)

    // 通过当前日期字符串判断是否是当天第一次调度数据
    val curDateStr = DATE_FORMAT.format(Date())
    // On a new day parseCount has already returned 0, so after this reset the first count written
    // is 00001.
    if (NOTICE_DATE != curDateStr) {
        NOTICE_DATE = curDateStr
        NOTICE_NOT = ""
        NOTICE_NOT_SHOW = ""
    }
    // 数量+1，格式化为5位数
    val curCount = String.format("%05d", originalCount + 1)
    val keyIndex = noticeKeyIndex("${bean.id.toString()}$userNo")
    if (keyIndex >= 0) {
        // The old padded count must match exactly, so count 3 turns "...00003" into "...00004";
        // only text from keyIndex onward is searched.
        val needCount = String.format("%05d", originalCount)
        NOTICE_NOT = NOTICE_NOT.substring(0, keyIndex) + NOTICE_NOT.substring(keyIndex).replaceFirst(
            "${bean.id.toString()}$userNo${needCount}",
            "${bean.id.toString()}$userNo${curCount}"
        )
    } else {
        // For example, id 12 and user "A7" with no entry yet append "12A700001".
        NOTICE_NOT += bean.id.toString() + userNo + curCount
    }
}

fun parseCount(bean: NoticeMessageBean, agentNo: String): Int {
    val originalKey = "${bean.id.toString()}$agentNo"
    val curDateStr = DATE_FORMAT.format(Date())
    // The count is read only when the saved date is today and the key is found; otherwise it is 0.
    if (NOTICE_DATE == curDateStr && noticeKeyIndex(originalKey) >= 0) {
        try {
            val indexOfTime =
                noticeKeyIndex(originalKey) + originalKey.length
            // Reads the 5 digits after the first entry-start match of the key. Short or non-numeric text
            // clears the whole cache and counts as 0.
            val substring = NOTICE_NOT.substring(indexOfTime, indexOfTime + 5)
            return substring.toInt()
        } catch (e: Exception) {
            NOTICE_NOT = ""
            return 0
        }
    } else {
        return 0
    }
}

/** 每次展示弹窗均存储下唯一标识 */
fun markNoticeShown(bean: NoticeMessageBean, userNo: String) {
    // Appends id, userNo and today's date unless noticeRecordHolds returns true for that record.
    if (!noticeRecordHolds(
            NOTICE_NOT_SHOW,
            bean.id.toString() + userNo + DATE_FORMAT.format(Date())
        )
    ) {
        NOTICE_NOT_SHOW += bean.id.toString() + userNo + DATE_FORMAT.format(Date())
    }
}

fun showPopup(popup: PopupManager) {
    StickyLiveDataCache.INSTANCE.getOrCreate("POPUP_KEY").postValue(popup)
}
