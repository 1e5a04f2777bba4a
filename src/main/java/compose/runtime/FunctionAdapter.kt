/*
 * Turns a bound function reference into an untyped two-argument function whose action is picked by
 * kind. KIND_COMPOSABLE invokes the receiver as a ComposableLambdaImpl with a Composer and an int
 * flag. KIND_LAUNCH and any other kind treat the receiver as a GestureHandler and launch onPress
 * or onRelease with the given Offset. Every call returns Unit.
 */
package compose.runtime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import gesture.GestureHandler
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlinx.coroutines.launch

class FunctionAdapter(
  arity: Int,
  owner: Any?,
  ownerClass: Class<*>,
  name: String,
  sig: String,
  flags: Int,
  val kind: Int,
) : AdaptedFunctionReference(arity, owner, ownerClass, name, sig, flags), Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (kind) {
      KIND_COMPOSABLE -> {
        (receiver as ComposableLambdaImpl).invoke(p1 as Composer, (p2 as Number).toInt())
      }
      KIND_LAUNCH -> with(receiver as GestureHandler) {
        val offset = p1 as Offset
        // launch does not block, so invoke does not wait for onPress to finish in the node's
        // coroutine scope.
        node.coroutineScope.launch {
          onPress(offset)
        }
      }
      else -> with(receiver as GestureHandler) {
        val offset = p1 as Offset
        node.coroutineScope.launch {
          onRelease(offset)
        }
      }
    }
    return Unit
  }

  companion object {
    const val KIND_COMPOSABLE = 0
    const val KIND_LAUNCH = 1
  }
}
