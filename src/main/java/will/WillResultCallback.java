/*
 * Handles the reply to one will-result upload for a WbFaceWillImpl. onFailure either resends once
 * through melraTro.b or ends with a network error. onSuccess checks the response, picks the plain
 * or encrypted body, parses it into a FaceWillResult and turns its code into a success or a
 * WbFaceInnerError for callback. Each outcome is also reported through DataCollector with
 * melraTro.a. The melraTro.d field belongs to the WbFaceWillImpl, so the single retry is counted
 * per instance, not per callback.
 */
package will;

import android.text.TextUtils;

import app.codec.DataCollector;
import app.codec.MediaUtils;
import app.sybero.ResultListener;
import app.net.AsyncCall;
import app.net.EmptyCallback;
import app.net.ErrorType;

import com.tencent.cloud.huiyansdkface.facelight.net.model.FaceWillResult;
import com.tencent.cloud.huiyansdkface.facelight.net.model.request.actlight.FlashReq;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.WbFaceWillImpl;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.GetWillFaceCompareResult;

import logging.Logger2;
import strings.StringUtils;

import java.io.IOException;
import java.util.Properties;

/**
 * Callback for one will-result upload. It keeps every request argument so that a network failure
 * can resend the same request through melraTro.b.
 */
public final class WillResultCallback extends EmptyCallback {
    public final int mode;
    public final byte[] frameBytes;
    public final byte[] audioBytes;
    public final String token;
    public final String ticket;
    public final String sign;
    public final FlashReq flashRequest;
    public final String orderNo;
    public final String bizNo;
    public final String userId;
    public final String appId;
    public final String compareId;
    public final ResultListener callback;
    /**
     * encrypted picks which response field is parsed and is passed to MediaUtils.decryptObject
     * together with key; encKey only appears in the parse-failure report. None of these three are
     * passed to melraTro.b on a retry.
     */
    public final boolean encrypted;
    public final String key;
    public final String encKey;
    public final WbFaceWillImpl melraTro;

    public WillResultCallback(WbFaceWillImpl melraTro, int mode, byte[] frameBytes, byte[] audioBytes, String token,
                              String ticket, String sign, FlashReq flashRequest, String orderNo, String bizNo,
                              String userId, String appId, String compareId, ResultListener callback,
                              boolean encrypted, String key, String encKey) {
        this.melraTro = melraTro;
        this.mode = mode;
        this.frameBytes = frameBytes;
        this.audioBytes = audioBytes;
        this.token = token;
        this.ticket = ticket;
        this.sign = sign;
        this.flashRequest = flashRequest;
        this.orderNo = orderNo;
        this.bizNo = bizNo;
        this.userId = userId;
        this.appId = appId;
        this.compareId = compareId;
        this.callback = callback;
        this.encrypted = encrypted;
        this.key = key;
        this.encKey = encKey;
    }

    @Override
    public final void onFailure(AsyncCall call, ErrorType errorType, int code, String msg, IOException exception) {
        String message = "getWillResult failed:" + errorType + "," + code + "," + msg;
        Logger2.warn("WbFaceWillImpl", message);
        WbFaceWillImpl melraTro = this.melraTro;
        // Only a failure seen while melraTro.d is still false is reported with
        // reportEventImmediate and retried; this class sets d but never clears it, so any later
        // failure on the same instance goes to the error branch.
        if (!melraTro.d) {
            DataCollector.getInstance();
            DataCollector.reportEventImmediate(melraTro.a, "facepage_upload_network_error", message, null);
            // The first network failure triggers one more upload attempt.
            melraTro.d = true;
            melraTro.b(this.mode, this.frameBytes, this.audioBytes, this.token, this.ticket, this.sign, this.flashRequest, this.orderNo, this.bizNo, this.userId, this.appId, this.compareId, this.callback);
        } else {
            // The retry has already been used, so the failure reaches callback as code 51100 in
            // the compare-network domain.
            DataCollector.getInstance();
            DataCollector.reportEvent(melraTro.a, "facepage_upload_retry", message, null);
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainCompareNetwork", "51100", "网络异常", message);
            this.callback.onError(error);
        }
    }

    @Override
    public final void onSuccess(AsyncCall call, Object data) {
        // A null data casts without error and is handled by the next check; data of any other type
        // would throw ClassCastException here.
        GetWillFaceCompareResult.GetWillFaceResultResponse response = (GetWillFaceCompareResult.GetWillFaceResultResponse) data;
        Logger2.debug("WbFaceWillImpl", "GetWillFaceCompareResult success");
        if (response == null) {
            Logger2.error("WbFaceWillImpl", "GetWillFaceCompareResult response null!");
            WbFaceWillImpl melraTro = this.melraTro;
            DataCollector.getInstance();
            DataCollector.reportEvent(melraTro.a, "facepage_upload_server_error", "51200+" + "Reflect Mode upload failed! baseResponse is null！", null);
            this.callback.onError(WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", "51200", "报文解析异常",
                    "Reflect Mode upload failed! baseResponse is null！"));
        } else {
            // enMsg is used unless encrypted is set, in which case encryptBody is used; an empty
            // or null body of either kind ends as error 51200.
            String body = response.enMsg;
            if (this.encrypted) {
                body = response.encryptBody;
            }
            if (TextUtils.isEmpty(body)) {
                String message = "GetWillFaceCompareResult enMsg is null!" + response.code + "," + response.msg;
                Logger2.error("WbFaceWillImpl", message);
                WbFaceWillImpl melraTro = this.melraTro;
                DataCollector.getInstance();
                DataCollector.reportEvent(melraTro.a, "facepage_upload_server_error", "51200+" + message, null);
                WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", "51200", "报文解析异常", message);
                this.callback.onError(error);
            } else {
                Logger2.debug("WbFaceWillImpl", "start decry response");

                FaceWillResult result;
                // Any exception from parsing produces two reports, the first carrying encKey under
                // the property enKey, and error 11002.
                try {
                    result = (FaceWillResult) MediaUtils.decryptObject(this.encrypted, body, FaceWillResult.class, this.key);
                } catch (Exception e) {
                    String message = StringUtils.messageBuilder(e, "will Result decry finalResult failed!").append(e.toString()).toString();
                    Logger2.error("WbFaceWillImpl", message);
                    Properties properties = new Properties();
                    properties.setProperty("enKey", this.encKey);
                    WbFaceWillImpl melraTro = this.melraTro;
                    DataCollector.getInstance();
                    DataCollector.reportEvent(melraTro.a, "faceservice_data_serialize_decry_fail", message, properties);
                    DataCollector.getInstance();
                    DataCollector.reportEvent(melraTro.a, "facepage_upload_server_error", message, null);
                    WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", "11002", "报文解析异常", message);
                    this.callback.onError(error);
                    // Returning here keeps the code below from running without a parsed result.
                    return;
                }

                Logger2.debug("WbFaceWillImpl", result.toString());
                // Both failure branches below use isRecorded to choose the error domain: "1"
                // selects the compare-server domain, and anything else, including null, selects
                // the server-failed domain.
                String isRecorded = result.isRecorded;
                // An empty or null code is treated as a malformed reply, error 51200, rather than
                // as a server failure code.
                if (!TextUtils.isEmpty(result.code)) {
                    // Only the exact string "0" counts as success; "00" or " 0" take the error
                    // path.
                    if (result.code.equals("0")) {
                        WbFaceWillImpl melraTro = this.melraTro;
                        DataCollector.getInstance();
                        DataCollector.reportEvent(melraTro.a, "facepage_upload_response", null, null);
                        this.callback.onSuccess(result);
                    } else {
                        Logger2.error("WbFaceWillImpl", "code:" + result.code + "; Msg: " + result.msg);
                        WbFaceWillImpl melraTro = this.melraTro;
                        DataCollector.getInstance();
                        DataCollector.reportEvent(melraTro.a, "facepage_upload_server_error", result.code + "+" + result.msg, null);
                        // Server failures copy twelve result fields onto error fields b through n,
                        // with msg going to both c and d, so callback receives the server's full
                        // reply rather than a fixed code.
                        WbFaceInnerError error = new WbFaceInnerError();
                        error.b = result.code;
                        error.c = result.msg;
                        error.d = result.msg;
                        error.e = result.faceCode;
                        error.f = result.faceMsg;
                        error.g = result.similarity;
                        error.h = result.liveRate;
                        error.i = result.retry;
                        error.j = result.riskInfo;
                        error.k = result.sign;
                        error.l = result.isRecorded;
                        error.m = result.willCode;
                        error.n = result.willMsg;
                        error.a = "1".equals(isRecorded) ? "WBFaceErrorDomainCompareServer" : "WBFaceErrorDomainSeverFailed";
                        this.callback.onError(error);
                    }
                } else {
                    String message = "GetMelraTroResult failed!" + "code is null!" + result.msg;
                    Logger2.warn("WbFaceWillImpl", message);
                    WbFaceWillImpl melraTro = this.melraTro;
                    DataCollector.getInstance();
                    DataCollector.reportEvent(melraTro.a, "facepage_upload_server_error", "51200+" + message, null);
                    String domain = "1".equals(isRecorded) ? "WBFaceErrorDomainCompareServer" : "WBFaceErrorDomainSeverFailed";
                    WbFaceInnerError error = WbFaceInnerError.a(domain, "51200", "报文解析异常", message);
                    this.callback.onError(error);
                }
            }
        }
    }
}
