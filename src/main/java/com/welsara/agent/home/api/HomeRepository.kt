/*
 * Suspending RxHttp calls for the home tab. Each wraps its result type in
 * BaseRxHttp.wrapResponseParser, with a Java Type built by typeOf, so generic results such as
 * List<BannerInfo> keep their element type. The call then awaits the parsed value. Form posts,
 * JSON posts and a GET are used as each endpoint expects.
 */
package com.welsara.agent.home.api

import com.google.gson.JsonObject
import com.welsara.agent.home.bean.BannerInfo
import com.welsara.agent.home.bean.FunctionControl
import com.welsara.agent.home.bean.MsgCount
import com.welsara.agent.home.bean.TodayEarning
import com.zx.permission_interception.bean.NoticeMessageBean
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

/**
 * The opt-in is needed because typeOf(...).javaType is experimental stdlib API.
 */
@OptIn(ExperimentalStdlibApi::class)
object HomeRepository {
   /** The first page of notices (up to 10). */
   suspend fun systemMessage(): List<NoticeMessageBean>? {
      // The page is fixed at 1 with size 10; this method takes no paging arguments.
      return RxHttp.postForm("appNotice/findByPageAll")
         .add("currentPage", 1)
         .add("pageSize", 10)
         .toAwait(BaseRxHttp.wrapResponseParser<List<NoticeMessageBean>?>(typeOf<List<NoticeMessageBean>?>().javaType))
         .await()
   }

   suspend fun gettoDayEarnings(): TodayEarning? {
      return RxHttp.get("agent/account/gettoDayEarnings")
         .toAwait(BaseRxHttp.wrapResponseParser<TodayEarning?>(typeOf<TodayEarning?>().javaType))
         .await()
   }

   suspend fun funcControl(): FunctionControl? {
      // With postJson, add puts flag into the JSON body rather than into the URL.
      return RxHttp.postJson("pub/appFunctionControl/controlFunction")
         .add("flag", "ON")
         .toAwait(BaseRxHttp.wrapResponseParser<FunctionControl?>(typeOf<FunctionControl?>().javaType))
         .await()
   }

   suspend fun getExpanderStatus(): Boolean? {
      // addAll with an empty JsonObject adds no fields, so the body carries nothing the server
      // could use to pick a result.
      return RxHttp.postJson("agent/agentInfo/getExpanderStatus").addAll(JsonObject())
         .toAwait(BaseRxHttp.wrapResponseParser<Boolean?>(typeOf<Boolean?>().javaType))
         .await()
   }

   /** Banners of [type]: HOMEPAGE (the carousel) or PROMOTE. */
   suspend fun banner(type: String = "HOMEPAGE"): List<BannerInfo>? {
      // Only page 1 is asked for, and no pageSize is sent.
      return RxHttp.postForm("pub/appBanner/findByPageAll")
         .add("currentPage", 1)
         .add("type", type)
         .toAwait(BaseRxHttp.wrapResponseParser<List<BannerInfo>?>(typeOf<List<BannerInfo>?>().javaType))
         .await()
   }

   /** Unread count of one notice type (NOTICE, WAIT_CHECKING). */
   suspend fun countByType(type: String): MsgCount? {
      // countType is a form field carrying the given notice type.
      return RxHttp.postForm("agent/noticeStatistics/countByType")
         .add("countType", type)
         .toAwait(BaseRxHttp.wrapResponseParser<MsgCount?>(typeOf<MsgCount?>().javaType))
         .await()
   }
}
