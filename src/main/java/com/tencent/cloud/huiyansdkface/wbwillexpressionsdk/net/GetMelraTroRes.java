/*
 * Builds and enqueues one request for expression-flow resources. It picks one of two endpoints by
 * isGenFlag, serializes an empty MelraTroResParam to JSON and encrypts it with aesKey. The result
 * goes into EnRequestParam beside the caller's encrypted key. The reply reaches the caller's
 * EmptyCallback, and GetMelraTroResResponse mirrors the fields expected back.
 */
package com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net;

import app.net.EmptyCallback;
import app.net.HttpClient;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.model.request.MelraTroResParam;

import java.io.Serializable;

import app.codec.DataCollector;
import app.codec.MediaUtils;

import json.Json;

import logging.Logger2;

import stringutil.StringUtils;

public class GetMelraTroRes {


    public static void requestExec(HttpClient client, String aesKey, String encryptAESKey,boolean isGenFlag,final EmptyCallback emptyCallback){
        StringBuilder path = new StringBuilder("/api");

        MediaUtils.warmUp();
        // isGenFlag picks the endpoint here and, further down, which pair of EnRequestParam fields
        // carries the key and the body.
        if (isGenFlag){
            path.append("/v3/sdk/getWillResourceGen");
        } else {
            path.append("/asr/getWillResource");
        }
        // With isGenFlag true the path becomes
        // "/api/v3/sdk/getWillResourceGen?app_id=…&version=…&order_no=…", with each value read
        // from Param at call time.
        path.append("?app_id=").append(Param.getAppId()).append("&version=").append(Param.getVersion(isGenFlag)).append("&order_no=").append(Param.getOrderNo());

        MelraTroResParam faceParam = new MelraTroResParam();

        String faceParamString;
        String enCodeBody = null;

        faceParamString = Json.toJson(faceParam);
        // If encryption throws, the failure is logged and reported, enCodeBody stays null, and the
        // request is still sent.
        try{
            enCodeBody = MediaUtils.encryptBase64(faceParamString,aesKey,isGenFlag);
        } catch (Exception e){
            Logger2.error("GetMelraTroRes", StringUtils.newBuilder(e, "encry request failed:").append(e.toString()).toString());
            DataCollector collector = DataCollector.getInstance();
            DataCollector.reportEvent(null,"faceservice_data_serialize_encry_fail",StringUtils.appendMessage(e, new StringBuilder("encry GetMelraTroRes failed!"), collector),null);
        }

        EnRequestParam enRequetParam = new EnRequestParam();
        // Gen mode fills encryptKey and encryptBody; otherwise encryptedAESKey and requestBody are
        // filled. The other pair is left null.
        if (isGenFlag) {
            enRequetParam.encryptKey = encryptAESKey;
            enRequetParam.encryptBody = enCodeBody;
        } else {
            enRequetParam.encryptedAESKey = encryptAESKey;
            enRequetParam.requestBody = enCodeBody;
        }

        client.body(path.toString())
                .fromJsonObject(enRequetParam)
                .enqueue(emptyCallback);
    }

    public static class EnRequestParam {
        public String requestBody;
        public String encryptedAESKey;
        public String encryptBody;
        public String encryptKey;
    }

    public static class GetMelraTroResResponse implements Serializable {
        public String code;
        public String enMsg;
        public String msg;
        public String encryptBody;
    }
}
