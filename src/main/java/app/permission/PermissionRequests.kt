/*
 * Runs the runtime-permission flows for picking or taking a photo and for shared-storage access,
 * as Compose functions that start when the caller sets a MutableState flag to true. The two outer
 * request functions consume that flag in a LaunchedEffect and reset it. They then either proceed
 * when the permissions are already held or show a ConfirmDialog whose confirm button launches the
 * system permission request. The result callbacks route onward: a full grant continues to the
 * picker, the system camera or the in-app camera, while a denial with no rationale left opens a
 * dialog that leads to the app's settings page.
 */
@file:JvmName("PermissionRequests")

package app.permission

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.app.ActivityCompat
import androidx.core.view.WindowCompat
import app.camera.ui.CameraScreen
import app.ui.dialog.ConfirmDialog

/**
 * Permission names are kept as Lists for rememberPermissionsState and as Arrays for the
 * RequestMultiplePermissions launchers, which take an Array<String>.
 */
val cameraPermission: List<String> = listOf("android.permission.CAMERA")
val storagePermissions: List<String> =
    listOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
    )
/**
 * On API 33 and later, READ_MEDIA_IMAGES replaces the external-storage pair for reading images, so
 * each flow picks one set or the other by SDK level.
 */
val mediaImagesPermission: List<String> = listOf("android.permission.READ_MEDIA_IMAGES")
val storageAndCameraPermissions: Array<String> =
    arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA",
    )
val mediaImagesAndCameraPermissions: Array<String> =
    arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA")
val writeStoragePermission: Array<String> = arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")

/**
 * Shows the image-source bottom sheet while state.value is true. A swipe or outside tap sets state
 * to false, which removes the sheet from composition.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun cameraPermissionRequest(
    state: MutableState<Boolean>,
    onDismiss: (() -> Unit)?,
    pic: () -> Unit,
    camera: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Set only once the sheet has been visible, so the initial hidden state (isVisible false, go
    // false) does not fire onDismiss before the sheet ever opens.
    val go = remember { mutableStateOf(false) }
    // The saved value is always true, so the sheet opens fully expanded with no half-open stop.
    val sheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = rememberSaveable { mutableStateOf(true) }.value)
    LaunchedEffect(sheetState.isVisible) {
        // Once the sheet has been shown and is hidden again without a choice, report the dismissal
        if (sheetState.isVisible) {
            go.value = true
        } else if (go.value) {
            go.value = false
            onDismiss?.invoke()
        }
    }
    if (state.value) {
        ModalBottomSheet(
            onDismissRequest = { state.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(0),
            containerColor = Color.White,
            dragHandle = {},
        ) {
            ImageSourceSheetContent(coroutineScope, state, camera, pic, go)
        }
    }
}

/**
 * Consumes show, then either reports success through onDismiss or asks for consent before
 * requesting write access.
 */
@Composable
fun storagePermissionRequest(
    show: MutableState<Boolean>,
    message: String?,
    onDismiss: (() -> Unit)?,
) {
    val context = LocalContext.current
    val activity = context as? Activity
    val go = remember { mutableStateOf(false) }
    val go1 = remember { mutableStateOf(false) }
    // Only Android versions before 10 need the write permission for shared storage
    val needsWriteStorage = Build.VERSION.SDK_INT < 29
    // On API 29 and later the list is empty, because no storage permission is requested there.
    val storagePermission =
        rememberPermissionsState(if (needsWriteStorage) writeStoragePermission.toList() else emptyList())
    // For example, a result of {WRITE_EXTERNAL_STORAGE: false} with no rationale available means
    // "don't ask again" was chosen, so the settings dialog opens. If a rationale is still
    // available, nothing further happens.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) {
                onDismiss?.invoke()
            } else if (activity != null &&
                result.keys.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            ) {
                // Permanently denied: send the user to the system settings
                go1.value = true
            }
        }
    // On API 29 and later, confirming skips the system request and calls onDismiss directly.
    ConfirmDialog(
        show = go,
        title = "获取存储权限",
        text = message,
        dismissText = "拒绝",
        confirmText = "同意",
        onConfirm = {
            if (needsWriteStorage) launcher.launch(writeStoragePermission) else onDismiss?.invoke()
        },
    )
    // Opens the app's details page using a package: URI built from this app's package name.
    ConfirmDialog(
        show = go1,
        title = "权限申请提示",
        text = "检测到【存储】权限已被禁用，为了正常使用功能，请前往设置页面手动开启相关权限。",
        onConfirm = {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
            )
        },
    )
    // Keyed on show.value. Resetting it to false makes the trigger one-shot, so the caller can set
    // it to true again to restart the flow.
    LaunchedEffect(show.value) {
        if (show.value) {
            show.value = false
            if (storagePermission.allGranted) onDismiss?.invoke() else go.value = true
        }
    }
}

/**
 * Colours the status bar and sets its icon contrast from the hosting Activity's window.
 */
@Composable
fun applySystemBarsColor(
    color: Color,
    darkIcons: Boolean,
) {
    val view = LocalView.current
    // In a layout preview there is no real Activity window, so nothing is applied.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, which keeps the window in step with
        // the latest color and darkIcons.
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = color.toArgb()
            // true gives dark icons, suited to a light color.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = darkIcons
        }
    }
}

/**
 * The flow runs from show to the bottom sheet, then onAlbum or onTakePhoto, then an optional
 * consent dialog and the permission request, and finally the result callback, which uses
 * requestType to open the picker, the system camera or CameraScreen.
 */
@Composable
fun cameraAndStoragePermissionRequest(
    show: MutableState<Boolean>,
    useFrontCamera: Boolean,
    title: String?,
    message: String?,
    onDismiss: (() -> Unit)?,
    onPic: ((Boolean) -> Unit)?,
    imagePath: (String) -> Unit,
) {
    val context = LocalContext.current
    val photoUri = remember { mutableStateOf<Uri?>(null) }
    val showSheet = remember { mutableStateOf(false) }
    // 1 = system camera, 2 = album, 3 = in-app camera
    val requestType = remember { mutableStateOf(0) }
    val showDialog = remember { mutableStateOf(false) }
    val showCamera = rememberSaveable { mutableStateOf(false) }
    val showSettingsDialog = remember { mutableStateOf(false) }
    val activity = context as? Activity
    // A null Uri means the user left the picker without choosing, and nothing is reported.
    val onImageResult: (Uri?) -> Unit = { uri ->
        if (uri != null) imagePath(uriToImagePath(context, uri))
    }
    val pickLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia(), onImageResult)
    val contentLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent(), onImageResult)
    // Reads the Uri stored just before the launch, because TakePicture returns only a success
    // flag.
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            val uri = photoUri.value
            if (success && uri != null) imagePath(uriToImagePath(context, uri))
        }
    val permissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.values.all { it }) {
                // Only reached when every requested permission is granted.
                when (requestType.value) {
                    1 -> {
                        // Stored before launching so the TakePicture callback knows where the
                        // photo was written.
                        val uri = createImageUri(context)
                        photoUri.value = uri
                        takePictureLauncher.launch(uri)
                    }
                    2 ->
                        if (Build.VERSION.SDK_INT >= 33) {
                            pickLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                        } else {
                            contentLauncher.launch("image/*")
                        }
                    3 -> showCamera.value = true
                }
            } else if (activity != null &&
                result.keys.none { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
            ) {
                // Permanently denied: send the user to the system settings
                showSettingsDialog.value = true
            } else {
                // Denied, but a rationale can still be shown, so the caller is told through
                // onDismiss and may ask again later.
                onDismiss?.invoke()
            }
        }
    val sdk = Build.VERSION.SDK_INT
    val allPermissions =
        rememberPermissionsState(if (sdk >= 33) mediaImagesAndCameraPermissions.toList() else storageAndCameraPermissions.toList())
    val storagePermission =
        rememberPermissionsState((if (sdk >= 33) mediaImagesPermission else storagePermissions).toList())
    val dialogTitle = remember { mutableStateOf<String?>("获取相机和文件读写权限") }
    val dialogMessage = remember { mutableStateOf(message) }
    val cameraPermissionState = rememberPermissionsState(cameraPermission.toList())
    // Confirming requests only what the current requestType needs: storage or media access for the
    // album (2), and the camera alone for types 1 and 3.
    ConfirmDialog(
        show = showDialog,
        title = dialogTitle.value,
        text = dialogMessage.value,
        dismissText = "拒绝",
        confirmText = "同意",
        onDismiss = { onDismiss?.invoke() },
        onConfirm = {
            if (requestType.value == 2) {
                permissionLauncher.launch(
                    (if (Build.VERSION.SDK_INT >= 33) mediaImagesPermission else storagePermissions).toTypedArray(),
                )
            } else {
                permissionLauncher.launch(cameraPermission.toTypedArray())
            }
        },
    )
    ConfirmDialog(
        show = showSettingsDialog,
        title = "权限申请提示",
        text = "检测到【相机/存储】权限已被禁用，为了正常使用功能，请前往设置页面手动开启相关权限。",
        onConfirm = {
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)),
            )
        },
    )
    // Opens the sheet once per trigger and consumes show, just as storagePermissionRequest does.
    LaunchedEffect(show.value) {
        if (show.value) {
            show.value = false
            showSheet.value = true
        }
    }
    // Opens the picker directly when storage access is held. Otherwise it asks for consent first,
    // and the permission result then reopens the picker through requestType 2.
    val onAlbum = {
        requestType.value = 2
        if (storagePermission.allGranted) {
            if (Build.VERSION.SDK_INT >= 33) {
                pickLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            } else {
                contentLauncher.launch("image/*")
            }
        } else {
            dialogMessage.value = message
            showDialog.value = true
        }
    }
    // Even with the camera already granted, the request still goes through permissionLauncher.
    // Android returns granted permissions as true without prompting, so the result callback does
    // the routing for types 1 and 3.
    val onTakePhoto = {
        requestType.value = if (useFrontCamera) 3 else 1
        if (cameraPermissionState.allGranted) {
            permissionLauncher.launch(cameraPermission.toTypedArray())
        } else {
            dialogMessage.value = message
            showDialog.value = true
        }
    }
    // Arguments are positional: onAlbum fills pic and onTakePhoto fills camera.
    cameraPermissionRequest(showSheet, onDismiss, onAlbum, onTakePhoto)
    if (showCamera.value) {
        // The first callback is a cancel and reports onPic(false). The second receives the
        // captured Uri, reports onPic(true) and passes the file path on.
        CameraScreen(
            title,
            {
                showCamera.value = false
                onPic?.invoke(false)
            },
            { uri ->
                showCamera.value = false
                onPic?.invoke(true)
                imagePath(uriToImagePath(context, uri))
            },
        )
    }
}
