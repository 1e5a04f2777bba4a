/*
 * An already-completed ValueFuture that also satisfies ScheduledFuture and reports no delay.
 */
package app.futures;

import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ImmediateScheduledFuture<V> extends ValueFuture<V> implements ScheduledFuture<V> {

  public ImmediateScheduledFuture(int id, V value) {
    super(id, value);
  }

  @Override
  public long getDelay(TimeUnit unit) {
    return 0;
  }

  @Override
  public int compareTo(Delayed other) {
    return -1;
  }
}
