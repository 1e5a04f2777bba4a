/*
 * Sends a reference to the recorded answer audio for speech recognition. asrKey and retryNumber go
 * into a MelraTroAsrParam, which is serialized to JSON, encrypted with aesKey and placed in
 * EnRequestParam beside the encrypted key. The call uses the caller's timeout, is enqueued at
 * once, and its HttpRequest is returned as an AsyncCall handle. EnRequestParam also carries
 * csrfToken, version and orderNo, read from Param when it is constructed.
 */
package com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net;

import app.net.AsyncCall;
import app.net.BodyRequest;
import app.net.EmptyCallback;
import app.net.HttpClient;
import app.net.HttpRequest;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.model.request.MelraTroAsrParam;

import java.io.Serializable;

import app.codec.DataCollector;
import app.codec.MediaUtils;

import json.Json;

import logging.Logger2;

import stringutil.StringUtils;

public class GetWillAsr {


    /**
     * retry goes into the query string, while retryNumber travels inside the encrypted body as
     * asrRetryNum; the caller supplies them as separate values.
     */
    public static AsyncCall requestExec(HttpClient client, String aesKey, String encryptAesKey, boolean isGenFlag, int timeout, String asrKey, String retryNumber, int retry, final EmptyCallback emptyCallback) {
        MediaUtils.warmUp();
        StringBuilder path = new StringBuilder("/api");
        path.append("/asr/sdkasr")
                .append("?app_id=").append(Param.getAppId())
                .append("&version=").append(Param.getVersion(isGenFlag))
                .append("&order_no=").append(Param.getOrderNo())
                .append("&retry=").append(retry);
        MelraTroAsrParam faceParam = new MelraTroAsrParam();
        faceParam.answerAudio = asrKey;
        faceParam.asrRetryNum = retryNumber;
        String faceParamString = Json.toJson(faceParam);

        String enCodeBody = null;
        // If encryption throws, the error is logged and reported, and the request goes out with a
        // null body field.
        try {
            enCodeBody = MediaUtils.encryptBase64(faceParamString, aesKey, isGenFlag);
        } catch (Exception e) {
            Logger2.error("GetMelraTroAsr", StringUtils.newBuilder(e, "encry request failed:").append(e.toString()).toString());
            DataCollector collector = DataCollector.getInstance();
            DataCollector.reportEvent(null, "faceservice_data_serialize_encry_fail", StringUtils.appendMessage(e, new StringBuilder("encry GetMelraTroAsr failed!"), collector), null);
        }

        EnRequestParam enRequetParam = new EnRequestParam();
        // Gen mode uses encryptKey and encryptBody, otherwise encryptedAESKey and requestBody, as
        // in the other request builders.
        if (isGenFlag) {
            enRequetParam.encryptKey = encryptAesKey;
            enRequetParam.encryptBody = enCodeBody;
        } else {
            enRequetParam.encryptedAESKey = encryptAesKey;
            enRequetParam.requestBody = enCodeBody;
        }

        BodyRequest body = client.body(path.toString());
        // The timeout must be set on the BodyRequest before fromJsonObject turns it into the
        // HttpRequest that is enqueued.
        body.timeoutMillis = timeout;
        HttpRequest httpRequest = body.fromJsonObject(enRequetParam);
        httpRequest.enqueue(emptyCallback);
        // The returned request is already enqueued; its outcome arrives through emptyCallback.
        return httpRequest;
    }

    public static class EnRequestParam {
        public String csrfToken = Param.getCsrfToken();
        /**
         * version is read with getVersion(false) whatever isGenFlag was, while the URL uses
         * getVersion(isGenFlag).
         */
        public String version = Param.getVersion(false);
        public String orderNo = Param.getOrderNo();
        public String encryptedAESKey;
        public String requestBody;
        public String encryptBody;
        public String encryptKey;
    }

    public static class GetMelraTroAsrResponse implements Serializable {
        public String code;
        public String enMsg;
        public String msg;
        public String encryptBody;
    }
}
