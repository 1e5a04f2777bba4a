// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.coroutines

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response
import rxhttp.wrapper.exception.HttpStatusCodeException
import java.io.IOException

/** A request that yields a [T] when awaited. Each await() sends the request again. */
interface Await<T> {
    suspend fun await(): T
}

/**
 * Executes [newCall]'s call on Dispatchers.IO and hands a 2xx response to [onResponse]; other
 * status codes throw HttpStatusCodeException. Cancelling the coroutine cancels the call.
 */
internal class CallAwait<T>(
    private val newCall: () -> Call,
    private val onResponse: (Response) -> T,
) : Await<T> {
    override suspend fun await(): T = withContext(Dispatchers.IO) {
        val call = newCall()
        var finished = false
        val canceller = launch(start = CoroutineStart.UNDISPATCHED) {
            try {
                awaitCancellation()
            } finally {
                if (!finished) call.cancel()
            }
        }
        try {
            call.execute().use { response ->
                if (!response.isSuccessful) throw HttpStatusCodeException(response)
                onResponse(response)
            }
        } catch (e: IOException) {
            ensureActive() // a call cancelled with the coroutine ends in CancellationException
            throw e
        } finally {
            finished = true
            canceller.cancel()
        }
    }
}
