/*
 * Holds the statistics screen's state as state flows: filters, per-dimension counts, department
 * options, selected year, month and org, a period choice, a date range and a countdown. On
 * creation it sets the date range to the current month, then starts the org-list, preview-stats
 * and countdown loads. Date changes go through changeDate, which rewrites the start and end dates
 * and then calls refresh to load the preview stats again.
 */
package app.agent.home

import android.icu.util.Calendar
import androidx.lifecycle.viewModelScope
import auth.BaseViewModel
import com.welsara.agent.acquisition.bean.DimensionCountDown
import com.welsara.agent.acquisition.bean.DimensionStatistics
import com.zx.common.bean.FilterKeyAndValueBean
import extensions.launchWithLoading
import java.util.Date
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class StatisticsViewModel : BaseViewModel() {
    private val _filters = MutableStateFlow(
        defaultFilters()
    )
    private val _dimensionStats = MutableStateFlow(DimensionStatistics(0, 0, 0, 0, 0, 0, 0, 0, 0))
    /**
     * Labels and keys are matched by index, so an entry added to one list needs its partner at the
     * same position in the other.
     */
    val departmentLabels = arrayListOf("全部", "直营", "机构", "一代")
    val departmentKeys = arrayListOf("all", "self", "ORGCHAIN", "AGENTCHAIN")
    private val _selectedYear = MutableStateFlow(0)
    private val _selectedMonth = MutableStateFlow(0)
    private val _selectedOrg = MutableStateFlow<String?>(null)
    val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val periodTypes = mutableListOf("day", "month")
    private val _selectedPeriod = MutableStateFlow(1)
    private val _startDate = MutableStateFlow(DateFormats.dateFormat.format(Date()))
    private val _endDate = MutableStateFlow(DateFormats.dateFormat.format(Date()))

    private val _refreshing = MutableStateFlow(false)
    private val _countDown =
        MutableStateFlow(DimensionCountDown())


    private val _selectedItem = MutableStateFlow<Any?>(null)

    /**
     * The date range is set before any load is launched; the countdown load runs on viewModelScope
     * directly rather than through launchWithLoading.
     */
    init {
        val selectedDate = DateFormats.dateFormat.format(Date())
        updateDateRange(selectedDate)
        launchWithLoading {
            loadOrgListSuspend()
        }
        refresh()
        viewModelScope.launch {
            loadCountDownSuspend()
        }
    }

    fun refresh() {
        launchWithLoading {
            loadPreviewStatsSuspend()
        }
    }

    /**
     * Expects a dash-separated year-month-day string; the start is the first of that month and the
     * end is its last day, so a February input in a leap year ends on the 29th.
     */
    fun updateDateRange(time: String) {
        val timeArray = time.split("-")
        val start = "${timeArray[0]}-${timeArray[1]}-01"
        _startDate.value = start

        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence the minus one.
        calendar[timeArray[0].toInt(), timeArray[1].toInt() - 1] = timeArray[2].toInt()
        calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        val end = DateFormats.dateFormat.format(calendar.time)
        _endDate.value = end
    }

    fun changeDate(time: String, wholeMonth: Boolean, previousDay: Boolean) {
        if (wholeMonth) {
            updateDateRange(time)
        } else if (previousDay) {
            val timeArray = time.split("-")
            val calendar = Calendar.getInstance()
            calendar[timeArray[0].toInt(), timeArray[1].toInt() - 1] = timeArray[2].toInt()
            calendar.add(Calendar.DATE, -1)
            _startDate.value = DateFormats.dateFormat.format(calendar.time)
            _endDate.value = DateFormats.dateFormat.format(calendar.time)
        } else {
            _startDate.value = time
            _endDate.value = time
        }
        refresh()
    }

    private fun defaultFilters(): List<FilterKeyAndValueBean> = mutableListOf(
        FilterKeyAndValueBean("all", "全部")
    )
}
