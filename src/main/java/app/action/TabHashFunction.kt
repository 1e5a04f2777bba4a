package app.action

import app.functions.ZeroArgFunction
import com.zx.common.bean.TabItem

/**
 * The list is read at each call, not at construction.
 */
class TabHashFunction(val kind: Int, val list: List<*>) : ZeroArgFunction {
  override operator fun invoke(): Any? {
    when (kind) {
      0 -> {
         return list[2] as Int
      }
      1 -> {
         return list.size
      }
      2 -> {
         // OkHttp's Handshake.Companion lambda { peerCertificatesCopy }: the captured list itself
         return list
      }
      3 -> {
         // OkHttp's Handshake.Companion lambda { peerCertificatesCopy }: the captured list itself
         return list
      }
      else -> {
         var sum = 0
         val iterator = list.iterator()
         while (iterator.hasNext()) {
            // A null lastUpdateTime adds 0; the sum ignores order and wraps on overflow.
            sum += (iterator.next() as TabItem).lastUpdateTime?.hashCode() ?: 0
         }
         return sum
      }
    }
  }
}
