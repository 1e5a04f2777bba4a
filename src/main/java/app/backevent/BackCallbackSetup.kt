/*
 * Zero-argument function object whose kind picks one activity-level action. Kind 0 reports the
 * activity as fully drawn. Kind 1 returns its retained state. Kind 2 creates a back callback,
 * registers it with the navigation event dispatcher and returns it. Kind 3 builds a
 * SavedStateViewModelFactory from the application, the activity and the intent extras. Any other
 * value builds and returns a BackPressedDispatcher bound to the activity.
 */
package app.backevent

import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.SavedStateViewModelFactory
import app.back.DefaultBackCallback
import app.observer.DispatcherObserver

class BackCallbackSetup(val owner: HostActivity, val kind: Int) : app.functions.ZeroArgFunction {
    override fun invoke(): Any? {
        return when (kind) {
            0->{
                owner.reportFullyDrawn()
                Unit
            }
            1->{
                HostActivity.retainedState(owner)
            }
            2->{
                DefaultBackCallback().also {
                    owner.navigationEventDispatcher.addCallback(it)
                }
            }
            3->{
                SavedStateViewModelFactory(
                    owner.application,
                    owner,
                    owner.intent?.extras,
                )
            }
            else->{
                // The lifecycle observer is attached only on API 33 and above; on older releases
                // the dispatcher is returned with no observer.
                BackPressedDispatcher(ActivityAction(owner, 0)).also { dispatcher ->
                    if (Build.VERSION.SDK_INT >= 33) {
                        // The observer has to be registered from the main thread
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            Handler(Looper.getMainLooper()).post(androidx.appcompat.app.r_2(owner, 25, dispatcher))
                        } else {
                            owner.lifecycle.addObserver(DispatcherObserver(dispatcher, 1, owner))
                        }
                    }
                }
            }
        }
    }
}
