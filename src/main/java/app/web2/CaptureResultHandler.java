/*
 * Delivers a camera or video-capture outcome to the pending ValueCallback held in Compose state.
 * invoke takes a Boolean success flag and reads the captured Uri from uriState. When a callback
 * exists, it passes either a one-element Uri array or null, then clears pageTitle, sets
 * showProgress to false and sets canGoBack to true. Mode 0 is the video path and every other mode
 * the photo path; both do the same work and differ only in their log text.
 */
package app.web2;

import android.net.Uri;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.functions.OneArgFunction;
import app.web.WebViewModel;

import core.Unit;

public final class CaptureResultHandler implements OneArgFunction {

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                // p1 must be a non-null Boolean; null unboxes into a NullPointerException before
                // anything is logged.
                boolean success = (Boolean) p1;
                // === 录像返回处理 ===
                Uri captureVideoUri = (Uri) uriState.getValue();
                ValueCallback videoCallback = (ValueCallback) callbackState.getValue();
                Log.d("WebScreen", "captureVideo callback: success=" + success + ", uri=" + captureVideoUri + ", valueCallback=" + videoCallback);
                
                // With no pending callback, the result is only logged and the view model is left
                // untouched.
                if (((ValueCallback) callbackState.getValue()) != null) {
                    // Both conditions are needed: success=true with uriState still null delivers
                    // null, the same as a failed capture.
                    if (success && captureVideoUri != null) {
                        Log.d("WebScreen", "录像成功，回调 H5");
                        ValueCallback cb = (ValueCallback) callbackState.getValue();
                        if (cb != null) {
                            cb.onReceiveValue(new Uri[]{captureVideoUri});
                        }
                    } else {
                        Log.d("WebScreen", "录像失败，回调 null");
                        ValueCallback cb = (ValueCallback) callbackState.getValue();
                        if (cb != null) {
                            cb.onReceiveValue(null);
                        }
                    }
                    // These resets run after either outcome, once per delivered result.
                    WebViewModel webViewModel = this.viewModel;
                    webViewModel.pageTitle.setValue(null);
                    webViewModel.showProgress.updateState(null, Boolean.FALSE);
                    webViewModel.canGoBack.updateState(null, Boolean.TRUE);
                }
                
                return Unit.INSTANCE;
            }
            default: {
                // Same contract as mode 0: p1 must be a non-null Boolean.
                boolean success = (Boolean) p1;
                // === 拍照返回处理 ===
                Uri currentUri = (Uri) uriState.getValue();
                ValueCallback callback = (ValueCallback) callbackState.getValue();
                Log.d("WebScreen", "camera callback: success=" + success + ", uri=" + currentUri + ", valueCallback=" + callback);
                if (((ValueCallback) callbackState.getValue()) != null) {
                    // For example, success=true with a non-null Uri yields new Uri[]{uri}, while
                    // success=false with any Uri yields null.
                    if (success && currentUri != null) {
                        Log.d("WebScreen", "拍照成功，回调 H5");
                        ValueCallback vc1 = (ValueCallback) callbackState.getValue();
                        if (vc1 != null) {
                            vc1.onReceiveValue(new Uri[]{currentUri});
                        }
                    } else {
                        Log.d("WebScreen", "拍照失败，回调 null");
                        ValueCallback vc2 = (ValueCallback) callbackState.getValue();
                        if (vc2 != null) {
                            vc2.onReceiveValue(null);
                        }
                    }
                    // These are the same resets as the video branch, so both capture types leave
                    // the view model in one state.
                    WebViewModel vm2 = this.viewModel;
                    vm2.pageTitle.setValue(null);
                    vm2.showProgress.updateState(null, Boolean.FALSE);
                    vm2.canGoBack.updateState(null, Boolean.TRUE);
                }
                
                return Unit.INSTANCE;
            }
        }
    }

    public final int mode;
    public final WebViewModel viewModel;
    public final MutableState uriState;
    public final State callbackState;
    public CaptureResultHandler(WebViewModel webViewModel, MutableState uriState, MutableState callbackState, int mode) {
        this.mode = mode;
        this.viewModel = webViewModel;
        this.uriState = uriState;
        this.callbackState = callbackState;
    }
}
