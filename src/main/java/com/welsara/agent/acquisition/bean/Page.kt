/*
 * Holds one page of PolicyItem2 records with paging counters.
 */
package com.welsara.agent.acquisition.bean

data class Page(
    var current: Int? = 0
) {
    /**
     * Only current takes part in equals, hashCode and copy.
     */
    var total:Int? = 0
    var hitCount: Boolean? = true
    var pages:Int? = 0
    var searchCount: Boolean? = true
    var size:Int? = 0
    val records: List<PolicyItem2> = ArrayList()
}
