/*
 * Parses a response into BaseResponse of the requested type and unwraps its data by result code.
 * Codes 200 and 91 return data. Code 98 with subCode "1001" throws ResultException with the
 * message. Any other case throws ParseException carrying the code as text and the message; for
 * example, code 98 with subCode "2002" gives ParseException("98", msg).
 */
package com.zx.lib_net.parser

import app.http.BaseResponse
import app.http.ResultException
import okhttp3.Response
import rxhttp.wrapper.annotation.Parser
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import rxhttp.wrapper.utils.convertTo
import java.io.IOException
import java.lang.reflect.Type

/**
 * 通用解析器，支持 App 项目一般的 Json 数据解析
 */
@Parser(name = "Response")
open class ResponseParser<T> : TypeParser<T> {
    constructor() : super()
    constructor(type: Type) : super(type)

    @Throws(IOException::class)
    override open fun onParse(response: Response): T {
        val result: BaseResponse<T> = response.convertTo(BaseResponse::class.java, *types)
        var data = result.data
        // Lets String-typed requests receive msg when data is null.
        if (data == null && types[0] == String::class.java) data = result.msg as T
        if (result.code == 200 || result.code == 91) return data as T else {
            if (result.code == 98 && result.subCode == "1001") throw ResultException(result.msg)
        }
        throw ParseException(result.code.toString(), result.msg, response)
    }
}
