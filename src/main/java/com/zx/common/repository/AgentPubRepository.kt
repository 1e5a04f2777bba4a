package com.zx.common.repository

import com.welsara.agent.login.repository.LoginRepository
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.PhoneLoginData
import com.zx.common.user.setUser
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/** The agent calls the modules share. */
@OptIn(ExperimentalStdlibApi::class)
object AgentPubRepository {

    /** The logged-in agent's details. */
    suspend fun getUserInfo(): AgentLoginResult? {
        return RxHttp.get("agent/agentInfo/toDetail")
            .toAwait(BaseRxHttp.wrapResponseParser<AgentLoginResult?>(typeOf<AgentLoginResult?>().javaType))
            .await()
    }

    /** Sets a new password ([pwd] already MD5) with the SMS or first-login security [code]. */
    suspend fun setPwd(user: String, pwd: String, code: String): Any? {
        return RxHttp.postForm("agent/operator/loseLoginPassword")
            .addAllQuery(mapOf("username" to user, "newPassword" to pwd, "securityCode" to code))
            .toAwait(BaseRxHttp.wrapResponseParser<Any?>(typeOf<Any?>().javaType))
            .await()
    }

    /** The agent accounts of a phone, after its SMS code. */
    suspend fun getAccountListByPhone(phone: String, code: String): PhoneLoginData? {
        return RxHttp.get("agent/queryUserNameByPhone")
            .addQuery("phoneNo", phone)
            .addQuery("smsVerificationCode", code)
            .toAwait(BaseRxHttp.wrapResponseParser<PhoneLoginData?>(typeOf<PhoneLoginData?>().javaType))
            .await()
    }

    /** Logs [userName] in with the verification code of a phone login and stores it as the current user. */
    suspend fun phoneLoginNext(
        pwd: String,
        userName: String,
        verificationCode: String,
        isAuthLogin: Boolean,
        back: () -> Unit
    ) {
        LoginRepository.phoneLogin(pwd, userName, verificationCode)?.let {
            setUser(it)
            back()
        }
    }
}
