/*
 * Turns four numeric arguments into a Rect and tells the Android AutofillManager that the owner's
 * row view was entered, passing flags as the virtual child id.
 */
package app.autofill

import android.graphics.Rect
import android.view.autofill.AutofillManager
import kotlin.jvm.internal.Lambda

internal class AutofillEnterLambda(
    private val `owner`: AutofillOwner,
    private val flags: Int
) : Lambda<Any>(4), Function4<Any?, Any?, Any?, Any?, Any> {
  override fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
    p4: Any?,
  ): Any {
    // Each argument must be a Number, or a ClassCastException is thrown; values are truncated to
    // Int in Rect order.
    val p1 = (p1 as Number).toInt()
    val p2 = (p2 as Number).toInt()
    val p3 = (p3 as Number).toInt()
    val p4 = (p4 as Number).toInt()
    val collector = owner.collector
    val row = owner.row
    val bounds = Rect(
      p1,
      p2,
      p3,
      p4,
    )
    (collector.manager as AutofillManager).notifyViewEntered(row, flags, bounds)
    return Unit
  }
}
