/*
 * Value holding a named item with a description, an open state and a list of entries, compared by
 * all four fields.
 */
package app.compose;

import app.util.HashAndStringHelper;

import java.util.ArrayList;

public final class PItem {
    public final String name;
    public final String describe;
    public final boolean open;
    public final ArrayList items;

    public PItem(String name, String describe, boolean open, ArrayList items) {
        this.name = name;
        this.describe = describe;
        this.open = open;
        this.items = items;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PItem)) {
            return false;
        }
        PItem pItem = (PItem) obj;
        // name, describe and items are dereferenced directly, so a null in any of them throws
        // NullPointerException here and in hashCode.
        return this.name.equals(pItem.name) && this.describe.equals(pItem.describe) && this.open == pItem.open && this.items.equals(pItem.items);
    }

    @Override
    public final int hashCode() {
        // Folds name, describe and open through HashAndStringHelper with factor 31, then adds the
        // list's hash, matching the fields equals compares.
        return this.items.hashCode() + HashAndStringHelper.hashBoolean(HashAndStringHelper.hashString(this.name.hashCode() * 31, 31, this.describe), 31, this.open);
    }

    @Override
    public final String toString() {
        // The items list is printed under the label pStr.
        return HashAndStringHelper.builderOf("PItem(name=", this.name, ", describe=", this.describe, ", open=") + this.open + ", pStr=" + this.items + ")";
    }
}
