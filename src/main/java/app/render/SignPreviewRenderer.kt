/*
 * Builds the two double-record page bodies as composable lambdas that take the scaffold padding.
 * The preview body reads PreviewData from a State and shows the letter, the agent and the
 * signature status. Its button either opens the sign page directly or runs the face check first.
 * The sign body keeps drag gestures in strokesState as a list of point lists and draws them. On
 * submit it renders them to a Base64 PNG with strokesToPng and sends that through
 * DRRepository.sign. It then hands a data URL back to the previous back-stack entry under
 * "SIGN_KEY" and pops. SignatureImage shows either that data URL or a server URL.
 */
package app.render

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.page.composableContent
import app.viewmodel.NavViewModel
import coil.compose.AsyncImage
import com.zx.base.utils.ToastUtils
import com.zx.base.widget.GradientButton
import com.zx.base.widget.SimpleButton
import com.zx.common.user.getUser
import com.zx.double_recording.bean.PreviewData
import com.zx.double_recording.repository.DRRepository
import faceauth.faceAuthFlow
import com.zx.common.ktx.launch
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.compose.foundation.Canvas as DrawCanvas

/** The preview page's content (kind 1): the letter, the agent, the signature and the next step. */
fun SignPreviewRenderer(
    signState: State<PreviewData?>, navController: NavHostController, viewModel: NavViewModel, context: Context, kind: Int
): @Composable (PaddingValues) -> Unit = { padding ->
    val data = signState.value
    Column(Modifier.padding(padding).fillMaxSize().padding(16.dp)) {
        // Nothing is drawn until the preview has loaded, so a null state leaves the column empty.
        if (data != null) {
            // weight(1f) gives the letter all the height left after the agent line, status and
            // button, and the scroll lets a long letter fit in that space.
            Text(data.text, Modifier.weight(1f).verticalScroll(rememberScrollState()), fontSize = 15.sp, lineHeight = 24.sp)
            Text("代理人：" + data.agentName, fontSize = 14.sp)
            if (data.sign) {
                Text("已签名  " + data.signTime, fontSize = 14.sp, color = Color(0xFF2E7D32))
                // imageUrl is either a data URL set by NavViewModel.onSigned after a fresh
                // signature or a server URL from the loaded preview, and SignatureImage handles
                // both.
                SignatureImage(data.imageUrl)
            } else {
                Text("未签名", fontSize = 14.sp, color = Color(0xFFE53935))
            }
            // Signed: sign again; otherwise the face check comes first and leads on to the sign page.
            val toSign = { navController.navigate("double_record/sign?name=" + data.agentName) }
            if (data.sign) {
                SimpleButton(onClick = toSign, modifier = Modifier.fillMaxWidth()) { composableContent() }
            } else {
                GradientButton(Modifier.fillMaxWidth().height(44.dp), text = "开始认证") {
                    // toSign is passed to faceAuthFlow as its completion callback, so the sign
                    // page opens only when that flow invokes it.
                    viewModel.launch({ faceAuthFlow(context, viewModel) { toSign() } })
                }
            }
        }
    }
}

/** The sign page's content (kind 2): the pad for [route] (the agent's name); [strokesState] holds the strokes, [strokeCount] their count. */
fun SignPreviewRenderer(
    route: String?, strokesState: MutableState<Any?>, strokeCount: MutableState<Int>, navController: NavHostController, kind: Int
): @Composable (PaddingValues) -> Unit = { padding ->
    val scope = rememberCoroutineScope()
    @Suppress("UNCHECKED_CAST")
    val strokes = (strokesState.value as? List<List<Offset>>) ?: emptyList()
    var padSize by remember { mutableStateOf(IntSize.Zero) }
    Column(Modifier.padding(padding).fillMaxSize().padding(16.dp)) {
        // route carries the agent's name, and a null route leaves the name out of the prompt.
        Text("请" + (route ?: "") + "在下方签名", fontSize = 14.sp)
        // onSizeChanged keeps the pad's pixel size in padSize so strokesToPng can make a bitmap of
        // the same size and the stroke coordinates line up, and clipToBounds keeps strokes dragged
        // past the border from painting outside the pad.
        Box(
            Modifier.weight(1f).fillMaxWidth().padding(vertical = 8.dp).border(1.dp, Color.LightGray).background(Color.White)
                .clipToBounds().testTag("sign_pad").onSizeChanged { padSize = it }
                .pointerInput(Unit) {
                    // Each drag starts a new stroke appended to the list, and strokeCount becomes
                    // the new total (two stored strokes plus a new drag gives 3). Each move
                    // appends the pointer position to the last stroke. The list is replaced rather
                    // than mutated, so Compose sees a new value and redraws. If the strokes are
                    // cleared mid-drag, the rest of that drag is ignored.
                    detectDragGestures(
                        onDragStart = { start ->
                            @Suppress("UNCHECKED_CAST")
                            val old = (strokesState.value as? List<List<Offset>>) ?: emptyList()
                            strokesState.value = old + listOf(listOf(start))
                            strokeCount.value = old.size + 1
                        },
                        onDrag = { change, _ ->
                            @Suppress("UNCHECKED_CAST")
                            val old = (strokesState.value as? List<List<Offset>>) ?: emptyList()
                            if (old.isNotEmpty()) strokesState.value = old.dropLast(1) + listOf(old.last() + change.position)
                        },
                    )
                }
        ) {
            // strokes is read at the top of this lambda, so every new list written by the drag
            // handlers recomposes and redraws the pad.
            DrawCanvas(Modifier.fillMaxSize()) {
                strokes.forEach { line ->
                    val path = Path()
                    // The first point only moves the path, so a stroke of a single point draws
                    // nothing visible.
                    line.forEachIndexed { i, p -> if (i == 0) path.moveTo(p.x, p.y) else path.lineTo(p.x, p.y) }
                    drawPath(path, Color.Black, style = Stroke(width = 4.dp.toPx()))
                }
            }
        }
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            // Clearing resets both states, so the submit check on strokeCount sees zero again.
            SimpleButton(onClick = { strokesState.value = null; strokeCount.value = 0 }) { Text("清除") }
            SimpleButton(onClick = {
                // Nothing drawn: ask for a signature and stay on the page.
                if (strokeCount.value == 0) {
                    ToastUtils.normal("请先签名")
                    return@SimpleButton
                }
                val image = strokesToPng(strokes, padSize)
                // On the main thread: the result goes into the back stack's LiveData.
                scope.launch(Dispatchers.Main) {
                    // SIGN_KEY is set and the page popped only after DRRepository.sign returns. A
                    // thrown error shows its message, or a fallback text, and stays on the page.
                    try {
                        // Without a logged-in user, an empty agent number is sent.
                        val agentNo = getUser()?.agentNo ?: ""
                        DRRepository.sign(agentNo, route ?: "", image)
                        // The preview's entry receives a data URL built from the same Base64 text,
                        // which LifecycleObserverEffect passes to NavViewModel.onSigned so the
                        // preview shows the signature without reloading. With no previous entry,
                        // nothing is set but the page still pops.
                        navController.previousBackStackEntry?.savedStateHandle?.set("SIGN_KEY", "data:image/png;base64,$image")
                        navController.popBackStack()
                    } catch (e: Exception) {
                        ToastUtils.normal(e.message ?: "签名提交失败")
                    }
                }
            }) { Text("提交") }
        }
    }
}

/** The strokes drawn on a white PNG the size of the pad, as Base64. */
private fun strokesToPng(strokes: List<List<Offset>>, size: IntSize): String {
    // A pad not yet measured has a zero size, which is raised to 1 because Bitmap.createBitmap
    // rejects a zero width or height.
    val bitmap = Bitmap.createBitmap(size.width.coerceAtLeast(1), size.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    // An ARGB_8888 bitmap starts transparent, and filling it white gives the PNG an opaque
    // background.
    canvas.drawColor(android.graphics.Color.WHITE)
    val paint = Paint().apply { color = android.graphics.Color.BLACK; strokeWidth = 8f; style = Paint.Style.STROKE; isAntiAlias = true }
    // zipWithNext draws a segment between each pair of consecutive points, so points a, b, c give
    // segments a-b and b-c, and a one-point stroke draws nothing.
    strokes.forEach { line -> line.zipWithNext { a, b -> canvas.drawLine(a.x, a.y, b.x, b.y, paint) } }
    val out = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument 100 has no effect here.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
    // NO_WRAP keeps the Base64 text on one line, as the data URL built on submit needs.
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}

/** A signature from a data URL (just signed) or from the server's URL. */
@Composable
private fun SignatureImage(imageUrl: String) {
    val mod = Modifier.fillMaxWidth().height(120.dp).padding(vertical = 8.dp)
    if (imageUrl.startsWith("data:")) {
        // substringAfter(",") drops the "data:image/png;base64," prefix and leaves only the Base64
        // payload.
        val bytes = Base64.decode(imageUrl.substringAfter(","), Base64.DEFAULT)
        // decodeByteArray returns null for bytes it cannot decode, and then no image is shown.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.let { Image(it.asImageBitmap(), "签名", mod) }
    } else if (imageUrl.isNotEmpty()) {
        // An empty URL shows nothing, and any other string is loaded by Coil.
        AsyncImage(model = imageUrl, contentDescription = "签名", modifier = mod)
    }
}
