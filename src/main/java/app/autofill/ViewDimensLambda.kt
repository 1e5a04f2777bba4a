/*
 * Sets a ViewStructure's dimensions from left, top, right and bottom arguments, converting the
 * right and bottom edges into width and height.
 */
package app.autofill

import android.view.ViewStructure
import kotlin.jvm.internal.Lambda

internal class ViewDimensLambda(
  private val viewStructure: ViewStructure
) : Lambda<Any>(4), Function4<Any?, Any?, Any?, Any?, Any> {
  override fun invoke(
    leftArg: Any?,
    topArg: Any?,
    rightArg: Any?,
    bottomArg: Any?,
  ): Any {
    val left = (leftArg as Number).toInt()
    val top = (topArg as Number).toInt()
    val right = (rightArg as Number).toInt()
    val bottom = (bottomArg as Number).toInt()
    // Scroll offsets are always 0; for example, left 10 and right 50 give width 40.
    viewStructure.setDimens(
      left,
      top,
      0,
      0,
      right - left,
      bottom - top,
    )
    return Unit
  }
}
