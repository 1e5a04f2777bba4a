package com.zx.common.utils

import android.text.TextUtils
import androidx.compose.ui.graphics.Color

/** "#RRGGBB" to an opaque colour; empty input gives opaque black. */
fun hexToRgb(s: String?): Color {
    if (TextUtils.isEmpty(s)) return Color.Black
    return Color(s!!.substring(1, 3).toInt(16), s.substring(3, 5).toInt(16), s.substring(5, 7).toInt(16))
}
