/*
 * Iterates MapNodes from cursor up to and including end, moving by next when direction is 0 and by
 * prev otherwise. As a removal listener it keeps that pair valid. A removed end is replaced by its
 * neighbour on the side already covered, and a removed cursor advances, so iteration continues
 * over the remaining nodes.
 */
package app.collections;

import java.util.Iterator;

public final class ReversibleIterator extends ListModificationListener implements Iterator {
    public final int direction;
    public MapNode end;
    public MapNode cursor;

    public ReversibleIterator(MapNode cursor, MapNode end, int direction) {
        this.direction = direction;
        this.end = end;
        this.cursor = cursor;
    }

    @Override
    public void onNodeRemoved(MapNode removed) {
        // Removing the only node left to visit ends the iteration.
        if (end == removed && removed == cursor) {
            cursor = null;
            end = null;
        }
        if (end == removed) {
            // the end bound steps back, against the iteration direction
            MapNode replacement;
            switch (direction) {
                case 0:
                    replacement = end.prev;
                    break;
                default:
                    replacement = end.next;
                    break;
            }
            end = replacement;
        }
        // Advance past the removed cursor, unless it was the last node or the range is gone.
        if (cursor == removed) {
            cursor = cursor == end || end == null ? null : nextNode(cursor);
        }
    }

    public final MapNode nextNode(MapNode node) {
        switch (direction) {
            case 0:
                return node.next;
            default:
                return node.prev;
        }
    }

    @Override
    public boolean hasNext() {
        return cursor != null;
    }

    @Override
    public Object next() {
        MapNode current = cursor;
        // Stops after returning end; a null end means nothing is left. With head a and tail c in
        // direction 0, it returns a, b, c and then hasNext is false.
        cursor = current == end || end == null ? null : nextNode(current);
        return current;
    }
}
