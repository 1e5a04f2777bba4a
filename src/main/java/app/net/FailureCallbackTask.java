/*
 * Carries the arguments of one failure so that ThreadSwitchCallback.onFailed can post it to the
 * main handler; run replays them unchanged on the owner's delegate.
 */
package app.net;

import java.io.IOException;

public final class FailureCallbackTask implements Runnable {
  public final ErrorType response;
  public final ThreadSwitchCallback owner;
  public final AsyncCall callback;
  public final int statusCode;
  public final String message;
  public final IOException exception;

  public FailureCallbackTask(
      ThreadSwitchCallback owner,
      AsyncCall callback,
      ErrorType response,
      int statusCode,
      String message,
      IOException exception
  ) {
    super();
    this.owner = owner;
    this.callback = callback;
    this.response = response;
    this.statusCode = statusCode;
    this.message = message;
    this.exception = exception;
  }

  @Override
  public final void run() {
    owner.delegate.onFailed(callback, response, statusCode, message, exception);
  }
}
