/*
 * Holds one shared, fixed array of five integer attribute ids.
 */
package app.attrs;

public abstract class ThemeAttrs {
    public static final int[] attrIds = {2130903241, 2130903973, 2130903974, 2130903975, 2130904312};
}
