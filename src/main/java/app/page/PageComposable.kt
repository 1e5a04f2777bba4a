package app.page

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.zx.base.widget.BackIcon
import com.zx.base.widget.TitleBar

/** The top bar of the double-record pages: kind 0 the preview, kind 3 the sign page; back pops the page. */
@Composable
fun PageComposable(navController: NavHostController, kind: Int) {
    TitleBar(
        navigationIcon = { BackIcon { navController.popBackStack() } },
        titleString = if (kind == 0) "双录签署" else "手写签名",
    )
}
