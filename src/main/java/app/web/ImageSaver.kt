/*
 * Saves an image or downloads a file for web content, chosen by mode. run sends mode 0 to
 * saveImage and any other mode to downloadFile, and both first set WebNavigator.loadingState to
 * true. saveImage accepts either an inline base64 data string or an http address loaded through
 * Coil, turns the result into a Bitmap and hands it to ImageUtils.saveBitmap on the IO dispatcher.
 * downloadFile picks a target directory by Android version and device brand, creates it, and
 * downloads there with RxHttp, showing the saved path on success.
 */
package app.web

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Environment
import android.util.Base64
import coil.Coil
import coil.request.ImageRequest
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.awaitResult
import rxhttp.toDownloadAwait
import rxhttp.wrapper.param.RxHttp
import com.zx.base.utils.ToastUtils
import utils.ImageUtils
import app.galletra.WebNavigator

class ImageSaver(private val context: Context, private val url: String, private val mode: Int) {
    suspend fun run() {
        if (mode == 0){
            saveImage()
        }else{
            downloadFile()
        }
    }
    private suspend fun saveImage(){
        WebNavigator.loadingState.value = true

        // Anything not starting with http is treated as a base64 data string. A jpeg, jpg or png
        // data header is removed so only the payload after it is decoded; any other header stays
        // in place and goes to the decoder as is.
        if (!url.startsWith("http")){
            val base64 = url.replace("data:image/jpeg;base64,", "").replace("data:image/jpg;base64,", "").replace("data:image/png;base64,", "")
            // Base64.decode throws IllegalArgumentException on malformed input, and this method
            // does not catch it.
            val bytes: ByteArray = Base64.decode(base64, Base64.NO_WRAP)
            // An empty payload skips decoding, and decodeByteArray returns null for bytes it
            // cannot read as an image. Both cases end in the failure toast.
            val bitmap: Bitmap? = if (bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            if (bitmap != null){
                withContext(Dispatchers.IO) {
                    ImageUtils.saveBitmap(context, bitmap) {}
                }
            }else{
                ToastUtils.normal("图片保存失败")
            }
            // Returning here keeps a data string from ever reaching the Coil path.
            return
        }
        val loader = ImageRequest.Builder(context).data(url).build()
        val imageLoader = Coil.imageLoader(context)
        val result = imageLoader.execute(loader)
        val drawable: Drawable? = result.drawable

        // Any Coil result without a drawable ends in the failure toast without saving.
        if (drawable == null){
            ToastUtils.normal("图片保存失败")
            return
        }
        // The drawable's intrinsic size becomes the target bitmap size for both branches below.
        val w: Int = drawable.intrinsicWidth
        val h: Int = drawable.intrinsicHeight
        val bitmap: Bitmap

        // A BitmapDrawable's own bitmap is reused when it already has the intrinsic size;
        // otherwise it is rescaled with filtering. For example, a 200x100 bitmap reported at
        // 400x200 is scaled up to 400x200.
        if (drawable is BitmapDrawable) {
            val bitmapDrawable: BitmapDrawable = drawable
            val old: Bitmap = bitmapDrawable.getBitmap() ?: throw IllegalArgumentException("bitmap is null")
            bitmap =
                if (w == old.getWidth() && h == old.getHeight()) old else Bitmap.createScaledBitmap(old, w, h, true)
        } else {
            // Other drawables are drawn onto a new ARGB_8888 bitmap. Bounds are set to 0,0,w,h for
            // the draw and then restored, so the drawable's placement elsewhere is unchanged.
            val oldBounds: Rect = drawable.getBounds()
            val left: Int = oldBounds.left
            val top: Int = oldBounds.top
            val right: Int = oldBounds.right
            val bottom: Int = oldBounds.bottom
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            drawable.setBounds(0, 0, w, h)
            drawable.draw(Canvas(bitmap))
            drawable.setBounds(left, top, right, bottom)
        }
        withContext(Dispatchers.IO) {
            ImageUtils.saveBitmap(context, bitmap) {}
        }
    }
    private suspend fun downloadFile(){
        WebNavigator.loadingState.value = true
        // On API 29 and above, the app-specific Pictures directory is used, falling back to an
        // empty path when getExternalFilesDir returns null. Below 29, six listed brands get
        // DCIM/Camera/ under external storage and every other brand gets DCIM/.
        val downloadDir2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10及以上：使用应用专属目录
            context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath ?: ""
        } else {
            // Android 10以下：使用外部存储公共目录
            when {
                Build.BRAND.equals("Xiaomi", ignoreCase = true) -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                Build.BRAND.equals("HUAWEI", ignoreCase = true) -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                Build.BRAND.equals("HONOR", ignoreCase = true) -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                Build.BRAND.equals("OPPO", ignoreCase = true) -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                Build.BRAND.equals("vivo", ignoreCase = true) -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                Build.BRAND.equals("samsung", ignoreCase = true) -> Environment.getExternalStorageDirectory().path + "/DCIM/Camera/"
                else -> Environment.getExternalStorageDirectory().path + "/DCIM/"
            }
        }
        // 创建保存目录
        File(downloadDir2).mkdirs()

        // Only success shows a toast, with the downloaded path; a failed download produces no
        // message here.
        RxHttp.get(url).toDownloadAwait(downloadDir2).awaitResult().onSuccess {
            ToastUtils.normal("文件已保存到$it")
        }

    }
}
