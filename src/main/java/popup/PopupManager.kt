package popup

/**
 * 用于传递弹窗信号
 */
data class PopupManager(val type: NoticeAction, val userNo:String?=null, val data: Any? = null)
