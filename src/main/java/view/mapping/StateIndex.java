/*
 * Builds, once at class load, a table turning ordinals 0 to 8 into case numbers 1 to 9; it is not
 * a plain shift, since ordinal 6 maps to 3 and ordinals 2 to 5 map to 4 to 7.
 */
package view.mapping;

import util.ArrayUtil;

public abstract class StateIndex {
    // Maps each ordinal to its switch case number.
    public static final int[] SWITCH_MAP;

    static {
        // The array needs at least nine slots: each write below catches only NoSuchFieldError, so
        // a shorter array throws ArrayIndexOutOfBoundsException and class initialization fails;
        // slots past 8 stay 0.
        int[] iArr = new int[ArrayUtil.values(9).length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[6] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[2] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[3] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[4] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[5] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[7] = 8;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError ignored) {
        }
        SWITCH_MAP = iArr;
    }
}
