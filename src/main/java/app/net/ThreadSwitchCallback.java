/*
 * Wraps a Callback and, for each of its methods, either posts the call to HttpClient.mainHandler
 * or calls the delegate directly, as enqueue chose. The finished field records whether the last
 * outcome was a success, so onFinish can check that the thread choices agree.
 */
package app.net;

import androidx.appcompat.app.t0_2;

import java.io.IOException;

public final class ThreadSwitchCallback implements InternalCallback {
  public final Callback delegate;
  public boolean finished;
  public final boolean mainOnSuccess;
  public final boolean mainOnFailed;
  public final boolean mainOnFinish;

  public ThreadSwitchCallback(
      Callback delegate,
      boolean mainOnFinish,
      boolean mainOnSuccess,
      boolean mainOnFailed
  ) {
    super();
    this.delegate = delegate;
    this.mainOnFinish = mainOnFinish;
    this.mainOnSuccess = mainOnSuccess;
    this.mainOnFailed = mainOnFailed;
    this.finished = false;
  }

  /**
   * Calling onFinish directly is refused when the outcome's own callback was posted, since
   * onFinish could then run before that posted callback.
   */
  @Override
  public final void onFinish() {
    if (mainOnFinish) {
      HttpClient.mainHandler.post(new t0_2(10, this));
    } else if (finished && mainOnSuccess
        || !finished && mainOnFailed) {

      throw new IllegalStateException(
          "不支持onFinish()在非主线程执行,但onSuccess或onFailed在主线程执行"
      );
    } else {
      delegate.onFinish();
    }
  }

  @Override
  public final void onFailed(
      AsyncCall c,
      ErrorType errType,
      int code,
      String errorMsg,
      IOException e
  ) {
    finished = false;
    if (mainOnFailed) {
      HttpClient.mainHandler.post(new FailureCallbackTask(this, c, errType, code, errorMsg, e));
    } else {
      delegate.onFailed(c, errType, code, errorMsg, e);
    }
  }

  @Override
  public final void onSuccess(AsyncCall c, Object o) {
    finished = true;
    if (mainOnSuccess) {
      CallbackTask ct = new CallbackTask(this, c, o, 0);
      HttpClient.mainHandler.post(ct);
    } else {
      delegate.onSuccess(c, o);
    }
  }

  /**
   * onStart always runs directly on the calling thread.
   */
  @Override
  public final void onStart(AsyncCall c) {
    delegate.onStart(c);
  }
}
