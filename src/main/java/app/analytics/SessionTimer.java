/*
 * Tracks the start time, count and timestamp of the current analytics session.
 */
package app.analytics;

import app.util.WaUtils;

public final class SessionTimer {

    public long startTime;

    public long sessionTime;

    public long sessionCount;

    /**
     * Sets startTime, then sets sessionTime from a second clock read, so sessionTime can be a few
     * milliseconds later; the inner lock on the same monitor is re-entrant.
     */
    public final void startNewSession() {
        synchronized (this) {
            final long l1 = System.currentTimeMillis();
            WaUtils.logDebug("b", "new life on first:" + l1);
            startTime = l1;
            // A new session restarts the count at one.
            sessionCount = 1L;
            WaUtils.logDebug("b", "inn start new session.");
            synchronized (this) {
                sessionTime = System.currentTimeMillis();
            }
            WaUtils.logDebug("b", "new session:" + sessionTime);
        }
    }

}
