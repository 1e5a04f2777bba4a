/*
 * Abstract countdown: start2 fixes a deadline on the elapsedRealtime clock and posts the first
 * tick message to a handler built around this object, while cancel sets a flag and drops pending
 * ticks. Both are synchronized, so they never interleave.
 */
package app.codec;

import android.os.SystemClock;

import androidx.appcompat.app.f_2;

/**
 * Millisecond-precision ticking countdown timer.
 */
public abstract class TickCountdown {

    private static final int MSG_TICK = 1;

    public final long millisInFuture;
    public final long countDownInterval;
    public long targetTime;
    public boolean cancelled = false;

    public final f_2 handler = new f_2(4, this);

    public TickCountdown(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onFinish();

    public abstract void onTick(long millisUntilFinished);

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeMessages(MSG_TICK);
    }

    public synchronized final TickCountdown start2() {
        cancelled = false;
        // A zero or negative duration calls onFinish at once on the calling thread and posts
        // nothing.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        targetTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

}
