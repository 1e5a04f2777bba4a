/*
 * Serves as the cleanup result of a disposable effect: on dispose it removes the given observer
 * from the owner's lifecycle.
 */
package com.welsara.agent.my.ui.screen

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        observer.let {
            lifecycleOwner.lifecycle.removeObserver(it)
        }
    }
}
