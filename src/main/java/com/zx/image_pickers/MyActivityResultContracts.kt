/*
 * Two activity-result contracts for choosing an image, one through the gallery pick action and one
 * through the document chooser. Both take a MIME type and return the chosen Uri.
 */
package com.zx.image_pickers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract

/**
 * 相册选图：输入 MIME 类型，返回选中的 Uri，取消时为 null
 */
object MyActivityResultContracts {

    /** 系统相册 */
    class GetImagePic : ActivityResultContract<String, Uri?>() {
        override fun createIntent(context: Context, input: String): Intent =
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType(input)

        /**
         * Any result other than RESULT_OK, such as a cancel, gives null, and so does an OK result
         * that carries no data.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data else null
    }

    /** 文件选择器（没有相册应用时） */
    class GetFileImagePic : ActivityResultContract<String, Uri?>() {
        /**
         * CATEGORY_OPENABLE limits the choices to content that can be opened as a stream.
         */
        override fun createIntent(context: Context, input: String): Intent =
            Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input)

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data else null
    }
}
