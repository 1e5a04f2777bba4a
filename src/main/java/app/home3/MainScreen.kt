/*
 * Builds the guide pager shown before the tabs, the bottom-tab shell and a reusable guide card.
 * HomeScreen pages through three guide pages and hands start and skip clicks, with the nav
 * controller, to TabsViewModel. TabScaffold keeps its own nav controller for switching tabs and
 * passes the root one from LocalNavController down to each tab's content. InfoCard lays out one
 * centred title, subtitle and image.
 */
package app.home3

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.data.LocalBrandData
import app.navigation.LocalNavController
import app.ui.PagerIndicator
import app.ui.SystemBarsColor
import app.ui.noRippleClickable
import app.viewmodel.TabsViewModel
import kotlinx.coroutines.launch

@Composable
fun HomeScreen(navController: NavHostController) {
    val tabsVm: TabsViewModel = viewModel()
    // The page count is 3, so pages are indexed 0 to 2 and currentPage 2 is the last page.
    val pagerState = rememberPagerState { 3 }
    val scope = rememberCoroutineScope()
    SystemBarsColor(Color.Transparent)
    // BottomCenter alignment places the indicator and the start button at the bottom. Children
    // later in this Box draw on top, so the skip button stays above the pager.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
            GuidePageContent(page)
        }
        // The last page replaces the indicator with the start button
        if (pagerState.currentPage != 2) {
            Box(Modifier.fillMaxWidth().padding(bottom = 50.dp)) {
                PagerIndicator(
                    pagerState,
                    Modifier.align(Alignment.BottomCenter).padding(4.dp),
                    MaterialTheme.colorScheme.primary,
                    Color(0xFFCCCCCC),
                    7.25.dp,
                    spacing = 10.75.dp
                )
            }
        } else {
            // The start button sits 109 dp from the bottom, higher than the indicator's 50 dp.
            Box(Modifier.padding(start = 20.dp, end = 20.dp, bottom = 109.dp)) {
                Box(
                    Modifier.fillMaxWidth().height(49.dp)
                        .background(MaterialTheme.colorScheme.surfaceBright, RoundedCornerShape(25.dp))
                        .noRippleClickable { tabsVm.onStart(navController) },
                    contentAlignment = Alignment.Center
                ) {
                    Text("开始", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
        Box(
            Modifier.align(Alignment.TopEnd).windowInsetsPadding(WindowInsets.statusBars)
                .padding(top = 23.dp, end = 14.5.dp)
        ) {
            Box(
                Modifier.width(54.dp).height(24.dp)
                    .background(Color.Black.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
                    .noRippleClickable { scope.launch { tabsVm.onSkip(navController) } },
                contentAlignment = Alignment.Center
            ) {
                Text("跳过", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Normal)
            }
        }
    }
}

@Composable
fun TabScaffold(name: String) {
    // This nested controller only switches between tab destinations; rootNavController is passed
    // to each tab's content for navigation on the outer stack.
    val navController = rememberNavController()
    val rootNavController = LocalNavController.current
    val tabs = LocalBrandData.current.tab
    // The owner is captured here rather than per destination, so web tabs check this owner's
    // lifecycle before popping back.
    val lifecycleOwner = LocalLifecycleOwner.current
    Scaffold(
        modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars),
        bottomBar = { BottomTabBar(navController, tabs) }
    ) { innerPadding ->
        NavHost(navController, startDestination = name, modifier = Modifier.padding(innerPadding)) {
            // Each tab registers one route named by its tabBarName, and a null name becomes the
            // empty route. The name parameter is the start destination, so it must match one of
            // these routes.
            tabs.forEach { tab ->
                composable(tab.tabBarName.orEmpty(), content = tabContent(tab, lifecycleOwner, rootNavController))
            }
        }
    }
}

@Composable
fun InfoCard(imageRes: Int, title: String, subtitle: String, imageWidth: Dp, imageHeight: Dp) {
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        // An empty Spacer given the system-bar insets as padding is as tall as the top and bottom
        // insets combined, which pushes the title below the status bar.
        Spacer(Modifier.windowInsetsPadding(WindowInsets.systemBars))
        Spacer(Modifier.height(77.dp))
        Text(title, color = MaterialTheme.colorScheme.primary, fontSize = 25.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(20.dp))
        Text(
            subtitle,
            color = MaterialTheme.colorScheme.onPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(120.dp))
        // FillBounds stretches the image to exactly imageWidth by imageHeight, ignoring its aspect
        // ratio.
        Image(
            painterResource(imageRes),
            "背景",
            Modifier.height(imageHeight).width(imageWidth),
            contentScale = ContentScale.FillBounds
        )
    }
}
