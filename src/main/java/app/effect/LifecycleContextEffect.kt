package app.effect

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.LifecycleOwner

/** The sign page's effect (kind 15): the pad is drawn in landscape; leaving the page restores the orientation. */
class LifecycleContextEffect(private val owner: LifecycleOwner, private val kind: Int, private val context: Any?) :
    (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val activity = context as? Activity ?: return scope.onDispose { }
        val before = activity.requestedOrientation
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        return scope.onDispose { activity.requestedOrientation = before }
    }
}
