/*
 * Holds the balance and card visibility flags, persisted through PrefUtils and both defaulting to
 * visible.
 */
package app.agent3

import com.zx.base.utils.PrefUtils

object BalanceVisibility {

    /*
    * 持久化 是否显示余额
    * */
    var showBalance: Boolean by PrefUtils("Show_Balance", true)

    /**
     * 持久化 是否显示卡片
     */
    var showCard: Boolean by PrefUtils("Show_Card", true)

}
