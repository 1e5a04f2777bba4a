package faceauth

import app.action.AgentTask
import app.analytics.ReportEngine
import android.content.Context
import android.support.v4.media.session.SdkUiHelper
import android.util.Log
import com.welsara.face.bean.FaceAuthRecognitionBean
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceGuideActivity
import com.tencent.cloud.huiyansdkface.facelight.ui.FaceVerifyActivity
import face.detect.FaceState
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import log.Logger2
import app.page.NavCallback
import request.launchRequest
import result.VerifyResult
import rxhttp.toAwait
import rxhttp.wrapper.param.BaseRxHttp
import rxhttp.wrapper.param.RxHttp
import stat.StatService
import de.UiHelper
import viewmodel.BaseViewModel
import app.wrapper.TypedHolder

@OptIn(ExperimentalStdlibApi::class)
suspend fun faceAuthFlow(ctx: Context, vm: BaseViewModel, switcher: NavCallback) {
    // A null response ends the flow silently, without a toast.
    val resp = RxHttp.postJson("agent/agentWillFace/getWillFaceEToken")
        .toAwait(BaseRxHttp.wrapResponseParser<FaceAuthRecognitionBean>(typeOf<FaceAuthRecognitionBean>().javaType))
        .await() ?: return

    // A non-null result here means the SDK was not started; its message is shown instead.
    val resultData = SdkUiHelper.startFaceVerify(ctx, resp)
    if (resultData != null) {
        UiHelper.showToast(resultData.message ?: "")
        return
    }

    // Starts the verify SDK and suspends until its result listener resumes the continuation
    val sdkBean = suspendCoroutine<VerifyResult?> { cont ->
        val sdk = TypedHolder.getInstance()
        // Stored below as sdkImpl.holder so the SDK's result can resume cont.
        val listener = TypedHolder(16, cont)
        val sdkImpl = sdk.control as FaceState
        if (ctx == null) {
            throw IllegalArgumentException("startWbFaceVerifySdk context is null")
        }
        val applicationContext = ctx.applicationContext
        run start@{
            // With blockDuplicateStart, this returns before the listener is stored or any activity
            // starts.
            if (sdkImpl.inService) {
                Logger2.warn("WbFaceVerifyControl", "already in service\uff01Please not duplicate start!")
                ReportEngine.getInstance()
                ReportEngine.report(applicationContext, "faceservice_startwb_failed", "duplicate startWb", null)
                val config = sdkImpl.config
                if (config.blockDuplicateStart) {
                    if (config.loggerEnabled) {
                        Logger2.error("WbFaceVerifyControl", "[WBFACE] duplicate init,ignore!")
                        return@start
                    }
                    Log.e("WbFaceVerifyControl", "[WBFACE] duplicate init,ignore!")
                    return@start
                }
            } else if (!sdkImpl.initialized) {
                Logger2.error("WbFaceVerifyControl", "not init,please init first...")
                ReportEngine.getInstance()
                ReportEngine.report(applicationContext, "faceservice_startwb_failed", "not init", null)
            }
            Logger2.debug("WbFaceVerifyControl", "startWbFaceVerifySdk")
            // Set before launching so a second call takes the duplicate branch.
            sdkImpl.inService = true
            sdkImpl.initialized = false
            // Only the exact string "1" enables stats; any other value disables them.
            if ("1" == sdkImpl.config.statEnabledFlag) {
                Logger2.debug("WbFaceVerifyControl", "enable startStatService")
                ReportEngine.getInstance()
                (ReportEngine.instance.service as StatService).enabled = true
            } else {
                Logger2.debug("WbFaceVerifyControl", "disable startStatService")
                ReportEngine.getInstance()
                (ReportEngine.instance.service as StatService).enabled = false
            }
            ReportEngine.getInstance()
            ReportEngine.report(applicationContext, "faceservice_startwb", Param.getCompareMode(), null)
            sdkImpl.holder = listener
            if ("1" == sdkImpl.config.guideEnabled) {
                // ctx must be an Activity for this cast; overridePendingTransition(0, 0) turns off
                // the transition animation.
                ctx.startActivity(android.content.Intent().setClass(ctx, FaceGuideActivity::class.java))
                (ctx as android.app.Activity).overridePendingTransition(0, 0)
            } else {
                ctx.startActivity(android.content.Intent().setClass(ctx, FaceVerifyActivity::class.java))
                (ctx as android.app.Activity).overridePendingTransition(0, 0)
            }
        }
    }
    if (sdkBean == null) {
        UiHelper.showToast("未获取身份校验信息，请重试")
        return
    }
    when {
        // Each of these codes shows its own toast and ends the flow before the token check.
        sdkBean.status?.code == "41000" -> { UiHelper.showToast("身份识别已取消"); return }
        sdkBean.status?.code == "41007" -> { UiHelper.showToast("身份识别已超时"); return }
    }
    // Only a non-empty token reaches the request below.
    if (sdkBean.token.isNullOrEmpty()) { UiHelper.showToast(sdkBean.error?.message); return }
    // A missing orderNo is sent as an empty string.
    vm.launchRequest(AgentTask(resp.orderNo ?: "", switcher, null, 7))
}
