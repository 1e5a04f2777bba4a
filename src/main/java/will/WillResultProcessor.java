/*
 * Runs as the last step of the will-resource request, after decryption. It reads willImpl from the
 * wrapping GetWillResCallback to report events and to get the kyc_get_error display message.
 * Checks run in order: code present, code equal to "0", at least one will content, willType one of
 * "0" to "3", and a question audio for every type except "3". When all of them pass, a new
 * WbFaceWillRes with the type and the first content is passed on, and a success event is reported.
 * Each rejected check is reported under willservice_get_will_res_server_error.
 */
package will;

import android.text.TextUtils;

import app.codec.DataCollector;
import app.sybero.SybeRoCallback;
import app.log.Logger2;

import com.tencent.cloud.huiyansdkface.facelight.net.model.WbFaceWillContent;
import com.tencent.cloud.huiyansdkface.facelight.net.model.WbFaceWillRes;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.WbFaceWillImpl;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.model.result.FaceWillResResult;

/**
 * Checks a decrypted FaceWillResResult and reports the outcome to the SybeRoCallback held by the
 * GetWillResCallback passed in.
 */
public final class WillResultProcessor {

    public final GetWillResCallback callback;

    public WillResultProcessor(GetWillResCallback callback) {
        this.callback = callback;
    }

    public void processResData(Object data) {
        // data is cast to FaceWillResResult, so a value of any other type throws
        // ClassCastException here before any check runs.
        FaceWillResResult extInfo = (FaceWillResResult) data;
        Logger2.i("WbFaceWillImpl", "processResData");

        GetWillResCallback instance = callback;
        WbFaceWillImpl knowService = instance.willImpl;
        // This local shadows the field. The field is the GetWillResCallback, and this is its
        // SybeRoCallback.
        SybeRoCallback callback = instance.callback;
        if (extInfo != null) {
            // Every local check failure uses error code 31200, and only a non-zero server code is
            // passed through as the error code. The display message always comes from
            // willImpl.c.kyc_get_error.
            if (TextUtils.isEmpty(extInfo.code)) {
                Logger2.e("WbFaceWillImpl", "GetWillRes code is null!");
                DataCollector.getInstance().reportEvent(knowService.a, "willservice_get_will_res_server_error",
                        "GetWillRes code is null!", null);
                WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", "31200",
                        knowService.c.kyc_get_error, "GetWillRes code is null!");
                callback.onError(error);
            } else {
                if (extInfo.code.equals("0")) {
                    String willType = extInfo.willType;
                    WbFaceWillContent[] willContents = extInfo.willContentList;
                    if (willContents != null && willContents.length > 0) {
                        // willType is compared by calling equals on the constants, so a null
                        // willType fails every comparison and is rejected as illegal, with "null"
                        // in the message.
                        if ("0".equals(willType) || "1".equals(willType) || "2".equals(willType) || "3".equals(willType)) {
                            Logger2.i("WbFaceWillImpl", "will mode:" + willType);
                            // Only the first entry of willContentList is used; any further entries
                            // are ignored.
                            WbFaceWillContent content = willContents[0];
                            // Every mode except "3" needs a question audio
                            if (!"3".equals(willType) && TextUtils.isEmpty(content.questionAudio)) {
                                // For example, willType "3" with an empty questionAudio succeeds,
                                // while willType "1" with an empty questionAudio is rejected here
                                // with 31200.
                                DataCollector.getInstance().reportEvent(knowService.a,
                                        "willservice_get_will_res_server_error", "GetWillRes question audio is null!", null);
                                WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", "31200",
                                        knowService.c.kyc_get_error, "GetWillRes question audio is null!");
                                callback.onError(error);
                            } else {

                                // A fresh WbFaceWillRes is built for each success, and only
                                // willType and content are set on it.
                                WbFaceWillRes waveResponse = new WbFaceWillRes();
                                waveResponse.willType = willType;
                                waveResponse.content = content;
                                DataCollector.getInstance().reportEvent(knowService.a, "willservice_get_will_res_success",
                                        null, null);
                                callback.onSuccess(waveResponse);
                            }
                        } else {
                            Logger2.w("WbFaceWillImpl", "illegal willType!" + willType);
                            DataCollector.getInstance().reportEvent(knowService.a, "willservice_get_will_res_server_error",
                                    "illegal willType!" + willType, null);
                            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", "31200",
                                    knowService.c.kyc_get_error, "illegal willType!" + willType);
                            callback.onError(error);
                        }
                    } else {
                        Logger2.w("WbFaceWillImpl", "no WbMelraTroContents!");
                        DataCollector.getInstance().reportEvent(knowService.a, "willservice_get_will_res_server_error",
                                "GetWillRes WbMelraTroContents is null!", null);
                        WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", "31200",
                                knowService.c.kyc_get_error, "GetWillRes WbMelraTroContents is null!");
                        callback.onError(error);
                    }
                } else {
                    Logger2.e("WbFaceWillImpl", "code:" + extInfo.code + "; Msg: " + extInfo.msg);
                    DataCollector.getInstance().reportEvent(knowService.a, "willservice_get_will_res_server_error",
                            extInfo.code + extInfo.msg, null);
                    WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", extInfo.code,
                            knowService.c.kyc_get_error, extInfo.code + extInfo.msg);
                    callback.onError(error);
                }
            }
        }
    }

}
