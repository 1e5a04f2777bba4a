/*
 * A context stored as a left-leaning chain in which each node holds one element and everything
 * added before it in left. Lookups walk from the newest element leftwards, folds visit the oldest
 * first, and plus replaces same-key elements so each key appears once.
 */
package context

import java.io.Serializable

/** 由左侧集合和单个元素组成的链式上下文 */
internal class CombinedContext(
    private val element: CoroutineContextElement,
    val left: CoroutineContext
) : CoroutineContext, Serializable {
    override fun <E : CoroutineContextElement> get(key: ContextKey<E>): E? {
        var cur = this
        while (true) {
            cur.element[key]?.let { return it }
            val next = cur.left
            // The chain ends at a non-combined context, which answers the last lookup itself.
            if (next is CombinedContext) cur = next else return next[key]
        }
    }

    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: ContextKey<*>): CoroutineContext {
        element[key]?.let { return left }
        val newLeft = left.minusKey(key)
        return when {
            // Returning this when nothing changed avoids rebuilding the chain; an empty remainder
            // collapses to the lone element.
            newLeft === left -> this
            newLeft === EmptyContext -> element
            else -> CombinedContext(element, newLeft)
        }
    }

    override fun plus(context: CoroutineContext): CoroutineContext {
        if (context === EmptyContext) return this
        // 依次并入右侧元素，同 key 的旧元素被替换
        return context.fold(this as CoroutineContext) { acc, element ->
            val removed = acc.minusKey(element.key)
            // Each incoming element is placed rightmost after its old same-key entry is removed.
            if (removed === EmptyContext) element else CombinedContext(element, removed)
        }
    }

    private fun size(): Int {
        var cur = this
        // Counts this node's element and the final non-combined left as one each.
        var size = 2
        while (true) {
            cur = cur.left as? CombinedContext ?: return size
            size++
        }
    }

    private fun contains(ele: CoroutineContextElement): Boolean =
        get(ele.key) == ele

    private fun containsAll(context: CombinedContext): Boolean {
        var cur = context
        while (true) {
            if (!contains(cur.element)) return false
            val next = cur.left
            if (next is CombinedContext) cur = next else return contains(next as CoroutineContextElement)
        }
    }

    override fun equals(other: Any?): Boolean =
        this === other || (other is CombinedContext && other.size() == size() && other.containsAll(this))

    override fun hashCode(): Int = left.hashCode() + element.hashCode()

    override fun toString(): String =
        "[" + fold("") { acc, element ->
            if (acc.isEmpty()) element.toString() else "$acc, $element"
        } + "]"
}
