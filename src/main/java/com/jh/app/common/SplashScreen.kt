/*
 * Runs the app's opening screen. A persisted flag records whether the privacy agreement was
 * accepted, and until it is, a dialog either finishes the activity or sets the flag. Once the
 * agreement is accepted, a countdown effect steps every 300 ms. After the stored user has been
 * read, it restores that user's login setup and replaces the splash with the guide, main or login
 * route.
 */
package com.jh.app.common

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.jh.app.common.vm.isGuide
import com.jh.hct.R
import com.welsara.agent.login.LoginRoute
import com.zx.base.ktx.clickableNotBg
import com.zx.base.utils.PrefUtils
import com.zx.base.widget.BaseDialog
import com.zx.base.widget.DialogButton
import com.zx.common.appNavController
import com.zx.common.repository.H5Path
import com.zx.common.bean.AgentLoginResult
import com.zx.common.user.getUser
import com.zx.lib_web.GalleTra
import kotlinx.coroutines.delay

/** Whether the privacy agreement was accepted. */
var isAgree: Boolean by PrefUtils("IS_AGREE_KEY", false)

/**
 * The start: the privacy agreement until it is accepted, then a short countdown, then the guide on a
 * first start, login with no stored user, or the main screen.
 */
@Composable
fun SplashScreen() {
    val navController = appNavController.current
    val context = LocalContext.current
    // Seeded once from the persisted flag. Agreeing updates both, so this composition switches
    // from the dialog to the countdown without reading the preference again.
    val agreed = remember { mutableStateOf(isAgree) }
    // Each change of counter restarts the effect: 3→2→1→0 takes three waits, and one more wait at
    // zero gives about 1.2 s before navigating.
    val counter = remember { mutableStateOf(3) }
    // null until the stored user has been read
    val stored = produceState<Result<AgentLoginResult?>?>(null) { value = Result.success(getUser()) }
    Box(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.primary), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.app_name), color = Color.White, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    }
    if (agreed.value) {
        // Each step waits 300 ms; at zero (once the stored user is read) the splash leaves the back stack
        LaunchedEffect(counter.value, stored.value) {
            delay(300)
            if (counter.value > 0) counter.value -= 1
            else stored.value?.let {
                val user = it.getOrNull()
                // a stored user is signed in again (token, push alias) as after a login
                if (user != null) AppSDKInit.loginAccountInit(context, user)
                // The guide comes first until isGuide is set. After that, a stored user goes to
                // main tab 0 and no user goes to login.
                val route = if (!isGuide) AppRoute.Guide.route
                else if (user != null) "${AppRoute.Main.route}/0" else LoginRoute.Login.route
                // Popping first removes the splash, so pressing back on the next screen does not
                // return here.
                navController.popBackStack()
                navController.navigate(route)
            }
        }
    } else {
        val appName = stringResource(R.string.app_name)
        // Back press and outside taps are both off and the dismiss callback does nothing, so the
        // user has to pick one of the dialog's buttons.
        BaseDialog({}, DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
            Column(Modifier.background(Color.White, RoundedCornerShape(8.dp))) {
                Spacer(Modifier.height(16.dp))
                Text("温馨提示", Modifier.align(Alignment.CenterHorizontally), fontSize = 18.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(16.dp))
                Text("\t感谢您使用${appName}服务，${appName}尊重并保护用户隐私，本政策包含了我们收集、储存、保护、使用和共享您的个人信息的条款，请您仔细阅读并充分理解相关条款，其中的重点条款已为您标注，以协助您了解维护自己隐私权的方式。\n\t您点击同意即表示您已阅读并同意我们的隐私政策，我们将尽全力保护您的个人信息及合法权益，感谢您信任并使用${appName}。",
                    Modifier.padding(horizontal = 20.dp), fontSize = 15.sp)
                Row(Modifier.padding(start = 16.dp)) {
                    // Each link opens its agreement page in the web container above the splash.
                    Text("《用户服务协议》", Modifier.padding(4.dp).clickableNotBg { GalleTra.startWeb(navController, H5Path.COMMON_H5_ACCOUNT_AGREEMENT) },
                        color = MaterialTheme.colorScheme.primary, fontSize = 15.sp)
                    Text("《隐私协议》", Modifier.padding(4.dp).clickableNotBg { GalleTra.startWeb(navController, H5Path.COMMON_H5_ACCOUNT_POLICY) },
                        color = MaterialTheme.colorScheme.primary, fontSize = 15.sp)
                }
                Spacer(Modifier.height(12.dp))
                // Refusing finishes the hosting activity. Agreeing persists the flag and flips
                // agreed so the countdown branch starts.
                DialogButton({ (context as Activity).finish() }, {
                    isAgree = true
                    agreed.value = true
                }, "不同意并退出", "同意")
            }
        }
    }
}
