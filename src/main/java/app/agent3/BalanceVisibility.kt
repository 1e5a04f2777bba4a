package app.agent3

import app.action.ViewHolderWrapper

/**
 * Both flags are read with a default of true.
 */
object BalanceVisibility {

    /*
    * 持久化 是否显示余额
    * */
    val showBalance: Boolean by ViewHolderWrapper("Show_Balance", true)

    /**
     * 持久化 是否显示卡片
     */
    val showCard: Boolean by ViewHolderWrapper("Show_Card", true)

}
