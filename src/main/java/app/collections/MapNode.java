/*
 * One key/value entry of the linked map that also serves as its list node through the mutable next
 * and prev links. Key and value are fixed once built. Equality and hash use only key and value,
 * never the links, and setValue always throws.
 */
package app.collections;

import java.util.Map;

public final class MapNode implements Map.Entry {
    public MapNode next;
    public MapNode prev;
    public final Object key;
    public final Object value;

    public MapNode(Object key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapNode)) {
            return false;
        }
        MapNode node = (MapNode) other;
        return key.equals(node.key) && value.equals(node.value);
    }

    @Override
    public final Object getKey() {
        return key;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    /**
     * XOR of the key and value hashes. Both must be non-null, or this method and equals throw
     * NullPointerException.
     */
    @Override
    public final int hashCode() {
        return key.hashCode() ^ value.hashCode();
    }

    @Override
    public final Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    @Override
    public final String toString() {
        return key + "=" + value;
    }
}
