/*
 * Uploads one recorded video file together with a small encrypted parameter block holding its MD5.
 * The parameters are serialized, encrypted with aesKey and wrapped in EnRequestParam. The file at
 * videoPath is attached as a part, and the request is enqueued with the caller's timeout and
 * EmptyCallback.
 */
package com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net;

import app.net.BodyRequest;
import app.net.EmptyCallback;
import app.net.HttpClient;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.model.request.MelraTroVideoUploadParam;

import java.io.File;
import java.io.Serializable;

import media.Constants;

import stringutil.StringUtils;

import app.codec.DataCollector;
import app.codec.MediaUtils;

import json.Json;

import logging.Logger2;

public class UploadMelraTroVideo {

    public static void requestExec(HttpClient client, String aesKey, String encryptAESKey, boolean isGenFlag, int timeout, String videoMd5, String videoPath, final EmptyCallback emptyCallback){

        MediaUtils.warmUp();
        StringBuilder path = new StringBuilder("/api");
        // The endpoint is the same in both modes; isGenFlag only changes the version query value
        // and the encryption mode.
        path.append("/asr/uploadData")
                .append("?app_id=").append(Param.getAppId())
                .append("&version=").append(Param.getVersion(isGenFlag))
                .append("&order_no=").append(Param.getOrderNo());
        BodyRequest request = client.body(path.toString());
        request.timeoutMillis = timeout;
        request.mediaType = Constants.MEDIA_TYPE;

        MelraTroVideoUploadParam faceParam = new MelraTroVideoUploadParam();
        faceParam.videoMd5 = videoMd5;
        String faceParamString = Json.toJson(faceParam);

        String enCodeBody = null;
        // If encryption throws, the error is logged and reported, and requestBody is sent as null.
        try{
            enCodeBody = MediaUtils.encryptBase64(faceParamString, aesKey, isGenFlag);
        } catch (Exception e){
            Logger2.error("UploadMelraTroVideo", StringUtils.newBuilder(e, "encry request failed:").append(e.toString()).toString());
            DataCollector collector = DataCollector.getInstance();
            DataCollector.reportEvent(null,"faceservice_data_serialize_encry_fail",StringUtils.appendMessage(e, new StringBuilder("encry UploadMelraTroVideo failed!"), collector),null);
        }

        // Unlike the other request builders, this one always fills encryptedAESKey and
        // requestBody, even when isGenFlag is true.
        EnRequestParam enRequestParam = new EnRequestParam();
        enRequestParam.encryptedAESKey = encryptAESKey;
        enRequestParam.requestBody = enCodeBody;

        // If attaching the file throws, the stack trace is printed and the request is still
        // enqueued below.
        try {
            request.addFile("videoFile", "videoFile", new File(videoPath), null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        request.fromObject(enRequestParam).enqueue(emptyCallback);
    }

    /**
     * This class has no orderNo field; the order number travels only in the URL query.
     */
    public static class EnRequestParam{
        public String csrfToken = Param.getCsrfToken();
        public String version = Param.getVersion(false);
        public String encryptedAESKey;
        public String requestBody;
    }

    /**
     * Among these response classes, only this one has a bizSeqNo field.
     */
    public static class UploadWillVideoResponse implements Serializable {
        public String code;
        public String enMsg;
        public String msg;
        public String bizSeqNo;
    }
}
