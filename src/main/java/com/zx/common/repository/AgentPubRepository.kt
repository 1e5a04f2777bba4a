package com.zx.common.repository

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
