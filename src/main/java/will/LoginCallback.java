/*
 * Handles the reply to the will login request. It decrypts the login result synchronously, checks
 * it field by field, stores the grade compare type and CSRF token in Param, and passes the
 * LoginResult to the SybeRoCallback only when every check passes. Transport failures go to onError
 * under WBFaceErrorDomainLoginNetwork with code 21100, and the rest under
 * WBFaceErrorDomainLoginServer: 21200 for a missing field, 11002 for a decryption failure, and a
 * non-zero result code passed through as the error code. Only the decryption failure is also
 * reported through DataCollector.
 */
package will;

import android.text.TextUtils;

import app.codec.DataCollector;
import app.codec.MediaUtils;
import app.sybero.SybeRoCallback;
import app.log.Logger2;
import app.net.AsyncCall;
import app.net.Callback;
import app.net.ErrorType;
import app.util.StringUtils;

import com.tencent.cloud.huiyansdkface.facelight.net.LoginRequest;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.facelight.net.model.result.LoginResult;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.WbFaceWillImpl;

import java.io.IOException;
import java.util.Properties;

public final class LoginCallback implements Callback {
    public final SybeRoCallback callback;
    public final WbFaceWillImpl willImpl;
    public final boolean useEncryptBody;
    public final String encryptKey;
    public final String key;

    public LoginCallback(WbFaceWillImpl willImpl, SybeRoCallback callback,boolean useEncryptBody,String key,String encryptKey) {
        this.callback = callback;
        this.willImpl = willImpl;
        this.useEncryptBody = useEncryptBody;
        this.encryptKey = encryptKey;
        this.key = key;
    }

    @Override
    public void onStart(AsyncCall call) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onError(AsyncCall call, ErrorType type, int code, String msg, IOException exception) {
        Logger2.w("WbFaceWillImpl", "willLoginRequest failed! type=" + type + "," + "code=" + code + "," + "msg=" + msg);
        // Every error in this class uses the same fixed display message 网络异常 ("network error");
        // the last argument carries the details that tell the failures apart.
        WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginNetwork", "21100", "网络异常", type + "," + code + "+" + msg);
        callback.onError(error);
    }

    @Override
    public void onSuccess(AsyncCall call, Object data2) {

        LoginRequest.LoginResponse resp = (LoginRequest.LoginResponse) data2;
        Logger2.i("WbFaceWillImpl", "will login onSuccess");

        if (resp == null) {
            Logger2.e("WbFaceWillImpl", "baseResponse is null!");
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", "21200", "网络异常", "baseResponse is null!");
            callback.onError(error);
            return;
        }

        // The encrypted payload sits in a different field depending on the encryption mode
        String enMsg = useEncryptBody ? resp.encryptBody : resp.enMsg;

        if (TextUtils.isEmpty(enMsg)) {
            Logger2.e("WbFaceWillImpl", "enMsg is null!" + resp.code + "," + resp.msg + "," + resp.debugMsg);
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", "21200", "网络异常", "enMsg is null!" + resp.code + "," + resp.msg + "," + resp.debugMsg);
            callback.onError(error);
            return;
        }

        Logger2.i("WbFaceWillImpl", "start decry response");

        LoginResult willLoginResult;
        try {
            // Unlike the will-resource reply, decryption here is synchronous: decryptObject
            // returns the LoginResult directly, so all later checks run inside this onSuccess
            // call, and a failed cast also ends in the catch below.
            willLoginResult = (LoginResult) MediaUtils.decryptObject(useEncryptBody, enMsg, LoginResult.class, key);
        } catch (Exception e) {
            Logger2.e("WbFaceWillImpl", StringUtils.describe(e, "decry willLoginResult failed!").append(e.toString()).toString());
            Properties propertyExternal = new Properties();
            // encryptKey is only attached to the report as enKey; the key field is what is passed
            // for decryption.
            propertyExternal.setProperty("enKey", encryptKey);
            DataCollector collector = DataCollector.getInstance();
            collector.reportEvent(willImpl.a, "faceservice_data_serialize_decry_fail",
                    StringUtils.describeWith(e, new StringBuilder("decry willLoginResult failed!"), collector), propertyExternal);
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", "11002", "网络异常", "decry willLoginResult failed!" + e.toString());
            callback.onError(error);
            return;
        }

        Logger2.i("WbFaceWillImpl", willLoginResult.toString());

        // Checks run in this order: code present, code equal to "0", gradeCompareType present,
        // optimalGradeType present, csrfToken not null. The first check that fails decides the
        // error.
        if (!TextUtils.isEmpty(willLoginResult.code)) {
            if (willLoginResult.code.equals("0")) {
                if (!TextUtils.isEmpty(willLoginResult.gradeCompareType)) {
                    // gradeCompareType is stored in Param and DataCollector before
                    // optimalGradeType is checked, so it stays stored even when the login then
                    // fails with "optimalGradeType is null!".
                    Param.setGradeCompareType(willLoginResult.gradeCompareType);
                    DataCollector.getInstance().saveGradeCompareType(willLoginResult.gradeCompareType);
                    if (TextUtils.isEmpty(willLoginResult.optimalGradeType)) {
                        Logger2.e("WbFaceWillImpl", "optimalGradeType is null!");
                        WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", "21200", "网络异常", "optimalGradeType is null!");
                        callback.onError(error);
                        return;
                    }

                    // Only null is rejected here, so an empty csrfToken is stored and the login
                    // still succeeds.
                    if (willLoginResult.csrfToken != null) {
                        // The token is set before onSuccess, so it is already in Param when the
                        // caller's onSuccess runs.
                        Param.setCsrfToken(willLoginResult.csrfToken);
                        callback.onSuccess(willLoginResult);
                    } else {
                        Logger2.e("WbFaceWillImpl", "csrfToken is null!");
                        WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", "21200", "网络异常", "csrfToken is null!");
                        callback.onError(error);
                    }
                } else {
                    Logger2.e("WbFaceWillImpl", "gradeCompareType is null!");
                    WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", "21200", "网络异常", "gradeCompareType is null!");
                    callback.onError(error);
                }
            } else {
                Logger2.e("WbFaceWillImpl", "code:" + willLoginResult.code + "; Msg: " + willLoginResult.msg);
                // A non-zero server code becomes the error code itself; e.g. code "66" with msg
                // "busy" gives error code 66 and detail "66,busy".
                WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", willLoginResult.code, "网络异常", willLoginResult.code + "," + willLoginResult.msg);
                callback.onError(error);
            }
        } else {
            Logger2.e("WbFaceWillImpl", "code is null!");
            WbFaceInnerError error = WbFaceInnerError.a("WBFaceErrorDomainLoginServer", "21200", "网络异常", "code is null!");
            callback.onError(error);
        }
    }
}
