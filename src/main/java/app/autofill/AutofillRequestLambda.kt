/*
 * Writes four numeric arguments into the owner's bounds Rect and asks AutofillManager to request
 * autofill for the item's autofill id on the owner's row.
 */
package app.autofill

import android.view.autofill.AutofillManager
import kotlin.jvm.internal.Lambda
import ui.layout.LayoutItem

internal class AutofillRequestLambda(
  private val `owner`: AutofillOwner,
  private val item: LayoutItem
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
    val bounds = owner.bounds
    // Mutates owner.bounds in place rather than allocating, so anything else holding that Rect
    // sees these coordinates afterwards.
    bounds.set(
      p1,
      p2,
      p3,
      p4,
    )
    val collector = owner.collector
    val row = owner.row
    val item = item
    val autofillId = item.autofillId
    (collector.manager as AutofillManager).requestAutofill(row, autofillId, bounds)
    return Unit
  }
}
