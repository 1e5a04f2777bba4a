/*
 * Stores key/value entries as a doubly linked list of MapNode in insertion order, with head, tail
 * and size kept up to date by put and remove. Each iterator handed out is registered in a weak
 * listener map. remove tells every registered listener about the node before unlinking it, so live
 * iterators can move off it. equals, hashCode and toString all walk the entries through such
 * iterators.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class ListenableLinkedMap implements Iterable {
    public MapNode head;
    /**
     * Listeners are the keys and the values are unused. Weak keys let an iterator be
     * garbage-collected once nothing else refers to it.
     */
    public final WeakHashMap listeners = new WeakHashMap();
    public int size = 0;
    public MapNode tail;

    /**
     * Linear scan from head using the stored key's equals, so lookup cost grows with size. Returns
     * null when the key is absent.
     */
    public MapNode findNode(Object key) {
        for (MapNode node = head; node != null; node = node.next) {
            if (node.key.equals(key)) {
                return node;
            }
        }
        return null;
    }

    /**
     * An existing key is not overwritten: its current value is returned and the map is unchanged.
     * For example, put(a,1) then put(a,2) returns 1, and a still maps to 1. A new key is appended
     * at tail and null is returned.
     */
    public Object put(Object key, Object value) {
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
        return null;
    }

    public Object remove(Object key) {
        MapNode node = findNode(key);
        if (node == null) {
            return null;
        }
        size--;
        WeakHashMap weakMap = listeners;
        // Listeners are told before the links change, so each still sees the removed node's prev
        // and next and can step to a neighbour.
        if (!weakMap.isEmpty()) {
            for (ListModificationListener listener : (Set<ListModificationListener>) weakMap.keySet()) {
                listener.onNodeRemoved(node);
            }
        }
        // Bypass the node in both directions, moving head or tail when it sat at an end. Removing
        // the only node leaves both null.
        MapNode prev = node.prev;
        if (prev != null) {
            prev.next = node.next;
        } else {
            head = node.next;
        }
        MapNode next = node.next;
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        node.next = null;
        node.prev = null;
        return node.value;
    }

    /**
     * Two maps are equal when their sizes match and their entries compare equal pairwise in list
     * order. The same pairs in a different order are unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ListenableLinkedMap)) {
            return false;
        }
        ListenableLinkedMap otherMap = (ListenableLinkedMap) other;
        if (this.size != otherMap.size) {
            return false;
        }
        Iterator thisIt = iterator();
        Iterator otherIt = otherMap.iterator();
        while (true) {
            ReversibleIterator thisIter = (ReversibleIterator) thisIt;
            if (!thisIter.hasNext()) {
                break;
            }
            ReversibleIterator otherIter = (ReversibleIterator) otherIt;
            if (!otherIter.hasNext()) {
                break;
            }
            Map.Entry thisEntry = (Map.Entry) thisIter.next();
            Object otherNext = otherIter.next();
            if ((thisEntry == null && otherNext != null) || (thisEntry != null && !thisEntry.equals(otherNext))) {
                return false;
            }
        }
        // After the loop, the maps are unequal if either side still had entries left.
        return (((ReversibleIterator) thisIt).hasNext() || ((ReversibleIterator) otherIt).hasNext()) ? false : true;
    }

    /**
     * Sum of the entry hashes, which ignores order. Maps that are equal have the same entries and
     * so give the same sum.
     */
    @Override
    public final int hashCode() {
        int hash = 0;
        Iterator it = iterator();
        while (true) {
            ReversibleIterator iter = (ReversibleIterator) it;
            if (!iter.hasNext()) {
                return hash;
            }
            hash += ((Map.Entry) iter.next()).hashCode();
        }
    }

    /**
     * Iterates forward over the current head to tail. Registering it as a listener makes later
     * removals adjust it.
     */
    @Override
    public final Iterator iterator() {
        ReversibleIterator iterator = new ReversibleIterator(head, tail, 0);
        listeners.put(iterator, Boolean.FALSE);
        return iterator;
    }

    /**
     * Lists entries using MapNode.toString. Entries a→1 and b→2 give "[a=1, b=2]", and an empty
     * map gives "[]".
     */
    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator it = iterator();
        while (true) {
            ReversibleIterator iter = (ReversibleIterator) it;
            if (!iter.hasNext()) {
                builder.append("]");
                return builder.toString();
            }
            builder.append(((Map.Entry) iter.next()).toString());
            if (iter.hasNext()) {
                builder.append(", ");
            }
        }
    }
}
