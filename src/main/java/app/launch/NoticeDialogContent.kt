/*
 * Adapts SplashScreen's notice slot to AppLauncher.showNotice by wrapping close in a CloseAction
 * and building a NavArgHandler for the back action.
 */
package app.launch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import closers.CloseAction
import com.zx.permission_interception.bean.NoticeMessageBean
import handlers.NavArgHandler
import navigation.NavController

class NoticeDialogContent(
    val navController: NavController,
) {

    @Composable
    operator fun invoke(
        show: MutableState<Boolean>,
        bean: NoticeMessageBean?,
        close: (Any?) -> Any?,
    ) {
        // 阅读&跳转功能
        val onDismiss = remember(close) { CloseAction(2, close) }
        // Both handlers are remembered on what they capture, so recomposition keeps passing the
        // same instances to showNotice.
        val back = remember(navController) { NavArgHandler(navController, 11) }

        AppLauncher.showNotice(show, bean, onDismiss, back)
    }
}
