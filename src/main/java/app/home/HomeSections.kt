/*
 * Builds the home screen from Compose state collected from HomeVm's flows. Most sections collect
 * one list and draw nothing while it is empty; earningsSection has no such check and always draws
 * its card. homeScreen owns the view model and calls initData on every resume, on any value posted
 * under "HOME_KEY" in the current back stack entry's saved state, and on pull-to-refresh. It then
 * passes the collected user and unread count into HomePageContent, which orders what it draws by
 * the brand's home keys. Taps that leave the page go through checkAgentPermission or through the
 * action objects, using the controller from appNavController.
 */
package app.home

import android.content.Context
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import coil.compose.rememberAsyncImagePainter
import com.jh.hct.R
import com.welsara.agent.home.bean.AppFunctionControlBean
import com.welsara.agent.home.vm.HomeVm
import app.banner.BannerConfig
import com.zx.common.vm.brandDataLocal
import com.zx.base.ktx.debouncedClickable
import com.zx.base.ktx.clickableNotBg
import com.zx.common.appNavController
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.BrandData
import com.zx.image_pickers.SetStatusBarColor
import app.ui3.ItemGrid
import app.web.BannerList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Draws the banner list only when bannerList is non-empty. A tapped banner with a null path does
 * nothing. Otherwise its path, navController and 1 build a BooleanHandler, whose invoke becomes
 * the callback given to checkAgentPermission(false, ...).
 */
@Composable
fun menuSection(viewModel: HomeVm) {
    val banners by viewModel.bannerList.collectAsState()
    val navController = appNavController.current
    if (banners.isNotEmpty()) {
        // The 16.dp gap is painted in the theme background colour, so it matches the page rather
        // than showing the image behind it.
        Spacer(
            modifier = Modifier
                .height(16.dp)
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background, RectangleShape)
        )
        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp)) {
            BannerList(
                list = banners,
                config = BannerConfig(93.5.dp, 0.dp, RoundedCornerShape(6.dp)),
                isSmallScreen = false,
                onClick = { banner -> banner.path?.let { viewModel.checkAgentPermission(false, BooleanHandler(navController, it, 1)::invoke) } }
            )
        }
    }
}

/**
 * Hands iconList to ItemGrid and gives every MenuItem the same checkNum value as its badge. A tap
 * calls goWeb only when checkAgentPermission(false) calls back with true; on false nothing
 * happens.
 */
@Composable
fun listSection(viewModel: HomeVm) {
    val items by viewModel.iconList.collectAsState()
    val menuState by viewModel.checkNum.collectAsState()
    val navController = appNavController.current
    if (items.isNotEmpty()) {
        Box(modifier = Modifier.padding(horizontal = 0.dp)) {
            // Every item in iconList must be an AppFunctionControlBean, because both this lambda
            // and MenuItem cast it with as.
            ItemGrid(items, 4, 0.dp, 0.dp, PaddingValues(vertical = 8.dp), 82.dp) { item ->
                MenuItem(item, menuState) { viewModel.checkAgentPermission(false) { if (it) (item as AppFunctionControlBean).goWeb(navController) } }
            }
        }
    }
}

/**
 * Draws a white card holding the notice icon, a red dot, the rotating notice title and an end
 * mark. The whole row is clickable and runs NavigateAction(viewModel, navController, 0), which is
 * the same call as the message count in HomePageContent.
 */
@Composable
fun noticeSection(viewModel: HomeVm) {
    val notices by viewModel.noticeList.collectAsState()
    val unreadCount by viewModel.hasNews.collectAsState()
    val navController = appNavController.current
    if (notices.isNotEmpty()) {
        Box(modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
            Box(modifier = Modifier.background(Color.White, RoundedCornerShape(8.dp))) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 13.dp)
                        .clickableNotBg { NavigateAction(viewModel, navController, 0).invoke() },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .height(19.5.dp)
                            .width(60.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.mipmap.gongao_icon),
                            contentDescription = "公告",
                            modifier = Modifier.size(53.dp, 16.dp),
                            contentScale = ContentScale.Fit
                        )
                        // Red dot while there are unread notices
                        if (unreadCount > 0) {
                            Image(
                                painter = painterResource(id = R.mipmap.poit),
                                contentDescription = "公告",
                                modifier = Modifier
                                    .size(7.dp, 7.dp)
                                    .align(Alignment.TopEnd),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(9.5.dp))
                    // index and title are remembered without keys. They persist across
                    // recompositions and only reset to the first notice when this section leaves
                    // composition and comes back.
                    val index = remember { mutableStateOf(0) }
                    // The initial value is read once, when it is first remembered. A null title
                    // shows as an empty string.
                    val title = remember { mutableStateOf(notices[index.value].title ?: "") }
                    // Rotates through the notice titles
                    LaunchedEffect(index.value) {
                        delay(3000)
                        // Worked example with 3 notices: the index goes 0, 1, 2, 0, one step every
                        // 3000 ms. With a single notice, (0 + 1) % 1 keeps it at 0.
                        index.value = (index.value + 1) % notices.size
                        title.value = notices[index.value].title ?: ""
                    }
                    Box(modifier = Modifier.weight(1f)) {
                        // The animation is keyed on the title text rather than the index. When two
                        // notices in a row have the same title, the target does not change and
                        // nothing slides. A new title enters from one full height below while the
                        // old one leaves upward.
                        AnimatedContent(
                            targetState = title.value,
                            transitionSpec = { slideInVertically { it } togetherWith slideOutVertically { -it } },
                            label = ""
                        ) { text ->
                            Text(text = text, maxLines = 1)
                        }
                    }
                    Image(
                        painter = painterResource(id = R.mipmap.notice_end),
                        contentDescription = "公告",
                        modifier = Modifier.size(2.dp, 12.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }
        }
    }
}

/**
 * Shows only the first entry of visaList, loading its data as an async image. The whole box is
 * clickable.
 */
@Composable
fun creditCardBanner(viewModel: HomeVm) {
    // The State object is kept apart from its delegated value because BannerAction takes the State
    // itself.
    val cardBannerState = viewModel.visaList.collectAsState()
    val cardBanners by cardBannerState
    val navController = appNavController.current
    val scope = rememberCoroutineScope()
    // cardBanners[0] is read only after this emptiness check. Entries after the first are never
    // drawn.
    if (cardBanners.isNotEmpty()) {
        Spacer(modifier = Modifier.height(16.dp))
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp)
                .clickableNotBg { BannerAction(cardBannerState, viewModel, navController).invoke() }
        ) {
            Image(
                painter = rememberAsyncImagePainter(cardBanners[0].data),
                contentDescription = "信用卡",
                modifier = Modifier
                    .size(355.dp, 100.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
        }
    }
}

/**
 * A fixed-height card with two tabs that share one saveable Boolean. false selects the trans
 * amounts and true selects the income amounts for today, yesterday and the current month. The eyes
 * flow decides whether the amounts are shown or masked. Unlike the other sections, it has no empty
 * check.
 */
@Composable
fun earningsSection(viewModel: HomeVm) {
    val earnings by viewModel.statistic.collectAsState()
    val navController = appNavController.current
    // false: transaction statistics, true: income statistics
    val expandedState = rememberSaveable { mutableStateOf(false) }
    val expanded by expandedState
    // This value picks the eye icon and decides whether every amount below shows or is replaced by
    // "****".
    val loggedIn by viewModel.eyes.collectAsState()
    Spacer(modifier = Modifier.height(16.dp))
    Box(
        modifier = Modifier
            .height(193.dp)
            .padding(horizontal = 16.dp)
    ) {
        // The background image is drawn first inside the Box, so the Column that follows is laid
        // over it.
        Image(
            painter = painterResource(id = R.mipmap.static_bg),
            contentDescription = "",
            modifier = Modifier
                .size(343.dp, 193.dp)
                .align(Alignment.BottomCenter),
            contentScale = ContentScale.FillBounds
        )
        Column(modifier = Modifier.fillMaxHeight()) {
            Spacer(modifier = Modifier.height(12.dp))
            // The row's 70.dp side padding is taken first. The two tab boxes and the middle Spacer
            // each weigh 1f, so they split what remains into equal thirds.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 70.dp)
            ) {
                // Both tabs reload the same earnings (ToggleStateAction). The tab only decides which
                // fields of the result are shown.
                Box(
                    modifier = Modifier
                        .clickableNotBg { ToggleStateAction(viewModel, expandedState, 0).invoke() }
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    // The 49x7 underline image marks the selected tab. It appears under the first
                    // tab only while expanded is false and under the second only while it is true.
                    if (!expanded) {
                        Image(
                            painter = painterResource(id = R.mipmap.tab_bottom),
                            contentDescription = "more",
                            modifier = Modifier
                                .size(49.dp, 7.dp)
                                .align(Alignment.BottomStart)
                        )
                    }
                    // Selected tab text uses the secondary colour in bold; the other tab uses
                    // tertiary at normal weight.
                    Text(
                        text = "交易统计",
                        modifier = Modifier,
                        color = if (!expanded) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.tertiary,
                        fontSize = 16.sp,
                        fontWeight = if (!expanded) FontWeight.Bold else FontWeight.Normal,
                        fontFamily = FontFamily.Default,
                        lineHeight = 16.sp
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                // The second tab passes 1 to ToggleStateAction where the first passes 0; both
                // share the same expandedState.
                Box(
                    modifier = Modifier
                        .clickableNotBg { ToggleStateAction(viewModel, expandedState, 1).invoke() }
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    if (expanded) {
                        Image(
                            painter = painterResource(id = R.mipmap.tab_bottom),
                            contentDescription = "more",
                            modifier = Modifier
                                .size(49.dp, 7.dp)
                                .align(Alignment.BottomStart)
                        )
                    }
                    Text(
                        text = "收益统计",
                        modifier = Modifier,
                        color = if (expanded) MaterialTheme.colorScheme.secondary else MaterialTheme.colorScheme.tertiary,
                        fontSize = 16.sp,
                        fontWeight = if (expanded) FontWeight.Bold else FontWeight.Normal,
                        fontFamily = FontFamily.Default,
                        lineHeight = 16.sp
                    )
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Box children stack rather than flow. The label, the 7.dp Spacer and the icon holder
            // all start from the same origin, and the icon is placed by its own CenterEnd
            // alignment and 108.dp end padding.
            Box(modifier = Modifier.height(16.5.dp), contentAlignment = Alignment.Center) {
                // The label switches between 收益 and 交易 with the selected tab. The same switch is
                // repeated for the yesterday and month labels below.
                Text(
                    text = "今日${if (expanded) "收益" else "交易"}(元)",
                    color = MaterialTheme.colorScheme.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily.Default,
                    lineHeight = 14.sp
                )
                Spacer(modifier = Modifier.width(7.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 108.dp),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Box(modifier = Modifier.size(18.dp), contentAlignment = Alignment.Center) {
                        // The icon follows eyes: eye_open when true and eye_close when false.
                        // Tapping it calls toggleAmountVisible.
                        Image(
                            painter = painterResource(id = if (loggedIn) R.mipmap.eye_open else R.mipmap.eye_close),
                            contentDescription = "提示",
                            modifier = Modifier
                                .size(14.dp, 13.dp)
                                .clickableNotBg { viewModel.toggleAmountVisible() },
                            contentScale = ContentScale.Fit
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // This BannerAction call takes the view model and the tab state, unlike the one in
            // creditCardBanner, which takes the visa list state.
            Row(
                modifier = Modifier.debouncedClickable(null, null) { BannerAction(viewModel, expandedState, navController).invoke() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Worked example: eyes true, second tab selected, todayIncomeAmt null gives
                // "0.00". eyes false gives "****" whichever tab is selected. Each ?: binds inside
                // its own branch, so only the chosen field falls back.
                val todayAmount = if (loggedIn) {
                    if (expanded) earnings.todayIncomeAmt ?: "0.00" else earnings.todayTransAmt ?: "0.00"
                } else {
                    "****"
                }
                Text(
                    text = todayAmount,
                    color = MaterialTheme.colorScheme.primary,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Default,
                    lineHeight = 28.sp
                )
                Spacer(modifier = Modifier.width(12.dp))
                Image(
                    painter = painterResource(id = R.mipmap.arrow_right2),
                    contentDescription = "more",
                    modifier = Modifier.size(8.dp, 10.dp)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            Box(modifier = Modifier.padding(horizontal = 12.dp)) {
                // A pale panel with a white 0.5.dp border. It holds the yesterday and month
                // columns, each weighted 1f so they share the width equally around the divider.
                Row(
                    modifier = Modifier
                        .background(Color(0xFFF2F2FD), RoundedCornerShape(8.dp))
                        .border(BorderStroke(0.5.dp, Color.White), RoundedCornerShape(8.dp))
                        .padding(vertical = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "昨日${if (expanded) "收益" else "交易"}(元)",
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.Default,
                            lineHeight = 12.sp
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // Uses the same rule as today's amount: masked when eyes is false,
                        // otherwise the chosen yesterday field, with "0.00" for null.
                        val yesterdayAmount = if (loggedIn) {
                            if (expanded) earnings.yesterdayIncomeAmt ?: "0.00" else earnings.yesterdayTransAmt ?: "0.00"
                        } else {
                            "****"
                        }
                        Text(
                            text = yesterdayAmount,
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Default,
                            lineHeight = 18.sp
                        )
                    }
                    // An empty 1x36 box filled grey serves as the vertical divider between the two
                    // columns.
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .height(36.dp)
                            .background(Color(0xFFE7E7E7), RectangleShape)
                    ) {}
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = "本月${if (expanded) "收益" else "交易"}(元)",
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = FontFamily.Default,
                            lineHeight = 12.sp
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        // Picks currMonIncomeAmt or currMonTransAmt by tab, with the same masking
                        // and null fallback as the other amounts.
                        val monthAmount = if (loggedIn) {
                            if (expanded) earnings.currMonIncomeAmt ?: "0.00" else earnings.currMonTransAmt ?: "0.00"
                        } else {
                            "****"
                        }
                        Text(
                            text = monthAmount,
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = FontFamily.Default,
                            lineHeight = 18.sp
                        )
                    }
                }
            }
        }
    }
}

// HomeScreen主组件
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun homeScreen() {
    // Owns the screen's wiring: it gets HomeVm, hooks the reload triggers to the lifecycle, then
    // lays the background and the pull-to-refresh content over each other.
    val navController = appNavController.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so recompositions
    // reuse the same HomeVm.
    val viewModel: HomeVm = viewModel()
    val brand = brandDataLocal.current
    val homeInfo by viewModel.user.collectAsState()
    val unreadCount by viewModel.hasNews.collectAsState()
    val context = LocalContext.current

    // The value is null when there is no current back stack entry. In that case no observer is
    // added and only the resume and refresh triggers remain.
    val homeKeyData = navController.currentBackStackEntry?.savedStateHandle?.getLiveData<Boolean>("HOME_KEY")
    DisposableEffect(lifecycleOwner, homeKeyData) {
        // Any value posted under HOME_KEY triggers initData, whether it is true or false. A value
        // already stored is delivered once the lifecycle owner is at least started.
        val keyObserver = Observer<Boolean> { viewModel.initData() }
        homeKeyData?.observe(lifecycleOwner, keyObserver)
        // Removing the observer on dispose stops a later key or owner from holding two observers
        // at once.
        onDispose { homeKeyData?.removeObserver(keyObserver) }
    }

    SetStatusBarColor(Color.Transparent, true)

    // ON_RESUME fires on the first display and again after returning from another screen, so data
    // reloads each time. Together with HOME_KEY, one return can call initData twice.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.initData()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed when the owner changes or the screen leaves composition, so a
        // discarded screen does not keep reloading.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val scrollState = rememberScrollState()
    val pullToRefreshState = rememberPullToRefreshState()
    var isRefreshing by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()

    Box(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background, RectangleShape)
            .fillMaxSize()
    ) {
        // The 304.dp top image is the first child of the Box, so the refreshable content scrolls
        // over it.
        Image(
            painter = painterResource(id = R.mipmap.top_bg),
            contentDescription = "背景",
            modifier = Modifier
                .height(304.dp)
                .fillMaxWidth(),
            contentScale = ContentScale.FillBounds
        )
        // statusBarsPadding keeps the content below the status bar, which is set to transparent
        // above.
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                scope.launch {
                    // isRefreshing goes back to false as soon as initData returns. The indicator
                    // is then animated away with animateToHidden in the same coroutine.
                    isRefreshing = true
                    viewModel.initData()
                    isRefreshing = false
                    pullToRefreshState.animateToHidden()
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding(),
            state = pullToRefreshState
        ) {
            // Values collected here are passed down as plain parameters, so HomePageContent
            // recomposes when the user or unread count changes.
            HomePageContent(scrollState, context, homeInfo, brand, viewModel, navController, unreadCount)
        }
        // HomeVm raises its popups through PopUpBox (checkAgentPermission), not here.
    }
}

/**
 * The page under the pull-to-refresh: the agent's name, then the sections in the brand config's
 * home order (getHomeDes keys, drawn by IndexedHandler's kinds 0-4); without a config, that order.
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
    // The position in this list is the number handed to IndexedHandler. It also serves as the
    // default order when the brand supplies no usable keys.
    val kinds = listOf("earning", "promote", "function", "banner", "notice")
    // Entries with a null homePageKey are dropped. If every key is null, or getHomeDes returns
    // null or empty, the full default order is used.
    val keys = brand.getHomeDes()?.mapNotNull { it.homePageKey }?.takeIf { it.isNotEmpty() } ?: kinds
    Column(Modifier.fillMaxWidth().verticalScroll(scrollState)) {
        Row(Modifier.fillMaxWidth().padding(16.dp, 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The title falls back from agentName to username to an empty string, so a null
            // homeInfo shows a blank title.
            Text(
                text = homeInfo?.agentName ?: homeInfo?.username ?: "",
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.weight(1f)
            )
            // The count shown is the same hasNews value that drives the red dot in noticeSection.
            Text(
                text = "消息($unreadCount)",
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 14.sp,
                modifier = Modifier.clickableNotBg { NavigateAction(viewModel, navController, 0).invoke() }
            )
        }
        // Worked example: brand keys ["notice", "earning", "x"] map to [4, 0, -1], and the filter
        // leaves [4, 0]. Unknown keys are dropped, and a duplicated key is invoked twice. Each
        // index is passed to IndexedHandler with the current composer and 0.
        keys.map { kinds.indexOf(it) }.filter { it >= 0 }.forEach { IndexedHandler(viewModel, 0, it).invoke(currentComposer, 0) }
        Spacer(Modifier.height(16.dp))
    }
}

/** One function item: icon and title; the waiting-check item (DBSX) carries [badge]. */
@Composable
fun MenuItem(item: Any, badge: Int, onClick: () -> Unit) {
    // The cast throws if item is not an AppFunctionControlBean, so callers must pass only that
    // type.
    val bean = item as AppFunctionControlBean
    Column(
        Modifier.fillMaxWidth().clickableNotBg(onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box {
            // functionTitle serves as both the icon's content description and the visible label
            // below.
            Image(rememberAsyncImagePainter(bean.imgUrl), bean.functionTitle, Modifier.size(40.dp))
            // The badge is drawn only for that function type and only while the count is above
            // zero, so zero or a negative count hides it.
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
