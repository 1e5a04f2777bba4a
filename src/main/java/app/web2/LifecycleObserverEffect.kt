/*
 * Bridges a lifecycle observer into a Compose DisposableEffect. When invoked as the effect body,
 * it builds an AppConfig2 from the constructor values and attaches it to the owner's lifecycle. It
 * then returns a result whose dispose detaches that same instance, so the observer stays
 * registered only while the effect is active.
 */
package app.web2

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope

class LifecycleObserverEffect(
    private val owner: LifecycleOwner,
    private val url: String,
    private val keepAlive: Boolean,
    private val view: View,
    private val stateHolder: State<Any?>,
    private val loadingState: MutableState<Boolean>,
    private val webViewCallback: CoroutineScope,
    private val refreshState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val observer = AppConfig2(
            url, keepAlive, owner, view, stateHolder, loadingState, webViewCallback, refreshState
        )
        owner.lifecycle.addObserver(observer)
        return object : DisposableEffectResult {
            override fun dispose() {
                // Removes the exact instance captured above, the one that was added when the
                // effect started.
                owner.lifecycle.removeObserver(observer)
            }
        }
    }
}
