/*
 * Immutable pair of int bounds with value equality on both fields; the constructor does not check
 * that min ≤ max.
 */
package ui.model;

public final class IntRange {
    public final int max;
    public final int min;

    public IntRange(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || IntRange.class != obj.getClass()) {
            return false;
        }
        IntRange intRange = (IntRange) obj;
        if (this.min != intRange.min || this.max != intRange.max) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies min by 31 and adds max, so swapped bounds hash differently: {1,2} gives 33
        // and {2,1} gives 63.
        return (this.min * 31) + this.max;
    }

    @Override
    public String toString() {
        return "{min=" + this.min + ", max=" + this.max + '}';
    }
}
