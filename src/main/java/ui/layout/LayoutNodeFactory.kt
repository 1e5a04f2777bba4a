/*
 * A no-argument factory that builds a new LayoutNode(3) on every call; FACTORY is one shared
 * instance.
 */
package ui.layout

import kotlin.jvm.internal.Lambda

class LayoutNodeFactory(i: Int) : Lambda<Any>(i), () -> Any {
    companion object {
        @JvmField
        val FACTORY: LayoutNodeFactory = LayoutNodeFactory(0)
    }

    override fun invoke(): Any {
        return LayoutNode(3)
    }
}
