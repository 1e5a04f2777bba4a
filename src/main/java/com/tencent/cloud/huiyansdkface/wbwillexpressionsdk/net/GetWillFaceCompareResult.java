/*
 * Uploads the captured videos and the encrypted comparison parameters for the final
 * will-verification result. The method fills a MelraTroResultParam from its arguments and attaches
 * the face video and the will video as byte parts when present. It then encrypts the JSON of the
 * parameters with aesKey and sends it in EnRequestParam with the encrypted key. Before sending it
 * reports an approximate payload size as a data event. The reply goes to the caller's Callback,
 * and GetWillFaceResultResponse mirrors its fields.
 */
package com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net;

import app.net.BodyRequest;
import app.net.Callback;
import app.net.HttpClient;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.facelight.net.model.request.actlight.FlashReq;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.model.request.MelraTroResultParam;

import logging.Logger2;

import java.io.Serializable;

import media.Constants;

import stringutil.StringUtils;

import app.codec.DataCollector;
import app.codec.MediaUtils;

import json.Json;

public class GetWillFaceCompareResult {

    private static final String TAG = "GetWillFaceCompareResult";

    /**
     * isGenFlag selects the endpoint, the version query value, the encryption mode passed to
     * MediaUtils, and which EnRequestParam fields get filled.
     */
    public static void requestExec(HttpClient client, String aesKey, String encryptAESKey, boolean isGenFlag, int serviceReadTimeout, byte[] videoData, byte[] willVideoData, String videoMd5, String activeType, String lightType, FlashReq flashReqDTO, String willType, String noNeedAsr, String asrRetryNum, String asrKey, String srcnshotimage, final Callback asyncCallback) {
        StringBuilder path = new StringBuilder("/api");

        MediaUtils.warmUp();
        if (isGenFlag) {
            path.append("/v3/sdk/willFacecompareGen");
        } else {
            path.append("/grade/willFacecompareEn");
        }
        // This endpoint carries the order number as Tag_orderNo rather than order_no.
        path.append("?Tag_orderNo=").append(Param.getOrderNo())
                .append("&app_id=").append(Param.getAppId())
                .append("&version=").append(Param.getVersion(isGenFlag));
        BodyRequest request = client.body(path.toString());
        // The read timeout and media type are set on the request before the video parts and the
        // parameter object are added.
        request.timeoutMillis = serviceReadTimeout;
        request.mediaType = Constants.MEDIA_TYPE;

        MelraTroResultParam faceParam = new MelraTroResultParam();
        faceParam.activeType = activeType;
        faceParam.luxJudge = lightType;
        faceParam.flashReqDTO = flashReqDTO;
        faceParam.videoMd5 = videoMd5;
        faceParam.willType = willType;
        faceParam.noNeedAsr = noNeedAsr;
        faceParam.asrRetryNum = asrRetryNum;
        faceParam.answerAudio = asrKey;
        faceParam.scrnShotImage = srcnshotimage;

        // dataLen sums the raw byte lengths of the attached videos, and later adds the character
        // length of EnRequestParam.toString().
        int dataLen = 0;
        // A null or empty face video is skipped, so no videoFile part is added and nothing is
        // counted for it.
        if (videoData != null && videoData.length != 0) {
            Logger2.debug(TAG, "has ytVideo");
            request.addBytes("videoFile", "videoFile", videoData);
            dataLen += videoData.length;
        } else {
            Logger2.debug(TAG, "null ytVideo");
        }
        // rotate is only replaced when will video is attached; otherwise MelraTroResultParam's
        // default "0" is sent. This assignment must come before Json.toJson below, or the value
        // would not reach the encrypted body.
        if (willVideoData != null && willVideoData.length != 0) {
            faceParam.rotate = Param.getRolateInfo();
            request.addBytes("wbVideo", "wbVideo", willVideoData);
            dataLen += willVideoData.length;
            Logger2.debug(TAG, "has wbVideo:" + faceParam.rotate);
        } else {
            Logger2.debug(TAG, "null wbVideo");
        }

        Logger2.debug(TAG, "param=" + faceParam.toString());

        String enCodeBody = null;
        // Serialization and encryption both sit inside the try. On failure the error is logged and
        // reported, and the request still goes out with a null encrypted body.
        try {
            String faceParamString = Json.toJson(faceParam);
            enCodeBody = MediaUtils.encryptBase64(faceParamString, aesKey, isGenFlag);
        } catch (Exception e) {
            Logger2.error(TAG, StringUtils.newBuilder(e, "encry request failed:").append(e.toString()).toString());
            DataCollector collector = DataCollector.getInstance();
            DataCollector.reportEvent(null, "faceservice_data_serialize_encry_fail", StringUtils.appendMessage(e, new StringBuilder("encry GetFaceResult failed!"), collector), null);
        }

        EnRequestParam enRequestParam = new EnRequestParam();

        if (isGenFlag) {
            enRequestParam.encryptKey = encryptAESKey;
            enRequestParam.encryptBody = enCodeBody;
        } else {
            enRequestParam.encryptedAESKey = encryptAESKey;
            enRequestParam.requestBody = enCodeBody;
        }
        // Example: a 1000-byte face video, a 2000-byte will video and a 300-character toString
        // give a reported size of 3300. toString lists requestBody and encryptedAESKey but not
        // encryptBody or encryptKey.
        dataLen += enRequestParam.toString().length();
        DataCollector.getInstance().reportEvent(null, "willservice_compare_size", String.valueOf(dataLen), null);
        // EnRequestParam is added with fromObject to the request that already holds the video
        // parts, and the request is then enqueued.
        request.fromObject(enRequestParam).enqueue(asyncCallback);
    }

    public static class EnRequestParam {
        /**
         * These initializers read Param when the object is built, so they reflect Param's state at
         * the moment requestExec runs.
         */
        public String csrfToken = Param.getCsrfToken();
        public String version = Param.getVersion(false);
        public String orderNo = Param.getOrderNo();
        public String encryptedAESKey;
        public String requestBody;
        public String encryptBody;
        public String encryptKey;

        @Override
        public String toString() {
            return "EnRequestParam{" +
                    "csrfToken='" + csrfToken + '\'' +
                    ", version='" + version + '\'' +
                    ", orderNo='" + orderNo + '\'' +
                    ", encryptedAESKey='" + encryptedAESKey + '\'' +
                    ", requestBody='" + requestBody + '\'' +
                    '}';
        }
    }

    public static class GetWillFaceResultResponse implements Serializable {
        public String code;
        public String enMsg;
        public String msg;
        public String debugMsg;
        public String encryptBody;
    }
}
