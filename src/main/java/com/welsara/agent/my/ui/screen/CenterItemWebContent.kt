/*
 * Renders one center entry with Item2. Its click opens a web page at the shared base URL plus the
 * item's configUrl, but only after the view model's agent permission check passes.
 */
package com.welsara.agent.my.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.navigation.NavHostController
import com.welsara.agent.my.vm.MyVM
import com.zx.theme_resource.bean.CenterItem
import com.zx.lib_web.GalleTra
import kotlin.jvm.internal.Ref

internal class CenterItemWebContent(
    private val model: MyVM,
    private val navController: NavHostController,
    private val baseUrl: Ref.ObjectRef<String>
)  {
    @Composable
    operator fun invoke(centerItem: CenterItem, composer: Composer = currentComposer, changed: Int = 0) {
        var dirty = changed
        // Mask 6 clear means centerItem's change state is unknown, so dirty gets 4 if it changed
        // and 2 if not.
        if (changed and 6 == 0) {
            // When bit 8 is set, the item is compared by identity with changedInstance; when it is
            // clear, it is compared by equality with changed.
            dirty = changed or if (if (changed and 8 == 0) composer.changed(centerItem) else composer.changedInstance(centerItem)) 4 else 2
        }
        if (dirty and 19 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // A null name or icon URL becomes an empty string, so Item2 never gets null.
            Item2(centerItem.centerName ?: "", centerItem.iconUrl ?: "") {
                model.checkAgentPermission { checkPassed ->
                    if (checkPassed) GalleTra.startWeb(navController, baseUrl.element + centerItem.configUrl)
                }
            }
        }
    }
}
