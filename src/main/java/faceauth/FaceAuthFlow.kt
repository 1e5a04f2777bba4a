/*
 * Runs a face check in four steps: it fetches a token bundle from the server, validates it with
 * the verify activity's checkInput, launches that activity and suspends until its result listener
 * fires, and on success launches an AgentTask on the view model with the token's order number.
 * Each failing step shows a toast and returns without launching the task. A null server response
 * returns without any message.
 */
package faceauth

import app.action.AgentTask
import android.content.Context
import com.welsara.face.bean.FaceAuthRecognitionBean
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import com.zx.common.ktx.launch
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import com.zx.base.utils.ToastUtils
import com.zx.common.vm.BaseViewModel

@OptIn(ExperimentalStdlibApi::class)
suspend fun faceAuthFlow(ctx: Context, vm: BaseViewModel, switcher: () -> Any) {
    // The response is parsed as FaceAuthRecognitionBean, and the elvis return ends the flow when
    // it is null, before any UI is shown.
    val resp = RxHttp.postJson("agent/agentWillFace/getWillFaceEToken")
        .toAwait(BaseRxHttp.wrapResponseParser<FaceAuthRecognitionBean>(typeOf<FaceAuthRecognitionBean>().javaType))
        .await() ?: return

    val resultData = FaceVerifyActivity.checkInput(resp.faceId, resp.orderNo, resp.nonce, resp.licence)
    // A non-null result from checkInput means the token fields were rejected; its message, or an
    // empty string, is shown instead of starting the activity.
    if (resultData != null) {
        ToastUtils.normal(resultData.message ?: "")
        return
    }

    // Starts the verify SDK (the stand-in) with the token's parameters and suspends until its result listener resumes.
    val sdkBean = suspendCoroutine<FaceVerifyActivity.Result?> { cont ->
        FaceVerifyActivity.resultListener = FaceVerifyActivity.ResultListener {
            // Clears the shared static listener before resuming, so the field no longer points at
            // this finished continuation.
            FaceVerifyActivity.resultListener = null
            cont.resume(it)
        }
        // ctx must be an Activity, because the transition override below casts it and a plain
        // Context would throw ClassCastException there.
        ctx.startActivity(android.content.Intent().setClass(ctx, FaceVerifyActivity::class.java)
            .putExtra("faceId", resp.faceId).putExtra("orderNo", resp.orderNo).putExtra("appId", resp.appId)
            .putExtra("nonce", resp.nonce).putExtra("userId", resp.userId).putExtra("sign", resp.nonceTicketSign)
            .putExtra("licence", resp.licence).putExtra("apiVersion", resp.apiVersion))
        (ctx as android.app.Activity).overridePendingTransition(0, 0)
    }
    if (sdkBean == null) {
        ToastUtils.normal("未获取身份校验信息，请重试")
        return
    }
    when {
        // Each of these two codes gets its own toast and ends the flow before the general success
        // check.
        sdkBean.code == "41000" -> { ToastUtils.normal("身份识别已取消"); return }
        sdkBean.code == "41007" -> { ToastUtils.normal("身份识别已超时"); return }
    }
    // Only a verified face reaches the request below.
    if (!sdkBean.success) { ToastUtils.normal(sdkBean.message); return }
    // A null orderNo is passed as an empty string.
    vm.launch(AgentTask(resp.orderNo ?: "", switcher, null, 7))
}
