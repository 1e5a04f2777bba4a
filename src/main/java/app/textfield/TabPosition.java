/*
 * Value type for a tab's left edge and width. Equality compares both fields through
 * DpUtils.isEqual, and the text form adds a right edge derived from them.
 */
package app.textfield;

import text.HashAndStringHelper;

import unit.DpUtils;

public final class TabPosition {
    public final float left;
    public final float width;

    public TabPosition(float left, float width) {
        this.left = left;
        this.width = width;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TabPosition) {
                TabPosition tabPosition = (TabPosition) obj;
                if (DpUtils.isEqual(this.left, tabPosition.left) && DpUtils.isEqual(this.width, tabPosition.width)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two floats as 31 * hash(left) + hash(width), so swapping left and width
        // usually changes the hash.
        return Float.hashCode(this.width) + (Float.hashCode(this.left) * 31);
    }

    @Override
    public final String toString() {
        float left = this.left;
        String leftText = DpUtils.asString(left);
        float width = this.width;
        // right is computed, not stored: a left of 16 and a width of 90 give a right of 106.
        String rightText = DpUtils.asString(left + width);
        String widthText = DpUtils.asString(width);
        return HashAndStringHelper.appendAndBuild(HashAndStringHelper.builderOf("TabPosition(left=", leftText, ", right=", rightText, ", width="), widthText, ")");
    }
}
