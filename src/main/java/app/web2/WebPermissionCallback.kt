/*
 * Handles the result map of a multiple-permission request and finishes whatever pending web action
 * permissionType names. On any denial it may show a settings dialog for permanently denied
 * permissions, cancels file-chooser callbacks or the WebView permission request, and records a
 * denied snapshot. On a full grant it either reloads the page, when a snapshot exists and
 * refreshOnGrant is set, or grants the WebView request, or launches photo or video capture into a
 * newly created Uri. Every path ends with permissionType reset to -1.
 */
package app.web2

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.ValueCallback
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.files.ImageFileUtils
import app.launcher.MediaLauncher
import app.permission.PermissionUtils
import app.web.PermissionRequestHolder
import app.web.WebViewModel
import com.blankj.utilcode.util.UriUtils
import java.io.IOException

class WebPermissionCallback(
    private val permissionRequestHolder: PermissionRequestHolder,
    private val showPermissionDialog: MutableState<Boolean>,
    private val callbackHolder: WebViewModel,
    private val refreshOnGrant: Boolean,
    private val context: Context,
    private val photoLauncher: MediaLauncher,
    private val videoLauncher: MediaLauncher,
    private val permissionType: MutableState<Int>,
    private val permissionMessage: MutableState<String>,
    private val filePathCallback: State<ValueCallback<Array<Uri>>?>,
    private val deniedSnapshot: MutableState<String>,
    private val webViewState: MutableState<WebView?>,
    private val pendingUri: MutableState<Uri?>
) : (Map<String, Boolean>) -> Unit {
    /**
     * Reads pendingRes and currentType once at the start, so later writes to the shared states
     * cannot change which branch runs.
     */
    override fun invoke(result: Map<String, Boolean>) {
        val pendingRes = callbackHolder.pendingResult
        val currentType = permissionType.value
        Log.d("WebScreen", "webPermission callback: $result, permissionType: $currentType")

        // Keeps only the keys whose value is false. For example, {CAMERA=true, RECORD_AUDIO=false}
        // gives [RECORD_AUDIO], so the denial path runs even though the camera was granted.
        val denied = result.filterValues { !it }.keys.toList()
        if (denied.isNotEmpty()) {
            Log.d("WebScreen", "权限被拒绝: $denied")

            // A denied permission without a rationale to show was denied permanently
            val permanentDenied = denied.filter { !PermissionUtils.shouldShowRationale(context as Activity, it) }
            if (permanentDenied.isNotEmpty()) {
                Log.d("WebScreen", "权限被永久拒绝: $permanentDenied，弹窗引导去设置")
                // Maps each permanently denied permission to a user-facing label, then removes
                // duplicates, so READ_MEDIA_IMAGES plus READ_MEDIA_VIDEO show as one storage
                // label. Unknown permissions keep their raw name.
                val translated = permanentDenied.map {
                    when (it) {
                        android.Manifest.permission.CAMERA -> "相机"
                        android.Manifest.permission.RECORD_AUDIO -> "麦克风"
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_VIDEO,
                        android.Manifest.permission.READ_MEDIA_AUDIO -> "存储/相册"
                        else -> it
                    }
                }.toSet().joinToString("、")
                permissionMessage.value = translated
                showPermissionDialog.value = true
            }

            // Types 0, 1 and 10 through 12 belong to a pending file chooser. Answering its
            // callback with null cancels the chooser so the page is not left waiting, and the view
            // model is marked as not loading and in error.
            if (currentType == 0 || currentType == 1 || currentType in 10..12) {
                Log.d("WebScreen", "文件选择权限被拒绝，回调 null 给 H5")
                filePathCallback.value?.onReceiveValue(null)
                pendingRes.value = null
                callbackHolder.isLoading.value = false
                callbackHolder.hasError.value = true
            }

            // Type 6 is the WebView PermissionRequest kept in permissionRequestHolder. It is
            // denied and then cleared so it cannot be answered twice.
            if (currentType == 6) {
                Log.d("WebScreen", "WebView权限被拒绝，调用 deny")
                permissionRequestHolder.request?.deny()
                permissionRequestHolder.request = null
            }

            // Stores the denied names joined by commas. A non-empty snapshot is what makes a later
            // full grant reload the page.
            deniedSnapshot.value = denied.joinToString(",")
        } else {
            Log.d("WebScreen", "权限全部通过")

            // On this path the page is reloaded instead of resuming the pending action, so any
            // open chooser callback is cancelled first.
            if (deniedSnapshot.value.isNotEmpty() && refreshOnGrant) {
                Log.d("WebScreen", "之前有拒绝快照，现在通过，刷新页面")
                deniedSnapshot.value = ""
                if (currentType == 0 || currentType == 1 || currentType in 10..12) {
                    filePathCallback.value?.onReceiveValue(null)
                    pendingRes.value = null
                }
                webViewState.value?.reload()
                permissionType.value = -1
            } else {
                deniedSnapshot.value = ""
                when (currentType) {
                    6 -> {
                        Log.d("WebScreen", "WebView权限通过，调用 grant")
                        // Grants exactly the resources the page asked for.
                        permissionRequestHolder.request?.let { req ->
                            req.grant(req.resources)
                        }
                        permissionRequestHolder.request = null
                    }
                    11 -> {
                        Log.d("WebScreen", "启动拍照")
                        // On Q and later it inserts a MediaStore row, using internal storage when
                        // external storage is not mounted. The insert may return null, which leads
                        // to the failure branch below.
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                context.contentResolver.insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues()
                                )
                            } else {
                                context.contentResolver.insert(
                                    MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues()
                                )
                            }
                        } else {
                            // Before Q it creates a file through ImageFileUtils. An IOException
                            // leaves uri null.
                            val file = try {
                                ImageFileUtils.createImageFile(context)
                            } catch (e: IOException) {
                                e.printStackTrace()
                                null
                            }
                            file?.let { UriUtils.file2Uri(it) }
                        }
                        if (uri != null) {
                            // The target Uri is saved before the launch, so it is still available
                            // after this call returns.
                            pendingUri.value = uri
                            photoLauncher.launch(uri)
                        } else {
                            Log.e("WebScreen", "创建拍照URI失败")
                            // Without a target Uri nothing is launched, so the chooser is
                            // cancelled instead.
                            filePathCallback.value?.onReceiveValue(null)
                            pendingRes.value = null
                        }
                    }
                    12 -> {
                        Log.d("WebScreen", "启动录像")
                        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                context.contentResolver.insert(
                                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, ContentValues()
                                )
                            } else {
                                context.contentResolver.insert(
                                    MediaStore.Video.Media.INTERNAL_CONTENT_URI, ContentValues()
                                )
                            }
                        } else {
                            // Before Q the video target is a timestamped .mp4 in the external
                            // cache dir, or in the internal cache dir when the external one is
                            // null.
                            UriUtils.file2Uri(
                                java.io.File(
                                    context.externalCacheDir ?: context.cacheDir,
                                    "Jh_video_${System.currentTimeMillis()}.mp4"
                                )
                            )
                        }
                        if (uri != null) {
                            pendingUri.value = uri
                            videoLauncher.launch(uri)
                        } else {
                            Log.e("WebScreen", "创建录像URI失败")
                            filePathCallback.value?.onReceiveValue(null)
                            pendingRes.value = null
                        }
                    }
                }
            }
        }

        // Runs after every branch, so a stale type cannot steer the next result.
        permissionType.value = -1
    }
}
