/*
 * A shared registry that hands out one StickyLiveData per topic string, creating it on the first
 * request.
 */
package app.lifecycle;

import java.util.HashMap;

public final class StickyLiveDataCache {

    public final HashMap liveDataMap;
    public static final StickyLiveDataCache INSTANCE = new StickyLiveDataCache();

    /**
     * The method is synchronized, so two threads asking for the same new topic at once get the
     * same instance.
     */
    public final synchronized StickyLiveData getOrCreate(String topic) {
        if (!this.liveDataMap.containsKey(topic)) {
            this.liveDataMap.put(topic, new StickyLiveData());
        }

        return (StickyLiveData) this.liveDataMap.get(topic);
    }

    public StickyLiveDataCache() {
        this.liveDataMap = new HashMap();
    }
}
