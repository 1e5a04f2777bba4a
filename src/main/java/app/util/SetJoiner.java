/*
 * Joins a set's strings with '|' in the set's iteration order, which a HashSet leaves unspecified.
 * For example, {a, b} may give "a|b" or "b|a", and an empty set gives "".
 */
package app.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public abstract class SetJoiner {

    public static final ArrayList pending = new ArrayList();

    public static String joinWithPipe(HashSet set) {
        StringBuilder sb = new StringBuilder();
        try {
            Iterator it = set.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(str);
            }
        } catch (Throwable unused) {
        }
        return sb.toString();
    }
}
