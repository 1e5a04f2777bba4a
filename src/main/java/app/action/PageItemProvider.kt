/*
 * Supplies lazy-layout items for a page. The count comes from the source, a key comes from keyMap
 * with the source as fallback, and keyMap maps keys back to indexes. Equality and hash use only
 * source.
 */
package app.action

import androidx.compose.foundation.lazy.layout.d0_2
import androidx.compose.foundation.lazy.layout.e1_2
import androidx.compose.foundation.lazy.layout.n_2
import androidx.compose.runtime.n0_2
import androidx.compose.runtime.o_2

class PageItemProvider(
  val state: PageState,
  source: PageSource,
  val keyMap: e1_2
) : d0_2 {
  val source: n_2 = source

  override fun a(): Int {
    return source.k().a
  }

  override fun b(index: Int): Any {
    return keyMap.d(index) ?: source.l(index)
  }

  override fun d(key: Any): Int {
    return keyMap.c(key)
  }

  override fun e(index: Int, key: Any, composer: o_2, changed: Int) {
    val composerImpl = composer as n0_2
    composerImpl.d0(-1201380429)
    // Each argument adds one of two flags (4 or 2 for index, 32 or 16 for key, 256 or 128 for
    // this), merged with the caller's changed bits.
    val dirty = (if (composerImpl.d(index)) 4 else 2) or changed or
      (if (composerImpl.h(key)) 32 else 16) or (if (composerImpl.f(this)) 256 else 128)
    if (composerImpl.S(dirty and 1, (dirty and 0x93) != 146)) {
      n_2.b(
        key, index, state.pinnedItems,
        f3.g_2.d(1142237095, PageContentFunction(this, index, 0), composerImpl),
        composerImpl,
        ((dirty shr 3) and 0xe) or 0xc00 or ((dirty shl 3) and 0x70)
      )
    } else {
      composerImpl.V()
    }
    val scope = composerImpl.t()
    if (scope != null) {
      // Captures the same index, key and changed, so a restart re-enters e with identical inputs.
      scope.d = PageRestartFunction(this, index, key, changed, 0)
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    return if (other !is PageItemProvider) false else source == other.source
  }

  override fun hashCode(): Int {
    return source.hashCode()
  }
}
