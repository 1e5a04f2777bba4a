/*
 * Saves the display record for the current notice and user, updating the count every time. When
 * forceNotify is true it also marks the notice shown. Both states must already hold values, since
 * a null notice throws.
 */
package app.popup

import androidx.compose.runtime.MutableState
import com.zx.permission_interception.bean.NoticeMessageBean
import kotlinx.coroutines.CoroutineScope
import popup.markNoticeShown
import popup.updateNoticeCount

/**
 * 公告展示记录保存
 */
class NoticeSaveEffect(
    val noticeState: MutableState<NoticeMessageBean?>,
    val forceNotify: Boolean,
    val noticeIdState: MutableState<String>,
    val switchIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        updateNoticeCount(noticeState.value!!, noticeIdState.value)
        if (forceNotify) {
            markNoticeShown(noticeState.value!!, noticeIdState.value)
        }
    }
}
