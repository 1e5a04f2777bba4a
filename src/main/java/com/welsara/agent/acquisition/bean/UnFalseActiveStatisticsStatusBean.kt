/*
 * Two nullable flags, both false by default, record which statistics are present.
 */
package com.welsara.agent.acquisition.bean

data class UnFalseActiveStatisticsStatusBean(
    var haveUnActiveStatistics: Boolean? = false,
    var haveFalseActiveStatistics: Boolean? = false
)
