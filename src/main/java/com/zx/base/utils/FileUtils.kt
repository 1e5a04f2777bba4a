/*
 * Makes a content Uri for a new timestamped JPEG in the pictures directory; the file itself is not
 * created.
 */
package com.zx.base.utils

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

object FileUtils {
    /** 拍照输出文件的 Uri（MyFileProvider，authority 为 包名.fileprovider） */
    fun createImageUri(context: Context): Uri {
        // Two calls in the same millisecond get the same name.
        val file = File(ImgUtils.baseFile, "IMG_${System.currentTimeMillis()}.jpg")
        return FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
    }
}
