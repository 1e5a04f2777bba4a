/*
 * The empty context: lookups find nothing, fold returns the initial value, adding a context yields
 * that context unchanged and removing a key yields itself.
 */
package context

import java.io.Serializable

/** 上下文树的空终点 */
/** Empty [CoroutineContext] that has no elements. */
internal object EmptyContext : CoroutineContext, Serializable {
    override fun <E : CoroutineContextElement> get(key: ContextKey<E>): E? = null
    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R = initial
    override fun plus(context: CoroutineContext): CoroutineContext = context
    override fun minusKey(key: ContextKey<*>): CoroutineContext = this
    override fun hashCode(): Int = 0
    override fun toString(): String = "EmptyCoroutineContext"
}
