package app.http

/**
 * The envelope every API answer comes in: [code] 200 (or 91) is success and [data] the payload;
 * otherwise [msg] says what went wrong and [subCode] may refine [code].
 */
class BaseResponse<T>(
    val code: Int = 0,
    val subCode: String? = null,
    val msg: String? = null,
    val data: T? = null,
)
