/*
 * Records which camera facing to use, then acts on the permission check. When permissionChecker
 * reports every permission granted, it opens the camera through cameraLauncher. Otherwise it fills
 * the shared title and message states and raises rationaleState, so the surrounding UI can explain
 * why camera access is needed. All of these states belong to the caller; this object only writes
 * to them when invoked.
 */
package app.permission;

import androidx.compose.runtime.MutableState;

import app.functions.ZeroArgFunction;

import com.google.accompanist.permissions.MultiplePermissionsState;

import androidx.activity.compose.ManagedActivityResultLauncher;

import com.zx.image_pickers.ChoicePicDialogKt;

import kotlin.Unit;

public final class CameraPermissionRequest implements ZeroArgFunction {
    public final boolean useFrontCamera;
    public final ManagedActivityResultLauncher cameraLauncher;
    public final String featureName;
    public final MutableState facingState;
    public final MutableState titleState;
    public final MutableState messageState;
    public final MutableState rationaleState;
    public final MultiplePermissionsState permissionChecker;

    public CameraPermissionRequest(
        boolean useFrontCamera,
        MultiplePermissionsState permissionChecker,
        ManagedActivityResultLauncher cameraLauncher,
        String featureName,
        MutableState rationaleState,
        MutableState facingState,
        MutableState titleState,
        MutableState messageState
    ) {
        this.useFrontCamera = useFrontCamera;
        this.permissionChecker = permissionChecker;
        this.cameraLauncher = cameraLauncher;
        this.featureName = featureName;
        this.rationaleState = rationaleState;
        this.facingState = facingState;
        this.titleState = titleState;
        this.messageState = messageState;
    }

    @Override
    public Object invoke() {
        // The facing value is written before the permission check, so it is stored on both
        // branches, including the one that only shows the rationale.
        Integer facing = useFrontCamera ? 5 : 1;
        facingState.setValue(facing);
        if (permissionChecker.getAllPermissionsGranted()) {
            cameraLauncher.launch(ChoicePicDialogKt.getCameraPermissionOnly().toArray(new String[0]));
        } else {
            titleState.setValue("获取相机权限");
            // The message is prefixed with featureName, so each caller's feature appears in the
            // same explanation text.
            messageState.setValue(featureName + "，拍照上传资料图片功能需要获取相机权限");
            rationaleState.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
