/*
 * Wraps a cookie so that a HashSet compares cookies by their fields a, d, e, f and i. hashCode
 * uses the same fields, so equal holders hash alike.
 */
package app.net;

import helpers.HashAndStringHelper;

public final class CookieHolder {
  public kc.l_2 cookie;

  @Override
  public final boolean equals(Object a) {
    kc.l_2 lc = cookie;
    if (!(a instanceof CookieHolder))
      return false;
    kc.l_2 clc = ((CookieHolder) a).cookie;
    String ad = lc.a;
    String pd = clc.a;
    return pd.equals(ad)
        && clc.d.equals(lc.d)
        && clc.e.equals(lc.e)
        && clc.f == lc.f
        && clc.i == lc.i;
  }

  @Override
  public final int hashCode() {
    kc.l_2 cookie = this.cookie;
    int result = 527;
    result = HashAndStringHelper.hashCombine(result, 31, cookie.a);
    result = HashAndStringHelper.hashCombine(result, 31, cookie.d);
    result = HashAndStringHelper.hashCombine(result, 31, cookie.e);
    // Each of the booleans f and i adds 0 when true and 1 when false.
    result = result + (cookie.f ? 0 : 1);
    return (result * 31) + (cookie.i ? 0 : 1);
  }
}
