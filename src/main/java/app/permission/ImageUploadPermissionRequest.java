/*
 * Starts the image-upload flow and picks a path by Android API level. Below 30 and from 33 up, it
 * requests the storage permissions from ChoicePicDialogKt through permissionLauncher when
 * permissionChecker reports all granted, and otherwise raises the rationale dialog. On 30 to 32 it
 * relies on all-files access instead of permissionChecker. Title, message and the rationale flag
 * are caller-owned Compose states shared with the dialog that displays them.
 */
package app.permission;

import android.os.Build;
import android.os.Environment;

import androidx.compose.runtime.MutableState;

import app.functions.ZeroArgFunction;

import com.google.accompanist.permissions.MultiplePermissionsState;

import androidx.activity.compose.ManagedActivityResultLauncher;

import com.zx.image_pickers.ChoicePicDialogKt;

import kotlin.Unit;

public final class ImageUploadPermissionRequest implements ZeroArgFunction {
    public final ManagedActivityResultLauncher permissionLauncher;
    public final MultiplePermissionsState permissionChecker;
    public final String featureName;
    public final MutableState showRationaleState;
    public final ManagedActivityResultLauncher mediaLauncher;
    public final ManagedActivityResultLauncher fallbackLauncher;
    public final ZeroArgFunction onDenied;
    public final MutableState progressState;
    public final MutableState titleState;
    public final MutableState messageState;

    public ImageUploadPermissionRequest(
        MultiplePermissionsState permissionChecker,
        ManagedActivityResultLauncher permissionLauncher,
        String featureName,
        MutableState showRationaleState,
        ManagedActivityResultLauncher mediaLauncher,
        ManagedActivityResultLauncher fallbackLauncher,
        ZeroArgFunction onDenied,
        MutableState progressState,
        MutableState titleState,
        MutableState messageState
    ) {
        this.permissionChecker = permissionChecker;
        this.permissionLauncher = permissionLauncher;
        this.featureName = featureName;
        this.showRationaleState = showRationaleState;
        this.mediaLauncher = mediaLauncher;
        this.fallbackLauncher = fallbackLauncher;
        this.onDenied = onDenied;
        this.progressState = progressState;
        this.titleState = titleState;
        this.messageState = messageState;
    }

    @Override
    public Object invoke() {
        ManagedActivityResultLauncher mediaLauncher = this.mediaLauncher;
        // progressState is reset to 0 on every invocation before any branch, so progress from an
        // earlier attempt is cleared whichever path follows.
        progressState.setValue(0);
        if (Build.VERSION.SDK_INT < 30) {
            if (permissionChecker.getAllPermissionsGranted()) {
                permissionLauncher.launch(ChoicePicDialogKt.getExternalPermission().toArray(new String[0]));
            } else {
                titleState.setValue("获取文件读写权限");
                messageState.setValue(featureName + "，上传资料图片功能需要获取文件读写权限");
                showRationaleState.setValue(true);
            }
        } else if (Build.VERSION.SDK_INT >= 33) {
            if (permissionChecker.getAllPermissionsGranted()) {
                // API 33 and above use a separate permission list, getExternalPermission2, rather
                // than the one used below 30.
                permissionLauncher.launch(ChoicePicDialogKt.getExternalPermission2().toArray(new String[0]));
            } else {
                titleState.setValue("获取文件读写权限");
                messageState.setValue(featureName + "，上传资料图片功能需要获取文件读写权限");
                showRationaleState.setValue(true);
            }
        } else if (Environment.isExternalStorageManager()) {
            // API 30-32 with all-files access: open the image picker directly
            try {
                mediaLauncher.launch("image/*");
            } catch (Exception unused) {
                // If the primary picker throws on launch, the same MIME type is retried through
                // fallbackLauncher; an exception from the fallback propagates to the caller.
                fallbackLauncher.launch("image/*");
            }
        } else {
            // Without all-files access, onDenied runs first and the rationale dialog is raised
            // afterwards, with the same text as the other branches.
            onDenied.invoke();
            titleState.setValue("获取文件读写权限");
            messageState.setValue(featureName + "，上传资料图片功能需要获取文件读写权限");
            showRationaleState.setValue(true);
        }
        return Unit.INSTANCE;
    }
}
