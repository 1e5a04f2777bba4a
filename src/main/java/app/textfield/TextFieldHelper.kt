/*
 * Builds a styled text field on BasicTextField, with length and pattern filtering, a hint, a clear
 * button, an optional trailing slot and a divider beneath it. The caller owns the text: the field
 * always displays value and reports accepted edits through onValueChange. textState mirrors that
 * text and decides whether the hint and the clear button appear. Rejected edits change nothing,
 * because value stays as the caller left it.
 */
package app.textfield

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jh.hct.R
import com.zx.base.ktx.clickableNotBg
import java.util.regex.Pattern

val buffer: StringBuffer = StringBuffer()

/**
 * Java's Pattern matches by code point, so this class matches each character above U+FFFF, the
 * ones stored as surrogate pairs, such as many emoji.
 */
val removeNonUTF16Character: Pattern = Pattern.compile("[^\\u0000-\\uFFFF]")

@Composable
fun basicTextField(
    value: String,
    modifier: Modifier = Modifier.height(56.dp).fillMaxWidth(),
    hint: String,
    onValueChange: (String) -> Unit,
    textState: MutableState<String> = rememberSaveable { mutableStateOf(value) },
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    inputRegex: String,
    maxLength: Int,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    showClear: Boolean = true,
    fontSize: TextUnit = 18.sp,
    hintFontSize: TextUnit = 16.sp,
    showDivider: Boolean = true,
    textAlign: TextAlign = TextAlign.Left,
    singleLine: Boolean = true,
    trailing: (@Composable () -> Unit)? = null,
) {
    // Runs on every recomposition, so the caller's value overrides whatever rememberSaveable
    // restored into textState.
    textState.value = value
    val textStyle = LocalTextStyle.current.copy(
        color = MaterialTheme.colorScheme.secondary,
        fontSize = fontSize,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.SansSerif,
        textAlign = textAlign,
    )
    Column {
        // Bound to value rather than textState, so the displayed text changes only after the
        // caller passes the accepted text back in.
        BasicTextField(
            value = value,
            onValueChange = { newText ->
                // Accept the input only within the length limit and matching the pattern, if any
                if ((maxLength <= 0 || newText.length <= maxLength) &&
                    (inputRegex.isEmpty() || Regex(inputRegex).matches(newText))
                ) {
                    // textState is set before the callback, so the hint and the clear button
                    // follow the edit even before the caller recomposes.
                    textState.value = newText
                    onValueChange(newText)
                }
            },
            modifier = modifier,
            textStyle = textStyle,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            visualTransformation = visualTransformation,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = if (textAlign == TextAlign.Center) {
                        // Centred text is centred both ways. Otherwise a single line sits
                        // vertically centred at the start, and multi-line text starts at the
                        // top-left.
                        Alignment.Center
                    } else if (singleLine) {
                        Alignment.CenterStart
                    } else {
                        Alignment.TopStart
                    },
                ) {
                    // Hint, shown while the text is blank
                    Text(
                        text = if (textState.value.isBlank()) hint else "",
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = hintFontSize,
                        fontFamily = FontFamily.SansSerif,
                        textAlign = textAlign,
                    )
                    // The Box stacks this Row over the hint Text. The hint switches to an empty
                    // string instead of leaving the layout, so the typed text draws over the
                    // hint's area.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top,
                    ) {
                        // Weight 1 gives the editable area all the leftover width, which keeps the
                        // clear button and the trailing slot pinned to the end.
                        Box(
                            modifier = Modifier.weight(1f),
                            contentAlignment = if (textAlign == TextAlign.Center) Alignment.Center else Alignment.CenterStart,
                        ) {
                            innerTextField()
                        }
                        // Blank text, including whitespace only, hides the button, matching the
                        // rule that shows the hint.
                        if (showClear && textState.value.isNotBlank()) {
                            Spacer(modifier = Modifier.width(8.dp))
                            Box(
                                modifier = Modifier
                                    .size(36.dp)
                                    .clickableNotBg {
                                        // Clearing skips the length and pattern checks, so ""
                                        // reaches the caller even when inputRegex would not match
                                        // an empty string.
                                        textState.value = ""
                                        onValueChange("")
                                    },
                                contentAlignment = Alignment.Center,
                            ) {
                                Image(
                                    painter = painterResource(R.mipmap.delete_icon),
                                    contentDescription = "\u80cc\u666f",
                                    modifier = Modifier.size(18.dp),
                                    contentScale = ContentScale.Fit,
                                )
                            }
                        }
                        // The Box is laid out even when trailing is null, and then it stays empty.
                        Box(contentAlignment = Alignment.Center) {
                            trailing?.invoke()
                        }
                    }
                }
            }
        )
        // Drawn under the whole field in the Column, outside the decoration box.
        if (showDivider) {
            HorizontalDivider(thickness = 1.dp, color = MaterialTheme.colorScheme.outlineVariant)
        }
    }
}
