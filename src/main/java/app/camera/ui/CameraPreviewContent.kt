/*
 * Shows a back-camera preview with a card-outline overlay, above a 136dp black bar that holds a
 * close button and a shutter button. The PreviewView and ImageCapture passed in serve both the
 * preview binding and the capture. The shutter therefore depends on the update block having bound
 * them once the provider future completes. A successful capture is turned into a Bitmap and handed
 * to onBack.
 */
package app.camera.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.activity.compose.BackHandler
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import com.jh.hct.R

@Composable
fun CameraPreviewContent(close: () -> Unit,
                         previewView: PreviewView,
                         controller: ListenableFuture<ProcessCameraProvider>,
                         lifecycleOwner: LifecycleOwner,
                         cameraConfig: ImageCapture,
                         context: Context,
                         documentType: String?,
                         onBack: (Bitmap) -> Unit) {
    // 返回键拦截处于禁用状态
    BackHandler(enabled = false) {
        // This cannot run while enabled is false; a back press then goes to other handlers or the
        // default behaviour, not to close.
        close()
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The 136dp bottom padding equals the black bar's height, so the preview and overlay end
        // where the bar begins instead of running under it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 136.dp),
            contentAlignment = Alignment.Center
        ) {
            // 相机预览
            AndroidView(
                factory = {
                    previewView
                },
                modifier = Modifier.fillMaxSize(),
                update = {
                    controller.addListener({
                        // The listener runs on the main executor only after the future is done, so
                        // get() returns the provider without blocking.
                        val cameraProvider = controller.get()
                        val preview = Preview.Builder().build().also {
                            it.setSurfaceProvider(previewView.surfaceProvider)
                        }
                        // update can run again on recomposition, and each run adds another
                        // listener that binds again; unbinding first keeps earlier Preview
                        // instances from staying bound beside the new one.
                        cameraProvider.unbindAll()
                        // The shutter's takePicture captures through the cameraConfig bound here
                        // together with the preview.
                        cameraProvider.bindToLifecycle(
                            lifecycleOwner,
                            CameraSelector.DEFAULT_BACK_CAMERA,
                            preview,
                            cameraConfig
                        )
                    }, ContextCompat.getMainExecutor(context))
                }
            )

            // All three images are 360dp tall: 24 + 288 + 24 = 336dp wide when a document type is
            // given, or 48dp with only the two side images.
            Row {
                Image(
                    painter = painterResource(id = R.mipmap.camare_hint1),
                    contentDescription = "",
                    modifier = Modifier
                        .height(360.dp)
                        .width(24.dp),
                    contentScale = ContentScale.Fit
                )

                if (!documentType.isNullOrBlank()) {
                    Image(
                        painter = painterResource(
                            id = when (documentType) {
                                "idcard_front" -> {
                                    R.mipmap.bg_ocr_autocerti_id_card_front1;
                                }

                                "idcard_back" -> {
                                    R.mipmap.bg_ocr_autocerti_id_card_back1;
                                }

                                else -> {
                                    // Any other non-blank value, for example "passport", gets the
                                    // bank card outline; only the two exact strings above select
                                    // the ID card images.
                                    R.mipmap.bg_ocr_autocerti_bank_card1;
                                }
                            }
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .height(360.dp)
                            .width(288.dp),
                        contentScale = ContentScale.Fit
                    )
                }

                Image(
                    painter = painterResource(id = R.mipmap.camare_hint2),
                    contentDescription = "",
                    modifier = Modifier
                        .height(360.dp)
                        .width(24.dp),
                    contentScale = ContentScale.Fit
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(136.dp)
                .background(Color.Black)
                .align(Alignment.BottomCenter),
            contentAlignment = Alignment.Center
        ) {
            // The close button is pinned to the left with a 60dp inset, while the shutter below
            // stays centred through the bar's contentAlignment.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 60.dp)
            ) {
                IconButton(
                    onClick = {
                        close()
                    },
                    content = lambdaLeft
                )
            }

            // The result callback runs on the main thread through the main executor.
            IconButton(
                onClick = {
                    cameraConfig.takePicture(
                        ContextCompat.getMainExecutor(context),
                        object : ImageCapture.OnImageCapturedCallback() {
                            override fun onCaptureSuccess(image: ImageProxy) {
                                // The bitmap is made before closing, because a closed ImageProxy's
                                // buffers can no longer be read.
                                val bitmap = image.toBitmap()
                                image.close()
                                // onBack is reached only from onCaptureSuccess; capture errors are
                                // not forwarded to it.
                                onBack(bitmap)
                            }
                        }
                    )
                },
                content = lambdaRight
            )
        }
    }
}
