/*
 * Builds a screen showing an app logo, four tappable info rows and a footer text line, using data
 * from the `about` state of `AboutVM`. Until that state holds a value, the phone and name rows
 * show empty text. The first row sets a shared boolean state that `CallDialog` reads. The third
 * row calls `vm.checkVersion()`, the fourth navigates to `MyRoute.Policy.route`, and the footer
 * opens a web page through `GalleTra`. `AboutItem` draws each row: a title on the left, an info
 * text pushed to the right, an optional arrow, and an optional bottom divider.
 */
package com.welsara.agent.my.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welsara.agent.my.MyRoute
import com.welsara.agent.my.vm.AboutVM
import com.zx.base.rxtool.RxAppTool
import com.zx.base.widget.BackIcon
import com.zx.base.widget.TitleBar
import com.zx.common.R
import com.zx.common.appNavController
import com.zx.base.ktx.clickableNotBg
import com.zx.image_pickers.SetStatusBarColor
import com.zx.common.theme.pingFangFamily
import com.zx.dialog_normal.CallDialog
import com.zx.lib_web.GalleTra

/**
 * 关于我们页面
 */
@Composable
fun AboutScreen() {
    // The navigation controller comes from a composition local and serves the back icon, the
    // policy row and the footer link.
    val navController = appNavController.current
    val vm: AboutVM = viewModel()
    // `collectAsState` recomposes the screen whenever `about` changes, and the value is nullable,
    // which is why every read below falls back to an empty string.
    val about by vm.about.collectAsState()
    val context = LocalContext.current
    // This `MutableState` object itself is passed to `CallDialog`, so the row click and the dialog
    // share one flag.
    var call = remember { mutableStateOf(false) }
    SetStatusBarColor(Color.White, lightStatusBars = true)

    // `systemBarsPadding` keeps the content clear of the system bars, and `innerPadding` from the
    // Scaffold then keeps the column below the title bar.
    Scaffold(modifier = Modifier.systemBarsPadding(), topBar = {
        //带返回的标题栏
        TitleBar(
            navigationIcon = { BackIcon { navController.popBackStack() } },
            titleString = "\u5173\u4e8e\u6211\u4eec"
        )
    }, containerColor = Color.White) { innerPadding ->
        Column(
            modifier = Modifier.padding(innerPadding).background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(45.dp))
            Image(
                painter = painterResource(R.mipmap.ic_launcher),
                contentDescription = "logo",
                modifier = Modifier
                    .width(64.dp)
                    .height(64.dp),
                contentScale = ContentScale.Inside,
            )
            Spacer(Modifier.height(41.dp))
            HorizontalDivider(
                modifier = Modifier.padding(16.dp, 0.dp),
                color = MaterialTheme.colorScheme.outlineVariant
            )
            // Tapping the row only sets the flag to true, and `CallDialog` handles showing the
            // dialog for that number.
            AboutItem("\u5ba2\u670d\u70ed\u7ebf", about?.linePhone ?: "") {
                //弹出拨号对话框
                call.value = true
            }
            AboutItem(
                "\u5fae\u4fe1\u516c\u4f17\u53f7",
                about?.wechatName ?: ""
            ) {}
            // The info text is the letter V followed by the version name read from the app
            // context.
            AboutItem(
                "\u7248\u672c\u66f4\u65b0",
                showArrow = true,
                info = "V" + RxAppTool.getAppVersionName(context)
            ) { vm.checkVersion() }
            // As the last row it hides its divider, and because `info` is empty only the arrow
            // appears on the right.
            AboutItem(
                "\u7528\u6237\u534f\u8bae",
                info = "",
                hideDivider = true,
                showArrow = true,
            ) { navController.navigate(MyRoute.Policy.route) }
            // In a Column, `weight(1f)` takes all leftover height, so the footer text sits near
            // the bottom with a 53dp gap below it.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "\u5907\u6848\u53f7\uff1a\u6d25ICP\u59072025031832\u53f7-4A",
                modifier = Modifier.clickableNotBg() {
                    // The web page is opened through `GalleTra` with the same navController, not
                    // through an external intent.
                    GalleTra.startWeb(
                        navController,
                        "https://beian.miit.gov.cn/#/home"
                    )
                },
                color = MaterialTheme.colorScheme.surfaceTint,
                fontSize = 15.sp,
                fontFamily = pingFangFamily,
                lineHeight = 15.sp
            )
            Spacer(Modifier.height(53.dp))
        }
    }
    // The dialog is placed outside the Scaffold at screen level and receives the same phone string
    // and shared flag as the first row.
    CallDialog(about?.linePhone ?: "", call)
}

/**
 * Draws one row of the list, and the whole 53dp box handles taps through `clickableNotBg`.
 */
@Composable
fun AboutItem(
    title: String,
    info: String,
    showArrow: Boolean = false,
    hideDivider: Boolean = false,
    click: () -> Unit
) {
    // The height of 53dp equals the 52dp Row plus the 1dp divider, so rows keep the same height
    // whether or not they show a divider.
    Box(
        modifier = Modifier
            .height(53.dp)
            .background(Color.White)
            .clickableNotBg() { click.invoke() },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(20.dp, 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            Row(
                modifier = Modifier.height(52.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = pingFangFamily,
                    lineHeight = 15.sp
                )
                // This weighted spacer takes the free width, which pushes the info text and the
                // arrow to the row's right end.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = info,
                    color = MaterialTheme.colorScheme.surfaceTint.copy(0.8f),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = pingFangFamily,
                    lineHeight = 15.sp
                )
                // Both the 8dp gap and the 6 by 10dp arrow depend on the same flag, so either both
                // appear or neither does.
                if (showArrow)
                    Spacer(modifier = Modifier.width(8.dp))
                if (showArrow)
                    Image(
                        painter = painterResource(R.mipmap.arrow_right),
                        contentDescription = "more",
                        modifier = Modifier.size(6.dp, 10.dp)
                    )
            }
            // The divider is drawn under the 52dp row inside the 20dp side padding, and it is left
            // out when `hideDivider` is true.
            if (!hideDivider) HorizontalDivider(
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }
    }
}
