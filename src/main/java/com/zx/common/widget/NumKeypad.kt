/*
 * Draws a six-cell masked PIN display and a 3-by-4 numeric keypad with Jetpack Compose.
 * NumPwdInput only reads a MutableState<String> that the caller owns, and shows each of its first
 * six characters masked in a PwdItem cell. NumKeypad never touches that state. It only reports a
 * tapped digit through output and a delete tap through delete, so the caller must append to or
 * trim the shared state for the display to change. KeypadItem draws one digit key and fills the
 * cell its parent gives it.
 */
package com.zx.common.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Divider
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.LocalTextStyle

import com.zx.common.R
import com.zx.common.theme.pingFangFamily

/**
 * 密码键盘
 * @description 输入，删除
 */

// 密码输入框
@Composable
fun NumPwdInput(state: MutableState<String>) {
    // The column stacks a top line, one 54dp row of cells and a bottom line, so the whole display
    // is 56dp tall.
    Column(modifier = Modifier) {
        // This top border spans the full width above the cells; the Divider at the bottom mirrors
        // it.
        HorizontalDivider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
        // SpaceBetween shares any leftover width in equal gaps between the thirteen children,
        // which are seven lines and six cells, and pins the first and last lines to the edges. For
        // example, at 391dp wide, 391 minus 331dp of content leaves 60dp, or 5dp per each of the
        // 12 gaps.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Lines and cells alternate, so every cell has a 1dp line on each side; fillMaxHeight
            // makes each line the row's 54dp.
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
            // Each cell checks the length before indexing so that a short value never throws. For
            // example, with the state "12", cells one and two get "1" and "2", and cells three to
            // six get "" and show nothing.
            PwdItem(if (state.value.length > 0) state.value[0].toString() else "")
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
            PwdItem(if (state.value.length > 1) state.value[1].toString() else "")
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
            PwdItem(if (state.value.length > 2) state.value[2].toString() else "")
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
            PwdItem(if (state.value.length > 3) state.value[3].toString() else "")
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
            PwdItem(if (state.value.length > 4) state.value[4].toString() else "")
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
            // The sixth cell reads index 5. Characters past the sixth are never drawn, and nothing
            // here trims or limits the length of the state.
            PwdItem(if (state.value.length > 5) state.value[5].toString() else "")
            // This rightmost line closes the last cell; the row's children end on a line just as
            // they start on one.
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(MaterialTheme.colorScheme.outlineVariant)
            )
        }
        // The bottom border is drawn the same way as the top HorizontalDivider.
        Divider(
            thickness = 1.dp,
            color = MaterialTheme.colorScheme.outlineVariant
        )
    }
}

// 密码输入项
@Composable
fun PwdItem(txt: String) {
    // The style copies the surrounding LocalTextStyle, so color and any property not set here come
    // from the ambient style. Only size, weight, family and centering are overridden.
    val style = LocalTextStyle.current.copy(
        fontSize = 30.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = pingFangFamily,
        textAlign = TextAlign.Center,
    )
    // The 54dp square matches the 54dp row height in NumPwdInput, so one masked character sits
    // centred in a square cell.
    Box(
        modifier = Modifier
            .width(54.dp)
            .height(54.dp),
        contentAlignment = Alignment.Center
    ) {
        // With enabled = false and a no-op onValueChange, the field cannot gain focus or be
        // edited, and only the txt passed in is shown. PasswordVisualTransformation replaces each
        // character with a mask character, so the digit itself never appears.
        BasicTextField(
            value = txt,
            onValueChange = {},
            enabled = false,
            textStyle = style,
            visualTransformation = PasswordVisualTransformation(),
        )
    }
}

/**
 * Lays out digits 1–9 in three rows, then a row with a blank cell, 0 and a delete key. Every digit
 * key calls output with its own digit as a one-character string, and the delete key calls delete.
 * No input text is held here, so any length limit or empty-input handling belongs to the caller.
 */
@Composable
fun NumKeypad(
    output: (String) -> Unit,
    delete: () -> Unit,
) {
    // The outer Column and Box only wrap the keypad at full width. The inner Column holds the rows
    // and the dividers between them.
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .padding(0.dp)
                    .fillMaxWidth()
            ) {
                // A divider sits above each of the four rows; none is drawn below the last row.
                Divider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                // Each row is 55dp tall. Its three weight(1f) keys split the width left after two
                // 1dp lines; for example, a 360dp width gives (360 - 2) / 3 ≈ 119.3dp per key.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted Box gives KeypadItem a bounded cell, and KeypadItem fills it,
                    // so the whole cell, not just the digit, responds to taps.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("1") { output("1") }
                    }
                    // fillMaxHeight takes the row's fixed 55dp, so the separator runs the full key
                    // height.
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("2") { output("2") }
                    }
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("3") { output("3") }
                    }
                }
                Divider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("4") { output("4") }
                    }
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("5") { output("5") }
                    }
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("6") { output("6") }
                    }
                }
                Divider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top
                ) {
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("7") { output("7") }
                    }
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("8") { output("8") }
                    }
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("9") { output("9") }
                    }
                }
                Divider(
                    thickness = 1.dp,
                    color = MaterialTheme.colorScheme.outlineVariant
                )
                // All three children are weighted and the lines are fixed, so no space is left
                // over and SpaceEvenly places them just like SpaceBetween in the rows above.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(55.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.Top
                ) {
                    // This blank cell has no click handler and uses the theme background instead
                    // of white. It fills the left slot so that 0 stays in the middle column under
                    // 2, 5 and 8.
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.background)
                            .fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {}
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        KeypadItem("0") { output("0") }
                    }
                    Spacer(
                        modifier = Modifier
                            .width(1.dp)
                            .background(MaterialTheme.colorScheme.outlineVariant)
                            .fillMaxHeight()
                    )
                    // The delete key sits in the right slot and mirrors the blank cell's theme
                    // background rather than KeypadItem's white.
                    Box(
                        modifier = Modifier.weight(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The whole cell is clickable and calls delete with no argument. What gets
                        // removed, and what happens when the input is already empty, is decided by
                        // the caller's lambda.
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(MaterialTheme.colorScheme.background)
                                .clickable { delete() },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "",
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                                fontFamily = pingFangFamily,
                                lineHeight = 16.sp
                            )
                            // The icon is held to 20 by 16dp, and ContentScale.Fit scales the
                            // drawable to fit inside that box while keeping its proportions. The
                            // contentDescription is what accessibility services read for this key.
                            Image(
                                painter = painterResource(id = R.mipmap.key_delete_icon),
                                contentDescription = "删除键",
                                modifier = Modifier.size(20.dp, 16.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Digit keys use fillMaxSize, so they rely on the parent for a bounded size; here each key gets
 * its weighted row cell of 55dp height.
 */
@Composable
fun KeypadItem(num: String, onClick: () -> Unit) {
    // The background is a fixed white, not taken from the theme. Because clickable comes after
    // background in the chain, the press indication is drawn over the white.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // lineHeight equals fontSize at 24sp, so the digit adds no extra line spacing and centres
        // tightly in the key.
        Text(
            text = num,
            fontSize = 24.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = pingFangFamily,
            lineHeight = 24.sp
        )
    }
}
