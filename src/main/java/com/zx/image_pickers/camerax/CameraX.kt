/*
 * A full-screen Compose camera screen that shows a back-camera preview, an optional card-outline
 * overlay, and a shutter that takes one photo. The provider future, PreviewView and ImageCapture
 * are held in remember so that recompositions reuse the same instances. AndroidView's update block
 * binds the preview and capture use cases to the screen's lifecycle owner once the provider is
 * ready. A shutter tap writes a JPEG under ImgUtils.baseFile, has the media scanner index it, and
 * passes the scanned Uri to back, while both cancel paths call close.
 */
package com.zx.image_pickers.camerax

import android.media.MediaScannerConnection
import android.net.Uri
import android.util.Size
import android.view.Surface
import android.webkit.MimeTypeMap
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RecordVoiceOver
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import com.blankj.utilcode.util.UriUtils
import com.zx.base.utils.ImgUtils
import com.zx.base.utils.ToastUtils
import com.zx.image_pickers.R
import java.io.File

/**
 * type only picks the overlay picture: null or blank shows no card outline, and any unrecognised
 * non-blank value gets the bank card outline. close is called on cancel or system back, and back
 * receives the Uri only after a successful save and scan.
 */
@Composable
fun MyCameraX(type: String?, close: () -> Unit, back: (Uri) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // The same future is reused on every recomposition, so listeners added to it later all see the
    // one provider instance.
    val cameraProviderFuture = remember {
        ProcessCameraProvider.getInstance(context)
    }

    //预览
    val previewView = remember {
        PreviewView(context).also {
            it.id = R.id.preview_view
        }
    }
    //照片
    val imageCapture = remember {
        // 480x640 is a portrait-shaped target resolution, and CameraX treats it as a hint,
        // choosing the closest size the device supports.
        ImageCapture
            .Builder()
            .setTargetResolution(Size(480, 640))
            .build()
    }
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .background(Color.Black),
        content = { paddingValues ->
            BackHandler(true) {
                // BackHandler is enabled unconditionally, so system back no longer pops the screen
                // and instead behaves exactly like the cancel button.
                close.invoke()
            }

            Box(
                Modifier
                    .fillMaxSize()
            ) {
                // The 136dp bottom padding matches the height of the control bar below, so the
                // preview and overlay end where the black bar begins.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(bottom = 136.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // update can run more than once, and each run registers another provider
                    // listener that rebinds the camera.
                    AndroidView(factory = { previewView }, Modifier.fillMaxSize(), update = {
                        cameraProviderFuture.addListener({
                            // get() does not block here because the listener only runs after the
                            // future has completed.
                            val cameraProvider = cameraProviderFuture.get()

                            val preview = Preview.Builder().build()
                            // Without a surface provider, Preview produces no frames for the
                            // PreviewView to display.
                            preview.setSurfaceProvider(previewView.surfaceProvider)

                            // 后置摄像头
                            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
                            try {
                                // Unbinding first clears use cases left by an earlier run of
                                // update, so repeated binding does not stack up or conflict.
                                cameraProvider.unbindAll()
                                cameraProvider.bindToLifecycle(
                                    lifecycleOwner, cameraSelector, preview, imageCapture
                                )
                            } catch (exc: java.lang.Exception) {
                                // A binding failure only shows a toast, leaving the screen open
                                // with a blank preview.
                                ToastUtils.normal("相机启动失败")
                            }
                        }, ContextCompat.getMainExecutor(context))
                    })

                    // The row is 24 + 288 + 24 = 336dp wide and 360dp tall when an overlay is
                    // shown, centred over the preview by the enclosing Box.
                    Row(
                        Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.camare_hint1),
                            contentDescription = "",
                            modifier = Modifier
                                .height(360.dp)
                                .width(24.dp),
                            contentScale = ContentScale.FillHeight
                        )
                        // The "bank_front" branch and the else branch both give the bank card
                        // outline.
                        if (!type.isNullOrBlank()) {
                            Image(
                                painter = painterResource(
                                    when (type) {
                                        "idcard_front" -> R.mipmap.bg_ocr_autocerti_id_card_front1
                                        "idcard_back" -> R.mipmap.bg_ocr_autocerti_id_card_back1
                                        "bank_front" -> R.mipmap.bg_ocr_autocerti_bank_card1
                                        else -> R.mipmap.bg_ocr_autocerti_bank_card1
                                    }
                                ),
                                contentDescription = "",
                                modifier = Modifier
                                    .height(360.dp)
                                    .width(288.dp),
                                contentScale = ContentScale.FillHeight
                            )
                        }
                        Image(
                            painter = painterResource(R.mipmap.camare_hint2),
                            contentDescription = "",
                            modifier = Modifier
                                .height(360.dp)
                                .width(24.dp),
                            contentScale = ContentScale.FillHeight
                        )
                    }
                }

                // This black bar holds the cancel and shutter buttons and is anchored to the
                // bottom of the screen.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(136.dp)
                        .background(Color.Black)
                        .align(Alignment.BottomCenter),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 60.dp)
                    ) {
                        IconButton(
                            onClick = {
                                close.invoke()
                            }
                        ) {
                            Text(
                                text = "取消",
                                color = Color.White,
                                fontSize = 14.sp,
                            )
                        }
                    }

                    // Each tap builds a new file named after the current time in milliseconds, so
                    // two taps in the same millisecond would target the same path. Rotation is set
                    // to ROTATION_90 before every capture, and the callbacks run on the main
                    // executor.
                    IconButton(
                        onClick = {
                            //拍照后得到得图片
                            val file = File(ImgUtils.baseFile + System.currentTimeMillis() + ".jpg")
                            val outputFileOption = ImageCapture.OutputFileOptions.Builder(file).build()
                            imageCapture.targetRotation = Surface.ROTATION_90
                            //拍照会保存到相册 图片
                            imageCapture.takePicture(outputFileOption, ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageSavedCallback {
                                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                    // When savedUri is null, a Uri is built from the file that was
                                    // requested. Both steps below read the path back through
                                    // toFile, which only accepts file-scheme Uris.
                                    val uri = outputFileResults.savedUri ?: UriUtils.file2Uri(file)
                                    // This local type shadows the parameter. A name like
                                    // 1700000000000.jpg yields the extension "jpg", which maps to
                                    // "image/jpeg".
                                    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                        uri.toFile().extension
                                    )

                                    // The scan makes the new photo visible to other apps. back is
                                    // given the Uri reported by the scanner rather than the file
                                    // Uri.
                                    MediaScannerConnection.scanFile(context, arrayOf(uri.toFile().absolutePath), arrayOf(type)) { _, scannedUri ->
                                        back.invoke(scannedUri)
                                    }
                                }

                                override fun onError(exception: ImageCaptureException) {
                                    // On a capture error no file Uri is produced, back is not
                                    // called, and the screen stays open for another try.
                                    ToastUtils.normal("拍照失败")
                                }
                            })
                        }
                    ) {
                        Icon(
                            Icons.Default.RecordVoiceOver,
                            "",
                            Modifier.size(40.dp),
                            tint = Color.White
                        )
                    }
                }
            }
        })
}
