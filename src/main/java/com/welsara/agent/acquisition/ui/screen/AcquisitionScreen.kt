/*
 * Renders the statistics tab from AcquisitionVM's state flows. Each flow is collected into Compose
 * state, so whatever the VM publishes recomposes the page. Chips send taps on policy, dimension
 * and period back to the VM, and the arrows move the start date through shift. Pull-to-refresh
 * asks the VM to reload. The figures card gives way to an empty picture when isEmpty finds its six
 * counters at zero, and the debt card and the notice appear only while the VM's flags are true.
 * The help dialog sits outside the column and is driven by the tip state.
 */
package com.welsara.agent.acquisition.ui.screen

import android.icu.util.Calendar
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welsara.agent.acquisition.bean.DimensionStatistics
import com.welsara.agent.acquisition.dialog.ATipDialog
import com.welsara.agent.acquisition.vm.AcquisitionVM
import com.welsara.agent.acquisition.vm.format
import com.zx.base.ktx.clickableNotBg
import com.zx.base.widget.TitleBar
import com.zx.common.R
import com.zx.common.appNavController
import com.zx.common.theme.pingFangFamily
import com.zx.lib_web.GalleTra
import kotlinx.coroutines.launch

/**
 * The statistics tab: policy, dimension and period filters, the dimension table (or the empty
 * state when the range holds nothing), the activation countdown, the debt and the
 * not-yet-active / false-active notice.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AcquisitionScreen(title: String) {
    // viewModel() scopes the VM to the nearest ViewModelStoreOwner, so its flows survive
    // recomposition of this page.
    val vm: AcquisitionVM = viewModel()
    val navController = appNavController.current
    val policies by vm.policyList.collectAsState()
    val policyIndex by vm.policyIndex.collectAsState()
    val tabIndex by vm.tabIndex.collectAsState()
    val selectIndex by vm.selectIndex.collectAsState()
    val start by vm.startTime.collectAsState()
    val end by vm.endTime.collectAsState()
    // data is non-null; isEmpty and the Figure rows read its fields directly.
    val data by vm.data.collectAsState()
    val countDown by vm.countDown.collectAsState()
    val debt by vm.newDebt.collectAsState()
    val showLink by vm.isShowLink.collectAsState()
    val unActive by vm.unFalseActiveStatisticsStatus.collectAsState()
    // tip is handed to ATipDialog as the MutableState itself, not as a value.
    val tip = remember { mutableStateOf(false) }
    // refreshing turns true on a pull and is then passed, with the pull state, to
    // hideRefreshAfterDelay. In this code the spinner is not tied to when vm.getData finishes.
    val refreshing = remember { mutableStateOf(false) }
    val refreshState = rememberPullToRefreshState()
    val scope = rememberCoroutineScope()

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).statusBarsPadding()) {
        TitleBar(titleString = title, backColor = Color.White)
        PullToRefreshBox(
            isRefreshing = refreshing.value,
            onRefresh = {
                refreshing.value = true
                vm.getData()
                scope.launch { hideRefreshAfterDelay(refreshState, refreshing) }
            },
            state = refreshState,
            modifier = Modifier.fillMaxSize()
        ) {
            Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
                // Chips match by position: policyIndex indexes the names mapped from policies, so
                // the VM's index must follow the order of policyList.
                Chips(policies.map { it.name }, policyIndex) { vm.setPolicyIndex(it) }
                Chips(vm.tab, tabIndex) { vm.setIndex(it) }
                // Index 0 is by day and index 1 is by month; the arrows test selectIndex == 1 to
                // choose the month step.
                Chips(listOf("按日", "按月"), selectIndex) { vm.setTimeIndex(it) }
                // The arrows move the range by a day or a month.
                Row(Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Only start is shifted, by one unit back; for example, by day the 15th
                    // becomes the 14th.
                    Text("〈", Modifier.clickableNotBg { vm.setTime(shift(start, selectIndex == 1, -1), selectIndex == 1) }.padding(8.dp))
                    // A single date shows when start equals end, as for one day; otherwise the
                    // range shows as "start ~ end".
                    Text(if (start == end) start else "$start ~ $end", Modifier.weight(1f), fontFamily = pingFangFamily)
                    Text("〉", Modifier.clickableNotBg { vm.setTime(shift(start, selectIndex == 1, 1), selectIndex == 1) }.padding(8.dp))
                }
                // The empty picture replaces the whole figures card.
                if (isEmpty(data)) {
                    Column(Modifier.fillMaxWidth().padding(vertical = 40.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Image(painterResource(R.mipmap.null_p_msg), null, Modifier.size(130.dp, 150.dp))
                        Text("暂无数据", color = Color.Gray, fontSize = 14.sp)
                    }
                } else {
                    Card {
                        // Nine figures, three per call line, each a name-and-value row inside one
                        // card.
                        Figure("商户数", data.custCnt); Figure("机具数", data.posCnt); Figure("已绑定", data.bindPosCnt)
                        Figure("已激活", data.actCustCnt); Figure("未激活", data.unActPosCnt); Figure("虚假激活", data.falseActCustCnt)
                        Figure("新增绑定", data.newBindPosCnt); Figure("新增激活", data.newActiveCustCnt); Figure("新增团队", data.newTeamCnt)
                    }
                }
                Spacer(Modifier.height(12.dp))
                Card {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("激活倒计时", Modifier.weight(1f), fontWeight = FontWeight.Medium)
                        // The "?" only sets tip to true; the dialog at the end of the screen
                        // reacts to it.
                        Text("?", Modifier.clickableNotBg { tip.value = true }.padding(horizontal = 8.dp), color = MaterialTheme.colorScheme.primary)
                    }
                    Figure("剩余天数", countDown.remainDays)
                    // The countdown fields are read directly, so countDown is non-null here.
                    Text("已激活 ${countDown.activeCnt}/${countDown.activeTarget}，还需 ${countDown.remainActiveCnt}", fontSize = 13.sp)
                }
                // The debt card is shown only when the server says chain figures are displayed.
                if (showLink) {
                    Spacer(Modifier.height(12.dp))
                    Card {
                        Text("欠款", fontWeight = FontWeight.Medium)
                        // Each amount falls back to 0.00 whether debt itself is null or only that
                        // field is.
                        Text("剩余欠款 ${debt?.remainderAmt ?: "0.00"} 元（共 ${debt?.totalDebtAmt ?: "0.00"}，已还 ${debt?.repaidAmt ?: "0.00"}）", fontSize = 13.sp)
                    }
                }
                if (unActive) {
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "存在未激活/虚假激活终端，点击查看",
                        Modifier.fillMaxWidth().background(Color(0xFFFFF3E0), RoundedCornerShape(8.dp))
                            .clickableNotBg { GalleTra.startWeb(navController, "notBogusActive") }.padding(12.dp),
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
    // Placed after the column, so it is drawn over the page; it has one button and an empty
    // confirm action.
    ATipDialog(
        tip,
        "统计说明",
        arrayOf("激活倒计时：自首次绑定起，在政策期限内需达到的激活台数。", "统计按所选政策、维度与时间范围计算。"),
        isOneButton = true,
        rightTxt = "我知道了"
    ) {}
}

/**
 * The empty state is chosen when all six of these counters are zero; unActPosCnt, newBindPosCnt
 * and newActiveCustCnt are not consulted.
 */
private fun isEmpty(d: DimensionStatistics) = d.custCnt == 0 && d.posCnt == 0 && d.bindPosCnt == 0 && d.actCustCnt == 0 &&
    d.falseActCustCnt == 0 && d.newTeamCnt == 0

/** [time] moved by [step] days, or months (then the range's first day). */
private fun shift(time: String, month: Boolean, step: Int): String {
    // Parses with the VM's shared format, so time must match that pattern. Calendar.add carries
    // over month and year ends: one day past the last day of December gives the first of January.
    // A month step from the 31st clamps to the last day of a shorter month.
    val c = Calendar.getInstance()
    c.time = format.parse(time)
    c.add(if (month) Calendar.MONTH else Calendar.DATE, step)
    return format.format(c.time)
}

@Composable
private fun Chips(names: List<String>, selected: Int, onClick: (Int) -> Unit) {
    // Scrolls sideways, so a long policy list stays on one row.
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        names.forEachIndexed { i, name ->
            Text(
                name,
                Modifier
                    .background(if (i == selected) MaterialTheme.colorScheme.primary else Color.White, RoundedCornerShape(14.dp))
                    .clickableNotBg { onClick(i) }
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                color = if (i == selected) Color.White else MaterialTheme.colorScheme.tertiary,
                fontSize = 13.sp
            )
        }
    }
}

@Composable
private fun Card(content: @Composable () -> Unit) {
    // A white rounded panel that stacks its content in a column.
    Column(Modifier.fillMaxWidth().background(Color.White, RoundedCornerShape(8.dp)).padding(12.dp)) { content() }
}

@Composable
private fun Figure(name: String, value: Int) {
    // The name takes the remaining width, which pushes the bold value to the right edge.
    Row(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(name, Modifier.weight(1f), fontSize = 14.sp, color = MaterialTheme.colorScheme.tertiary)
        Box { Text(value.toString(), fontSize = 16.sp, fontWeight = FontWeight.Bold) }
    }
}
