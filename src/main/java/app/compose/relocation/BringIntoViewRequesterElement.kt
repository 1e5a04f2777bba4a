/*
 * Modifier element that links a BringIntoViewRequesterNode to a BringIntoViewRequesterList. create
 * only sets the node's requester, because the node adds itself to the list in onAttach. Equality
 * and hash use only the list, so elements built on the same list compare equal.
 */
package app.compose.relocation

import app.view.InspectorInfo
import ui.layout.ModifierNodeElement

internal class BringIntoViewRequesterElement(
    private val requester: BringIntoViewRequesterList
) : ModifierNodeElement<BringIntoViewRequesterNode>() {
    override fun create(): BringIntoViewRequesterNode {
        val node = BringIntoViewRequesterNode()
        node.requester = requester
        return node
    }

    override fun update(node: BringIntoViewRequesterNode) {
        val oldRequester = node.requester
        if (oldRequester != null) {
            // Removing from the old list first leaves the node registered only in the new list.
            oldRequester.requesters.remove(node)
        }
        val newRequester: BringIntoViewRequesterList? = this.requester
        if (newRequester != null) {
            newRequester.requesters.add(node)
        }
        node.requester = newRequester
    }

    override fun equals(other: Any?): Boolean {
        return this === other || (other is BringIntoViewRequesterElement && requester == other.requester)
    }

    override fun hashCode(): Int {
        return requester.hashCode()
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "bringIntoViewRequester"
        properties.set(requester, "bringIntoViewRequester")
    }
}
