/*
 * Provides a read-only list over a fixed enum array. Membership and index queries use the
 * element's ordinal as the position, then confirm it by identity, so they take constant time
 * without scanning. The class can be serialized.
 */
package app.enums

import java.io.Serializable

import ze.e_2

/** Default implementation of `EnumEntries`, backed by a statically generated array. */
internal class EnumEntriesList<T : Enum<T>>(
    val entries: Array<T>
) : e_2<T>(), EnumEntries<T>, Serializable {
    override val size: Int
        get() = entries.size

    override fun get(index: Int): T {
        e_2.Companion.a(index, entries.size)
        return entries[index]
    }

    override fun contains(element: T): Boolean {
        // Check by ordinal
        val ordinal = element.ordinal
        // The identity check returns false when the slot at that ordinal holds another constant,
        // for example when the array is not in declaration order.
        return ordinal in entries.indices && entries[ordinal] === element
    }

    override fun indexOf(element: T): Int {
        // Check by ordinal
        val ordinal = element.ordinal
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int {
        // Check by ordinal
        val ordinal = element.ordinal
        // Same result as indexOf, because the method only ever checks the single slot at the
        // ordinal.
        return if (ordinal in entries.indices && entries[ordinal] === element) ordinal else -1
    }
}
