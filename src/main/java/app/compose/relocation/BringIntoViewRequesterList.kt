/*
 * Holds the nodes that registered themselves here and, in order, passes a bringIntoView rect to
 * BringIntoViewSupport for each of them.
 */
package app.compose.relocation

import androidx.lifecycle.TaskRunnable
import collection.MutableVector
import geometry.Rect
import scrolling.BringIntoViewSupport

class BringIntoViewRequesterList {
    /**
     * Starts with room for 16 nodes.
     */
    val requesters = MutableVector(arrayOfNulls<BringIntoViewRequesterNode>(16))

    suspend fun bringIntoView(
        rect: Rect
    ) {
        // Content and size are read once before iterating
        val content = requesters.content
        val size = requesters.size
        for (i in 0 until size) {
            val requester = content[i] as BringIntoViewRequesterNode
            BringIntoViewSupport.bringIntoView(requester, TaskRunnable(1, rect))
        }
    }
}
