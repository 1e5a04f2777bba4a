/*
 * Fills a lookup array once at class load, sized by the length of ArrayUtil.values(6); slots 0 to
 * 5 receive case numbers 4, 6, 5, 2, 1, 3 respectively.
 */
package app.ordinal;

import util.ArrayUtil;

// Maps ordinal positions to the case numbers used by switch statements.
public abstract class OrdinalMap {

    public static final int[] ordinals = new int[ArrayUtil.values(6).length];

    static {
        try {
            // Each store sits in its own try, so one NoSuchFieldError leaves the others set.
            ordinals[4] = 1;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            ordinals[3] = 2;
        }
        catch (NoSuchFieldError e1) {
        }

        try {
            ordinals[5] = 3;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            ordinals[0] = 4;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            ordinals[2] = 5;
        }
        catch (NoSuchFieldError e) {
        }

        try {
            ordinals[1] = 6;
        }
        catch (NoSuchFieldError e) {
        }
    }
}
