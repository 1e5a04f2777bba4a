/*
 * Declares ten popup signal kinds as a closed set of constants.
 */
package popup

/**
 * 弹窗信号类型（[PopupManager.type]）；常量是 app/popup/NoticeReducer.kt 分发的那些。
 */
enum class NoticeAction {
    SHOW_UPDATE, UPDATE_INFO, NOTICE, POP_A, POP_B, POP_C, POP_D, POP_E, POP_F, POP_G
}
