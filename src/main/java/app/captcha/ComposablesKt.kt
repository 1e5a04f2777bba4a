/*
 * Shows a dialog where the user types a picture captcha for a phone number, and provides the
 * single-line text field it uses. PhoneInputDialog gets a CaptchaViewModel from a factory built
 * with the isVisible flow. Only while show is true does it collect the view model's picFlow and
 * ask fetchCaptcha to load. The typed code lives in remembered state inside the dialog and is
 * passed down to EditableTextField, which reports each accepted edit back through its callback.
 * Dismissing the dialog clears show, while the close button calls back instead.
 */
package app.captcha

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.lifecycle.viewmodel.compose.viewModel
import app.auth.CaptchaViewModel
import app.auth.CaptchaViewModelFactory
import kotlinx.coroutines.flow.MutableStateFlow

/** 全局缓冲区 */
val buffer = StringBuffer()

/**
 * The view model is requested before the show check, so it exists even while the dialog is hidden.
 * Because viewModel caches per owner, the factory, and with it the isVisible flow it carries, only
 * matters on first creation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneInputDialog(
    show: MutableState<Boolean>,
    type: String,
    phone: String,
    enabled: Boolean = false,
    isVisible: MutableStateFlow<Boolean> = MutableStateFlow(true),
    back: () -> Unit
) {
    // 初始化ViewModel
    val viewModel: CaptchaViewModel = viewModel(factory = CaptchaViewModelFactory(isVisible))

    // imgCode is remembered inside this branch, so it leaves composition when show turns false and
    // starts empty the next time the dialog opens.
    if (show.value) {
        // 输入的图形验证码
        val imgCode = remember { mutableStateOf("") }

        // 图形验证码
        val state by viewModel.picFlow.collectAsState()
        // 显示时及验证码变化时加载
        LaunchedEffect(show.value, state) {
            // Keyed on show.value and the collected captcha state, this runs when the dialog
            // enters composition. It runs again whenever picFlow emits a value different from the
            // last, each time with the same phone, type and enabled.
            viewModel.fetchCaptcha(phone, type, enabled)
        }


        // Back press and outside taps both go through onDismissRequest, which hides the dialog by
        // clearing show. usePlatformDefaultWidth = false lets the content decide its own width.
        AlertDialog(
            onDismissRequest = { show.value = false },
            properties = DialogProperties(
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                securePolicy = SecureFlagPolicy.Inherit,
                usePlatformDefaultWidth = false
            )
        ) {
            // 输入框 + 验证码区域
            Column {
                // maxLength of Int.MAX_VALUE means the field's length check never rejects input
                // here, so every edit reaches imgCode.
                EditableTextField(
                    modifier = Modifier,
                    value = imgCode.value,
                    onValueChange = { imgCode.value = it },
                    keyboardOptions = KeyboardOptions.Default,
                    label = null,
                    maxLength = Int.MAX_VALUE,
                    visualTransformation = VisualTransformation.None
                )
                // The close button only invokes back and leaves show untouched, so hiding the
                // dialog after it is up to the caller.
                IconButton(onClick = back) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        }
    }
}

/** 可编辑的自定义TextField（非只读模式） */
@Composable
fun EditableTextField(
    modifier: Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions,
    label: String?,
    maxLength: Int,
    visualTransformation: VisualTransformation
) {
    val textStyle = LocalTextStyle.current.copy(fontSize = 18.sp, fontWeight = FontWeight.e)
    // 内部状态
    val internalValue = remember { mutableStateOf(value) }

    Box(modifier = modifier, contentAlignment = Alignment.d) {
        // The filter is rebuilt whenever value changes and drops any input longer than maxLength.
        // For example, with maxLength 6 a seventh character is ignored and the field keeps showing
        // the old value.
        val onChange: (String) -> Unit = remember(value) {
            { input ->
                if (input.length <= maxLength) {
                    internalValue.value = input
                    onValueChange(input)
                }
            }
        }
        // The field displays value, not internalValue, so an edit only appears on screen once the
        // caller writes the new string back. decorationBox adds nothing around the inner field.
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.height(43.dp).fillMaxWidth(),
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            visualTransformation = visualTransformation,
            decorationBox = { innerTextField -> innerTextField() }
        )
    }
}
