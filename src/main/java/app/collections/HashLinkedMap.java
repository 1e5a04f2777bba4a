/*
 * Keeps the same insertion-ordered linked list as ListenableLinkedMap and adds a HashMap index
 * from key to node, so findNode is a hash lookup instead of a list scan. put and remove must keep
 * the index and the list in step.
 */
package app.collections;

import java.util.HashMap;

public final class HashLinkedMap extends ListenableLinkedMap {
    public final HashMap nodesByKey = new HashMap();

    @Override
    public final MapNode findNode(Object key) {
        return (MapNode) nodesByKey.get(key);
    }

    /**
     * Works like the base put. An existing key keeps its old value, which is returned. Otherwise
     * the new node is appended at tail and also indexed.
     */
    @Override
    public final Object put(Object key, Object value) {
        MapNode existing = findNode(key);
        if (existing != null) {
            return existing.value;
        }
        MapNode node = new MapNode(key, value);
        size++;
        MapNode currentTail = tail;
        if (currentTail == null) {
            head = node;
            tail = node;
        } else {
            currentTail.next = node;
            node.prev = currentTail;
            tail = node;
        }
        nodesByKey.put(key, node);
        return null;
    }

    @Override
    public final Object remove(Object key) {
        // The base remove finds the node through the index and notifies listeners, so the index
        // entry is dropped only after it returns.
        Object result = super.remove(key);
        nodesByKey.remove(key);
        return result;
    }
}
