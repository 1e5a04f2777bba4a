/*
 * Creates the camera objects once per composition and passes them, with the lifecycle owner and
 * context, to CameraPreviewContent inside a black, system-bar-padded Scaffold. Also defines the
 * icon content for that screen's two buttons.
 */
package app.camera.ui

import android.graphics.Bitmap
import android.util.Size
import androidx.camera.core.ImageCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.foundation.Image
import androidx.compose.ui.res.painterResource

/**
 * CameraPreviewContent uses these two as the content of its close and shutter IconButtons.
 */
val lambdaLeft: @Composable () -> Unit = { Image(painterResource(com.jh.hct.R.mipmap.camera_close), "") }
val lambdaRight: @Composable () -> Unit = { Image(painterResource(com.jh.hct.R.mipmap.camera_take), "") }

@Composable
fun CameraScreen(documentType: String?, close: () -> Unit, back: (Bitmap) -> Unit) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val context = LocalContext.current

    // remember keeps the provider future, PreviewView and ImageCapture across recompositions. The
    // preview's update block therefore keeps binding the same objects the shutter captures with.
    val controller = remember {
        ProcessCameraProvider.getInstance(context)
    }

    val previewView = remember {
        PreviewView(context).apply {
            id = com.jh.hct.R.id.preview_view;
        }
    }

    val cameraConfig = remember {
        ImageCapture.Builder()
            .setTargetResolution(Size(480, 640))
            .build()
    }

    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
            .background(Color.Black)
    ) {
        CameraPreviewContent(close,
            previewView,
            controller,
            lifecycleOwner,
            cameraConfig,
            context,
            documentType,
            back
        )
    }
}
