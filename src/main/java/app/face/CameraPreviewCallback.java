/*
 * Camera lifecycle callback with two roles, picked by the constructor that ran. Built from a
 * FaceFragment, it sets up the face screen. onCameraOpened stores the preview size, camera id and
 * orientation on the fragment. It then derives a rotate tag from sensor orientation, facing and
 * display rotation, and feeds that tag to MediaUtils, Param, the pose-detect state, the encoder
 * and the face session. onPreviewStarted casts payload to the Camera that onCameraOpened stored,
 * so it depends on that call order. Built from a wrapper and controller, the callback acts only
 * when the camera closes.
 */
package app.face;

import android.content.Context;
import android.hardware.Camera;
import android.view.WindowManager;

import androidx.appcompat.app.t0_2;

import android.support.v4.media.session.a_2;

import app.action.ViewHolderWrapper;

import app.camera.CameraCallback;

import app.camera.CameraController;

import app.camera.CameraTask;

import app.camera.device.CameraDevice;

import app.camera.key.ParamKey;

import app.camera.open.OpenedCamera;

import app.camera.params.CameraParams;

import ui.model.Size2;

import app.codec.DataCollector;

import app.codec.MediaUtils;

import app.log.Logger2;

import app.pose.PoseStartCallback;

import face.detect.FaceSession;

import face.detect.FaceState;

import face.detect.PoseDetectState;

import app.thread.MainThread;

import app.turing.TuringFaceHelper;

import app.util.ResultInfo;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.turingcam.TuringFaceDefender;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import java.util.HashMap;

public final class CameraPreviewCallback extends CameraCallback {
    /**
     * Role selector read by every override: 0 comes from the FaceFragment constructor and 1 from
     * the wrapper constructor. Any value other than 0 takes the default branches.
     */
    public final int kind;
    public final Object owner;
    /**
     * Not final because its meaning depends on kind. In role 1 it holds the CameraController from
     * the constructor. In role 0 it starts null and receives the opened Camera in onCameraOpened.
     */
    public Object payload;

    public CameraPreviewCallback(ViewHolderWrapper wrapper, CameraController controller) {
        super();
        kind = 1;
        this.owner = wrapper;
        this.payload = controller;
    }

    @Override
    public final void onCameraClosed() {
        switch (kind) {
            case 0: {
                int logId = FaceFragment.LOG_ID;
                Logger2.info("c0", "camera closed!");
                return;
            }
            // In role 1, a close stores the controller as the wrapper's secondary, registers this
            // callback on it and submits a CameraTask with code 1 to the static CameraController
            // executor.
            default: {
                ViewHolderWrapper wrapper = (ViewHolderWrapper) owner;
                CameraController controller = (CameraController) payload;
                wrapper.secondary = controller;
                controller.attach(this);
                CameraController.EXECUTOR.submit(new CameraTask(controller, 1));
                return;
            }
        }
    }

    @Override
    public void onPreviewStarted(CameraDevice cameraDevice) {
        switch (kind) {
            case 0: {
                int logId = FaceFragment.LOG_ID;
                Logger2.debug("c0", "cam start preview");
                MainThread.post(new t0_2(16, this));
                FaceFragment faceFragment = (FaceFragment) owner;
                // Reports code 0 with the message success through the fragment's shared
                // ResultInfo, overwriting the code and message it held before.
                ResultInfo resultInfo = faceFragment.result;
                resultInfo.code = 0;
                resultInfo.message = "success";
                faceFragment.reportResult(resultInfo);
                // The defender start runs only when the SDK config enables it. It needs payload to
                // already hold the Camera set in onCameraOpened, or the cast yields null.
                if (faceFragment.faceState.sdkConfig.isTuringEnabled()) {
                    TuringFaceHelper turingHelper = faceFragment.turingHelper;
                    Camera camera = (Camera) payload;
                    // The id is the app id and the order number joined as strings, with no
                    // separator.
                    String turingId = Param.getAppId() + Param.getOrderNo();
                    turingHelper.getClass();
                    Logger2.info("TuringFaceHelper", "start TuringFaceDefender");
                    turingHelper.startTime = System.currentTimeMillis();
                    DataCollector.getInstance().getClass();
                    DataCollector.reportEvent(null, "turing_sdk_start", null, null);
                    TuringFaceDefender.start(camera, turingId);
                    MainThread.post(new t0_2(23, turingHelper));
                    return;
                }
                return;
            }
            default:
                return;
        }
    }

    /**
     * Role 0 constructor; payload stays null until onCameraOpened stores the Camera.
     */
    public CameraPreviewCallback(FaceFragment context) {
        super();
        this.kind = 0;
        this.owner = context;
    }

    /**
     * In role 0, the preview size is read three times from the same params map. The map must
     * contain PREVIEW_SIZE, or the toString and field reads on the null result throw.
     */
    @Override
    public void onCameraOpened(CameraDevice cameraDevice, OpenedCamera openedCamera, CameraParams cameraParams) {
        switch (kind) {
            case 0: {
                int logId = FaceFragment.LOG_ID;
                Logger2.info("c0", "cameraOpened ,previewSize=" + ((Size2) ((HashMap) cameraParams.values).get(ParamKey.PREVIEW_SIZE)).toString());
                FaceFragment faceFragment = (FaceFragment) owner;
                faceFragment.previewWidth = ((Size2) ((HashMap) cameraParams.values).get(ParamKey.PREVIEW_SIZE)).width;
                faceFragment.previewHeight = ((Size2) ((HashMap) cameraParams.values).get(ParamKey.PREVIEW_SIZE)).height;
                // Kept in payload so onPreviewStarted can hand the same Camera to the defender.
                this.payload = (Camera) openedCamera.camera;
                faceFragment.cameraId = openedCamera.cameraId;
                Camera.CameraInfo cameraInfo2 = new Camera.CameraInfo();
                Camera.getCameraInfo(faceFragment.cameraId, cameraInfo2);
                faceFragment.cameraOrientation = cameraInfo2.orientation;
                faceFragment.camera = (Camera) openedCamera.camera;
                // For the exact device model string checked here only, the display orientation is
                // set by hand. Display rotations 0 to 3 map to 0, 90, 180 and 270 degrees. For
                // example, rotation 1 with sensor orientation 270 gives (360 - (90 + 270) % 360) %
                // 360 = 0.
                if ("M5".equals(Param.getDeviceModel())) {
                    int rotation = ((WindowManager) faceFragment.getActivity().getSystemService("window")).getDefaultDisplay().getRotation();
                    int displayDegrees;
                    if (rotation == 1) {
                        displayDegrees = 90;
                    } else if (rotation == 2) {
                        displayDegrees = 180;
                    } else if (rotation == 3) {
                        displayDegrees = 270;
                    } else {
                        displayDegrees = 0;
                    }
                    faceFragment.camera.setDisplayOrientation(((360 - ((displayDegrees + faceFragment.cameraOrientation) % 360)) % 360));
                }
                Context context = faceFragment.appContext;
                int facing = cameraInfo2.facing;
                Camera.CameraInfo cameraInfo4 = new Camera.CameraInfo();
                Camera.getCameraInfo(faceFragment.cameraId, cameraInfo4);
                // The rotation math is repeated for every device, using the application context's
                // display and a fresh CameraInfo for the same camera id.
                int uiRotation = ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getRotation();
                int cameraRotationDegrees2;
                if (uiRotation == 1) {
                    cameraRotationDegrees2 = 90;
                } else if (uiRotation == 2) {
                    cameraRotationDegrees2 = 180;
                } else if (uiRotation == 3) {
                    cameraRotationDegrees2 = 270;
                } else {
                    cameraRotationDegrees2 = 0;
                }
                int calResult;
                // Facing 1 is the platform's front-camera constant. A front camera gives 360 -
                // (orientation + ui degrees) % 360. A back camera gives orientation - ui degrees +
                // 360, which keeps the value non-negative. For example, front with orientation 270
                // and ui 0 gives 90; back with orientation 90 and ui 0 gives 450.
                if (cameraInfo4.facing == 1) {
                    calResult = 360 - ((cameraInfo4.orientation + cameraRotationDegrees2) % 360);
                } else {
                    calResult = (cameraInfo4.orientation - cameraRotationDegrees2) + 360;
                }
                // Folds both branches into 0..359: a front result of 360 becomes 0, and the back
                // example of 450 becomes 90.
                calResult %= 360;
                Logger2.debug("d", "debug cam facing=" + cameraInfo4.facing + ",cam orientation=" + cameraInfo4.orientation + ",ui degrees= " + cameraRotationDegrees2 + ",calResult=" + calResult);
                DataCollector.getInstance().getClass();
                DataCollector.reportEvent(null, "facepage_camera_info", "cam facing=" + cameraInfo4.facing + ",cam orientation=" + cameraInfo4.orientation + ",ui degrees= " + cameraRotationDegrees2 + ",calResult=" + calResult, null);
                MediaUtils.cameraRotation = calResult;
                int frontTag;
                // Only 90, 180 and 270 get their own tags. 0 or any other value is logged and
                // falls back to tag 1.
                if (calResult == 90) {
                    frontTag = 7;
                } else if (calResult == 180) {
                    frontTag = 3;
                } else if (calResult == 270) {
                    frontTag = 5;
                } else {
                    Logger2.debug("d", "camera rotate not 90degree or 180degree, input: " + calResult);
                    frontTag = 1;
                }
                // Back-facing cameras use the mirrored rotate tag
                int rotateTag;
                // Facing 1 keeps the tag as is. Otherwise each tag is swapped with its pair (1-2,
                // 3-4, 5-6, 7-8), so the back example with calResult 90 turns tag 7 into 6.
                if (facing == 1) {
                    rotateTag = frontTag;
                } else if (frontTag == 1) {
                    rotateTag = 2;
                } else if (frontTag == 2) {
                    rotateTag = 1;
                } else if (frontTag == 3) {
                    rotateTag = 4;
                } else if (frontTag == 4) {
                    rotateTag = 3;
                } else if (frontTag == 5) {
                    rotateTag = 8;
                } else if (frontTag == 6) {
                    rotateTag = 7;
                } else if (frontTag == 7) {
                    rotateTag = 6;
                } else {
                    Logger2.warn("d", "[YtCameraSetting.transBackFacingCameraRatateTag] unsurported rotateTag: " + frontTag);
                    rotateTag = 0;
                }
                MediaUtils.rotateTag = rotateTag;
                Logger2.info("c0", "cameraOpened ,rotate=" + rotateTag);
                // Each pair shares one rotation in degrees sent to Param: 1/2 sends 0, 3/4 sends
                // 180, 5/6 sends 270 and 7/8 sends 90. The back example's tag 6 therefore sends
                // 270, and tag 0 sends nothing.
                switch (rotateTag) {
                    case 1:
                    case 2: {
                        Logger2.info("d", "ROTATE 0");
                        Param.setRolateInfo(String.valueOf(0));
                        break;
                    }
                    case 3:
                    case 4: {
                        Logger2.info("d", "ROTATE 180");
                        Param.setRolateInfo(String.valueOf(180));
                        break;
                    }
                    case 5:
                    case 6: {
                        Logger2.info("d", "ROTATE 270");
                        Param.setRolateInfo(String.valueOf(270));
                        break;
                    }
                    case 7:
                    case 8: {
                        Logger2.info("d", "ROTATE 90");
                        Param.setRolateInfo(String.valueOf(90));
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // A fresh PoseStartCallback is placed in a_2.e. Both branches below clear it again
                // after getClass, so it does not outlive this call.
                PoseStartCallback startCallback = new PoseStartCallback(17, false);
                YTPoseDetectJNIInterface.nativeLog("a", "[YTPoseDetectInterface.start] ---");
                a_2.e = startCallback;
                // The pose-detect state is updated only when a_2.c is positive: it takes the new
                // rotate tag, is marked running, and a_2.d becomes true. Otherwise the state is
                // left as it was and a_2.d becomes false.
                if (a_2.c > 0) {
                    PoseDetectState poseDetectState = a_2.f;
                    // A state that is already running is only logged, not stopped, before it is
                    // overwritten with the new tag.
                    if (poseDetectState.running) {
                        Logger2.info("l", "Restart FaceDetect process. YTPoseDetectInterface.stop() should be called before the next start, or maybe camera's parameter may be setting wrong.");
                    }
                    poseDetectState.rotateTag = rotateTag;
                    poseDetectState.running = true;
                    YTPoseDetectJNIInterface.nativeLog("a", "[YTPoseDetectInterface.noticeSuccess] ---");
                    a_2.e.getClass();
                    int logId2 = FaceFragment.LOG_ID;
                    Logger2.info("c0", "start success!");
                    a_2.e = null;
                    a_2.d = true;
                } else {
                    YTPoseDetectJNIInterface.nativeLog("a", "[YTPoseDetectInterface.noticeFailed] resultCode: 2 \r\nmessage: Not init model. \r\ntips: Call YTPoseDetectInterface.initModel() before.");
                    a_2.e.getClass();
                    a_2.e = null;
                    a_2.d = false;
                }
                int rotatedWidth = faceFragment.previewWidth;
                int rotatedHeight = faceFragment.previewHeight;
                FaceState faceState = faceFragment.faceState;
                // Encoder setup needs both the CDN ytVideo flag and the SDK encodeVideo flag. If
                // either is off, needWbVideo is set instead and no encoder task is queued.
                if (faceState.cdnConfig.ytVideo && faceState.sdkConfig.encodeVideo) {
                    Logger2.info("c0", "??Init encoder");
                    // Tags 5 to 8 are the 90 and 270 degree cases, so width and height swap; a
                    // 640x480 preview is encoded as 480x640.
                    if (rotateTag == 5 || rotateTag == 6 || rotateTag == 7 || rotateTag == 8) {
                        int swap = rotatedWidth;
                        rotatedWidth = rotatedHeight;
                        rotatedHeight = swap;
                    }
                    Logger2.debug("c0", "codec info: rotatedWith: " + rotatedWidth + ",rotatedHeight: " + rotatedHeight + " bitrate: " + faceFragment.bitrate + ";framerate:" + faceFragment.frameRate + ";iframeinterval:" + faceFragment.iFrameInterval);
                    faceFragment.encoderExecutor.submit(new EncoderInitTask(faceFragment, rotatedWidth, rotatedHeight));
                    Logger2.info("c0", "finish init Encoder");
                } else {
                    Logger2.info("c0", "cdn set no ytVideo,need wbVideo");
                    faceFragment.needWbVideo = true;
                }
                faceFragment.previewHelper.getClass();
                Logger2.info("c0", "start set previewSize");
                // The face session uses the same test of 5 and above. Rotated tags store height as
                // width and width as height with orientationFlag 0; other tags store the preview
                // size unchanged with flag 1.
                if (rotateTag >= 5) {
                    FaceSession faceSession = faceFragment.faceSession;
                    faceSession.width = faceFragment.previewHeight;
                    faceSession.height = faceFragment.previewWidth;
                    faceSession.orientationFlag = 0;
                } else {
                    FaceSession faceSession2 = faceFragment.faceSession;
                    faceSession2.width = faceFragment.previewWidth;
                    faceSession2.height = faceFragment.previewHeight;
                    faceSession2.orientationFlag = 1;
                }
                Logger2.verbose("c0", "setPreviewSize" + Thread.currentThread().getName());
                // Posted last, after every fragment and session field above has been written.
                MainThread.post(new FaceTask(faceFragment, 5));
                return;
            }
            default:
                return;
        }
    }
}
