package com.zx.common.repository

import com.welsara.agent.login.repository.LoginRepository
import com.zx.common.bean.AgentLoginResult
import com.zx.common.bean.PhoneLoginData
import com.zx.common.user.setUser
import com.blankj.utilcode.util.AppUtils
import com.zx.dialog_update.NewVersionInfo
import com.zx.permission_interception.bean.NoticeMessageBean
import com.zx.permission_interception.bean.PupItem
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

    /** The agent's business status (AUTH_PERFECT, AUTH_NOT_PERFECT, ...). */
    suspend fun checkAgentStatus(): String? {
        return RxHttp.get("agent/agentInfo/checkAgentStatus")
            .toAwait(BaseRxHttp.wrapResponseParser<String?>(typeOf<String?>().javaType))
            .await()
    }

    /** The fake/inactive reminder, or null when there is none. */
    suspend fun fakeNot(): PupItem? {
        return RxHttp.get("agent/popFlame/fakeNot")
            .toAwait(BaseRxHttp.wrapResponseParser<PupItem?>(typeOf<PupItem?>().javaType))
            .await()
    }

    /** Failed remittances of the last 7 days, or null when there are none. */
    suspend fun getRemitCount(): Int? {
        return RxHttp.get("agent/remit/getRemitCount")
            .toAwait(BaseRxHttp.wrapResponseParser<Int?>(typeOf<Int?>().javaType))
            .await()
    }

    /** The first [pageSize] notices, newest first. */
    suspend fun systemMessage(pageSize: Int): List<NoticeMessageBean>? {
        return RxHttp.postForm("appNotice/findByPageAll")
            .add("currentPage", 1)
            .add("pageSize", pageSize)
            .toAwait(BaseRxHttp.wrapResponseParser<List<NoticeMessageBean>?>(typeOf<List<NoticeMessageBean>?>().javaType))
            .await()
    }

    /** The popups the server wants shown (type 1 auth, 2 wait, 3 double record, 4 cost, 5 fake, 6 pay fail, 7 notice). */
    suspend fun findPopFlame(): List<PupItem>? {
        return RxHttp.get("agent/popFlame/findPopFlame")
            .toAwait(BaseRxHttp.wrapResponseParser<List<PupItem>?>(typeOf<List<PupItem>?>().javaType))
            .await()
    }

    /** The latest app version on the server. */
    suspend fun checkVersion(): NewVersionInfo? {
        return RxHttp.postJson("appVersion/checkVersions")
            .add("appVersion", AppUtils.getAppVersionName())
            .toAwait(BaseRxHttp.wrapResponseParser<NewVersionInfo?>(typeOf<NewVersionInfo?>().javaType))
            .await()
    }
}
