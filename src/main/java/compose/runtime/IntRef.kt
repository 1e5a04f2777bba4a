/*
 * Boxes one mutable Int; toString appends the hash code in hex.
 */
package compose.runtime

class IntRef {
  @JvmField
  var element: Int = 0

  override fun toString() =
    hashCode().toString(16).let {
      "IntRef(element = $element)@$it"
    }
}
