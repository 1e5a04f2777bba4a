/*
 * Launches one of two navigation callbacks in the lifecycle owner's scope. Mode 0 uses a
 * NavCallback and any other mode uses a NavAction; both go through WaUtils.launchWithDefaults with
 * the same task and lambda wiring. Because the work runs in lifecycleOwner.lifecycleScope, it is
 * cancelled when that lifecycle is destroyed.
 */
package app.launch

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.page.NavCallback
import navigation.NavController
import app.action.AgentTask
import app.action.MultiCaseLambda
import app.util.WaUtils

class LifecycleCollector(
    val lifecycleOwner: LifecycleOwner,
    val viewModel: NavController,
    val mode: Int,
) : () -> Any {

    override fun invoke(): Any {
        when (mode) {
            0 -> {
                val callback = NavCallback(viewModel, 28)
                WaUtils.launchWithDefaults(
                    lifecycleOwner.lifecycleScope,
                    AgentTask(callback, null, 10),
                    MultiCaseLambda(lifecycleOwner, 16, callback),
                )
            }

            else -> {
                val callback = NavAction(viewModel, 4)
                WaUtils.launchWithDefaults(
                    lifecycleOwner.lifecycleScope,
                    AgentTask(callback, null, 10),
                    MultiCaseLambda(lifecycleOwner, 16, callback),
                )
            }
        }
        // Returns Unit so the class fits the () -> Any function type.
        return Unit
    }
}
