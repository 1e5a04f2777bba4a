/*
 * Walks a ListenableLinkedMap's nodes from head to tail and returns each MapNode itself. The
 * started flag means the next call begins at head. When told that a node was removed, it moves its
 * position back to that node's predecessor, or resets to the start if there is none, so a later
 * next continues past the removal.
 */
package app.collections;

import java.util.Iterator;

public final class ForwardIterator extends ListModificationListener implements Iterator {
    public MapNode current;
    public final ListenableLinkedMap list;
    public boolean started;

    public ForwardIterator(ListenableLinkedMap list) {
        this.list = list;
        this.started = true;
    }

    /**
     * If the node just returned is removed, step back to its predecessor, so that next follows
     * prev.next, which remove relinks afterwards. With no predecessor, restart from head.
     */
    @Override
    public void onNodeRemoved(MapNode removed) {
        if (removed == current) {
            current = current.prev;
            started = current == null;
        }
    }

    @Override
    public boolean hasNext() {
        if (started) {
            return list.head != null;
        }
        return current != null && current.next != null;
    }

    @Override
    public Object next() {
        if (started) {
            started = false;
            current = list.head;
        } else {
            current = current != null ? current.next : null;
        }
        return current;
    }
}
