package app.home

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.welsara.agent.home.bean.AppFunctionControlBean
import com.welsara.agent.home.bean.BannerInfo
import com.welsara.agent.home.vm.HomeVm
import com.zx.base.ktx.clickableNotBg
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.BrandData
import com.zx.common.tansVisible
import com.zx.lib_web.GalleTra

// The home tab's click handlers (the app/home/*.java actions): a page opens once the agent
// permission check passes.

/** A banner opens its path (BannerAction/BooleanHandler); a banner without one does nothing. */
fun HomeVm.onBannerClick(banner: BannerInfo, navController: NavHostController) {
    val path = banner.path
    if (path.isNullOrEmpty()) return
    checkAgentPermission { if (it) GalleTra.startWeb(navController, path) }
}

/** A function item opens its page (AppFunctionControlBean.goWeb). */
fun HomeVm.onMenuClick(item: Any, navController: NavHostController) {
    (item as AppFunctionControlBean).goWeb(navController)
}

/** The notice bar opens the notice list (NavigateAction). */
fun HomeVm.onNoticeClick(navController: NavHostController) {
    checkAgentPermission { if (it) GalleTra.startWeb(navController, "notifications/notificationList") }
}

/** The amount opens income (expanded) or transaction statistics (BannerAction kind 0). */
fun HomeVm.onEarningsClick(expanded: Boolean, navController: NavHostController) {
    checkAgentPermission {
        if (it) GalleTra.startWeb(navController, if (expanded) "agentEarningStatistics" else "agentTransStatistics")
    }
}

/** The eye: flips the stored choice and shows it. */
fun HomeVm.toggleAmountVisible() {
    tansVisible = !tansVisible
    setEyes()
}

/**
 * The page under the pull-to-refresh: the agent's name, then the sections in the brand config's
 * home order (getHomeDes keys banner, notice, function, earning, promote); without a config, the
 * IndexedHandler order.
 */
@Composable
fun HomePageContent(
    scrollState: ScrollState,
    context: Context,
    homeInfo: AgentLoginResult?,
    brand: BrandData,
    viewModel: HomeVm,
    navController: NavHostController,
    unreadCount: Int
) {
    val keys = brand.getHomeDes()?.mapNotNull { it.homePageKey }?.takeIf { it.isNotEmpty() }
        ?: listOf("earning", "promote", "function", "banner", "notice")
    Column(Modifier.fillMaxWidth().verticalScroll(scrollState)) {
        Row(Modifier.fillMaxWidth().padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = homeInfo?.agentName ?: homeInfo?.username ?: "",
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            Text(
                text = "消息($unreadCount)",
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 14.sp,
                modifier = Modifier.clickableNotBg { viewModel.onNoticeClick(navController) }
            )
        }
        keys.forEach {
            when (it) {
                "earning" -> earningsSection(viewModel)
                "promote" -> creditCardBanner(viewModel)
                "function" -> listSection(viewModel)
                "banner" -> menuSection(viewModel)
                "notice" -> noticeSection(viewModel)
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/** One function item: icon and title; the waiting-check item (DBSX) carries [badge]. */
@Composable
fun MenuItem(item: Any, badge: Int, onClick: () -> Unit) {
    val bean = item as AppFunctionControlBean
    Column(
        Modifier.fillMaxWidth().clickableNotBg(onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            Image(rememberAsyncImagePainter(bean.imgUrl), bean.functionTitle, Modifier.size(40.dp))
            if (bean.functionType == "DBSX" && badge > 0) {
                Text(
                    badge.toString(),
                    color = Color.White,
                    fontSize = 10.sp,
                    modifier = Modifier.align(Alignment.TopEnd).background(Color.Red, CircleShape).padding(horizontal = 4.dp)
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Text(bean.functionTitle, fontSize = 12.sp, color = MaterialTheme.colorScheme.tertiary)
    }
}
