/*
 * Turns one captured frame into a liveness reference bundle when called. The first tracked face's
 * shape points become the image coordinates. The frame is encoded to JPEG. That single image is
 * returned inside a YTActRefData.
 */
package face.detect;

import app.codec.MediaUtils;
import app.face.Logger2;
import frame.FaceFrameData;

import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.ytposedetect.data.YTActRefData;
import com.tencent.youtu.ytposedetect.data.YTActRefImage;

import java.util.concurrent.Callable;

public final class BackupDataCallable implements Callable {

    public final FaceFrameData backupInput;

    public BackupDataCallable(FaceFrameData backupInput) {
        this.backupInput = backupInput;
    }

    @Override
    public final Object call() {
        Logger2.d("FaceDetect", "pushBackupData enter");
        FaceFrameData backupInput = this.backupInput;
        YTFaceTracker.TrackedFace[] faces = backupInput.faces;
        // The faces array must hold at least one face, because an empty array fails here before
        // any image is built.
        Logger2.info("FaceDetect", "data.faces=" + faces[0].faceShape.length);
        YTActRefImage param = new YTActRefImage();
        param.checksum = "";
        param.xys = faces[0].faceShape;
        // Encoding uses the shared MediaUtils codec type and the frame's own width and height.
        param.image = MediaUtils.convertToJpeg(MediaUtils.codecType, backupInput.frame,
                backupInput.width, backupInput.height, false);
        // The same image serves as best, eye and mouth reference
        YTActRefData param2 = new YTActRefData();
        param2.best = param;
        param2.eye = param;
        param2.mouth = param;

        return param2;
    }
}
