/*
 * Renders the agent's account tab from MyVM's state flows, collected into Compose state so each
 * new value recomposes the screen. A lifecycle observer calls vm.refresh() on every resume, and
 * that is also how the data is first loaded. Top to bottom it shows the agent header, the balance
 * card, the brand's "my" items as a grid of four per row, the brand's "setting" items plus a fixed
 * system-permission row, and the logout button. The remembered call flag is shared between the
 * setting rows' content and the CallDialog placed after the column, whose number comes from the
 * about info.
 */
package com.welsara.agent.my.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.ActionLambda
import coil.compose.rememberAsyncImagePainter
import com.jh.hct.R
import com.welsara.agent.login.LoginResetPsdUtils
import com.welsara.agent.login.LoginRoute
import com.welsara.agent.my.MyRoute
import com.welsara.agent.my.vm.MyVM
import com.zx.base.baseurl.BaseUrlHelper
import com.zx.base.ktx.clickableNotBg
import com.zx.common.appNavController
import com.zx.common.theme.pingFangFamily
import com.zx.common.utils.StringUtils
import com.zx.common.vm.brandDataLocal
import com.zx.dialog_normal.CallDialog
import kotlin.jvm.internal.Ref

/** The "my" tab: the agent, the balance card, the centre items from the brand config, logout. */
@Composable
fun MyScreen() {
    val navController = appNavController.current
    val vm: MyVM = viewModel()
    val brand = brandDataLocal.current
    // Each collectAsState starts from the flow's current value, so user, balance and about are
    // null until refresh fills them.
    val user by vm.user.collectAsState()
    val balance by vm.balance.collectAsState()
    val showBalance by vm.showBalance.collectAsState()
    val showInvoice by vm.showInvoice.collectAsState()
    val expanderStatus by vm.expanderStatus.collectAsState()
    val about by vm.about.collectAsState()
    // Remembered so the flag survives recomposition; the same state object is handed both to
    // CenterItemNavContent and to CallDialog.
    val call = remember { mutableStateOf(false) }
    // The host is read once, when the screen enters composition, and kept in a mutable holder;
    // later host changes are not seen until the screen is composed anew.
    val baseUrl = remember { Ref.ObjectRef<String>().apply { element = BaseUrlHelper.getWebAgentBaseHost() } }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Reloads each time the tab comes back (ON_RESUME also covers the first showing).
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event -> if (event == Lifecycle.Event.ON_RESUME) vm.refresh() }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Keyed on lifecycleOwner, so a new owner restarts the effect and registers a fresh
        // observer; the disposal result comes from ObserverDisposable.
        ObserverDisposable(lifecycleOwner, observer)
    }

    // Background and status-bar padding sit outside verticalScroll, so the colour fills behind the
    // status bar and only the content below it scrolls.
    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(R.mipmap.account_default_head_n), "头像", Modifier.size(56.dp))
            Column(Modifier.padding(start = 12.dp)) {
                // Blank until the first user value arrives.
                Text(user?.agentName ?: "", fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = pingFangFamily)
                Spacer(Modifier.height(4.dp))
                // Agent number and masked phone share one line; a null user gives empty inputs to
                // both.
                Text(
                    "${user?.agentNo ?: ""}  ${StringUtils.asteriskWithPhone(user?.phoneNo ?: "")}",
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.tertiary
                )
            }
        }
        // The balance card: amounts are masked while hidden; the eye flips and stores the choice.
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(8.dp))
                .padding(16.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("账户余额(元)", color = Color.White, fontSize = 14.sp)
                Image(
                    painterResource(if (showBalance) R.mipmap.eye_open else R.mipmap.eye_close),
                    if (showBalance) "隐藏余额" else "显示余额",
                    Modifier.padding(start = 8.dp).size(16.dp).clickableNotBg { vm.toggleBalance() }
                )
            }
            Spacer(Modifier.height(8.dp))
            // The elvis binds inside the shown branch: shown with no balance yet gives 0.00, and
            // hidden always gives ****.
            Text(
                if (showBalance) balance?.totalBalance ?: "0.00" else "****",
                color = Color.White,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickableNotBg { ActionLambda(vm, navController, 1).invoke() }
            )
            Spacer(Modifier.height(8.dp))
            Row {
                Text(
                    "累计收益 " + if (showBalance) balance?.totalAmount ?: "0.00" else "****",
                    color = Color.White, fontSize = 12.sp, modifier = Modifier.weight(1f)
                )
                Text("积分 " + if (showBalance) balance?.integralBalance ?: "0" else "****", color = Color.White, fontSize = 12.sp)
            }
        }
        Spacer(Modifier.height(16.dp))
        // Centre items of type "my" open their web pages; "setting" items route by name.
        val webContent = CenterItemWebContent(vm, navController, baseUrl)
        // The two switches come from the VM flows, so the grid recomputes when showInvoice or
        // expanderStatus changes; a null list draws no grid.
        val myItems = brand.getMyItemFilter("my", showInvoiceManage = showInvoice, showExtendPersonInfo = expanderStatus)
        // chunked(4) cuts the items into rows, so 6 items give a row of 4 and a row of 2.
        myItems?.chunked(4)?.forEach { row ->
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
                row.forEach { Column(Modifier.weight(1f)) { webContent(it) } }
                // Fills a short row with weighted spacers so every cell stays a quarter wide; a
                // row of 2 gets 2 spacers.
                repeat(4 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
        Spacer(Modifier.height(8.dp))
        // Invoked once for each setting item below.
        val navContent = CenterItemNavContent(vm, navController, baseUrl, call)
        Column(Modifier.padding(horizontal = 16.dp).background(Color.White, RoundedCornerShape(8.dp))) {
            brand.getMyItem("setting")?.forEach { navContent(it) }
            // Always appended after the brand's setting items; its empty icon makes Item draw no
            // image.
            Item("系统权限", "") { navController.navigate(MyRoute.SysPermission.route) }
        }
        Spacer(Modifier.height(24.dp))
        Text(
            "退出登录",
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .clickableNotBg {
                    // Navigation to login is passed as logout's callback rather than run here.
                    LoginResetPsdUtils.logout(lifecycleOwner) {
                        navController.navigate(LoginRoute.Login.route) {
                            // Inside the options builder the bottom entry of the back stack is
                            // popped inclusive, so the screens stacked before login are removed;
                            // with no entry nothing is popped.
                            navController.currentBackStack.value.firstOrNull()?.destination?.id?.let {
                                navController.popBackStack(it, true)
                            }
                        }
                    }
                }
                .padding(vertical = 14.dp),
            color = MaterialTheme.colorScheme.primary,
            fontSize = 16.sp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center
        )
        Spacer(Modifier.height(24.dp))
    }
    // Placed after the scrolled column; the number is empty until the about info loads.
    CallDialog(about?.linePhone ?: "", call)
}

/** A centre row (setting items): icon, name, arrow. */
@Composable
fun Item(name: String, icon: String, click: () -> Unit) {
    // clickable precedes the horizontal padding, so the padded edges also take taps; the row is a
    // fixed 52dp high.
    Row(
        Modifier.fillMaxWidth().height(52.dp).clickableNotBg(click).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is loaded from its URL by Coil and skipped entirely when the string is empty.
        if (icon.isNotEmpty()) Image(rememberAsyncImagePainter(icon), name, Modifier.size(20.dp).padding(end = 4.dp))
        Text(name, Modifier.weight(1f).padding(start = 8.dp), fontSize = 15.sp, fontFamily = pingFangFamily)
        Image(painterResource(R.mipmap.arrow_right), "more", Modifier.size(6.dp, 10.dp))
    }
}

/** A centre cell (my items): icon over name. */
@Composable
fun Item2(name: String, icon: String, click: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().clickableNotBg(click),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Unlike Item, the icon is always requested, even when the string is empty.
        Image(rememberAsyncImagePainter(icon), name, Modifier.size(32.dp))
        Spacer(Modifier.height(6.dp))
        Text(name, fontSize = 12.sp, fontFamily = pingFangFamily)
    }
}
