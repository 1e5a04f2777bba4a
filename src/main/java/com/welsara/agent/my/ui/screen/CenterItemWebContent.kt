package com.welsara.agent.my.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import com.welsara.agent.my.vm.MyVM
import com.zx.theme_resource.bean.CenterItem
import com.zx.lib_web.GalleTra
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

internal class CenterItemWebContent(
    private val model: MyVM,
    private val navController: NavHostController,
    private val baseUrl: Ref.ObjectRef<String>
)  {
    @Composable
    operator fun invoke(appfunbean: CenterItem, composer: Composer = currentComposer, i: Int = 0) {
        var dirty = i
        // Mask 6 clear means appfunbean's change state is unknown, so dirty gets 4 if it changed
        // and 2 if not.
        if (i and 6 == 0) {
            dirty = i or if (if (i and 8 == 0) composer.changed(appfunbean) else composer.changedInstance(appfunbean)) 4 else 2
        }
        if (dirty and 19 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Item2(appfunbean.centerName ?: "", appfunbean.iconUrl ?: "") {
                // baseUrl.element is read at click time, so later updates to the ref are used.
                model.checkAgentPermission { checkPassed ->
                    if (checkPassed) GalleTra.startWeb(navController, baseUrl.element + appfunbean.configUrl)
                }
            }
        }
    }
}
