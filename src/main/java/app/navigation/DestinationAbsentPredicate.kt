/*
 * A predicate that casts its argument to NavDestination and returns true only when
 * backStack.backStackMap has no entry under that destination's impl.id.
 */
package app.navigation

import navigation.core.NavDestination

class DestinationAbsentPredicate(@JvmField val backStack: NavDestinations, @JvmField val mode: Int) :
    (Any?) -> Boolean {
    override fun invoke(t: Any?): Boolean {
        val destination = t as NavDestination
        var containsKey: Boolean
        if (this.mode != 0) {
            containsKey = backStack.backStackMap.containsKey(destination.impl.id)
        } else {
            containsKey = backStack.backStackMap.containsKey(destination.impl.id)
        }
        return !containsKey
    }
}
