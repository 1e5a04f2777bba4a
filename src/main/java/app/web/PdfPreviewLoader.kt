/*
 * Provides private suspend helpers for three jobs: turning a PDF path into a File while reporting
 * loading and error state, emitting the animator duration scale each time a change signal arrives,
 * and running a block under a mutex guarded by a holder claim. The PDF helper reports only through
 * the caller's MutableState values and rethrows cancellation. Both exclusive runners follow one
 * order: claim the state's holder with a token bound to the caller's Job, lock the mutex, run the
 * block, clear the holder only if it still holds their token, then unlock.
 */
package app.web

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import androidx.compose.runtime.MutableState
import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector
import rxhttp.awaitResult
import rxhttp.toDownloadAwait
import rxhttp.wrapper.param.RxHttp
import app.action.ExclusiveState
import app.action.ExclusiveToken
import app.action.Priority
import app.action.PriorityState
import app.action.PriorityRequest

class PdfPreviewLoader {
    private suspend fun openPdf(
        path: String,
        context: Context,
        pdfFile: MutableState<File?>,
        isLoading: MutableState<Boolean>,
        error: MutableState<String?>
    ) {
        try {
            // Any path beginning with "http", including https, is downloaded; every other string
            // is treated as a local path.
            if (path.startsWith("http")) {
                // 远程地址：下载后再打开
                val cacheDir = context.cacheDir
                // The timestamp gives each download its own name in the cache directory, and
                // nothing here deletes these files afterwards.
                val tempFile = File(cacheDir, "preview_${System.currentTimeMillis()}.pdf")

                RxHttp.get(path)
                    .toDownloadAwait(tempFile.absolutePath)
                    .awaitResult()
                    .onSuccess { result ->
                        pdfFile.value = File(result)
                        isLoading.value = false
                    }
                    .onFailure {
                        error.value = "下载 PDF 失败"
                        isLoading.value = false
                    }
            } else {
                // 本地文件
                val file = if (path.startsWith("file://")) {
                    File(path.removePrefix("file://"))
                } else {
                    File(path)
                }
                pdfFile.value = file
                isLoading.value = false
            }
        } catch (e: CancellationException) {
            // Rethrown so the generic catch below does not turn coroutine cancellation into an
            // error message.
            throw e
        } catch (e: Exception) {
            error.value = "打开 PDF 失败: ${e.message}"
            isLoading.value = false
        }
    }
    private suspend fun _observeAnimatorScale(
        resolver: ContentResolver,
        uri: Uri,
        observer: ContentObserver,
        context: Context,
        emitScale: FlowCollector<Float>,
        channel: ReceiveChannel<Unit>
    ) {
        // The finally block unregisters the observer whether the loop ends by channel close,
        // cancellation or an exception.
        resolver.registerContentObserver(uri, false, observer)
        try {
            for (change in channel) {
                // Each received signal causes one fresh read, and the signal's value is ignored;
                // 1f is used when the setting is absent.
                val scale = android.provider.Settings.Global.getFloat(
                    context.contentResolver,
                    android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f
                )
                emitScale.emit(scale)
            }
        } finally {
            resolver.unregisterContentObserver(observer)
        }
    }
    private suspend fun <T> _runExclusiveInner(
        scope: CoroutineScope,
        priority: Priority,
        state: ExclusiveState,
        block: suspend () -> T
    ): T {
        // The !! throws if the scope's context has no Job.
        val token = ExclusiveToken(priority, scope.coroutineContext[Job]!!)
        // 1. 认领持有者
        ExclusiveState.claim(state, token)
        // 2. 等待对方释放
        try {
            // If locking fails or is cancelled, the CAS clears the holder only while it is still
            // this token, so a newer claimant stays recorded.
            state.mutex.lock()
        } catch (e: Throwable) {
            state.holder.compareAndSet(token, null)
            throw e
        }
        try {
            // 3. 执行临界区
            return block()
        } finally {
            // 4. 自我认领释放，只释放自己的令牌
            while (true) {
                // The loop ends once this token is cleared or another token has replaced it.
                if (state.holder.compareAndSet(token, null)) break
                if (state.holder.get() != token) break
            }
            // The holder is cleared before unlocking, so the next lock owner never sees this token
            // as holder.
            state.mutex.unlock()
        }
    }
    /**
     * 互斥 + 优先级，后来者优先。
     *
     * 竞争规则：
     * - 当前执行者 priority > 后来者 → 后来者直接被阻断，throw CancellationException
     * - 当前执行者 priority <= 后来者 → 驱逐（取消）当前执行者
     *
     * 临界区在持有 Mutex 期间运行，保证同一时间只有一个执行者。
     * finally 自动释放编号牌和 Mutex。
     */
    private suspend fun <T> _runMutexWithPriorityInner(
        scope: CoroutineScope,
        priority: Priority,
        state: PriorityState,
        block: suspend () -> T
    ): T {
        val creature = PriorityRequest(priority, scope.coroutineContext[Job]!!)
        // 1. 竞争门禁：CAS 原子检查 priority
        while (true) {
            val current = state.holder.get()
            // The comparison is strict: a newcomer with equal priority evicts the current holder,
            // and only a strictly lower one is refused.
            if (current != null && creature.priority < current.priority) {
                // 后来者优先级低于当前执行者，直接被阻断
                throw CancellationException("Current mutation had a higher priority")
            }
            // 后来者优先级 >= 当前，驱逐当前 holder
            if (state.holder.compareAndSet(current, creature)) {
                // 成功认领了 holder，驱逐旧执行者
                current?.slot?.cancel()
                // A failed CAS means another caller changed the holder between the read and the
                // swap, so the loop reads it again.
                break
            }
            // 别人抢占了，下一轮继续竞争
        }
        try {
            // On failure, the holder is reset only if it still holds this request.
            state.mutex.lock()
        } catch (e: Throwable) {
            state.holder.compareAndSet(creature, null)
            throw e
        }
        // 2. try/finally 保证出口一定释放
        try {
            // 3. 持有 Mutex 运行临界区
            return block()
        } finally {
            // 4. 单写者释放：CAS 原子清除
            while (true) {
                // Another caller may already have taken the holder, so only this request's own
                // entry is cleared.
                if (state.holder.compareAndSet(creature, null)) break
                if (state.holder.get() != creature) break
            }
            // 5. 释放 Mutex
            state.mutex.unlock()
        }
    }

}
