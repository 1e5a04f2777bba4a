/*
 * Renders one center entry as a clickable Item and decides on click where it leads. The owner
 * builds it once with the view model, the nav controller, a shared base-URL holder and a flag
 * state, then calls it like a composable for each CenterItem. A click first asks the view model
 * for agent permission, and only a passed check routes the item: to the about route, to setting
 * the call flag, or to a web page.
 */
package com.welsara.agent.my.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.welsara.agent.my.MyRoute
import com.welsara.agent.my.vm.MyVM
import com.zx.theme_resource.bean.CenterItem
import com.zx.lib_web.GalleTra
import kotlin.jvm.internal.Ref

internal class CenterItemNavContent(
    private val model: MyVM,
    private val navController: NavHostController,
    private val baseUrl: Ref.ObjectRef<String>,
    private val call: MutableState<Boolean>
)  {
    @Composable
    operator fun invoke(centerItem: CenterItem, composer: Composer = currentComposer, changed: Int = 0) {
        var dirty = changed
        if (changed and 6 == 0) {
            // Bit 8 picks identity comparison over equality. For example, changed 16 with an
            // unchanged item gives dirty 18, which lets the skip below apply, while changed 0
            // gives dirty 2 and the body runs.
            dirty = changed or if (if (changed and 8 == 0) composer.changed(centerItem) else composer.changedInstance(centerItem)) 4 else 2
        }
        // Same skip rule as the web variant: the body reruns unless centerItem is unchanged and
        // the composer is skipping.
        if (dirty and 19 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Item(centerItem.centerName ?: "", centerItem.iconUrl ?: "") {
                model.checkAgentPermission { checkPassed ->
                    if (checkPassed) {
                        when {
                            centerItem.configType == "APP" && centerItem.centerName == "关于我们"-> navController.navigate(MyRoute.About.route)
                            centerItem.configType == "APP" && centerItem.centerName == "联系客服"-> {
                                // The contact entry checks permission a second time, so call is
                                // set to true only after two passed checks.
                                model.checkAgentPermission { checkPassed ->
                                    if (checkPassed) call.value = true
                                }
                            }
                            else -> GalleTra.startWeb(navController, baseUrl.element + centerItem.configUrl)
                        }
                    }
                }
            }
        }
    }
}
