/*
 * Shows Compose dialogs that get an image from the gallery or a camera, with each path behind
 * runtime permission requests, plus a dialog that asks for storage permission before saving a
 * picture and a helper that sets the status bar color. TakePicturePermissionDialog is the entry
 * point: raising `show` either opens the ChoicePicDialog bottom sheet or, with isSingleCamera,
 * goes straight to the camera flow. Each option sets permissionType and then either launches
 * permissionLauncher at once when already granted or shows TipDialog, whose accept button makes
 * the request. The permission result callback uses permissionType to open the gallery launcher,
 * the system TakePicture launcher or the composed MyCameraX. The chosen Uri becomes a file path
 * passed to imagePath, or null on cancel or failure; permission lists depend on API level
 * (READ_MEDIA_IMAGES on 33+, read/write external storage below).
 */
package com.zx.image_pickers

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat
import com.blankj.utilcode.util.UriUtils
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.zx.base.dialog.TipDialog
import com.zx.base.ktx.clickableNotBg
import com.zx.base.utils.FileUtils
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.DialogTitle
import com.zx.image_pickers.camerax.MyCameraX
import kotlinx.coroutines.launch

/**
 * Camera alone; every camera path asks for this list through permissionLauncher, whatever list it
 * checked beforehand.
 */
val CameraPermissionOnly = listOf(Manifest.permission.CAMERA)
/**
 * Storage pair for API levels below 33; ExternalPermission2 replaces it on 33 and above.
 */
val ExternalPermission =
    listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
val ExternalPermission2 =
    listOf(Manifest.permission.READ_MEDIA_IMAGES)

/**
 * Storage plus camera, read only by permissionCamera in the single-camera path; CameraPermission2
 * is its API 33+ form.
 */
val CameraPermission = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.CAMERA
)

val CameraPermission2 = arrayOf(
    Manifest.permission.READ_MEDIA_IMAGES,
    Manifest.permission.CAMERA
)

/**
 * Lists for the save flow, picked by API level in SavePicturePermissionDialog and
 * requestSavePermission.
 */
var savePic = arrayOf(
    Manifest.permission.READ_EXTERNAL_STORAGE,
    Manifest.permission.WRITE_EXTERNAL_STORAGE
)

var savePic2 = arrayOf(
    Manifest.permission.READ_MEDIA_IMAGES,
)


/**
 * 拍照或者相册
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChoicePicDialog(
    state: MutableState<Boolean>,
    dismiss: () -> Unit = {},
    pic: () -> Unit,
    camera: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Set when an option is tapped. It starts true so the first run of the effect below, with the
    // sheet hidden, does not call dismiss: visible=false and click=true skips the callback.
    var click by remember { mutableStateOf(true) }
    // skipPartiallyExpanded is false, so the sheet may settle half open on tall content.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = rememberSaveable { mutableStateOf(false) }.value,
    )

    val visible = state.value

    // Keyed on state (a sheet that leaves the composition keeps its sheet state expanded), so it runs
    // each time the sheet shows or hides. dismiss fires only when it hides without an option tapped.
    LaunchedEffect(visible) {
        if (visible) {
            click = false
        }
        // 未点击选项而关闭时才回调 dismiss
        if (!visible) {
            if (!click) {
                dismiss()
            }
        }
    }

    // The sheet is composed only while state is true; a swipe or outside tap sets it false with
    // click still false, so the effect calls dismiss.
    if (state.value) {
        ModalBottomSheet(
            onDismissRequest = { state.value = false },
            sheetState = sheetState,
            shape = RoundedCornerShape(0.dp),
            containerColor = Color.White,
            dragHandle = {}
        ) {
            Column(Modifier.navigationBarsPadding()) {
                Box(Modifier.padding(vertical = 6.dp)) {
                    // The title's close action hides the sheet without setting click, so it counts
                    // as a dismissal.
                    DialogTitle("选择", { scope.launch { state.value = false } })
                }

                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickableNotBg {
                            // click must be true before state turns false; otherwise the effect
                            // would see a hide with no choice and also call dismiss.
                            click = true
                            scope.launch {
                                state.value = false
                                // The sheet is hidden first, then the caller's handler runs, so
                                // its permission tip or launcher appears without the sheet over
                                // it.
                                camera()
                            }
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "拍照",
                        color = MaterialTheme.colorScheme.tertiary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.sp,
                    )
                }

                HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)

                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickableNotBg {
                            click = true
                            scope.launch {
                                state.value = false
                                pic()
                            }
                        }, contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "从相册获取",
                        color = MaterialTheme.colorScheme.tertiary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                        lineHeight = 16.sp,
                    )
                }
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}


/**
 * 拍照或者相册
 * @param isCustom 是否使用自定义相机
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun TakePicturePermissionDialog(
    show: MutableState<Boolean>,
    isCustom: Boolean = true,
    savePath: String = "",
    isSingleCamera: Boolean = false,
    contentText: String = "",
    dismiss: () -> Unit = {},
    onTakePhoto: (Boolean) -> Unit = {},
    imagePath: (String?) -> Unit
) {
    // Used to build the camera output Uri and to open the all-files-access settings screen.
    val context = LocalContext.current
    // Saveable so the Uri survives Activity recreation while the camera app is in front; the
    // TakePicture callback reads it.
    var takeUri: Uri? by rememberSaveable { mutableStateOf<Uri?>(null) }
    val showChoice = remember { mutableStateOf(false) }
    // Saveable; while true, MyCameraX is composed in place of a system camera.
    var isUseCamera by rememberSaveable { mutableStateOf(false) }
    // 0: 相册，1: 系统相机，5: 自定义相机
    var permissionType by remember { mutableStateOf(0) }

    // Shared by both gallery launchers: a null Uri, or one that resolves to no path or an empty
    // path, gives imagePath(null), so each finished pick gives one callback.
    fun onPicked(uri: Uri?) {
        if (uri != null) {
            val resolvedPath = UriUtils.uri2File(uri)?.path
            if (!TextUtils.isEmpty(resolvedPath))
                imagePath(resolvedPath)
            else
                imagePath(null)
        } else {
            imagePath(null)
        }
    }

    // GetImagePic is tried first; GetFileImagePic is used only when launching the first throws.
    val pickImageLauncher =
        rememberLauncherForActivityResult(MyActivityResultContracts.GetImagePic()) { uri -> onPicked(uri) }
    val pickFileLauncher =
        rememberLauncherForActivityResult(MyActivityResultContracts.GetFileImagePic()) { uri -> onPicked(uri) }

    // TakePicture writes into takeUri and reports success; on success with takeUri null nothing is
    // delivered.
    val takePictureLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { b ->
            if (b) {
                takeUri?.let { uri ->
                    val imgPath = UriUtils.uri2File(uri).path
                    if (!TextUtils.isEmpty(imgPath))
                        imagePath(imgPath)
                    else
                        imagePath(null)
                }
            } else {
                imagePath(null)
            }
        }

    // Single handler for every permission path; permissionType must be set before launch, as it
    // picks what opens next. Any denied entry calls dismiss and shows a toast.
    val permissionLauncher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions()) {
            if (it.containsValue(false)) {
                dismiss()
                ToastUtils.normal("申请权限失败，请手动打开")
            } else {
                when (permissionType) {
                    0 -> {
                        try {
                            pickImageLauncher.launch("image/*")
                        } catch (e: Exception) {
                            pickFileLauncher.launch("image/*")
                        }
                    }

                    1 -> {
                        // A fresh Uri for each shot, saved to takeUri before launch so the result
                        // callback can resolve it.
                        val uri = FileUtils.createImageUri(context)
                        takeUri = uri
                        takePictureLauncher.launch(uri)
                    }

                    5 -> {
                        // Tells the caller the custom camera is opening; both MyCameraX callbacks
                        // later send false.
                        onTakePhoto(true)
                        isUseCamera = true
                    }
                }
            }
        }
    // Read only by the isSingleCamera check in the effect below.
    val permissionCamera =
        rememberMultiplePermissionsState(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) CameraPermission2.toList() else CameraPermission.toList())
    // Read only by onPic on API levels below 30 and 33 and above.
    val permissionExternal =
        rememberMultiplePermissionsState(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ExternalPermission2 else ExternalPermission.toList())
    val showPermissionTip = remember { mutableStateOf(false) }
    // Title and content are changed by each path just before showPermissionTip is set, so the tip
    // shows the text for that request.
    var titleText by remember { mutableStateOf("获取相机和文件读写权限") }
    var content by remember { mutableStateOf(contentText) }
    val permissionCameraOnly =
        rememberMultiplePermissionsState(CameraPermissionOnly)
    // Reject calls dismiss; accept runs back, which uses permissionType to request the matching
    // permissions.
    TipDialog(
        Modifier, showPermissionTip, titleText, content, "拒绝",
        "同意", cancel = {
            dismiss()
        }, back = {
            when (permissionType) {
                // On API 30–32 no runtime request is made: with all-files access the picker opens
                // at once, without it dismiss runs and the settings screen opens, and nothing here
                // resumes the pick on return.
                0 -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permissionLauncher.launch(ExternalPermission2.toTypedArray())
                        } else {
                            if (Environment.isExternalStorageManager())
                                try {
                                    pickImageLauncher.launch("image/*")
                                } catch (e: Exception) {
                                    pickFileLauncher.launch("image/*")
                                }
                            else {
                                dismiss()
                                val intent =
                                    Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                                context.startActivity(intent)
                            }
                        }
                    } else {
                        permissionLauncher.launch(ExternalPermission.toTypedArray())
                    }
                }

                // Both camera types ask only for CAMERA; the result handler then tells 1 from 5.
                1, 5 -> permissionLauncher.launch(CameraPermissionOnly.toTypedArray())
            }
        })

    // Keyed on show.value and sets it back to false after handling, so the caller can raise it
    // again. For example, true runs the branch, the reset reruns the effect with false, which does
    // nothing.
    LaunchedEffect(show.value) {
        if (show.value) {
            if (isSingleCamera) {
                // Set before any launch or tip, since both the result handler and the tip's accept
                // button read it.
                permissionType = if (isCustom) 5 else 1
                // Already granted still goes through permissionLauncher, so the camera opens from
                // the one result callback. The request returns at once without prompting.
                if (permissionCamera.allPermissionsGranted) {
                    permissionLauncher.launch(CameraPermissionOnly.toTypedArray())
                } else {
                    titleText = "获取相机和文件读写权限"
                    content = "$contentText，拍照上传资料图片功能需要获取相机和文件读写权限"
                    showPermissionTip.value = true
                }
            } else {
                showChoice.value = true
            }
            show.value = false
        }
    }

    // Gallery path. On API 33+ and below 30 a granted state still goes through permissionLauncher
    // so the picker opens from its callback; on 30–32 the picker opens directly when all-files
    // access is held.
    fun onPic() {
        permissionType = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (permissionExternal.allPermissionsGranted) {
                    permissionLauncher.launch(ExternalPermission2.toTypedArray())
                } else {
                    titleText = "获取文件读写权限"
                    content = "$contentText，上传资料图片功能需要获取文件读写权限"
                    showPermissionTip.value = true
                }
            } else {
                if (Environment.isExternalStorageManager()) {
                    try {
                        pickImageLauncher.launch("image/*")
                    } catch (e: Exception) {
                        pickFileLauncher.launch("image/*")
                    }
                } else {
                    // Here dismiss is called before the tip is shown, so the caller hears of it
                    // even if the user then accepts.
                    dismiss()
                    titleText = "获取文件读写权限"
                    content = "$contentText，上传资料图片功能需要获取文件读写权限"
                    showPermissionTip.value = true
                }
            }
        } else {
            if (permissionExternal.allPermissionsGranted) {
                permissionLauncher.launch(ExternalPermission.toTypedArray())
            } else {
                titleText = "获取文件读写权限"
                content = "$contentText，上传资料图片功能需要获取文件读写权限"
                showPermissionTip.value = true
            }
        }
    }

    // Camera path; with CAMERA already granted the request returns at once and the handler opens
    // the chosen camera.
    fun onCamera() {
        permissionType = if (isCustom) 5 else 1
        if (permissionCameraOnly.allPermissionsGranted) {
            permissionLauncher.launch(CameraPermissionOnly.toTypedArray())
        } else {
            titleText = "获取相机权限"
            content = "$contentText，拍照上传资料图片功能需要获取相机权限"
            showPermissionTip.value = true
        }
    }

    // The sheet shares this dismiss, and its options run onPic or onCamera only after the sheet is
    // hidden.
    ChoicePicDialog(showChoice, dismiss, { onPic() }, { onCamera() })

    // The first callback closes without a result, the second gets the photo Uri; both clear
    // isUseCamera and send onTakePhoto(false). A null Uri sends no imagePath call.
    if (isUseCamera) {
        MyCameraX(savePath, {
            onTakePhoto(false)
            isUseCamera = false
        }, {
            onTakePhoto(false)
            isUseCamera = false
            it?.let { uri ->
                val imgPath = UriUtils.uri2File(uri).path
                imagePath(imgPath)
            }
        })
    }
}


/**
 * @param contentText 提示文本
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun SavePicturePermissionDialog(
    show: MutableState<Boolean>,
    contentText: String = "保存图片至手机，需要获取文件读写权限",
    onPermissionGranted: () -> Unit = {}
) {
    val context = LocalContext.current
    val showPermissionTip = remember { mutableStateOf(false) }
    // Checked only to choose between a direct request and the tip.
    val permission =
        rememberMultiplePermissionsState(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) savePic2.toList() else savePic.toList())
    // Any denied entry shows a toast only; all granted calls onPermissionGranted.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.RequestMultiplePermissions()) {
            if (it.containsValue(false)) {
                ToastUtils.normal("申请权限失败，请手动打开")
            } else {
                onPermissionGranted()
            }
        }

    // The tip has no cancel handler here; accept hands off to requestSavePermission.
    TipDialog(
        Modifier, showPermissionTip, "获取文件读写权限", contentText, "拒绝", "同意", back = {
            requestSavePermission(launcher, context)
        }
    )

    // Same reset pattern as TakePicturePermissionDialog. With permission already held, the request
    // returns at once and onPermissionGranted runs through the launcher callback.
    LaunchedEffect(show.value) {
        if (show.value) {
            if (permission.allPermissionsGranted) {
                launcher.launch(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) savePic2 else savePic)
            } else {
                showPermissionTip.value = true
            }
            show.value = false
        }
    }
}


/**
 * On API 33+ it requests READ_MEDIA_IMAGES; on 30–32 it requests the legacy pair only when
 * all-files access is held, otherwise opens the settings screen with no callback; below 30 it
 * requests the pair.
 */
private fun requestSavePermission(
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    context: Context
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            launcher.launch(savePic2)
        } else {
            if (Environment.isExternalStorageManager())
                launcher.launch(savePic)
            else {
                val intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                context.startActivity(intent)
            }
        }
    } else {
        launcher.launch(savePic)
    }
}

/**
 * SideEffect runs after each successful recomposition and applies the color and icon style again;
 * it is skipped in edit mode, such as layout previews. Passing lightStatusBars true gives dark
 * status bar icons for light backgrounds.
 */
@Composable
fun SetStatusBarColor(
    color: Color = Color.Transparent,
    lightStatusBars: Boolean = true,
) {
    val view = LocalView.current
    if (!view.isInEditMode) {
        SideEffect {
            val window = (view.context as Activity).window
            window.statusBarColor = color.toArgb()
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars =
                lightStatusBars
        }
    }
}
