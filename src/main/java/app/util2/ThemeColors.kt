package app.util2

import android.text.TextUtils
import androidx.compose.ui.graphics.Color
import com.zx.base.utils.PrefUtils

val resourceData: String by PrefUtils("Brand_Data", "")

fun parseColor(s: String?): Long {
    // Parse "#RRGGBB" into an opaque color; empty input gives opaque black
    if (TextUtils.isEmpty(s)) return Color(0xFF000000L).value.toLong()
    // Expects '#' followed by six hex digits; shorter input throws. Alpha is always 255.
    val r = s!!.substring(1, 3).toInt(16)
    val g = s.substring(3, 5).toInt(16)
    val b = s.substring(5, 7).toInt(16)
    return Color(r, g, b, 255).value.toLong()
}
