/*
 * Receives reflect-check failures and upload or flow results for a face fragment, with type
 * choosing how results and errors are handled. Type 2 reports a facepage_upload_result event
 * before passing the outcome to FaceFragment.onUploadResult. Other types continue the flow on
 * success and pass errors straight to onUploadResult.
 */
package app.face;

import com.tencent.cloud.huiyansdkface.facelight.net.model.FaceWillResult;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

import java.util.Properties;

import app.codec.DataCollector;
import app.sybero.ResultCallback;
import callback.ReflectCallback;
import logging.Logger2;
import threads.MainThread;

public final class UploadCallback implements ReflectCallback, ResultCallback {
	public final int type;
	public final FaceFragment owner;

	public UploadCallback(FaceFragment f, int type) {
		this.type = type;
		this.owner = f;
	}

	public void onFailed(int result, String message, String tips) {
		Logger2.warn("c0", "YTAGReflectLiveCheckInterface onFailed!result=" + result + ",message=" + message + ",tips=" + tips);
		FaceFragment owner = this.owner;
		// Clears the reflect task, then posts ReflectEndTask with upload false so the failure code
		// is kept as local light info before upload starts.
		owner.reflectTask = null;
		DataCollector.getInstance().reportEvent(owner.getActivity(), "facepage_light_error", result + ";" + message, null);
		MainThread.post(new ReflectEndTask(owner, false, result));
	}

	@Override
	public void onResult(Object result) {
		switch (type) {
			case 2: {
				FaceWillResult napaResult = (FaceWillResult) result;
				DataCollector.getInstance().reportEvent(this.owner.appContext,
						"facepage_upload_result",
						"0",
						null);
				FaceFragment.onUploadResult(this.owner, true, napaResult, null);
				break;
			}
			default: {
				this.owner.continueFlow();
				break;
			}
		}
	}

	@Override
	public void onError(WbFaceInnerError error) {
		switch (type) {
			case 2: {
				Properties extParams = new Properties();
				// The event value is error.b, and error.d goes under the msg key.
				extParams.setProperty("msg", error.d);
				DataCollector.getInstance().reportEvent(this.owner.appContext,
						"facepage_upload_result", error.b,
						extParams);
				FaceFragment.onUploadResult(this.owner, false, null, error);
				break;
			}
			default: {
				FaceFragment.onUploadResult(this.owner, false, null, error);
				break;
			}
		}
	}
}
