/*
 * Gathers shared helpers for Compose runtime calls: a lock object, empty constants, thread ids,
 * and routines that call, remember and compare composable lambdas and recompose scopes.
 */
package compose.runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.ThreadMap

object RuntimeUtils {
  val LOCK = Any()

  val EMPTY_STACK_TRACE = arrayOf<StackTraceElement>()

  val EMPTY_SLOTS = ThreadMap(0, LongArray(0), arrayOfNulls<Any>(0))

  /**
   * The shift is (value mod 10) times 3 plus 1. For example, value 12 gives 2*3+1 = 7, so the
   * result is int shl 7.
   */
  fun shiftByMod(int: Int, value: Int) = int shl (value % 10 * 3 + 1)

  fun currentThreadId() = Thread.currentThread().id

  fun invokeComposable(composer: ComposerImpl, composable: Function2<*, *, *>?) {
    @Suppress("UNCHECKED_CAST")
    (composable as Function2<Composer, Int, Unit>).invoke(composer, 1)
  }

  /**
   * Returns the lambda stored in the composer's current remembered slot, creating and storing one
   * on first composition. It then updates the lambda with block so later compositions run the
   * newest code.
   */
  fun rememberScopeHolder(key: Int, block: Function<*>, composer: Composer): ComposableLambdaImpl {
    composer as ComposerImpl
    val remembered = composer.rememberedValue()
    val lambda = (if (remembered == Composer.Empty) {
      ComposableLambdaImpl(key, true, block).also {
        composer.updateRememberedValue(it)
      }
    } else {
      remembered
    }) as ComposableLambdaImpl
    lambda.update(block)
    return lambda
  }

  /**
   * True when scope is null, no longer valid, the same object as other, or sharing other's anchor.
   */
  fun areValuesEquivalent(scope: RecomposeScopeImpl?, other: RecomposeScopeImpl): Boolean {
    return scope == null
      || !scope.valid
      || scope == other
      || scope.anchor == other.anchor
  }
}
