/*
 * POST form request type, generated by RxHttp as postEncryptForm, that adds a fixed non-ASCII
 * encryptStr header before the body is built.
 */
package com.zx.lib_net.formparam

import okhttp3.RequestBody
import rxhttp.wrapper.annotation.Param
import rxhttp.wrapper.param.FormParam
import rxhttp.wrapper.param.Method

@Param(methodName = "postEncryptForm")
class PostEncryptFormParam(url: String) : FormParam(url, Method.POST) {
    override fun getRequestBody(): RequestBody {
        addNonAsciiHeader("encryptStr","加密的字符串")
        return super.getRequestBody()
    }
}
