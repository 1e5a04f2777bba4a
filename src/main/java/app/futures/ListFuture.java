/*
 * Combines a list of input futures into one future whose result list keeps the input order.
 * Completion, cancellation state and listeners all come from the delegate created in the
 * constructor. Each input gets a listener tied to its index on the caller's executor, and cancel
 * fans out to every input before cancelling the delegate.
 */
package app.futures;

import androidx.appcompat.app.t0_2;
import androidx.appcompat.widget.z0_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import app.futurebase.ListenableFuture;

import app.listenable.ResultListener;

import app.listenable.ResultFuture;

import app.core.TaskExecutor;

import app.camera2.SessionStore;

import app.future.SettableFutures;

import app.camera.util.CameraHelper;

public final class ListFuture<V> implements ListenableFuture<List<V>> {
  public ArrayList<ListenableFuture> futures;
  public ArrayList values;
  public ResultListener listener;
  /**
   * When true, get stops waiting on the remaining inputs at the first one that fails.
   */
  public final boolean failFast;
  public final AtomicInteger remaining; // initialized to the number of futures in the list
  public final ResultFuture delegate;

  public ListFuture(ArrayList<ListenableFuture> futures, boolean failFast, TaskExecutor callbackExecutor) {
    this.futures = futures;
    this.values = new ArrayList<>(futures.size());
    this.failFast = failFast;
    this.remaining = new AtomicInteger(futures.size());
    delegate = SettableFutures.create(new SessionStore(12, this));
    addListener(new t0_2(28, this), CameraHelper.getSharedStorage());

    // An empty input list completes at once with an empty list and registers no input listeners.
    if (this.futures.isEmpty()) {
      listener.onSuccess(new ArrayList<>(values));
      return;
    }

    // one slot per input future, filled in as the inputs complete
    for (int i = 0; i < this.futures.size(); i++) {
      values.add(null);
    }

    // All slots exist before any listener is attached, because an input that is already done may
    // run its listener immediately.
    ArrayList inputs = this.futures;
    for(int i=0; i < inputs.size(); i++) {
      ListenableFuture inputFuture = (ListenableFuture) inputs.get(i);
      inputFuture.addListener(new z0_2(this, i, inputFuture), callbackExecutor);
    }
  }

  @Override
  public boolean isCancelled() {
    return delegate.isCancelled();
  }

  @Override
  public List<V> get() throws InterruptedException, ExecutionException {

    // Waits on each input in turn before blocking on the delegate. This is skipped when futures is
    // null or the result is already done.
    if (futures != null) {
      if (!isDone()) {
        inputs:
        for (Object o: futures) {
          Future future = (Future)o;
          while (!future.isDone()) {
            try {
              future.get();
            } catch (Error error) {
              throw error;
            } catch (InterruptedException interruptedException) {
              throw interruptedException;
            } catch (Throwable throwable) {
              // A failed input is done, so without failFast the while loop ends and waiting moves
              // to the next input. With failFast, the outer loop stops and the delegate decides
              // the outcome.
              if (!failFast) {
                continue;
              }

              break inputs;
            }
          }
        }
      }
    }

    return (List<V>) delegate.future.get();
  }

  @Override
  public List<V> get(long time, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    // The timed get skips the per-input waiting and goes straight to the delegate.
    return (List<V>) delegate.future.get(time, unit);
  }

  @Override
  public boolean isDone() {
    return delegate.future.isDone();
  }

  @Override
  public boolean cancel(boolean interruptIfRunning) {
    // Inputs are cancelled first, then the delegate, and the delegate's result is returned.
    ArrayList inputs = futures;
    if(inputs != null) {
      for (Object o: inputs) {
        ListenableFuture future = (ListenableFuture) o;
        future.cancel(interruptIfRunning);
      }
    }

    return delegate.cancel(interruptIfRunning);
  }

  @Override
  public void addListener(Runnable listener, Executor executor) {
    delegate.future.addListener(listener, executor);
  }
}
