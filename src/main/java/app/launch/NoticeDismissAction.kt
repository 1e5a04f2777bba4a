/*
 * Closes a notice dialog in one of two orders, chosen by which public constructor is used. The
 * form that takes onDismiss first always runs onDismiss and then onNotice. The form that takes the
 * notice first calls onNotice only for jumpType "JUMP", before onDismiss. Both paths finish by
 * setting visible to false, which hides the dialog.
 */
package app.launch

import androidx.compose.runtime.MutableState
import com.zx.permission_interception.bean.NoticeMessageBean

class NoticeDismissAction private constructor(
    val mode: Int,
    val notice: NoticeMessageBean,
    val onNotice: (Any?) -> Any?,
    val onDismiss: () -> Any?,
    val visible: MutableState<Boolean>,
) : () -> Any {

    constructor(
        notice: NoticeMessageBean,
        onNotice: (Any?) -> Any?,
        onDismiss: () -> Any?,
        visible: MutableState<Boolean>,
    ) : this(1, notice, onNotice, onDismiss, visible)

    constructor(
        onDismiss: () -> Any?,
        onNotice: (Any?) -> Any?,
        notice: NoticeMessageBean,
        visible: MutableState<Boolean>,
    ) : this(0, notice, onNotice, onDismiss, visible)

    override fun invoke(): Any {
        when (mode) {
            0 -> {
                onDismiss.invoke()
                onNotice.invoke(notice)
                visible.value = false
            }

            else -> {
                // A null or any other jumpType skips onNotice, so the notice is only dismissed.
                if (notice.jumpType == "JUMP") {
                    onNotice.invoke(notice)
                }
                onDismiss.invoke()
                visible.value = false
            }
        }
        return Unit
    }
}
