/*
 * Holds a resource store, insertion-ordered entries and pending keys, and a volatile closed flag
 * that every thread reads fresh.
 */
package app.resources;

import util.HashAndStringHelper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class ResourceHolder {

    public final ResourceStore delegate = new ResourceStore();
    public final LinkedHashMap entries = new LinkedHashMap<>();
    public final LinkedHashSet pendingKeys = new LinkedHashSet<>();
    public volatile boolean closed = false;

    /**
     * Null is ignored; a failing close is wrapped in RuntimeException and rethrown, not swallowed.
     */
    public static void closeQuietly(AutoCloseable obj) {
        if (obj == null) {
            return;
        }
        try {
            HashAndStringHelper.close(obj);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
