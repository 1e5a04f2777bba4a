/*
 * Ends the reflect phase on the main thread: sets fragment status 3, hides the reflect view,
 * reports the end event and starts upload through the detect controller.
 */
package app.face;

import android.view.View;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;

import app.codec.DataCollector;
import helpers.StringUtils;
import logging.Logger2;

public final class ReflectEndTask implements Runnable {
  public final FaceFragment owner;
  public final boolean upload;
  public final int result;

  public ReflectEndTask(FaceFragment f, boolean uploadedToServer, int resultCode) {
    this.owner = f;
    this.upload = uploadedToServer;
    this.result = resultCode;
  }

  @Override
  public final void run() {
    Logger2.debug("c0", "onReflectEnd");
    FaceFragment owner = this.owner;
    owner.setStatus(3);
    owner.reflectView.setVisibility(View.GONE);
    StringUtils.report(owner, DataCollector.getInstance(), "facepage_reflect_end", null, null);
    // When the result was not uploaded, its code is stored as local light info; upload starts in
    // both cases.
    if (!this.upload) {
      Param.appendLightLocalInfo(this.result);
    }
    Logger2.info("c0", "onReflectEnd go to upload");
    owner.detectController.startUpload();
  }
}
