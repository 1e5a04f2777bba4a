package app.effect

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.viewmodel.NavViewModel

/**
 * The preview page's effects: kind 14 (target = the page's lifecycle owner) reloads the preview
 * each time the page resumes; kind 15 (target = the NavViewModel) takes the "SIGN_KEY" result.
 */
class LifecycleObserverEffect(private val kind: Int, private val target: Any?) :
    (DisposableEffectScope) -> DisposableEffectResult, Observer<Any?> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val owner = target as LifecycleOwner
        // The owner is the page's back-stack entry, which also holds its NavViewModel.
        val vm = ViewModelProvider(owner as ViewModelStoreOwner)[NavViewModel::class.java]
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) vm.load()
        }
        owner.lifecycle.addObserver(observer)
        return scope.onDispose { owner.lifecycle.removeObserver(observer) }
    }

    override fun onChanged(value: Any?) {
        if (value is String && value.isNotEmpty()) (target as NavViewModel).onSigned(value)
    }
}
