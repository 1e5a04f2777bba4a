/*
 * POST JSON request type, generated by RxHttp as postEncryptJson, whose body is the Gson JSON of
 * the body params passed through encrypt with the key "RxHttp" and sent as UTF-8 JSON.
 */
package com.zx.lib_net.formparam

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import rxhttp.wrapper.annotation.Param
import rxhttp.wrapper.param.JsonParam
import rxhttp.wrapper.param.Method
import rxhttp.wrapper.utils.GsonUtil

@Param(methodName = "postEncryptJson")
class PostEncryptJsonParam(url: String) : JsonParam(url, Method.POST) {
    private var MEDIA_TYPE_JSON = "application/json; charset=utf-8".toMediaType()
    override fun getRequestBody(): RequestBody {
        // A missing body gives an empty string rather than null.
        val jsonStr = (if (bodyParam == null) "" else GsonUtil.toJson(bodyParam))
        val encryptStr = encrypt(jsonStr, "RxHttp")
        return encryptStr!!.toRequestBody(MEDIA_TYPE_JSON)
    }

    // 加密尚未实现，始终返回 null
    private fun encrypt(content: String, key: String): ByteArray? {
        return null
    }

}
