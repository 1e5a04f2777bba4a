/*
 * Keeps the screen's filters (dimension tab, policy entry, and a day or month range) in StateFlows
 * and reloads statistics from AcquisitionRepository whenever a setter changes one. Each setter
 * writes its flow first and then calls getData, which reads tabIndex, policyIndex, selectIndex,
 * startTime and endTime to build its requests, so the write has to come before the load. tab and
 * type are parallel lists indexed by tabIndex, and timeType is indexed by selectIndex. init sets
 * the current month's range before the first loads.
 */
package com.welsara.agent.acquisition.vm

import android.icu.util.Calendar
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.welsara.agent.acquisition.api.AcquisitionRepository
import com.welsara.agent.acquisition.bean.DEBTDataNew
import com.welsara.agent.acquisition.bean.DimensionCountDown
import com.welsara.agent.acquisition.bean.DimensionStatistics
import com.welsara.agent.acquisition.bean.DimensionStatisticsReq
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.FilterKeyAndValueBean
import com.zx.common.ktx.launch
import com.zx.common.user.getUser
import com.zx.common.vm.BaseViewModel
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AcquisitionVM : BaseViewModel() {

    /**
     * Both this default and every list built by getPolicy put code "all" at index 0, so
     * policyIndex 0 means all policies.
     */
    var policyList = MutableStateFlow<List<FilterKeyAndValueBean>>(
        mutableListOf(
            FilterKeyAndValueBean(
                code = "all",
                name = "全部"
            )
        )
    )

    val data = MutableStateFlow(
        DimensionStatistics(
            actCustCnt = 0,
            bindPosCnt = 0,
            custCnt = 0,
            falseActCustCnt = 0,
            newActiveCustCnt = 0,
            newBindPosCnt = 0,
            newTeamCnt = 0,
            posCnt = 0,
            unActPosCnt = 0
        )
    )

    /**
     * Display labels matching the codes in type at the same index.
     */
    var tab = arrayListOf(
        "全部",
        "直营",
        "机构",
        "一代"
    )

    val type = arrayListOf(
        "all",
        "self",
        "ORGCHAIN",
        "AGENTCHAIN"
    )

    /**
     * Index 1 selects "self", which getData also uses to decide whether to query the link flag and
     * the debt.
     */
    val tabIndex = MutableStateFlow(0)
    val policyIndex = MutableStateFlow(0)
    val user = MutableStateFlow<AgentLoginResult?>(null)
    val isShowLink = MutableStateFlow(false)

    /**
     * Index 0 is "day" and index 1 is "month". The default selectIndex of 1 starts in month mode.
     */
    val timeType = mutableListOf<String>(
        "day",
        "month",
    )
    val selectIndex = MutableStateFlow(1)
    /**
     * Both bounds start as today, but init immediately replaces them with the first and last day
     * of the month.
     */
    val startTime = MutableStateFlow<String>(format.format(Date()))
    val endTime = MutableStateFlow<String>(format.format(Date()))

    val unFalseActiveStatisticsStatus = MutableStateFlow(false)
    val countDown = MutableStateFlow<DimensionCountDown>(
        DimensionCountDown()
    )
    val newDebt = MutableStateFlow<DEBTDataNew?>(null)

    init {
        val month = format.format(Date())
        setMonth(month)
        getPolicy()
        getData()
        // Loads the user for observers only. getData looks the user up again on its own.
        viewModelScope.launch {
            getUser()?.let { user.value = it }
        }
    }

    fun setIndex(index: Int) {
        tabIndex.value = index
        getData()
    }

    fun setPolicyIndex(index: Int) {
        policyIndex.value = index
        getData()
    }

    /**
     * Resets the period to today. Index 1 widens it to today's month, and any other index uses
     * today as both bounds.
     */
    fun setTimeIndex(index: Int) {
        selectIndex.value = index
        setTime(format.format(Date()), index == 1)
    }

    /**
     * time must be yyyy-MM-dd even in month mode, because setMonth reads its day part.
     */
    fun setTime(time: String, isMonth: Boolean) {
        if (isMonth) {
            setMonth(time)
        } else {
            startTime.value = time
            endTime.value = time
        }
        getData()
    }

    /**
     * Expects three dash-separated numeric parts. Fewer parts throw IndexOutOfBoundsException, and
     * non-numbers throw NumberFormatException. For example, month 02 and day 15 in a leap year
     * give start yyyy-02-01 and end yyyy-02-29.
     */
    fun setMonth(time: String) {
        val strings = time.split("-")
        startTime.value = "${strings[0]}-${strings[1]}-01"
        val c = Calendar.getInstance()
        // Calendar months are zero-based, hence the -1. Setting the full date places the calendar
        // in the right month before its maximum day is read.
        c.set(strings[0].toInt(), strings[1].toInt() - 1, strings[2].toInt())
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH))
        endTime.value = format.format(c.time)
    }


    fun getPolicy() {
        launch({
            // The list is replaced only on a non-null result, with records appended in order after
            // "all". policyIndex is not reset.
            AcquisitionRepository.getPolicyList2()?.let { p ->
                policyList.value = mutableListOf<FilterKeyAndValueBean>().apply {
                    add(
                        FilterKeyAndValueBean(
                            code = "all",
                            name = "全部"
                        )
                    )
                    p.records.forEach {
                        add(
                            FilterKeyAndValueBean(
                                code = it.policyCode,
                                name = it.policyName
                            )
                        )
                    }
                }
            }
        }, loading = loading)
    }

    /**
     * Renamed for the JVM because the property data already compiles to a getData() getter.
     */
    @JvmName("getData_2")
    fun getData() {
        launch({
            // Nothing is loaded when no user is available.
            getUser()?.let { user ->

                // 是否展示隐藏链接
                if (!(user.expandWay == "ORG" && tabIndex.value != 1)) {
                    AcquisitionRepository.isShowLink()?.let { showLink ->
                        isShowLink.value = showLink
                        // The debt is fetched whenever isShowLink returns non-null, whether the
                        // flag is true or false.
                        AcquisitionRepository.newDebt(policyList.value[policyIndex.value].code)
                            ?.let { newDebt.value = it }
                    }
                }

                // Requests run in this order, and each result is stored only when non-null, so a
                // failed call leaves the previous value visible.
                AcquisitionRepository.countDown(
                    agentNo = user.agentNo,
                    policyCode = policyList.value[policyIndex.value].code
                )?.let { countDown.value = it }

                // Built from the current filter values, with dimensionType and dateType looked up
                // by index.
                AcquisitionRepository.dimensionStatistics(DimensionStatisticsReq().apply {
                    this.agentNo = user.agentNo
                    dimensionType = type[tabIndex.value]
                    dateType = timeType[selectIndex.value]
                    endTime = this@AcquisitionVM.endTime.value
                    startTime = this@AcquisitionVM.startTime.value
                    policyCode = policyList.value[policyIndex.value].code
                })?.let { data.value = it }

                AcquisitionRepository.queryUnFalseActiveStatisticsStatus()?.let {
                    unFalseActiveStatisticsStatus.value = it
                    LogUtils.d("queryUnFalseActiveStatisticsStatus", unFalseActiveStatisticsStatus.value)
                }
            }
        }, loading = loading)
    }
}
