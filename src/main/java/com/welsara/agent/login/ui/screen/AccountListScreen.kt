/*
 * Shows the accounts returned for a phone login, lets the user pick one, and completes the login
 * through LoginVM. AccountListScreen keeps the picked row index in remembered state and draws each
 * ActListItem with AccountItem. Each row's click callback writes its index and username back into
 * that state. The confirm button stays disabled until a row is picked; it then sends the picked
 * username, the verification code and isAuthLogin to phoneLoginNext, and calls loginSuccess from
 * that call's callback.
 */
package com.welsara.agent.login.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.welsara.agent.login.R
import com.welsara.agent.login.vm.LoginVM
import com.zx.base.widget.BackIcon
import com.zx.base.widget.GradientButton
import com.zx.base.widget.TitleBar
import com.zx.common.appNavController
import com.zx.common.bean.ActListItem
import com.zx.common.bean.PhoneLoginData
import com.zx.base.ktx.clickableNotBg
import com.zx.image_pickers.SetStatusBarColor
import com.zx.common.theme.pingFangFamily
import com.zx.common.utils.StringUtils

/**
 * agent supplies the account list, the verification code and the auth flag used at confirmation;
 * the selected parameter is not read in the body.
 */
@Composable
fun AccountListScreen(agent: PhoneLoginData, selected: Boolean = false, loginSuccess:()->Unit) {
    val navController: NavHostController = appNavController.current
    // A value of -1 means no row is picked, and the button's enabled check depends on that being
    // below zero.
    val selectedIndex = remember { mutableStateOf(-1) }
    // Holds the picked row's username, or an empty string when that username is null.
    val usernameState = remember { mutableStateOf("") }

    val loginVM = viewModel<LoginVM>()
    // Raw pixels are divided by density below, so screenHeight ends up in dp, for example 2400 px
    // at density 3 gives 800.
    var screenHeight = LocalContext.current.resources.displayMetrics.heightPixels.toFloat()

    val densityValue = LocalDensity.current.density
    SetStatusBarColor(Color.White,false)
    screenHeight = screenHeight / densityValue
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            TitleBar(
                navigationIcon = {
                    BackIcon { navController.popBackStack() }
                },
                titleString = "账号登录"
            )
        },
        containerColor = Color.White
    ) { innerPadding ->
        Column(modifier = Modifier.padding(innerPadding)) {

            Spacer(modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(MaterialTheme.colorScheme.background))

            Text(
                text = "嘿！\n赶紧登录吧!",
                color = MaterialTheme.colorScheme.surface,
                fontSize = 30.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = pingFangFamily,
                lineHeight = 30.sp,
                modifier = Modifier.padding(start = 12.dp, top = 42.dp)
            )

            Text(
                text = "请选择${context.getString(R.string.app_name)}代理商账号",
                color = MaterialTheme.colorScheme.onPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = pingFangFamily,
                lineHeight = 15.sp,
                modifier = Modifier.padding(start = 12.dp, top = 16.dp)
            )

            // When the account list doesn't fit on screen, let it take the remaining height
            LazyColumn(modifier =
                if (screenHeight - ((agent.userNameList?.size ?: 0) + 2) * 76 - 44 > 128
                ) {
                    // With 800 dp and 5 accounts, 800 - (5 + 2) * 76 - 44 = 224, which is above
                    // 128, so the list keeps its natural height.
                    Modifier.padding(horizontal = 12.dp)
                } else {
                    // With 800 dp and 8 accounts, 800 - 10 * 76 - 44 = -4, so the list takes the
                    // column's leftover height and scrolls, keeping the button on screen.
                    Modifier
                        .weight(1f)
                        .padding(horizontal = 12.dp)
                }) {
                // A null list renders no rows, so no index can be picked and the button stays
                // disabled.
                itemsIndexed(agent.userNameList?: arrayListOf()) { index, item ->
                    AccountItem(
                        item,
                        index == selectedIndex.value
                    ) {
                        // AccountItem is called without enabled here, so it defaults to true and
                        // every row accepts the tap.
                        usernameState.value = item.username ?: ""
                        selectedIndex.value = index
                    }
                }
            }
            Spacer(modifier = Modifier.height(28.dp))

            // The button is enabled only once an index of zero or more is picked, and that index
            // only comes from the list's own rows. That is what the !! lookup in onClick relies
            // on. The second argument is always passed as an empty string, and a null verification
            // code becomes an empty string.
            GradientButton(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                text = "确认登录",
                enabled = selectedIndex.value >= 0,
                colorList = listOf(MaterialTheme.colorScheme.surfaceBright, MaterialTheme.colorScheme.surfaceContainer),
                onClick = {
                    loginVM.phoneLoginNext(
                        agent.userNameList!![selectedIndex.value].username ?: "",
                        "",
                        agent.verificationCode ?: "", agent.isAuthLogin
                    ) {
                        // When this runs, if at all, is decided by LoginVM.phoneLoginNext, which
                        // receives it as a callback.
                        loginSuccess()
                    }
                })

        }

    }
}


/**
 * Draws one account card, where enabled gates the click and switches the icon, the text alpha and
 * the trailing mark.
 */
@Composable
fun AccountItem(item: ActListItem, selected: Boolean, enabled:Boolean = true, onClick:()->Unit) {

    Column(
        Modifier
            .fillMaxWidth()
            .clickableNotBg {
                // A disabled row ignores the tap, so its onClick never changes the caller's
                // selection.
                if (enabled){
                    onClick()
                }
            }) {
        // The rounded background and the 0.5 dp border share the same 6 dp corner shape, so the
        // outline follows the fill.
        Box(modifier = Modifier
            .background(
                MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(6.dp)
            )
            .border(
                width = 0.5.dp,
                color = Color(0xFFEEF1FA),
                shape = RoundedCornerShape(6.dp)
            ), contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .height(67.dp), verticalAlignment = Alignment.CenterVertically) {

                // Enabled rows show the user icon, and disabled rows show the default head image.
                Image(painter = painterResource(
                    if (enabled)R.mipmap.user_icon else R.mipmap.account_default_head_n),
                    contentDescription = "",
                    modifier = Modifier.size(36.5.dp),
                    contentScale = ContentScale.Fit)
                Spacer(modifier = Modifier.width(8.dp))
                // weight(1f) gives the text the width left over after the icon and the trailing
                // mark, and the 28 dp end padding keeps it clear of that mark.
                Column(modifier = Modifier
                    .weight(1f)
                    .padding(end = 28.dp)
                ) {
                    // The username is masked by asteriskWithPhone, and a null username is passed
                    // as an empty string. The combined text is cut to one line with an ellipsis.
                    Text(
                        text = "${item.agentName}(${StringUtils.asteriskWithPhone(item.username?:"")})",
                        color = MaterialTheme.colorScheme.secondary.copy(alpha = if (enabled)1f else 0.5f),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = pingFangFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "服务商编号：${item.agentNo}",
                        color = MaterialTheme.colorScheme.onPrimary.copy(alpha = if (enabled)1f else 0.5f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = pingFangFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                }
                // Disabled rows show a faded text label in place of the check image, and enabled
                // rows pick check_s or check_n from selected.
                if (!enabled){
                    Text(
                        text ="禁用",
                        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = pingFangFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }else{
                    Image(painter = painterResource(
                        if (selected) R.mipmap.check_s else R.mipmap.check_n),
                        contentDescription = "",
                        modifier = Modifier.size(18.dp))
                }

            }
        }
        // A 12 dp gap under each card separates it from the next row in the list.
        Spacer(modifier = Modifier.height(12.dp))
    }


}
