/*
 * Wraps SemaphoreKt's createSegment as an untyped two-argument function, converting the Number
 * argument to the Long id and casting the other to SemaphoreSegment or null.
 */
package eg.createsegment

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.sync.SemaphoreSegment
import kotlinx.coroutines.sync.createSegment

object CreateSegmentAdapter : FunctionReferenceImpl(
  2,
  Class.forName("kotlinx.coroutines.sync.SemaphoreKt"),
  "createSegment",
  "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
  1
), Function2<Any?, Any?, Any?> {
  override fun invoke(long: Any?, segment: Any?): Any? = createSegment(
    (long as Number).toLong(),
    segment as SemaphoreSegment?
  )
}
