/*
 * Presents a set of CookieHolder objects as their cookies. remove goes to the underlying iterator,
 * so it deletes the holder from the set being iterated.
 */
package app.net;

import java.util.Iterator;

public final class CookieIterator implements Iterator {
  public final Iterator delegate;

  public CookieIterator(Iterator delegate) {
    super();
    this.delegate = delegate;
  }

  @Override
  public final boolean hasNext() {
    return this.delegate.hasNext();
  }

  @Override
  public final Object next() {
    return ((CookieHolder) this.delegate.next()).cookie;
  }

  @Override
  public final void remove() {
    this.delegate.remove();
  }
}
