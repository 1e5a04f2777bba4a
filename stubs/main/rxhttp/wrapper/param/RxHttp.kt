// Stand-in for RxHttp (not served by any registry), written from the app's calls.
// The real library generates the RxHttp classes and toAwaitResponse() with an annotation
// processor, from com.zx.lib_net.parser.ResponseParser (@Parser(name = "Response")) and the
// @Param classes in com.zx.lib_net.formparam; this file is that generated surface, by hand.
package rxhttp.wrapper.param

import android.util.Log
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.zx.lib_net.formparam.PostEncryptFormParam
import com.zx.lib_net.formparam.PostEncryptJsonParam
import com.zx.lib_net.parser.ResponseParser
import okhttp3.Call
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.toAwait
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.parse.Parser
import java.lang.reflect.Type
import java.util.concurrent.TimeUnit

/** What the await helpers need: a ready OkHttp call. */
abstract class BaseRxHttp {
    internal abstract fun newCall(): Call

    companion object {
        /** The parser generated from @Parser(name = "Response"): reads `BaseResponse<type>`. */
        fun <T> wrapResponseParser(type: Type): Parser<T> = ResponseParser(type)
    }
}

/** A request being put together; every adder returns [R] so calls chain. */
abstract class RxHttp<P : Param<P>, R : RxHttp<P, R>>(val param: P) : BaseRxHttp() {
    private var connectTimeoutMillis = 0L
    private var readTimeoutMillis = 0L
    private var writeTimeoutMillis = 0L

    @Suppress("UNCHECKED_CAST")
    protected fun self(): R = this as R

    fun addHeader(key: String, value: String): R = self().also { param.addHeader(key, value) }

    fun addQuery(key: String, value: Any?): R = self().also { param.addQuery(key, value) }

    fun addAllQuery(map: Map<String, *>): R = self().also { param.addAllQuery(map) }

    fun connectTimeout(millis: Long): R = self().also { connectTimeoutMillis = millis }

    fun readTimeout(millis: Long): R = self().also { readTimeoutMillis = millis }

    fun writeTimeout(millis: Long): R = self().also { writeTimeoutMillis = millis }

    /** Runs the param-assembly hook, then builds the call on the client from RxHttpPlugins. */
    override fun newCall(): Call {
        RxHttpPlugins.onParamAssembly?.accept(param)
        val request = param.buildRequest()
        if (RxHttpPlugins.debug) Log.d("RxHttp", "${request.method} ${request.url}")
        return client().newCall(request)
    }

    private fun client(): OkHttpClient {
        val client = RxHttpPlugins.okClient
        if (connectTimeoutMillis == 0L && readTimeoutMillis == 0L && writeTimeoutMillis == 0L) return client
        return client.newBuilder().apply {
            if (connectTimeoutMillis > 0) connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
            if (readTimeoutMillis > 0) readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
            if (writeTimeoutMillis > 0) writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
        }.build()
    }

    companion object {
        fun get(url: String) = RxHttpNoBodyParam(NoBodyParam(url, Method.GET))

        fun postForm(url: String) = RxHttpFormParam(FormParam(url, Method.POST))

        fun postJson(url: String) = RxHttpJsonParam(JsonParam(url, Method.POST))

        /** From @Param(methodName = "postEncryptForm"). */
        fun postEncryptForm(url: String) = RxHttpFormParam(PostEncryptFormParam(url))

        /** From @Param(methodName = "postEncryptJson"). */
        fun postEncryptJson(url: String) = RxHttpJsonParam(PostEncryptJsonParam(url))
    }
}

class RxHttpNoBodyParam(param: NoBodyParam) : RxHttp<NoBodyParam, RxHttpNoBodyParam>(param) {
    /** Adds a query parameter. */
    fun add(key: String, value: Any?) = self().also { param.add(key, value) }
}

class RxHttpFormParam(param: FormParam) : RxHttp<FormParam, RxHttpFormParam>(param) {
    fun add(key: String, value: Any?) = self().also { param.add(key, value) }

    fun addAll(map: Map<String, *>) = self().also { param.addAll(map) }
}

class RxHttpJsonParam(param: JsonParam) : RxHttp<JsonParam, RxHttpJsonParam>(param) {
    fun add(key: String, value: Any?) = self().also { param.add(key, value) }

    fun addAll(map: Map<String, *>) = self().also { param.addAll(map) }

    fun addAll(json: JsonObject) = self().also { param.addAll(json) }

    /** [json] must hold a JSON object. */
    fun addAll(json: String) = self().also { param.addAll(json) }
}

/** From @Parser(name = "Response"): the body is read as `BaseResponse<T>` and its data returned. */
inline fun <reified T> BaseRxHttp.toAwaitResponse(): Await<T> =
    toAwait(BaseRxHttp.wrapResponseParser<T>(object : TypeToken<T>() {}.type))
