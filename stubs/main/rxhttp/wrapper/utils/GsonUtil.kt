// Stand-in for RxHttp (not served by any registry), written from the app's calls.
package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Type

object GsonUtil {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    internal fun <T> fromJson(json: String, type: Type): T? = gson.fromJson<T>(json, type)
}

/**
 * Reads the body as JSON into [rawType] with the type arguments [types], e.g.
 * `convertTo(BaseResponse::class.java, User::class.java)` reads a `BaseResponse<User>`.
 */
fun <R> Response.convertTo(rawType: Type, vararg types: Type): R {
    val type = if (types.isEmpty()) rawType
    else TypeToken.getParameterized(rawType, *types.map { it.boxed() }.toTypedArray()).type
    val json = body?.string() ?: throw IOException("No response body from ${request.url}")
    return GsonUtil.fromJson<R>(json, type) ?: throw IOException("Empty response body from ${request.url}")
}

// Gson refuses primitive type arguments (Kotlin's typeOf<Boolean>().javaType is `boolean`).
private fun Type.boxed(): Type = if (this is Class<*> && isPrimitive) kotlin.javaObjectType else this
