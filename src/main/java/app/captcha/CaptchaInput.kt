/*
 * Composes a captcha entry dialog as a callable that takes the composer and a flags value. It
 * turns the Base64 text in imageState into a Bitmap, then builds four nested nodes: an outer box,
 * a column with a title, and a row holding the input field next to a clickable column with the
 * image and a hint text. After these it shows CommonComponents.ConfirmDialog. Its dismiss and
 * confirm callbacks, like the refresh click, are rebuilt only when the values they capture are
 * reported as changed.
 */
package app.captcha

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.runtime.i1_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.n_2
import androidx.compose.runtime.o_2
import androidx.compose.runtime.s1_2
import androidx.compose.runtime.u_2
import app.auth.CaptchaViewModel
import coil.compose.SingletonAsyncImagePainterKt
import app.ui3.CommonComponents
import ext.ModifierExt
import handlers.ClickHandler
import j4.q0_2
import l3.p_2
import ui.layout.y
import app.auth2.LoginActionLambda
import r2.r2_2
import s3.t0_2
import s3.t_2
import w1.g1_2
import w1.h1_2
import w1.h_2
import w1.k1_2
import w1.l_2
import w1.o0_2
import w1.s_2

/**
 * The three i1_2 fields are read on every pass: imageState feeds the bitmap, inputState the field
 * text and its change callback, and refreshState the dismiss and confirm callbacks. The remaining
 * fields are only captured by the cached click callbacks.
 */
class CaptchaInput(
    private val imageState: i1_2<String>,
    private val refreshState: i1_2<Boolean>,
    private val owner: CaptchaViewModel,
    private val captchaKey: String,
    private val captchaCode: String,
    private val onRefresh: () -> Unit,
    private val enabled: Boolean,
    private val inputState: i1_2<String>
) : (o_2, Int) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: o_2, flags: Int) {
        // Some worked flags: 2 gives changed false and force 0, 3 gives changed true and force 1,
        // and 0 gives changed true and force 0. When S returns false the whole body is skipped and
        // only V() runs.
        val changed = (flags and 3) != 2
        val force = flags and 1
        val composerImpl = composer as n0_2
        if (composerImpl.S(force, changed)) {
            // 将 Base64 编码的验证码图片解码为 Bitmap，为空或解码失败时为 null
            val imageChanged = composerImpl.f(imageState.value)
            var decoded = composerImpl.P()
            val empty = n_2.a
            // The decode is redone only when f reports a different image string or P() returns the
            // empty marker. Otherwise decoded keeps what P() returned.
            if (imageChanged || decoded === empty) {
                val length = imageState.value.length
                decoded = null
                if (length > 0) {
                    try {
                        val imageBytes = Base64.decode(imageState.value, 2)
                        if (imageBytes.size != 0) {
                            decoded = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A null result is handed to m0 like a bitmap, so an unreadable string is only
                // decoded again once one of the two conditions above holds.
                composerImpl.m0(decoded)
            }
            val refreshBitmap = decoded as Bitmap?
            val modifier = l3.m.a

            // The f0(), k/p0() and u_2.I sequence that follows is repeated for each of the four
            // nodes, pairing the policy, locals, hash and materialized modifier with the matching
            // l4.f_2 setters.
            val boxModifier: p_2 = w1.c_2.n(modifier, 37.5f, 0.0f, 2)
            val boxPolicy: q0_2 = l_2.d(l3.b_2.a, false)
            val boxHash = composerImpl.T.hashCode()
            val boxLocals: s1_2 = composerImpl.l()
            val boxMaterialized: p_2 = l3.a_2.c(composerImpl, boxModifier)
            val nodeFactory: y = l4.f_2.b
            composerImpl.f0()
            // In all four nodes, k(nodeFactory) runs when S is true and p0() runs otherwise, and
            // this branch comes before that node's setter calls.
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.p0()
            }
            val setMeasurePolicy = l4.f_2.e
            u_2.I(composerImpl, boxPolicy, setMeasurePolicy)
            val setLocals = l4.f_2.d
            u_2.I(composerImpl, boxLocals, setLocals)
            val setHash = l4.f_2.f
            u_2.I(composerImpl, boxHash, setHash)
            val setCompositeKeyHash = l4.f_2.g
            u_2.E(composerImpl, setCompositeKeyHash)
            val setModifier = l4.f_2.c
            u_2.I(composerImpl, boxMaterialized, setModifier)

            val backgroundColor = t_2.c
            val spacing8 = 8f
            // spacing8 is also used by the k1_2.l call after the field and the k1_2.e call before
            // the hint text, so changing it affects all three places.
            val columnModifier: p_2 = q1.m.f(modifier, backgroundColor, d2.e_2.a(spacing8))
            val topArrangement: w1.d_2 = h_2.b
            val columnPolicy: w1.t_2 = s_2.a(topArrangement, l3.b_2.l, composerImpl, 0)
            val columnHash = composerImpl.T.hashCode()
            val columnLocals: s1_2 = composerImpl.l()
            val columnMaterialized: p_2 = l3.a_2.c(composerImpl, columnModifier)
            composerImpl.f0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.p0()
            }
            u_2.I(composerImpl, columnPolicy, setMeasurePolicy)
            u_2.I(composerImpl, columnLocals, setLocals)
            o2.e_2.l(columnHash, composerImpl, setHash, composerImpl, setCompositeKeyHash)
            u_2.I(composerImpl, columnMaterialized, setModifier)

            // spacing20 feeds both the k1_2.e call above the title and the w1.c_2.m call for the
            // row.
            val spacing20 = 20f
            w1.c_2.c(composerImpl, k1_2.e(modifier, spacing20))
            CommonComponents.DialogTitle("\u8bf7\u8f93\u5165\u56fe\u5f62\u9a8c\u8bc1\u7801", composerImpl, 6)

            val rowModifier: p_2 = w1.c_2.m(modifier, spacing20, 28)
            val rowPolicy: h1_2 = g1_2.a(h_2.a, l3.b_2.j, composerImpl, 0)
            val rowHash = composerImpl.T.hashCode()
            val rowLocals: s1_2 = composerImpl.l()
            val rowMaterialized: p_2 = l3.a_2.c(composerImpl, rowModifier)
            composerImpl.f0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.p0()
            }
            u_2.I(composerImpl, rowPolicy, setMeasurePolicy)
            u_2.I(composerImpl, rowLocals, setLocals)
            o2.e_2.l(rowHash, composerImpl, setHash, composerImpl, setCompositeKeyHash)
            u_2.I(composerImpl, rowMaterialized, setModifier)

            val input = inputState
            val inputValue = input.value
            val keyboardOptions = e2.p0_2(1, 0, 123)
            if (!(1.0f > 0.0)) {
                x1.a_2.a("invalid weight; must be greater than zero")
            }
            val weightModifier: p_2 = o0_2(1.0f, true)
            val colorSchemeLocal = r2.m.a
            val border = q1.m.a((composerImpl.j(colorSchemeLocal) as r2.l_2).B, 1f)
            val fieldPadding = 6f
            // fieldPadding is used both for fieldShape and for the w1.c_2.n call around the field,
            // so one change moves both.
            val fieldShape: d2.d_2 = d2.e_2.a(fieldPadding)
            val borderWidth = border.a
            val borderBrush: t0_2 = border.b
            val fieldModifier: p_2 = w1.c_2.n(
                weightModifier.then(q1.t_2(borderWidth, borderBrush, fieldShape)),
                fieldPadding,
                0.0f,
                2
            )
            // The change callback is built from e2.g1_2(input, 2) only when P() returns the empty
            // marker. Unlike the callbacks below, no input is checked before reusing it.
            var onValueChange = composerImpl.P()
            if (onValueChange === empty) {
                onValueChange = e2.g1_2(input, 2)
                composerImpl.m0(onValueChange)
            }
            Composables.FilteredTextField(
                fieldModifier,
                inputValue,
                onValueChange as (String) -> Unit,
                keyboardOptions,
                "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ",
                4,
                null,
                composerImpl,
                1797504
            )
            w1.c_2.c(composerImpl, k1_2.l(modifier, spacing8))

            val horizontalAlignment: l3.e_2 = l3.b_2.m
            val viewModel = owner
            // Every value handed to RefreshCaptchaAction (owner, captchaKey, captchaCode, enabled)
            // is checked and ORed here. A new constructor argument needs its own check, or the
            // cached click keeps the old value.
            val ownerChanged = composerImpl.h(viewModel)
            val key = captchaKey
            val keyChanged = ownerChanged or composerImpl.f(key)
            val code = captchaCode
            val codeChanged = keyChanged or composerImpl.f(code)
            val isEnabled = enabled
            val refreshChanged = codeChanged or composerImpl.g(isEnabled)
            var refreshClick = composerImpl.P()
            if (refreshChanged || refreshClick === empty) {
                refreshClick = RefreshCaptchaAction(viewModel, key, code, isEnabled)
                composerImpl.m0(refreshClick)
            }
            // refreshClick is attached through ModifierExt.click to the column that holds the
            // image and hint text, not to the field or the title.
            val clickModifier: p_2 = ModifierExt.click(modifier, refreshClick as () -> Unit)
            val refreshPolicy: w1.t_2 = s_2.a(topArrangement, horizontalAlignment, composerImpl, 48)
            val refreshHash = composerImpl.T.hashCode()
            val refreshLocals: s1_2 = composerImpl.l()
            val refreshMaterialized: p_2 = l3.a_2.c(composerImpl, clickModifier)
            composerImpl.f0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.p0()
            }
            u_2.I(composerImpl, refreshPolicy, setMeasurePolicy)
            u_2.I(composerImpl, refreshLocals, setLocals)
            o2.e_2.l(refreshHash, composerImpl, setHash, composerImpl, setCompositeKeyHash)
            u_2.I(composerImpl, refreshMaterialized, setModifier)

            // refreshBitmap, which may be null, is the model given to Coil's
            // rememberAsyncImagePainter.
            q1.m.c(
                SingletonAsyncImagePainterKt.rememberAsyncImagePainter_EHKIwbg(
                    refreshBitmap, null, null, null, 0, null, composerImpl, 0, 62
                ),
                "",
                k1_2.i(modifier, 105f, 43f),
                null,
                null,
                0.0f,
                null,
                composerImpl,
                432,
                120
            )
            w1.c_2.c(composerImpl, k1_2.e(modifier, spacing8))
            val fontSize = s0.d_2.y(12)
            r2_2.b(
                "\u770b\u4e0d\u6e05\uff1f\u6362\u4e00\u5f20",
                null,
                (composerImpl.j(colorSchemeLocal) as r2.l_2).g,
                fontSize,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composerImpl,
                24582,
                0,
                262122
            )
            // These two p(true) calls follow the refresh column and row contents, and the two at
            // the end follow the column and box. The four must stay balanced with the four f0()
            // calls.
            composerImpl.p(true)
            composerImpl.p(true)

            // refreshState goes to both the dismiss handler and the confirm action. ClickHandler
            // is rebuilt only when f reports that refreshState changed.
            val dialogState = refreshState
            val dialogStateChanged = composerImpl.f(dialogState)
            var onDismiss = composerImpl.P()
            if (dialogStateChanged || onDismiss === empty) {
                onDismiss = ClickHandler(dialogState, 9)
                composerImpl.m0(onDismiss)
            }
            val dismissAction = onDismiss as () -> Unit
            // This repeats the owner, key and code checks made for the refresh click, adds
            // refreshState and onRefresh, and ORs all of them.
            val confirmInputsChanged = composerImpl.h(viewModel) or composerImpl.f(key) or
                composerImpl.f(code) or composerImpl.f(dialogState)
            val refreshCallback = onRefresh
            val confirmChanged = confirmInputsChanged or composerImpl.f(refreshCallback)
            var onConfirm = composerImpl.P()
            if (confirmChanged || onConfirm === empty) {
                onConfirm = LoginActionLambda(viewModel, key, code, input, dialogState, refreshCallback, 1)
                composerImpl.m0(onConfirm)
            }
            CommonComponents.ConfirmDialog(
                dismissAction,
                onConfirm as () -> Unit,
                null,
                null,
                0L,
                0L,
                0L,
                composerImpl,
                0,
                124
            )
            composerImpl.p(true)
            composerImpl.p(true)
        } else {
            composerImpl.V()
        }
    }
}
