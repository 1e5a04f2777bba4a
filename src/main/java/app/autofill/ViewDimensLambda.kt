package app.autofill

import android.view.ViewStructure
import kotlin.jvm.internal.Lambda

internal class ViewDimensLambda(
  private val viewStructure: ViewStructure
) : Lambda<Any>(4), Function4<Any?, Any?, Any?, Any?, Any> {
  override fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
    p4: Any?,
  ): Any {
    val p1 = (p1 as Number).toInt()
    val p2 = (p2 as Number).toInt()
    val p3 = (p3 as Number).toInt()
    val p4 = (p4 as Number).toInt()
    // Arguments are left, top, right and bottom. For example, 10, 20, 110, 70 gives 100 by 50 with
    // zero scroll.
    viewStructure.setDimens(
      p1,
      p2,
      0,
      0,
      p3 - p1,
      p4 - p2,
    )
    return Unit
  }
}
