/*
 * A predicate that casts its argument to String and returns true only when that key is absent from
 * source.keys().
 */
package app.navigation

import navigation.core.NavArguments

class KeyAbsentPredicate(@JvmField val source: NavArguments, @JvmField val mode: Int) : (Any?) -> Boolean {
    override fun invoke(t: Any?): Boolean {
        val key = t as String
        var contains: Boolean
        if (this.mode != 0) {
            contains = source.keys().contains(key)
        } else {
            contains = source.keys().contains(key)
        }
        return !contains
    }
}
