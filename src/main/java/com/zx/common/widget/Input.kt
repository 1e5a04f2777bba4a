/*
 * Provides string filters and three Compose text inputs built on BasicTextField. Each input passes
 * every edit through filterStr with its digits argument, then cuts the result to maxLength, before
 * it accepts or reports the text. Input and InputFrame are driven by the caller's String value:
 * they show only that value and pass filtered edits back through onValueChange. Input2 instead
 * keeps its text, selection and cursor in a MutableState<TextFieldValue> that it updates itself.
 * Each decoration box stacks a hint Text under a row that holds the field, then an optional clear
 * button and an optional trailing placeholder slot.
 */
package com.zx.common.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zx.common.R
import com.zx.base.ktx.clickableShape
import com.zx.common.theme.pingFangFamily

import java.util.regex.Pattern

/**
 * Holds the ASCII digits and letters and can be passed as the digits argument of filterStr or of
 * the inputs.
 */
const val INPUT_DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
/**
 * Shared by every filterStr call, which clears it before use, so its contents mean something only
 * within one call.
 */
val filterBuffer=StringBuffer()
// Keeps only the characters of it that appear in digits; an empty digits keeps everything
fun filterStr(it: String, digits: String): String {
    if (digits.isNotEmpty()) {
        filterBuffer.delete(0,filterBuffer.length)
        // Each input character is compared with every character of digits. A repeated allowed
        // character is appended once per match, so digits "11" turns "1" into "11".
        it.forEach { c ->
            digits.forEach { d ->
                if (c == d) {
                    filterBuffer.append(c)
                }
            }
        }
        // toString copies the buffer, so the next call's clearing does not change the returned
        // string.
        return filterBuffer.toString()
    }
    return it
}
// Keeps a single decimal point and at most decimal fraction digits
fun getNumber(it:String, decimal:Int=2):String{
    var str=it
    // Only the first leading point is dropped: ".5" becomes "5", but "..5" becomes ".5" and keeps
    // that point.
    if(it.startsWith(".")){
        str=it.replaceFirst(".","")
    }
    var pointCount=0
    str.forEach { if(it=='.')pointCount++ }
    if(pointCount>1){
        repeat(pointCount-1){
            val i=str.lastIndexOf(".")
            str=str.replaceRange(i,i+1,"")
        }
    }
    // Cuts the fraction after the first point to decimal characters: "3.14159" with decimal 2
    // becomes "3.14". "5." has an empty fraction and stays as it is, and decimal 0 turns "1.5"
    // into "1." with the point kept.
    if(str.contains(".")&&str.split(".")[1].length>decimal){
        str = str.split(".").let {
            "${it[0]}.${it[1].take(decimal)}"
        }
    }
    return str
}


/**
 * Java regex matches whole code points, so this class matches each character above U+FFFF, which
 * Java stores as a surrogate pair. Symbols inside U+0000 to U+FFFF are not matched.
 */
var emojiPattern: Pattern = Pattern.compile("[^\\u0000-\\uFFFF]")

fun filterEmoji(source: String): String {
    val matcher = emojiPattern.matcher(source)
    // When nothing matches, the same source string is returned and no new string is built.
    if (matcher.find()) {
        return matcher.replaceAll("")
    }
    return source
}
/**
 * A field controlled by its caller: the visible text is always value, and an edit reaches the
 * screen only if the caller feeds the reported string back as value. state mirrors that text and
 * drives the hint and the clear button.
 */
@Composable
fun Input(
    value: String,
    modifier: Modifier = Modifier
        .height(56.dp)
        .fillMaxWidth(),
    hint: String,
    onValueChange: (String) -> Unit,
    state: MutableState<String> = rememberSaveable { mutableStateOf(value) },
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    digits: String = "",
    maxLength: Int = Int.MAX_VALUE,
    transformation: VisualTransformation = VisualTransformation.None,
    clean: Boolean = true,
    textSize: TextUnit = 18.sp,
    hintFontSize: TextUnit = 16.sp,
    showDivider: Boolean = true,
    textAlign: TextAlign = TextAlign.Left,
    singleLine: Boolean = true,
    placeholder: (@Composable () -> Unit)? = null
) {
    // Overwritten on every recomposition, so the state passed in or saved is always replaced by
    // the caller's value before anything reads it.
    state.value = value
    val style = LocalTextStyle.current.copy(
        color = MaterialTheme.colorScheme.secondary,
        fontSize = textSize,
        fontWeight = FontWeight.Medium,
        fontFamily = pingFangFamily,
        textAlign = textAlign
    )
    Column{
        BasicTextField(
            value = value,
            onValueChange = {str->
                var filtered = filterStr(str, digits)
                if (filtered.length >= maxLength) {
                    filtered = filtered.take(maxLength)
                }
                state.value = filtered
                if (value != state.value) {
                    onValueChange(state.value)
                }
            },
            modifier = modifier,
            textStyle = style,
            keyboardOptions = options,
            keyboardActions = actions,
            singleLine = singleLine,
            visualTransformation = transformation
        )  {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart
            ) {
                // isBlank treats text made only of spaces as empty, so the hint still shows over
                // it.
                Text(
                    text = if (state.value.isBlank()) hint else "",
                    color =MaterialTheme.colorScheme.onSecondary,
                    fontSize = hintFontSize,
                    fontFamily = pingFangFamily,
                    textAlign = textAlign,
                )
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
                ) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart){
                        it()
                    }
                    // The clear button appears only while the text has non-space characters, and
                    // it is placed before the placeholder slot.
                    if(clean&&state.value.isNotBlank()){
                        Spacer(modifier = Modifier.width(8.dp))
                        // Clearing sets the mirror and reports "", and the field itself empties
                        // only once the caller passes "" back as value.
                        Box(modifier = Modifier.size(36.dp).clickableShape { state.value = ""; onValueChange("") }, contentAlignment = Alignment.Center){
                            Image(
                                painter = painterResource(R.mipmap.delete_icon),
                                contentDescription = "背景",
                                modifier = Modifier.size(18.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                    Box(contentAlignment = Alignment.Center){
                        placeholder?.invoke()
                    }
                }
            }
        }
        // Drawn below the field, across the column's width, only when showDivider is true.
        if(showDivider) HorizontalDivider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }

}

/**
 * Owns its text through state, so callers read and seed the text, selection and cursor from that
 * state rather than through a change callback.
 */
@Composable
fun Input2(
    state: MutableState<TextFieldValue> = remember { mutableStateOf(TextFieldValue()) },
    modifier: Modifier = Modifier.height(56.dp).fillMaxWidth(),
    hint: String,
    options: KeyboardOptions = KeyboardOptions.Default,
    actions: KeyboardActions = KeyboardActions.Default,
    digits: String = "",
    maxLength: Int = Int.MAX_VALUE,
    transformation: VisualTransformation = VisualTransformation.None,
    clean: Boolean = true,
    textSize: TextUnit = 18.sp,
    hintFontSize: TextUnit = 16.sp,
    showDivider: Boolean = true,
    textAlign: TextAlign = TextAlign.Left,
    singleLine: Boolean = true,
    placeholder: (@Composable () -> Unit)? = null
) {
    val style = LocalTextStyle.current.copy(
        color = MaterialTheme.colorScheme.secondary,
        fontSize = textSize,
        fontWeight = FontWeight.Medium,
        fontFamily = pingFangFamily,
        textAlign = textAlign
    )
    Column {
        BasicTextField(
            value = state.value,
            onValueChange = {
                var str = filterStr(it.text, digits)
                if (str.length >= maxLength) {
                    str = str.take(maxLength)
                }
                if(str==it.text){
                    state.value = it
                }else if(state.value.text!=str){
                    state.value = TextFieldValue(str,TextRange(str.length))
                }
            },
            modifier = modifier,
            keyboardOptions = options,
            keyboardActions = actions,
            singleLine = singleLine,
            visualTransformation = transformation,
            textStyle = style
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = if (singleLine) Alignment.CenterStart else Alignment.TopStart
            ) {
                Text(
                    text = if (state.value.text.isBlank()) hint else "",
                    color =MaterialTheme.colorScheme.onSecondary,
                    fontSize = hintFontSize,
                    fontFamily = pingFangFamily,
                    textAlign = textAlign
                )
                Row(
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top
                ) {
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart){
                         it()
                    }
                    if(clean&&state.value.text.isNotBlank()){
                        Spacer(modifier = Modifier.width(8.dp))
                        // Clearing resets text, selection and cursor in one step, and there is no
                        // callback to notify.
                        Box(modifier = Modifier.size(36.dp).clickableShape {state.value=TextFieldValue() }, contentAlignment = Alignment.Center){
                            Image(
                                painter = painterResource(R.mipmap.delete_icon),
                                contentDescription = "背景",
                                modifier = Modifier.size(18.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                    Box(contentAlignment = Alignment.Center){
                        placeholder?.invoke()
                    }
                }
            }
        }
        if(showDivider) HorizontalDivider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
}
/**
 * A single-line, 43dp-high field controlled by value, with fixed 18sp bold text, a hint and an
 * optional trailing placeholder, but no clear button or divider.
 */
@Composable
fun InputFrame(
    modifier: Modifier=Modifier,
    value:String,
    hint:String,
    onValueChange:(String)->Unit,
    options: KeyboardOptions = KeyboardOptions.Default,
    digits: String = "",
    maxLength: Int = Int.MAX_VALUE,
    transformation: VisualTransformation = VisualTransformation.None,
    placeholder:(@Composable () ->Unit)?=null
){
    // Seeded from value again whenever value changes. In between it changes through edits, and
    // it decides whether the hint shows.
    val textFieldValueState= remember(value){
        mutableStateOf(value)
    }
    // Keeps the surrounding text style and sets only size and weight, unlike Input and Input2,
    // which also set color, font family and alignment.
    val style=LocalTextStyle.current.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Box(modifier = modifier,contentAlignment = Alignment.CenterStart){
        BasicTextField(
            value = value,
            onValueChange = {
                var str=filterStr(it,digits)
                if(str.length>=maxLength){
                    str=str.take(maxLength)
                }
                textFieldValueState.value = str
                if(value!=textFieldValueState.value)
                    onValueChange(textFieldValueState.value)
            },
            modifier = Modifier.height(43.dp).fillMaxWidth(),
            keyboardOptions = options,
            singleLine = true,
            visualTransformation = transformation,
            textStyle = style
        ) {
            Box(modifier = Modifier.fillMaxSize(),contentAlignment = Alignment.CenterStart){
                // Tested with isEmpty rather than isBlank, so here a single space already hides
                // the hint.
                val hintText = if (textFieldValueState.value.isEmpty()) {
                    hint
                } else {
                    ""
                }
                Text(text = hintText, color = MaterialTheme.colorScheme.onSecondary, fontSize = 16.sp, fontFamily =  pingFangFamily )

                // The end padding keeps the field and the placeholder 8dp clear of the frame's
                // right edge.
                Row(modifier = Modifier.padding(end = 8.dp),verticalAlignment = Alignment.Top) {
                    Box(modifier = Modifier.weight(1f),contentAlignment = Alignment.CenterStart){
                        it()
                    }
                    Box(contentAlignment = Alignment.Center){
                        placeholder?.invoke()
                    }
                }
            }
        }
    }
}
