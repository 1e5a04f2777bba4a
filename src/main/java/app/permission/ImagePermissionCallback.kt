/*
 * Handles a map of permission names to granted flags, as a function value of that type. If any
 * permission was refused, it either raises permissionState or calls onDenied and shows a toast. If
 * all were granted, it branches on requestState to open an image pick, to create a MediaStore
 * entry and launch saveImageCallback with its Uri, or to report success.
 */
package app.permission

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.app.ActivityCompat

import com.zx.base.utils.ToastUtils

class ImagePermissionCallback(private val permissionState:MutableState<Boolean>,private val onDenied:() -> Unit,private val pickImageLauncher:ActivityResultLauncher<String>,private val fallbackLauncher:ActivityResultLauncher<String>,
    private val context:Context,private val onResult:(Boolean) -> Unit,private val activity:Activity?,private val requestState:MutableState<Int>,private val outputUriState:MutableState<Uri?>,private val saveImageCallback:ActivityResultLauncher<Uri>,private val doneState:MutableState<Boolean>):
    (Map<String, Boolean>) -> Unit {

    override fun invoke(map: Map<String, Boolean>) {
        // A single false sends the whole request down the denied path, and an empty map counts as
        // all granted.
        if (map.containsValue(false)) {
            val deniedList = map.filter { !it.value }.map { it.key }
            val shouldShowRequestPermissionRationale: ArrayList<String> = ArrayList()
            for (element in deniedList) {
                // With a null activity nothing is collected here, so the toast path runs.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, element)) shouldShowRequestPermissionRationale += element
            }
            // If at least one such permission is found, only permissionState is set and neither
            // onDenied nor the toast runs.
            if (shouldShowRequestPermissionRationale.size > 0) permissionState.value = true
            else {
                onDenied.invoke()
                ToastUtils.normal("申请权限失败，请手动打开")
            }
        }else {
            // Any value other than 0, 1 or 5 does nothing, even with every permission granted.
            when (requestState.value) {
                // If the first launch throws, the same MIME type goes to fallbackLauncher, and an
                // exception from that launch propagates.
                0->try {
                    pickImageLauncher.launch("image/*")
                }catch (e: Exception) { // 备用方案
                    fallbackLauncher.launch("image/*")
                }
                1->{
                    //优先保存至外部储存
                    outputUriState.value=if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
                    else context.contentResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, ContentValues())
                    // insert can return null, and then nothing is launched and outputUriState
                    // stays null.
                    outputUriState.value?.let {
                        saveImageCallback.launch(it)
                    }
                }
                // onResult is called before doneState is set.
                5->{
                    onResult.invoke(true)
                    doneState.value=true
                }
            }
        }
    }

}
