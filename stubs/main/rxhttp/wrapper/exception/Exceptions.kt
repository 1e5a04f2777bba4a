// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.exception

import okhttp3.Response
import java.io.IOException

/** The body was read but reported a failure: [errorCode] is the server's code. */
class ParseException(
    val errorCode: String,
    message: String?,
    @Suppress("UNUSED_PARAMETER") response: Response,
) : IOException(message)

/** The server answered with a status code outside 200..299. */
class HttpStatusCodeException(response: Response) : IOException(response.message) {
    val statusCode: Int = response.code
}
