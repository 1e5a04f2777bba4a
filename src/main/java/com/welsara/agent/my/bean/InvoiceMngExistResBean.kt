/*
 * Turns a string visibility code into a Boolean; only exactly "1" means show.
 */
package com.welsara.agent.my.bean

data class InvoiceMngExistResBean(
        val isShow: String // 1 显示  other不显示
) {
    fun isShowInvoice(): Boolean {
        return isShow == "1"
    }
}
