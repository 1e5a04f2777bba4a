/*
 * Keeps cookies in a HashSet of CookieHolder, so cookies equal on a, d, e, f and i share one slot;
 * both store methods are synchronized.
 */
package app.net;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class CookieStore2 implements Iterable, kc.m {
  public HashSet cookies;

  @Override
  public final synchronized void a(List cookieList) {
    ArrayList holders = new ArrayList(cookieList.size());
    Iterator objIt = cookieList.iterator();

    while (objIt.hasNext()) {
      kc.l_2 cookie = (kc.l_2) objIt.next();
      CookieHolder ck = new CookieHolder();
      ck.cookie = cookie;
      holders.add(ck);
    }

    for (Object cookieHolderObject : holders) {
      CookieHolder holder = (CookieHolder) cookieHolderObject;
      cookies.remove(holder);
      cookies.add(holder);
    }
  }

  /**
   * Returns cookies for which d(url) holds. Any cookie whose c is earlier than the current time is
   * removed during the same pass, whether it matches or not.
   */
  @Override
  public final synchronized List b(kc.v_2 url) {
    ArrayList result = new ArrayList();
    Iterator i = this.iterator();

    while (i.hasNext()) {
      kc.l_2 clk = (kc.l_2) i.next();
      if (clk.c < System.currentTimeMillis()) {
        i.remove();
      } else if (clk.d(url)) {
        result.add(clk);
      }
    }

    return result;
  }

  @Override
  public final Iterator iterator() {
    Iterator iterator = cookies
        .iterator();
    return new CookieIterator(iterator);
  }
}
