/*
 * Shows a PDF page by page. openPdf turns the url into a file, downloading remote files into the
 * cache directory, and sets the loading and error states. The screen then opens the file with
 * PdfRenderer on the IO dispatcher and lists its pages lazily, drawing each page to a bitmap when
 * its row is composed. The renderer is closed when the screen leaves composition, and a downloaded
 * file is deleted after the open attempt.
 */
package com.zx.lib_web.screen

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import com.zx.base.widget.BackIcon
import com.zx.base.widget.TitleBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rxhttp.awaitResult
import rxhttp.toDownloadAwait
import rxhttp.wrapper.param.RxHttp
import java.io.File

/** PDF 预览：远程地址先下载（app/web/PdfPreviewLoader.kt openPdf），再用 PdfRenderer 逐页显示 */
@Composable
fun PdfPreviewScreen(url: String, navController: NavHostController) {
    val context = LocalContext.current
    val pdfFile = remember { mutableStateOf<File?>(null) }
    val isLoading = remember { mutableStateOf(true) }
    val error = remember { mutableStateOf<String?>(null) }
    // The open document; each page is drawn only while its row is on screen.
    val pages = remember { mutableStateOf<PdfRenderer?>(null) }
    // Closing the renderer releases the file descriptor it holds; this runs when the screen leaves
    // composition.
    DisposableEffect(Unit) { onDispose { pages.value?.close() } }

    LaunchedEffect(url) {
        // openPdf returns only after the download has finished, so by the next line either pdfFile
        // or error has been set.
        openPdf(url, context, pdfFile, isLoading, error)
        pdfFile.value?.let { file ->
            try {
                pages.value = withContext(Dispatchers.IO) {
                    // If the PdfRenderer constructor throws, no renderer owns the descriptor yet,
                    // so it is closed here.
                    val fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
                    try { PdfRenderer(fd) } catch (e: Throwable) { fd.close(); throw e }
                }
            } catch (e: Throwable) {
                // A file the renderer can't read (or a platform without it) shows the error.
                error.value = "打开 PDF 失败: ${e.message}"
            } finally {
                // The renderer holds its own open descriptor, so deleting a downloaded file does
                // not stop it from reading. Local files are kept.
                if (url.startsWith("http")) file.delete()
            }
        }
    }

    Column(Modifier.fillMaxSize().systemBarsPadding()) {
        TitleBar(navigationIcon = { BackIcon { navController.popBackStack() } }, titleString = "文件预览")
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            when {
                // openPdf clears isLoading before the renderer exists, so the list briefly has 0
                // items until pages is set.
                error.value != null -> Text(error.value!!)
                isLoading.value -> CircularProgressIndicator()
                else -> LazyColumn(Modifier.fillMaxSize()) {
                    items(pages.value?.pageCount ?: 0) { index ->
                        val page = remember(index) { renderPage(pages.value!!, index) }
                        Image(
                            page.asImageBitmap(), contentDescription = "第${index + 1}页",
                            modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }
        }
    }
}

private suspend fun openPdf(
    path: String,
    context: Context,
    pdfFile: MutableState<File?>,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>
) {
    try {
        // Any path starting with "http" is downloaded first; everything else is a local path.
        if (path.startsWith("http")) {
            // The timestamp in the name keeps repeated previews from sharing one file.
            val tempFile = File(context.cacheDir, "preview_${System.currentTimeMillis()}.pdf")
            RxHttp.get(path)
                .toDownloadAwait(tempFile.absolutePath)
                .awaitResult()
                .onSuccess { result ->
                    pdfFile.value = File(result)
                    isLoading.value = false
                }
                .onFailure {
                    error.value = "下载 PDF 失败"
                    tempFile.delete()
                    isLoading.value = false
                }
        } else {
            pdfFile.value = File(path.removePrefix("file://"))
            isLoading.value = false
        }
    } catch (e: Exception) {
        // Any other exception shows its message and ends the loading state.
        error.value = "打开 PDF 失败: ${e.message}"
        isLoading.value = false
    }
}

/** Page i drawn on white at twice its point size. */
private fun renderPage(renderer: PdfRenderer, i: Int): Bitmap =
    renderer.openPage(i).use { page ->
        Bitmap.createBitmap(page.width * 2, page.height * 2, Bitmap.Config.ARGB_8888).also {
            // A 595×842 page gives a 1190×1684 bitmap. It is filled white first because the
            // renderer only draws the page content onto it.
            it.eraseColor(AndroidColor.WHITE)
            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        }
    }
