/*
 * Sends agent login fields as a JSON POST to agent/appLoginOne and suspends until the reply is
 * parsed into an AgentLoginResult. Nothing is caught here, so any exception from the request or
 * the parser reaches the caller.
 */
package app.agent2

import com.google.gson.JsonObject
import com.zx.common.bean.AgentLoginResult
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

object AgentLoginApi {
    @OptIn(ExperimentalStdlibApi::class)
    suspend fun loginAgent(
        userName: String,
        pwd: String,
        loginType: String = "account",
        openId: String = "",
        authType: String = ""
    ): AgentLoginResult {
        // Blank values are left out of the body. The default empty openId and authType are
        // therefore never sent, while loginType goes as "account" unless the caller passes a blank
        // one.
        val params = JsonObject().apply {
            if (!userName.isBlank()) addProperty("userName", userName)
            if (!pwd.isBlank()) addProperty("pwd", pwd)
            if (!loginType.isBlank()) addProperty("loginType", loginType)
            if (!openId.isBlank()) addProperty("openId", openId)
            if (!authType.isBlank()) addProperty("authType", authType)
        }
        return RxHttp.postJson("agent/appLoginOne")
            .addAll(params)
            .toAwait(BaseRxHttp.wrapResponseParser<AgentLoginResult>(typeOf<AgentLoginResult>().javaType))
            .await()
    }
}
