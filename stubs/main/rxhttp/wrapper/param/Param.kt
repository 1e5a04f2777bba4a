// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.param

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.utils.GsonUtil

enum class Method { GET, POST }

/**
 * What one request is made of: URL, method, query parameters and headers; subclasses add a body.
 * [P] is the concrete type, so the adders chain.
 */
abstract class Param<P : Param<P>>(val url: String, val method: Method) {
    private val headers = Headers.Builder()
    private val queries = mutableListOf<Pair<String, Any?>>()

    @Suppress("UNCHECKED_CAST")
    protected fun self(): P = this as P

    /** A value outside printable ASCII is refused (IllegalArgumentException). */
    fun addHeader(key: String, value: String): P = self().also { headers.add(key, value) }

    /** The value is sent as given, non-ASCII included (PostEncryptFormParam adds a Chinese one). */
    fun addNonAsciiHeader(key: String, value: String): P = self().also { headers.addUnsafeNonAscii(key, value) }

    fun addQuery(key: String, value: Any?): P = self().also { queries += key to value }

    fun addAllQuery(map: Map<String, *>): P = self().also { map.forEach { (k, v) -> queries += k to v } }

    /** The body to send, or null for none. */
    open fun getRequestBody(): RequestBody? = null

    /**
     * Builds the OkHttp request. A URL without a scheme is joined to [RxHttpPlugins.domain].
     * The body is built before the headers are read, so getRequestBody() may still add headers.
     */
    internal fun buildRequest(): Request {
        val httpUrl = resolveUrl(url).toHttpUrl().newBuilder().apply {
            queries.forEach { (k, v) -> addQueryParameter(k, v?.toString()) }
        }.build()
        val body = getRequestBody()
        return Request.Builder()
            .url(httpUrl)
            .method(method.name, if (method == Method.GET) null else body ?: ByteArray(0).toRequestBody())
            .headers(headers.build())
            .build()
    }

    private fun resolveUrl(url: String): String {
        if (url.startsWith("http://") || url.startsWith("https://")) return url
        val domain = RxHttpPlugins.domain
        check(domain.isNotEmpty()) { "Relative URL \"$url\" but RxHttpPlugins.domain is not set" }
        return domain.trimEnd('/') + "/" + url.trimStart('/')
    }
}

/** A request without a body (GET); added values go into the query string. */
open class NoBodyParam(url: String, method: Method) : Param<NoBodyParam>(url, method) {
    fun add(key: String, value: Any?): NoBodyParam = addQuery(key, value)
}

/** A form-encoded body. */
open class FormParam(url: String, method: Method) : Param<FormParam>(url, method) {
    val bodyParam = mutableListOf<Pair<String, Any?>>()

    fun add(key: String, value: Any?): FormParam = self().also { bodyParam += key to value }

    fun addAll(map: Map<String, *>): FormParam = self().also { map.forEach { (k, v) -> bodyParam += k to v } }

    /** A null value is sent as an empty string. */
    override fun getRequestBody(): RequestBody =
        FormBody.Builder().apply { bodyParam.forEach { (k, v) -> add(k, v?.toString() ?: "") } }.build()
}

/** A JSON-object body; nothing added means an empty body, addAll(JsonObject()) means `{}`. */
open class JsonParam(url: String, method: Method) : Param<JsonParam>(url, method) {
    var bodyParam: MutableMap<String, Any?>? = null
        private set

    private fun body() = bodyParam ?: LinkedHashMap<String, Any?>().also { bodyParam = it }

    fun add(key: String, value: Any?): JsonParam = self().also { body()[key] = value }

    fun addAll(map: Map<String, *>): JsonParam = self().also { body().putAll(map) }

    fun addAll(json: JsonObject): JsonParam = self().also { body().putAll(json.asMap()) }

    /** [json] must hold a JSON object. */
    fun addAll(json: String): JsonParam = addAll(JsonParser.parseString(json).asJsonObject)

    override fun getRequestBody(): RequestBody =
        (bodyParam?.let { GsonUtil.toJson(it) } ?: "").toRequestBody(JSON)

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
