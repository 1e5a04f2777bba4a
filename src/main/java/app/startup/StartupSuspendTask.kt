package app.startup

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.jh.hct.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import resourcemanager.ResourceManager
import app.state.StateHolder
import app.text.TextActionState
import app.text.request.TextActionRequest

/**
 * A suspending step selected by [kind] and run against [receiver].
 */
private class StartupSuspendTask(
    private val kind: Int,
    private val receiver: Any,
) {
    suspend operator fun invoke(): Any? =
        when (kind) {
            // Reads the brand type from the manifest meta-data and loads its brand data on the IO dispatcher.
            0 -> {
                // For kind 0 the receiver must be an App; any other type throws
                // ClassCastException.
                val context: Context = receiver as App
                // Any failure while reading meta-data is logged and treated as a missing brand
                // type.
                val brandType = try {
                    val applicationInfo = context.packageManager
                        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    applicationInfo.metaData?.getString("BRAND_TYPE")
                } catch (e: Exception) {
                    Log.w("ResourceManager", "Failed to read BRAND_TYPE from manifest", e)
                    null
                }
                // A missing or empty BRAND_TYPE falls back to the default brand.
                val brand = if (brandType.isNullOrEmpty()) "JZX" else brandType
                val url = "https://api.example/app-web" + "/sys/projectBrand/brandData"
                withContext(Dispatchers.IO) { ResourceManager.fetchBrandData(url, brand) }
            }
            // Runs the captured suspend block.
            1 -> (receiver as suspend () -> Any?).invoke()
            // Hands the pending text to the handler, then marks the state as settled.
            2 -> {
                val state = receiver as TextActionState
                state.prepare()
                val pending = state.pendingText()
                if (pending != null) {
                    val (text, span) = pending
                    val handler = state.handler
                    // A request is sent only when there is a handler, the text is non-empty and
                    // the span is not collapsed.
                    if (handler != null && text.isNotEmpty() && !span.collapsed) {
                        val request = TextActionRequest(span, null, text, handler)
                        // perform runs on the handler's own context, not the caller's.
                        withContext(handler.context) { handler.perform(request) }
                    }
                }
                // This is set even when nothing was pending or no request was sent.
                state.isSettled = true
                Unit
            }
            // Shows the holder's state and suspends until the stored continuation is resumed.
            else -> {
                val holder = receiver as StateHolder
                // The coroutine stays suspended until whoever holds holder.continuation resumes
                // it.
                suspendCancellableCoroutine<Any?> { continuation ->
                    holder.visibility.isVisible.value = true
                    holder.continuation = continuation
                }
                // The value the continuation is resumed with is discarded.
                Unit
            }
        }
}
