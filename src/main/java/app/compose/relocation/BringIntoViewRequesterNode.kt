/*
 * Modifier node that keeps itself in the requester list set by BringIntoViewRequesterElement while
 * it is attached, adding itself in onAttach and removing itself in onDetach.
 */
package app.compose.relocation

import ui.node.ModifierNode

class BringIntoViewRequesterNode : ModifierNode() {
    override val shouldAutoInvalidate: Boolean
        get() = false

    override fun onAttach() {
        // Re-register so the node is listed only once
        val current = requester
        if (current != null) {
            current.requesters.remove(this)
        }
        if (current != null) {
            current.requesters.add(this)
        }
        requester = current
    }

    override fun onDetach() {
        requester?.requesters?.remove(this)
    }

    var requester: BringIntoViewRequesterList? = null
}
