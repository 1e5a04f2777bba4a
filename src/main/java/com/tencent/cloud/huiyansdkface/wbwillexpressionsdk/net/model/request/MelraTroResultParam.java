/*
 * Holds the parameters for the will face-compare request, which GetWillFaceCompareResult
 * serializes and encrypts. The device, mode, face and Turing fields are read from Param when an
 * instance is created; the remaining fields are set by the caller.
 */
package com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.model.request;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.facelight.net.model.request.actlight.FlashReq;

public class MelraTroResultParam {
    /**
     * Each Param-backed default is captured once at construction, so later changes to Param do not
     * reach an existing instance.
     */
    public String deviceInfo = Param.getDeviceInfo();
    public String modeType = Param.getGradeCompareType();
    public String faceId = Param.getFaceId();
    public String activeType;
    public String luxJudge;
    public FlashReq flashReqDTO;
    /**
     * transSwitch is fixed at "1"; rotate stays "0" unless the caller replaces it.
     */
    public String transSwitch = "1";
    public String rotate = "0";
    public String turingPackage = Param.getTuringPackage();
    public String turingVideoData = Param.getTuringVideoData();
    public String videoMd5;
    public String willType;
    public String noNeedAsr;
    public String asrRetryNum;
    public String answerAudio;
    public String scrnShotImage;

    @Override
    public String toString() {
        return "MelraTroResultParam{" +
                "deviceInfo='" + deviceInfo + '\'' +
                ", modeType='" + modeType + '\'' +
                ", faceId='" + faceId + '\'' +
                ", activeType='" + activeType + '\'' +
                ", luxJudge='" + luxJudge + '\'' +
                ", transSwitch='" + transSwitch + '\'' +
                ", rotate='" + rotate + '\'' +
                ", videoMd5='" + videoMd5 + '\'' +
                ", willType='" + willType + '\'' +
                ", noNeedAsr='" + noNeedAsr + '\'' +
                ", asrRetryNum='" + asrRetryNum + '\'' +
                ", scrnShotImage='" + scrnShotImage + '\'' +
                '}';
    }

}
