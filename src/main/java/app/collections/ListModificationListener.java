/*
 * Callback type for objects that must adjust when a map node is unlinked.
 */
package app.collections;

public abstract class ListModificationListener {
    public abstract void onNodeRemoved(MapNode node);
}
