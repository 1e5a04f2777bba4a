/*
 * A single-argument callback whose behaviour depends on kind. Kind 0 forwards an
 * AccessibilityEvent to the owner view's parent. Any other kind observes state reads again for an
 * ObservationScope.
 */
package app.view

import android.view.accessibility.AccessibilityEvent
import callbacks.ObserveCallback
import kotlin.jvm.internal.Lambda

internal class AccessibilityLambda(
  private val owner: AndroidOwner,
  private val kind: Int
) : Lambda<Any>(1), Function1<Any?, Any> {
  override fun invoke(p1: Any?): Any =
      when (kind) {
        0 -> {
          val event = p1 as AccessibilityEvent
          // The parent's Boolean result becomes the lambda's return value.
          owner.view.parent.requestSendAccessibilityEvent(owner.view, event)
        }
        else -> {
          val scope = p1 as ObservationScope
          // only scopes that are still registered are observed again
          if (scope.scopes.contains(scope)) {
            val snapshotObserver = owner.view.snapshotObserver
            snapshotObserver.stateObserver.observeReads(scope, owner.observeReads, ObserveCallback(scope, 5, owner))
          }
          // Unit is returned whether or not the scope was observed.
          Unit
        }
      }
}
