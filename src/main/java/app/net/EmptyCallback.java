/*
 * Callback base whose onStart and onFinish do nothing and are final, leaving the rest to
 * subclasses.
 */
package app.net;

public abstract class EmptyCallback implements Callback {
  @Override
  public final void onFinish() {

  }

  @Override
  public final void onStart(AsyncCall c) {

  }
}
