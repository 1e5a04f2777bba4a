// Stand-in for the Tencent face-verification SDK's FaceVerifyActivity
// (com.tencent.cloud.huiyansdkface; the SDK is not served by any registry, and verifying needs
// the camera and Tencent's servers). It verifies nothing: on create it finishes at once with
// the result "not verified / cancelled" (code CODE_CANCELLED, RESULT_CANCELED) unless a test's
// own code set testResult first. The result goes back as the activity result (EXTRA_SUCCESS,
// EXTRA_CODE, EXTRA_MESSAGE) and to resultListener, if one is set.
package com.tencent.cloud.huiyansdkface.facelight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FaceVerifyActivity extends Activity {
    public static final String CODE_CANCELLED = "41000";
    public static final String CODE_BAD_INPUT = "41001";
    public static final String EXTRA_SUCCESS = "face_verify_success";
    public static final String EXTRA_CODE = "face_verify_code";
    public static final String EXTRA_MESSAGE = "face_verify_message";

    /** The outcome of one verification. */
    public static final class Result {
        public final boolean success;
        public final String code;
        public final String message;

        public Result(boolean success, String code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        @Override
        public String toString() {
            return "Result{success=" + success + ", code='" + code + "', message='" + message + "'}";
        }
    }

    public interface ResultListener {
        void onResult(Result result);
    }

    /** Null (the default) means "cancelled"; only code (a test) sets anything else. */
    public static volatile Result testResult;
    /** Told the result of each verification, if set. */
    public static volatile ResultListener resultListener;

    /**
     * The SDK's check of the start parameters: a Result (code CODE_BAD_INPUT) when one the
     * verification needs is missing, else null.
     */
    public static Result checkInput(String faceId, String orderNo, String nonce, String licence) {
        for (String value : new String[]{faceId, orderNo, nonce, licence}) {
            if (value == null || value.isEmpty()) {
                return new Result(false, CODE_BAD_INPUT, "传入参数有误");
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Result set = testResult;
        Result result = set != null ? set : new Result(false, CODE_CANCELLED, "用户取消");
        setResult(result.success ? RESULT_OK : RESULT_CANCELED, new Intent()
                .putExtra(EXTRA_SUCCESS, result.success)
                .putExtra(EXTRA_CODE, result.code)
                .putExtra(EXTRA_MESSAGE, result.message));
        ResultListener listener = resultListener;
        if (listener != null) {
            listener.onResult(result);
        }
        finish();
    }
}
