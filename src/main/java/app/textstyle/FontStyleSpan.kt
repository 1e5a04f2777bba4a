/*
 * A text span that changes how the paint draws the glyphs under it, without changing text
 * measurement. A fill style switches the paint to FILL. A stroke style switches it to STROKE and
 * copies width, miter, join and cap, mapping integer codes 0–2 to the Paint enums. Any other code
 * falls back to MITER or BUTT.
 */
package app.textstyle

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.drawstyle.FillStyle
import app.drawstyle.PaintStyle
import app.drawstyle.StrokeStyle

class FontStyleSpan(val style: PaintStyle) : CharacterStyle(), UpdateAppearance {

    /**
     * A null paint returns with nothing changed.
     */
    override fun updateDrawState(paint: TextPaint?) {
        if (paint == null) return
        when (style) {
            FillStyle -> {
                paint.style = Paint.Style.FILL
            }

            is StrokeStyle -> {
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = style.width
                paint.strokeMiter = style.miter
                // For example, join 1 gives ROUND, and 7 falls back to MITER.
                paint.strokeJoin = when (style.join) {
                    0 -> Paint.Join.MITER
                    1 -> Paint.Join.ROUND
                    2 -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                paint.strokeCap = when (style.cap) {
                    0 -> Paint.Cap.BUTT
                    1 -> Paint.Cap.ROUND
                    2 -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Clears any path effect already on the paint, so an earlier one does not carry
                // over into this stroke.
                paint.pathEffect = null
            }
        }
    }
}
