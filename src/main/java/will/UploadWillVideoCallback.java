/*
 * Handles the reply to a will-video upload. A transport failure leads to one more call to
 * willImpl.a with the same mode, path, name and callback, guarded by the flag willImpl.e; a
 * failure while that flag is already set is reported as 51100. A reply is accepted only if enMsg
 * decrypts with key to a FaceWillVideoUploadResult whose code is "0", and then the SybeRoCallback
 * gets onSuccess(null). A null reply, an empty enMsg or a missing code gives 51200, a decryption
 * failure gives 11002, and a non-zero code is passed through together with the server's message.
 */
package will;

import android.text.TextUtils;

import app.codec.DataCollector;
import app.codec.MediaUtils;
import app.sybero.SybeRoCallback;
import app.log.Logger2;
import app.net.AsyncCall;
import app.net.EmptyCallback;
import app.net.ErrorType;
import app.util.StringUtils;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.WbFaceWillImpl;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.UploadMelraTroVideo;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.model.result.FaceWillVideoUploadResult;

import java.io.IOException;
import java.util.Properties;

public final class UploadWillVideoCallback extends EmptyCallback {
    public final SybeRoCallback callback;
    public final WbFaceWillImpl willImpl;
    public final boolean useEncryptBody;
    /**
     * mode, videoPath and videoName are used only to repeat the call to willImpl.a after a network
     * failure.
     */
    public final int mode;
    public final String videoPath;
    public final String videoName;
    public final String key;
    /**
     * Used only as the enKey property of the decryption-failure report.
     */
    public final String encryptKey;

    public UploadWillVideoCallback(WbFaceWillImpl willImpl, int mode, String videoPath,
                            String videoName, SybeRoCallback callback, boolean useEncryptBody,
                            String key, String encryptKey) {
        this.callback = callback;
        this.willImpl = willImpl;
        this.mode = mode;
        this.videoPath = videoPath;
        this.videoName = videoName;
        this.useEncryptBody = useEncryptBody;
        this.key = key;
        this.encryptKey = encryptKey;
    }

    @Override
    public void onError(AsyncCall call, ErrorType type, int code, String msg, IOException IOException) {
        final String st = "uploadWillVideo failed:" + type + "," + code + "," + msg;
        Logger2.w("WbFaceWillImpl", st);

        // The upload is retried once; a second failure goes to the caller
        if (willImpl.e) {
            // When the flag is already set, the failure is reported under the retry event and no
            // further call is made.
            DataCollector.getInstance().reportEvent(willImpl.a, "willservice_video_upload_retry", st, null);
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainCompareNetwork", "51100", "网络异常", st);
            callback.onError(error);
            return;
        }

        DataCollector.getInstance().reportEvent(willImpl.a, "willservice_video_upload_network_error", st, null);
        Logger2.i("WbFaceWillImpl", "RetryUploadWillVideo");
        // The flag is set before the repeat call, and this class never clears it, so a later
        // network failure seen here takes the branch above instead of repeating again.
        willImpl.e = true;
        WbFaceWillImpl knowService = willImpl;
        knowService.a(mode, videoPath, videoName, callback);
    }


    @Override
    public void onSuccess(AsyncCall call, Object data) {
        UploadMelraTroVideo.UploadWillVideoResponse uploadWillVideoResponse = (UploadMelraTroVideo.UploadWillVideoResponse) data;
        Logger2.i("WbFaceWillImpl", "uploadWillVideo success");

        UploadWillVideoCallback instance = this;
        SybeRoCallback callback = instance.callback;
        WbFaceWillImpl knowService = instance.willImpl;
        String enMsg;
        if (uploadWillVideoResponse == null) {
            Logger2.e("WbFaceWillImpl", "uploadWillVideo response null!");
            DataCollector.getInstance().reportEvent(knowService.a, "willservice_video_upload_server_error",
                    "uploadWillVideo response null!", null);
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", "51200",
                    "报文解析异常", "uploadWillVideo response null!");
            callback.onError(error);
        } else {
            enMsg = uploadWillVideoResponse.enMsg;
            if (TextUtils.isEmpty(enMsg)) {
                // enMsg is reused to hold the error text; e.g. code "2" and msg "bad" give
                // "uploadWillVideo enMsg is null!2,bad".
                enMsg = "uploadWillVideo enMsg is null!" + uploadWillVideoResponse.code + "," + uploadWillVideoResponse.msg;
                Logger2.e("WbFaceWillImpl", enMsg);
                DataCollector.getInstance().reportEvent(knowService.a, "willservice_video_upload_server_error", enMsg, null);
                WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", "51200", "报文解析异常", enMsg);
                callback.onError(error);
            } else {
                Logger2.i("WbFaceWillImpl", "start decry response");

                FaceWillVideoUploadResult result;
                boolean async = useEncryptBody;
                try {
                    // Decryption is synchronous with key; any exception, including a failed cast
                    // to FaceWillVideoUploadResult, ends in 11002 with the enKey property
                    // attached.
                    result = (FaceWillVideoUploadResult) MediaUtils.decryptObject(async, enMsg, FaceWillVideoUploadResult.class, key);
                } catch (Exception e) {
                    enMsg = StringUtils.describe(e, "decry WillVideoUpload result " +
                            "failed!").append(e.toString()).toString();
                    Logger2.e("WbFaceWillImpl", enMsg);
                    Properties property = new Properties();
                    property.setProperty("enKey", encryptKey);
                    DataCollector.getInstance().reportEvent(knowService.a, "faceservice_data_serialize_decry_fail",
                            enMsg, property);
                    WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", "11002",
                            "报文解析异常", enMsg);
                    callback.onError(error);
                    return;
                }

                Logger2.i("WbFaceWillImpl", result.toString());

                if (!TextUtils.isEmpty(result.code)) {
                    if (result.code.equals("0")) {
                        DataCollector.getInstance().reportEvent(knowService.a, "willservice_video_upload_success", null, null);
                        // Success carries no payload: the caller only learns that the server
                        // accepted the video.
                        callback.onSuccess(null);
                    } else {
                        enMsg = "upload will video failed:" + result.code + "; Msg: " + result.msg;
                        Logger2.e("WbFaceWillImpl", enMsg);
                        DataCollector.getInstance().reportEvent(knowService.a,
                                "willservice_video_upload_server_error", enMsg, null);
                        // For a non-zero code, the server's msg becomes the display message,
                        // unlike the fixed 报文解析异常 ("message parse error") used for the other reply
                        // errors in this class.
                        WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", result.code, result.msg, enMsg);
                        callback.onError(error);
                    }
                } else {
                    // A missing code counts as a malformed reply and uses 51200, like a null reply
                    // or an empty enMsg.
                    enMsg = "upload will video code is null! Msg: " + result.msg;
                    Logger2.e("WbFaceWillImpl", enMsg);
                    DataCollector.getInstance().reportEvent(knowService.a, "willservice_video_upload_server_error", enMsg, null);
                    WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainSeverFailed", "51200", "报文解析异常", enMsg);
                    callback.onError(error);
                }
            }
        }
    }


}
