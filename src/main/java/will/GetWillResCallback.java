/*
 * Handles the network reply to a will-resource request. A transport failure becomes error 31100,
 * and a null reply or an empty encrypted string becomes 31200. Otherwise the encrypted string is
 * decrypted with key, and the result goes to a WillResultProcessor that wraps this object. The
 * processor reads callback and willImpl from this object, so these fields are the state the two
 * classes share. Each outcome decided here ends in one onError call on the SybeRoCallback, and
 * success is reported only from the processor.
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
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.net.GetMelraTroRes;

import java.io.IOException;
import java.util.Properties;

public final class GetWillResCallback extends EmptyCallback {
    public final SybeRoCallback callback;
    public final WbFaceWillImpl willImpl;
    /**
     * Decides which response field holds the ciphertext (encryptBody when true, enMsg when false),
     * and is also the first argument passed to MediaUtils.decryptAsync.
     */
    public final boolean useEncryptBody;
    /**
     * Used only as the enKey property of the decryption-failure report; the key field is what is
     * passed for decryption.
     */
    public final String encryptKey;
    public final String key;

    public GetWillResCallback(WbFaceWillImpl willImpl, SybeRoCallback callback, boolean useEncryptBody, String key, String encryptKey) {
        this.callback = callback;
        this.willImpl = willImpl;
        this.useEncryptBody = useEncryptBody;
        this.encryptKey = encryptKey;
        this.key = key;
    }

    @Override
    public void onError(AsyncCall call, ErrorType type, int code, String msg, IOException exception) {
        final String detail = "GetWillRes Failed:" + type + "," + code + "," + msg;
        Logger2.w("WbFaceWillImpl", detail);
        WbFaceWillImpl knowService = willImpl;
        DataCollector.getInstance().reportNetworkEvent(knowService.a, "willservice_get_will_res_network_error", detail, null);
        // Network failures use code 31100 and take their display message from
        // willImpl.c.kyc_internet_check, while the failure type, code and text go into the detail
        // string.
        WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoNetwork", "31100", knowService.c.kyc_internet_check, detail);
        callback.onError(error);
    }

    @Override
    public void onSuccess(AsyncCall call, Object data) {
        GetMelraTroRes.GetMelraTroResResponse baseResponse = (GetMelraTroRes.GetMelraTroResResponse) data;
        Logger2.i("WbFaceWillImpl", "GetWillRes onSuccess");

        GetWillResCallback instance = this;
        SybeRoCallback callback = instance.callback;
        WbFaceWillImpl willImpl = instance.willImpl;
        String msg;
        if (baseResponse == null) {
            msg = "GetWillRes baseResponse is null!";
            Logger2.e("WbFaceWillImpl", msg);
            DataCollector.getInstance().reportEvent(willImpl.a, "willservice_get_will_res_server_error",
                    msg, null);
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", "31200",
                    willImpl.c.kyc_get_error, msg);
            callback.onError(error);
        } else {
            // With useEncryptBody true, only encryptBody is read, so a reply that carries only
            // enMsg falls into the empty branch below and fails with 31200.
            String encryptStr = useEncryptBody ? baseResponse.encryptBody : baseResponse.enMsg;
            if (!TextUtils.isEmpty(encryptStr)) {
                Logger2.i("WbFaceWillImpl", "start decry response");
                boolean async = useEncryptBody;
                try {
                    // The decrypted result is handed to the processor
                    MediaUtils.decryptAsync(async, encryptStr, key, new WillResultProcessor(instance));
                } catch (Exception e) {
                    // Only exceptions thrown while decryptAsync is being called land here; they
                    // are reported as 11002 with the enKey property attached.
                    String errorMsg = StringUtils.describe(e,
                            "decry LoginResult failed!").append(e.toString()).toString();
                    Logger2.e("WbFaceWillImpl", errorMsg);
                    Properties property = new Properties();
                    property.setProperty("enKey", encryptKey);
                    DataCollector collector = DataCollector.getInstance();
                    collector.reportEvent(willImpl.a, "willservice_data_serialize_decry_fail", StringUtils.describeWith(e,
                            new StringBuilder("decry FaceWillResResult failed!"), collector), property);
                    WbFaceInnerError error1 = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", "11002",
                            willImpl.c.kyc_get_error, "decry FaceWillResResult failed!" + e.toString());
                    callback.onError(error1);
                }
            } else {
                // The server's code and msg are appended so that the empty-payload case shows the
                // server's own status; e.g. code "1" and msg "x" give "GetWillRes enMsg is
                // null!1,x".
                msg = "GetWillRes enMsg is null!" + baseResponse.code + "," + baseResponse.msg;
                Logger2.e("WbFaceWillImpl", msg);
                DataCollector.getInstance().reportEvent(willImpl.a, "willservice_get_will_res_server_error", msg, null);
                WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainGetInfoServer", "31200",
                        willImpl.c.kyc_get_error, msg);
                callback.onError(error);
            }
        }
    }
}
