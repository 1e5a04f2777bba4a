/*
 * Resolves the pictures directory, falling back to an internal folder when external storage is
 * unavailable, and creates it on each read.
 */
package com.zx.base.utils

import android.os.Environment
import com.blankj.utilcode.util.Utils
import java.io.File

object ImgUtils {
    /** 拍照图片目录（以 / 结尾），在 file_paths 的 external_files_path 下 */
    val baseFile: String
        get() {
            val app = Utils.getApp()
            val dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: File(app.filesDir, "Pictures")
            dir.mkdirs()
            return dir.absolutePath + File.separator
        }
}
