/*
 * Compose screens for login and account flows. Each top-level screen takes the navigation
 * controller and a ViewModel from the current ViewModelStoreOwner, sets up a Scaffold with a top
 * bar, and passes MutableState holders to content composables. Those composables write into the
 * holders, and the screen reads them back. switchAccountScreen also runs two confirmation dialogs,
 * one to switch account and one to remove an account. Content opens them through the isDissmiss
 * and isShow flags, and the removal text masks phone-number usernames through phoneOutbundcard.
 * accountRow and agentListItem each draw a single account card with selection and status markers.
 */
package app.login2

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.account.ui.ScreenAction
import app.captcha.ImageCodeDialog
import app.navigation.LocalNavController
import app.page.AppTopBar
import app.page.NavCallback
import app.theme.StatusBarColor
import app.util.DisplayUtils
import app.util.noRippleClickable
import app.util.throttleClickable
import app.viewmodel.AgentDetailViewModel
import app.login2.LoginActionTask
import app.viewmodel.LoginState
import app.viewmodel.SessionFormViewModel
import app.viewmodel.SwitchAccountViewModel
import com.jh.hct.R
import com.zx.common.bean.ActListItem
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.PhoneLoginData
import java.util.regex.Pattern

/**
 * Hosts the login dialog content. isOpen, screenHeight and context are computed or received but
 * not passed on, so only vm, data, action, selected and code reach loginDialogContent.
 */
@Composable
fun phoneLoginScreen(
    data: PhoneLoginData,
    isOpen: Boolean,
    action: ScreenAction
) {
    val nav = LocalNavController.current
    // selected starts at -1 and code starts empty. Plain remember keeps them across recompositions
    // but not across configuration changes, unlike the rememberSaveable holders in
    // accountListScreen.
    val selected = remember { mutableStateOf(-1) }
    var code = remember { mutableStateOf("") }
    // error throws IllegalStateException when no owner is provided. viewModel returns the same
    // instance for a given owner and class, so screens that share an owner also share LoginState.
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val vm: LoginState = viewModel(viewModelStoreOwner = owner)
    val mContext = LocalContext.current
    val screenHeight = mContext.resources.displayMetrics.heightPixels
    m4.j1_2.h.current.a()
    StatusBarColor(Color.White)
    val context = LocalContext.current

    Scaffold(
        modifier = w1.c_2.u(Modifier, w1.c_2.d),
        topBar = { AppTopBar(nav) },
        containerColor = Color.White
    ) {
        // The MutableState objects are passed, not their values, so writes made inside
        // loginDialogContent trigger recomposition here.
        loginDialogContent(
            vm,
            data,
            action,
            selected,
            code
        )
    }
}

/**
 * Shows a list of agents filtered by keyword. keyword starts as title and drives loading through
 * LaunchedEffect. The ImageCodeDialog is layered after the Scaffold, so when isShow is true it
 * draws above the list.
 */
@Composable
fun accountListScreen(title: String) {
    val nav = LocalNavController.current
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val actListVm: LoginActionTask = viewModel(viewModelStoreOwner = owner)
    // rememberSaveable holders survive configuration changes and process recreation through the
    // saved-state registry. account and code use plain remember, so they reset on recreation.
    val isShow = rememberSaveable { mutableStateOf(false) }
    val iamge = rememberSaveable { mutableStateOf("") }
    // collectAsState subscribes to the ViewModel's flows, and every new emission recomposes the
    // screen with the latest agentList and loadState.
    val agentList = actListVm.agentList.collectAsState()
    val keyword = rememberSaveable { mutableStateOf(title) }
    val loadState = actListVm.loadState.collectAsState()
    val slotCnt = rememberSaveable { mutableStateOf(false) }
    val isChecked = rememberSaveable { mutableStateOf(false) }
    val account = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    StatusBarColor(Color.White)
    // The effect runs on first composition and again whenever keyword.value changes. Each restart
    // cancels the previous loadAgents coroutine, so only the latest keyword's load runs on.
    LaunchedEffect(keyword.value) {
        actListVm.loadAgents(keyword.value)
    }

    Scaffold(
        modifier = w1.c_2.u(Modifier, w1.c_2.d),
        topBar = { AppTopBar(nav) },
        containerColor = Color.White
    ) {
        // accountListContent receives the keyword and flag holders. Changing keyword there
        // triggers the LaunchedEffect above, and setting isShow there opens the image-code dialog.
        accountListContent(
            keyword,
            slotCnt,
            actListVm,
            nav,
            loadState,
            isShow,
            agentList,
            account,
            code
        )
    }
    // The trailing lambda asks the ViewModel for a new image code. The dialog reads the image from
    // iamge.value, which this screen never assigns after its initial empty value.
    ImageCodeDialog(isShow, iamge.value, keyword.value, true) {
        actListVm.refreshImageCode()
    }
}

/**
 * Shows a form driven by SessionFormViewModel through LabelComposable. selectedAccount and textId
 * start empty and are filled by LabelComposable.
 */
@Composable
fun sessionFormScreen(
    title: String,
    subtitle: String
) {
    val nav = LocalNavController.current
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val vm: SessionFormViewModel = viewModel(viewModelStoreOwner = owner)
    val selectedAccount = remember { mutableStateOf("") }
    val textId = remember { mutableStateOf("") }
    // The status bar is made transparent here, while phoneLoginScreen and accountListScreen set it
    // to white.
    StatusBarColor(Color.Transparent)

    Scaffold(
        modifier = w1.c_2.u(Modifier, w1.c_2.d),
        topBar = { AppTopBar(nav) }
    ) {
        LabelComposable(
            vm,
            title,
            subtitle,
            nav,
            selectedAccount,
            textId
        )
    }
}

/**
 * Has the same layout as sessionFormScreen but passes an AgentDetailViewModel to LabelComposable
 * and does not call StatusBarColor.
 */
@Composable
fun agentDetailScreen(
    title: String,
    subtitle: String
) {
    val nav = LocalNavController.current
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val vm: AgentDetailViewModel = viewModel(viewModelStoreOwner = owner)
    val selectedAccount = remember { mutableStateOf("") }
    val textId = remember { mutableStateOf("") }

    Scaffold(
        modifier = w1.c_2.u(Modifier, w1.c_2.d),
        topBar = { AppTopBar(nav) }
    ) {
        LabelComposable(
            vm,
            title,
            subtitle,
            nav,
            selectedAccount,
            textId
        )
    }

}

/**
 * Lists saved logins and lets the user switch to or remove one. Content picks a target and raises
 * a flag, a dialog asks for confirmation, and the ViewModel acts on the stored target.
 */
@Composable
fun switchAccountScreen(
    navigator: NavCallback,
    action: ScreenAction
) {
    val nav = LocalNavController.current
    val owner = LocalViewModelStoreOwner.current
        ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    val vm: SwitchAccountViewModel = viewModel(viewModelStoreOwner = owner)
    val scrollState = rememberScrollState()
    val accountList = vm.accountList.collectAsState()
    val currentUser = vm.currentUser.collectAsState()
    // isDissmiss shows the switch dialog and userBnt holds its target. isShow shows the removal
    // dialog and refreshData holds its target. isShowdate is shared between the top bar and the
    // content.
    val isDissmiss = remember { mutableStateOf(false) }
    val userBnt = remember { mutableStateOf<AgentLoginResult?>(null) }
    val refreshData = remember { mutableStateOf<AgentLoginResult?>(null) }
    val isShowdate = remember { mutableStateOf(false) }
    val isShow = remember { mutableStateOf(false) }
    val refreshState = vm.refreshState.collectAsState()

    // The top bar receives isShowdate so that a toggle in the bar and the list body read the same
    // flag.
    Scaffold(
        modifier = w1.c_2.u(Modifier, w1.c_2.d),
        topBar = { switchAccountTopBar(nav, isShowdate) },
        containerColor = Color.White
    ) {
        switchAccountContent(
            isShowdate,
            currentUser,
            vm,
            navigator,
            scrollState,
            accountList,
            refreshState,
            userBnt,
            refreshData,
            isShow,
            isDissmiss
        )
    }
    // The switch dialog reads userBnt.value and currentUser.value only when confirm is pressed, so
    // it acts on the most recent selection made by the content.
    DisplayUtils.logError(
        isVisible = isDissmiss,
        title = "切换账号登录",
        logError = "是否切换账号登录？",
        onConfirm = {
            vm.switchAccount(userBnt.value, action, currentUser.value, navigator)
        })
    // The removal message is rebuilt on every recomposition from refreshData, whether or not the
    // dialog is visible.
    val name = refreshData.value?.agentName
    val realName = refreshData.value?.username
    // The pattern accepts exactly 11 digits where the first is 1 and the second is 3–9. For
    // example, "13812345678" matches, while "12812345678" fails on its second digit. Because the
    // isEmpty check comes first, the !! only runs on a non-null, non-empty name.
    val newName = if (TextUtils.isEmpty(realName)) false else Pattern.matches(
        "^[1][3456789][0-9]{9}$",
        realName!!
    )
    // A matching username is masked, so "13812345678" becomes "138****5678". Any other username is
    // shown as it is.
    val loginName = if (newName) {
        phoneOutbundcard(refreshData.value?.username)
    } else {
        refreshData.value?.username
    }
    val body = "是否移除${name}（${loginName}）"
    // Confirming removal passes the stored refreshData and the current user to deleteAccount. The
    // current user is passed too, so the ViewModel can tell whether the active account is
    // affected.
    DisplayUtils.logError(
        isVisible = isShow,
        title = "温馨提示",
        logError = body,
        onConfirm = {
            vm.deleteAccount(refreshData.value, currentUser.value)
        })

}

/**
 * Draws one saved account. item is the account shown with the in-use badge, t is this row's
 * account, key holds the selected username, and manager switches the row into delete mode. Every
 * marker comes from comparing usernames, so two entries with the same username are treated as the
 * same account.
 */
@Composable
fun accountRow(item: AgentLoginResult,
               t: AgentLoginResult,
               key: State<String>, manager: State<Boolean>, click: () -> Unit, delete: () -> Unit
) {
    // When this row is already the selected one, the outer Box has no click handler, so tapping it
    // again does nothing.
    val phone = t.username == key.value
    Box(
        if (phone) {
            Modifier.background(Color.White, RectangleShape)
        } else {
            Modifier
                .background(Color.White, RectangleShape)
                .noRippleClickable { click() }
        }
    ) {
        Box(
            Modifier
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
                .background(MaterialTheme.colorScheme.n, RoundedCornerShape(6.dp))
                .border(
                    1.dp,
                    if (!manager.value && t.username == key.value && t.username != item.username) {
                        MaterialTheme.colorScheme.a
                    } else {
                        Color.Transparent
                    },
                    RoundedCornerShape(6.dp)
                )
        ) {
            Column(Modifier.padding(horizontal = 12.dp, vertical = 12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(
                        Modifier.height(66.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painterResource(R.mipmap.user_icon),
                            "",
                            Modifier.size(40.dp),
                            contentScale = ContentScale.b
                        )
                        // The "currently in use" badge and its 6 dp spacer appear only on the row
                        // whose username matches item.
                        if (t.username == item.username) {
                            Spacer(Modifier.height(6.dp))
                            Box(
                                Modifier
                                    .background(MaterialTheme.colorScheme.a, RoundedCornerShape(11.dp))
                                    .height(16.dp)
                                    .width(40.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = "当前使用",
                                    color = Color.White,
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.c,
                                    fontFamily = FontFamily.b,
                                    lineHeight = 8.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    Spacer(Modifier.width(15.dp))
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.c) {
                        Text(
                            text = t.agentName.toString(),
                            color = MaterialTheme.colorScheme.f,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.d,
                            fontFamily = FontFamily.b,
                            lineHeight = 15.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = "登录账号：" + t.username,
                            color = MaterialTheme.colorScheme.f,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.c,
                            fontFamily = FontFamily.b,
                            lineHeight = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = "服务商编号：" + t.agentNo,
                            color = MaterialTheme.colorScheme.b,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.c,
                            fontFamily = FontFamily.b,
                            lineHeight = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // This 60 dp slot stays empty for the in-use account. Other rows show a delete
                    // icon in delete mode. Outside that mode they show a check image, using
                    // check_s when the row is selected and check_n otherwise.
                    Box(Modifier.size(60.dp), contentAlignment = Alignment.f) {
                        if (t.username != item.username) {
                            if (manager.value) {
                                Image(
                                    painterResource(R.mipmap.delete_account_icon),
                                    "删除账号",
                                    Modifier
                                        .size(20.dp, 20.dp)
                                        .noRippleClickable { delete() },
                                    contentScale = ContentScale.b
                                )
                            }
                        }
                        if (!manager.value && t.username != item.username) {
                            Image(
                                painterResource(if (t.username == key.value) R.mipmap.check_s else R.mipmap.check_n),
                                "more",
                                Modifier.size(18.dp, 18.dp),
                                contentScale = ContentScale.b
                            )
                        }
                    }
                }
            }
        }
    }

}

/**
 * Draws one agent card for a selectable list. checked switches both the border color and the check
 * image. When enabled is false, the check image is hidden and clicks are ignored.
 */
@Composable
fun agentListItem(
    item: ActListItem,
    checked: Boolean,
    enabled: Boolean = true,
    onClick: AgentItemListener,
) {
    // throttleClickable wraps the whole column, including the bottom spacer, so the 12 dp gap
    // below the card also responds to taps. The enabled check happens inside the handler, so taps
    // on a disabled card are still received, just not forwarded.
    Column(
        Modifier
            .fillMaxWidth()
            .throttleClickable { if (enabled) onClick.onClick() }
    ) {
        Box(
            Modifier
                .background(MaterialTheme.colorScheme.n, RoundedCornerShape(6.dp))
                .border(
                    0.5.dp,
                    if (checked) MaterialTheme.colorScheme.a else Color(0xFFEEF1FA),
                    RoundedCornerShape(6.dp)
                )
        ) {
            Row(
                Modifier.padding(horizontal = 12.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    Modifier.height(66.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painterResource(R.mipmap.user_icon),
                        "",
                        Modifier.size(40.dp),
                        contentScale = ContentScale.b
                    )
                }
                Spacer(Modifier.width(8.dp))
                Column(
                    Modifier
                        .weight(1f)
                        .padding(end = 28.dp)
                ) {
                    Text(
                        text = item.agentName.toString(),
                        color = MaterialTheme.colorScheme.f.copy(alpha = 1f),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.d,
                        fontFamily = FontFamily.b,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "登录账号：" + item.username,
                        color = MaterialTheme.colorScheme.j.copy(alpha = 1f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.c,
                        fontFamily = FontFamily.b,
                        lineHeight = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = "服务商编号：" + item.agentNo,
                        color = MaterialTheme.colorScheme.b.copy(alpha = 1f),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.c,
                        fontFamily = FontFamily.b,
                        lineHeight = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                if (enabled) {
                    Image(
                        painterResource(if (checked) R.mipmap.check_s else R.mipmap.check_n),
                        "",
                        Modifier.size(18.dp)
                    )
                }
            }
        }
        // The spacer inside each item supplies the vertical gap between consecutive cards, so the
        // list itself needs no spacing.
        Spacer(Modifier.height(12.dp))
    }
}


/** 手机号脱敏：保留前三位和后四位 */
private fun phoneOutbundcard(
    phoneNumber: String?
): String {
    // Null and empty input both return an empty string, so callers never get null back.
    if (phoneNumber.isNullOrEmpty()) {
        return ""
    }
    // With 4 to 6 characters, the kept head and tail overlap. For example, "12345" becomes
    // "123****2345". Inputs of 1 to 3 characters are returned unchanged, as in "123".
    return if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length >= 4) {
        val one = phoneNumber.substring(0, 3)
        val two = phoneNumber.substring(phoneNumber.length - 4)
        "$one****$two"
    } else{
        phoneNumber
    }
}
