// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp

import kotlinx.coroutines.CancellationException
import okio.buffer
import okio.sink
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.coroutines.CallAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.parse.Parser
import rxhttp.wrapper.parse.SimpleParser
import java.io.File

/** Sends the request and parses the response with [parser]. */
fun <T> BaseRxHttp.toAwait(parser: Parser<T>): Await<T> = CallAwait(::newCall, parser::onParse)

/** Sends the request and reads the whole body as JSON of type [T] (a String is returned as is). */
inline fun <reified T> BaseRxHttp.toAwait(): Await<T> =
    toAwait(SimpleParser<T>(object : com.google.gson.reflect.TypeToken<T>() {}.type))

/**
 * Sends the request and writes the body to [destPath], giving the file's path. A path ending in
 * "/" or naming a directory gets the last segment of the request URL as file name.
 */
fun BaseRxHttp.toDownloadAwait(destPath: String): Await<String> = CallAwait(::newCall) { response ->
    val dest = File(destPath)
    val file = if (destPath.endsWith("/") || dest.isDirectory) {
        File(dest, response.request.url.pathSegments.lastOrNull { it.isNotEmpty() } ?: "download")
    } else dest
    file.parentFile?.mkdirs()
    file.sink().buffer().use { sink -> sink.writeAll(response.body!!.source()) }
    file.absolutePath
}

/** Awaits, wrapping any failure except cancellation in a Result. */
suspend fun <T> Await<T>.awaitResult(): Result<T> =
    try {
        Result.success(await())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
