/*
 * Reads each input from varStates by position and casts it, so a caller must pass the types and
 * count its case expects, or the cast or index fails. Case 0 launches two tasks in the given scope
 * and returns the second Job. Cases 1 and 2 set Compose state and may launch into a scope taken
 * from varStates. Any other case starts login work in the owner's lifecycleScope.
 */
package app.compose.relocation

import android.content.Context
import android.util.Log
import androidx.compose.runtime.ActionLambda
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.StateHolder
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.action.AgentTask
import app.agent.AgentSuspendTask
import app.tasks.SuspendActionTask
import app.ui.widget.ScanLaunchTask
import bounds.BoundsProvider
import coroutine.ScopeLaunchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import login.LoginResultHandler
import media.MediaLauncher
import navigation.NavController
import permissions.PermissionChecker
import scan.ScanScreenState
import ui.layout.ChildLayout

// caseIndex selects one of four independent coroutine bodies; case 0 runs in the given scope,
// the other cases carry their own values in varStates.
class ScanPermissionFlow(private val caseIndex: Int, private vararg val varStates: Any?) {

    suspend fun run(scope: CoroutineScope): Any {
        when (caseIndex) {
            0 -> {
                // Both tasks share this responder, and the first Job is not kept.
                val responder = varStates[0] as RelocationResponder
                scope.launch(
                    block = AgentSuspendTask(
                        responder,
                        varStates[1] as ChildLayout,
                        varStates[2] as BoundsProvider,
                        null,
                        4
                    )
                )
                return scope.launch(block = SuspendActionTask(responder, varStates[3] as StateHolder, null, 5))
            }
            // The flag in varStates[1] becomes true before AgentTask is launched, so it is already
            // set when that task runs.
            1 -> {
                (varStates[1] as MutableState<Boolean>).value = true
                (varStates[0] as CoroutineScope).launch(
                    block = AgentTask(
                        varStates[2] as Function1<*, *>,
                        varStates[3] as MutableState<*>,
                        varStates[4] as MutableState<*>,
                        null,
                        1
                    )
                )
                return Unit
            }
            // With camera permission granted, ScanLaunchTask is launched in the scope from
            // varStates[3]; otherwise the flag in varStates[1] is set to show a prompt. Both paths
            // then clear pendingScan.
            2 -> {
                if ((varStates[0] as PermissionChecker).isGranted()) {
                    Log.d("WebScreen", "已有相机权限，直接请求并启动扫码")
                    val mediaLauncher = varStates[4] as MediaLauncher
                    (varStates[3] as CoroutineScope).launch(block = ScanLaunchTask(mediaLauncher, null, 3))
                } else {
                    Log.d("WebScreen", "无相机权限，弹窗提示")
                    (varStates[1] as MutableState<Boolean>).value = true
                }
                (varStates[2] as ScanScreenState).pendingScan.update(null)
                return Unit
            }
            else -> {
                val owner = varStates[0] as LifecycleOwner
                val username = varStates[1] as String
                val code = varStates[2] as String
                val context = varStates[3] as Context
                val navController = varStates[4] as NavController
                val resultHandler = LoginResultHandler(context, navController, 1)
                // Launching in the owner's lifecycleScope ties the login work to that owner's
                // lifecycle, so it is cancelled when the owner is destroyed.
                ScopeLaunchers.launchCatching(
                    owner.lifecycleScope,
                    ActionLambda(username, code, resultHandler, null, 4),
                    null,
                    14
                )
                return Unit
            }
        }
    }
}
