/*
 * Exposes the agent login endpoints as suspend functions on a singleton with no fields, so the
 * calls need no setup and can run in any order. Each function builds an RxHttp request, parses the
 * body with wrapResponseParser into a nullable bean, and suspends on await for the result.
 * Requests differ by endpoint: some send query parameters, some form fields and some JSON bodies.
 * Only the verification code login adds a token header.
 */
package com.welsara.agent.login.repository

import android.text.TextUtils
import com.google.gson.JsonObject
import com.welsara.agent.login.bean.AgLoginVerificationCodeBean
import com.welsara.agent.login.bean.LoginResetPsdStatusBean
import com.zx.common.bean.AgentLoginResult
import app.util2.Md5Digest
import com.zx.common.utils.StringUtils
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

object LoginRepository {
   suspend fun agentQueryUserNameByPhone(
      phoneNo: String,
      smsVerificationCode: String
   ): AgLoginVerificationCodeBean? {
      return RxHttp.get("agent/queryUserNameByPhone")
         .addAllQuery(mapOf("phoneNo" to phoneNo, "smsVerificationCode" to smsVerificationCode))
         .toAwait(BaseRxHttp.wrapResponseParser<AgLoginVerificationCodeBean?>(typeOf<AgLoginVerificationCodeBean?>().javaType))
         .await()
   }

   suspend fun agentVerificationCodeLogin(
      userName: String,
      token: String,
      openId: String = ""
   ): AgentLoginResult? {
      return RxHttp.postForm("agent/appLoginConfirm")
         .addAll(mutableMapOf<String, String>().also {
            it["userName"] = userName
            // A non-empty openId marks a WeChat-bound login. Otherwise openId and authType are
            // still sent, both as empty strings.
            if (!TextUtils.isEmpty(openId)) {
               it["openId"] = openId
               it["authType"] = "WECHAT"
            } else {
               it["openId"] = ""
               it["authType"] = ""
            }
         })
         .addHeader("token", token)
         .toAwait(BaseRxHttp.wrapResponseParser<AgentLoginResult?>(typeOf<AgentLoginResult?>().javaType))
         .await()
   }

   suspend fun resetDefaultPsdStatus(): LoginResetPsdStatusBean? {
      return RxHttp.get("agent/resetPwdSecurityCode")
         .connectTimeout(10000)
         .toAwait(BaseRxHttp.wrapResponseParser<LoginResetPsdStatusBean?>(typeOf<LoginResetPsdStatusBean?>().javaType))
         .await()
   }

   suspend fun phoneLogin(pwd: String?, userName: String, verificationCode: String): AgentLoginResult? {
      return RxHttp.postJson("agent/appLoginAuth")
         .add("phoneMac",StringUtils.getAndroidID())
         .add("pwd" ,if (pwd.isNullOrBlank()) "" else Md5Digest.md5Hex(pwd))
         .add("userName",userName)
         .add("verificationCode",verificationCode)
         .toAwait(BaseRxHttp.wrapResponseParser<AgentLoginResult?>(typeOf<AgentLoginResult?>().javaType))
         .await()
   }

   suspend fun login(
      username: String = "",
      password: String = "",
      loginType: String = "",
      openId: String = "",
      authType: String = ""
   ): AgentLoginResult? {
      return RxHttp.postJson("agent/appLoginOne")
         .addAll(JsonObject().also {
            if (!username.isBlank()) {
               it.addProperty("userName", username)
            }
            if (!password.isBlank()) {
               it.addProperty("pwd", password)
            }
            if (!loginType.isBlank()) {
               it.addProperty("loginType", loginType)
            }
            if (!openId.isBlank()) {
               it.addProperty("openId", openId)
            }
            if (!authType.isBlank()) {
               it.addProperty("authType", authType)
            }
         })
         .toAwait(BaseRxHttp.wrapResponseParser<AgentLoginResult?>(typeOf<AgentLoginResult?>().javaType))
         .await()}
   /**
    * 退出登录
    */
   suspend fun logout(): Any? {
      // Sends no fields, and the reply body is parsed as Any?, so no particular shape is expected.
      return RxHttp.postForm("agent/logout")
         .toAwait(BaseRxHttp.wrapResponseParser<Any?>(typeOf<Any?>().javaType))
         .await()
   }
}
