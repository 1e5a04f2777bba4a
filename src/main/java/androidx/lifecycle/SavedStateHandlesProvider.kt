/*
 * Builds one saved-state Bundle covering every SavedStateHandle kept in a lazily created
 * SavedStateHandlesVM. restoreState consumes this provider's registry entry, merges it into
 * restoredState and sets restorePending. saveState starts from restoredState, adds each handle's
 * snapshot under its key, and clears restorePending so the next restoreState consumes again.
 */
package androidx.lifecycle

import android.os.Bundle
import androidx.core.os.bundleOf
import core.SharedHelpers
import savedstate.SavedStateProvider
import savedstate.SavedStateRegistry
import snapshot.SnapshotProvider

/**
 * 统一管理 ViewModel 下所有 [SavedStateHandle] 的类。
 *
 * 这个类的核心职责是处理多个 [SavedStateHandle] 实例以及与 [SavedStateRegistry] 的交互。
 */
class SavedStateHandlesProvider(
    val savedStateRegistry: SavedStateRegistry,
    owner: ViewModelStoreOwner
) : SavedStateProvider {

    val handlesViewModel = lazy(TaskRunnable(0, owner))
    var restorePending = false
    var restoredState: Bundle? = null

    /**
     * 生成要保存的状态。
     */
    override fun saveState(): Bundle {
        val result = bundleOf()

        // 先合并已经恢复的状态
        restoredState?.let { result.putAll(it) }

        // 将各 handle 的非空快照合并进来
        for ((key, handle) in (handlesViewModel.value as SavedStateHandlesVM).handles) {
            val snapshotBundle = (handle.impl.savedStateProvider as SnapshotProvider).saveState()
            // Empty snapshots are skipped, so handles with nothing saved add no key.
            if (!snapshotBundle.isEmpty) {
                SharedHelpers.putSavedState(result, key, snapshotBundle)
            }
        }

        restorePending = false
        return result
    }

    fun restoreState() {
        // Repeated calls before the next saveState return here, so the registry entry is consumed
        // at most once per cycle.
        if (restorePending) return

        // 从宿主组件拉取保存的值
        val savedState = savedStateRegistry.consumeRestoredStateForKey("androidx.lifecycle.internal.SavedStateHandlesProvider")

        // 合并已经恢复过的状态和新拉取的状态
        restoredState = bundleOf().apply {
            restoredState?.let { putAll(it) }
            savedState?.let { putAll(it) }
        }

        // 初始化持有 handle 的 ViewModel
        restorePending = true
        val viewModel = handlesViewModel.value as SavedStateHandlesVM
    }
}
