/*
 * Lists the saved accounts and lets the user switch to one, remove one, or log out to add a new
 * account. UpdateUserScreen reads the account list, the current account and the selected username
 * from UpdateUserVM as collected state. It also keeps local flags for manage mode, the tapped row,
 * the row to remove and the two dialogs. A tapped UserItem row becomes the selection. The bottom
 * button then leaves manage mode or opens the switch dialog, whose confirm asks the view model to
 * log in or log out.
 */
package com.welsara.agent.login.ui.screen

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welsara.agent.login.R
import com.welsara.agent.login.vm.UpdateUserVM
import com.zx.base.ktx.clickableNotBg
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.BackIcon
import com.zx.base.widget.GradientButton
import com.zx.base.widget.SimpleButton
import com.zx.base.widget.TitleBar
import com.zx.common.appNavController
import com.zx.common.bean.AgentLoginResult
import com.zx.common.theme.pingFangFamily
import com.zx.common.utils.StringUtils
import com.zx.base.dialog.TipDialog

/**
 * Screen entry point. `logout` is called whenever the flow must go back to a fresh login, and
 * `loginSuccess` is passed through to the view model's login call when a stored account is
 * switched to.
 */
@Composable
fun UpdateUserScreen(logout: () -> Unit, loginSuccess: () -> Unit) {
    val navController = appNavController.current
    // viewModel() returns the instance scoped to the current ViewModelStoreOwner, so userList,
    // user and key outlive recomposition of this screen.
    val vm = viewModel<UpdateUserVM>()
    val scrollState = rememberScrollState()
    val userList = vm.userList.collectAsState()
    val user = vm.user.collectAsState()
    // Manage mode flag. It is held with remember only, so it resets to false if the composition is
    // recreated.
    val manager = remember {
        mutableStateOf(false)
    }
    val key = vm.key.collectAsState()
    // The full account tapped last. vm.key holds only its username, which UserItem compares to
    // draw the highlight.
    val thisUser = remember {
        mutableStateOf<AgentLoginResult?>(null)
    }
    // Account waiting for removal; set by a row's delete icon and read by the second dialog.
    val deleteUser = remember {
        mutableStateOf<AgentLoginResult?>(null)
    }
    // Visibility state handed to the remove dialog.
    val delete = remember {
        mutableStateOf(false)
    }
    // Visibility state handed to the switch dialog.
    val switch = remember {
        mutableStateOf(false)
    }
    Scaffold(
        modifier = Modifier.systemBarsPadding(),
        topBar = {
            TitleBar(
                navigationIcon = { BackIcon { navController.popBackStack() } },
                actions = {
                    if (!manager.value) {
                        // Shown only outside manage mode; manage mode is left through the bottom
                        // button, which reads "完成" while it is on.
                        SimpleButton({ manager.value = true }) {
                            Text(text = stringResource(id = R.string.manager_user))
                        }
                    }
                },
                titleString = "切换账号"
            )
        },
        containerColor = Color.White,
        content = { padding ->
            Column(modifier = Modifier.padding(padding)) {
                // Thin strip in the theme background colour that separates the title bar from the
                // white content.
                Spacer(
                    modifier = Modifier
                        .height(10.dp)
                        .fillMaxWidth()
                        .background(MaterialTheme.colorScheme.background)
                )

                Spacer(modifier = Modifier.height(32.dp))


                // Prompt above the list.
                Text(
                    modifier = Modifier.padding(start = 12.dp, top = 16.dp),
                    text = "请选择您要登录的账号",
                    color = MaterialTheme.colorScheme.onPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    fontFamily = pingFangFamily,
                    lineHeight = 15.sp,
                )

                // The list is drawn only once the current account is known. weight(1f) gives the
                // scrolling column the leftover height, so the button and link below stay pinned
                // under it.
                user.value?.let { currentUser ->
                    Column(
                        modifier = Modifier
                            .verticalScroll(scrollState)
                            .weight(1f)
                    ) {
                        // Selecting clears the delete target. Removing the selected account clears
                        // `thisUser`, so confirming a switch then needs a fresh selection.
                        userList.value.forEach {
                            // Each row gets the current account so it can label itself and hide
                            // its own delete icon.
                            UserItem(
                                user = currentUser,
                                account = it,
                                key = key,
                                manager = manager,
                                click = {
                                    vm.setKey(it.username)
                                    thisUser.value = it
                                    deleteUser.value = null
                                },
                                delete = {
                                    deleteUser.value = it
                                    delete.value = true
                                }
                            )
                        }
                    }
                }
                //切换
                GradientButton(
                    text = if (manager.value) "完成" else "确认更换",
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                    onClick = {
                        if (manager.value) {
                            // In manage mode the button only exits manage mode and never opens the
                            // switch dialog.
                            manager.value = false
                        } else {
                            // Nothing happens with no selection. Choosing the account already in
                            // use is also ignored, because equal tokens mean it is the same
                            // session; for example, tapping the current row and confirming opens
                            // no dialog.
                            thisUser.value?.let {
                                if (it.token != user.value?.token) {
                                    switch.value = true
                                }
                            }
                        }
                    }
                )
                //退出
                Box(
                    modifier = Modifier
                        .clickableNotBg {
                            // Passes null as the account to log out, then calls `logout` from the
                            // callback so the caller can open a new login.
                            vm.logout(null) { logout() }
                        }
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    // Text of the log-out-and-add-account link; the whole full-width Box is the
                    // tap target.
                    Text(
                        text = "换个新账号登录",
                        color = MaterialTheme.colorScheme.surfaceTint,
                    )
                }

                // Bottom gap under the link.
                Spacer(modifier = Modifier.height(60.dp))
            }
        }
    )
    // Switch confirmation; the lambda runs on confirm.
    TipDialog(
        show = switch,
        title = "切换账号登录",
        message = "是否切换账号登录？"
    ) {
        // The token check is repeated because the current account may change between opening the
        // dialog and confirming.
        thisUser.value?.let {
            if (it.token != user.value?.token) {
                // A stored account lacking a password or username cannot be logged in again. That
                // account is passed to vm.logout, and a toast tells the user to sign in again
                // before leaving through `logout`.
                if (TextUtils.isEmpty(it.pwd) || TextUtils.isEmpty(it.username)) {
                    vm.logout(
                        it
                    ) {
                        ToastUtils.normal("该账号信息已过期，请重新登录")
                        logout()
                    }
                } else {
                    // With both fields present, the stored credentials are used. Success goes to
                    // `loginSuccess` and failure falls back to `logout`.
                    vm.login(
                        it, loginSuccess, { logout() }
                    )
                }
            }
        }
    }
    // Remove confirmation. The message names the account and masks the username when it is a
    // mobile number, the same way a row shows it.
    TipDialog(
        show = delete,
        title = "温馨提示",
        message = "是否移除${deleteUser.value?.agentName}（${if (StringUtils.isMobileNum(deleteUser.value?.username)) StringUtils.asteriskWithPhone(deleteUser.value?.username) else deleteUser.value?.username}）"
    ) {
        deleteUser.value?.let {
            // The account in use is never removed, even if this dialog was reached for it.
            if (it.token != user.value?.token) {
                vm.deleteUser(it)
                // Matching by username, not token, clears the selection even when the stored token
                // differs.
                if (thisUser.value?.username == it.username) {
                    thisUser.value = null
                }
            }
        }
    }
}

/**
 * One saved account row. `user` is the account in use, `account` is the account this row shows,
 * `key` holds the selected username, and `manager` turns on delete icons.
 */
@Composable
fun UserItem(
    user: AgentLoginResult,
    account: AgentLoginResult,
    key: State<String?>,
    manager: State<Boolean>,
    click: () -> Unit,
    delete: () -> Unit,
) {
    // Mobile numbers are shown masked; other usernames are shown as stored.
    val shownName = if (StringUtils.isMobileNum(account.username)) {
        StringUtils.asteriskWithPhone(account.username)
    } else {
        account.username
    }

    // The selected row gets only the background and no click handler, so tapping it again does
    // nothing. Every other row is clickable.
    Box(
        modifier = if (account.username == key.value) Modifier.background(Color.White) else Modifier
            .background(Color.White)
            .clickableNotBg(click),
        contentAlignment = Alignment.TopStart
    ) {
        // Horizontal inset shared by the row content and the divider.
        Column(modifier = Modifier.padding(horizontal = 20.dp)) {

            // Vertical padding around the icon and text.
            Column(
                modifier = Modifier.padding(vertical = 12.dp)
            ) {
                // Icon, texts and status box are centred on one line.
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // Same avatar for every account.
                    Image(
                        painter = painterResource(id = R.mipmap.user_icon),
                        contentDescription = "",
                        modifier = Modifier.size(36.5.dp),
                        contentScale = ContentScale.Fit
                    )

                    // Gap between avatar and text.
                    Spacer(modifier = Modifier.width(15.dp))

                    // weight(1f) lets the texts take the width left by the icon and the fixed 60dp
                    // box, so long names ellipsize instead of pushing the box out.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Agent name followed by the masked or plain username.
                        Text(
                            text = "${account.agentName}($shownName)",
                            color = MaterialTheme.colorScheme.secondary,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = pingFangFamily,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )

                        // Gap between the two text lines.
                        Spacer(modifier = Modifier.height(4.dp))

                        // Second line shows the account's agentNo.
                        Text(
                            text = "服务商编号：${account.agentNo}",
                            color = MaterialTheme.colorScheme.onPrimary,
                            fontSize = 13.sp,
                            fontFamily = pingFangFamily,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                    // Right-hand status area with a fixed 60dp size so every row lines up whether
                    // it shows a label, a delete icon, a check mark or nothing.
                    Box(modifier = Modifier.size(60.dp), contentAlignment = Alignment.CenterEnd) {
                        // The in-use label is decided by username; it replaces the delete icon, so
                        // the current account cannot be removed from the list.
                        if (account.username == user.username) {
                            Text(
                                text = "当前使用",
                                color = MaterialTheme.colorScheme.primary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Normal,
                                fontFamily = pingFangFamily,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        } else {
                            // Delete icons appear only in manage mode.
                            if (manager.value) {
                                // Tapping only reports the request; the screen asks for
                                // confirmation before removing.
                                Image(
                                    modifier = Modifier
                                        .size(20.dp)
                                        .clickableNotBg { delete() },
                                    painter = painterResource(id = R.mipmap.delete_account_icon),
                                    contentDescription = "删除账号",
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }
                        // Check mark for the selected row outside manage mode, and never on the
                        // account in use. For example, with key set to the current username no row
                        // shows one.
                        if (!manager.value && account.username == key.value && account.username != user.username) {
                            // Small check-mark icon drawn in the same box.
                            Image(
                                modifier = Modifier.size(width = 14.dp, height = 9.dp),
                                painter = painterResource(id = R.mipmap.icon_account_select),
                                contentDescription = "more",
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
            // Separator under each row.
            HorizontalDivider(
                thickness = 1.dp,
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }
    }
}
