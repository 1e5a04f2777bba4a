/*
 * Saves a bitmap to the shared image collection as a quality-100 JPEG named by the current
 * millisecond, shows a toast with the outcome and calls saved only on success.
 */
package utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.provider.MediaStore
import com.zx.base.utils.ToastUtils

/** 图片保存到相册 */
object ImageUtils {
    fun saveBitmap(context: Context, bitmap: Bitmap, saved: () -> Unit) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        // ok is false when insert returns null, the stream cannot be opened or compress returns
        // false.
        val ok = uri != null && context.contentResolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        } == true
        ToastUtils.normal(if (ok) "图片已保存到相册" else "图片保存失败")
        if (ok) saved()
    }
}
