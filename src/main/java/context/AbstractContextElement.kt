/*
 * Base for a context element that is its own one-element context: fold applies the operation once
 * to itself, while lookup, key removal and combining are handed to DialogComponents.
 */
package context

import support.DialogComponents

/** 带 key 的上下文元素抽象基类 */
internal abstract class AbstractContextElement(override val key: ContextKey<*>) : CoroutineContextElement {
    override fun <R> fold(initial: R, operation: (R, CoroutineContextElement) -> R): R =
        operation.invoke(initial, this)

    override operator fun <E : CoroutineContextElement> get(key: ContextKey<E>): @UnsafeVariance E? =
        DialogComponents.getElement(this, key)

    override fun minusKey(key: ContextKey<*>): CoroutineContext =
        DialogComponents.minusKey(this, key)

    override fun plus(context: CoroutineContext): CoroutineContext =
        DialogComponents.plus(this, context)
}
