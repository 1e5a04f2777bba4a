package com.zx.double_recording.repository

import com.zx.double_recording.bean.PreviewData
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp

@OptIn(ExperimentalStdlibApi::class)
object DRRepository {
   /** The agent's signing preview (the letter, the name, the signature so far). */
   suspend fun signPre(agentNo: String): PreviewData? {
      return RxHttp.get("agent/agentWillFace/signPre")
         .addQuery("agentNo", agentNo)
         .toAwait(BaseRxHttp.wrapResponseParser<PreviewData?>(typeOf<PreviewData?>().javaType))
         .await()
   }

   /** Submits the drawn signature (a Base64 PNG). */
   suspend fun sign(agentNo: String, name: String, signImage: String): Any? {
      return RxHttp.postForm("agent/agentWillFace/sign")
         .addAll(mapOf("agentNo" to agentNo, "agentName" to name, "signImage" to signImage))
         .toAwait(BaseRxHttp.wrapResponseParser<Any?>(typeOf<Any?>().javaType))
         .await()
   }
}
