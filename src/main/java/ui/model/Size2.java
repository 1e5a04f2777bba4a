/*
 * Immutable width and height pair with value equality on both fields; the constructor takes width
 * first.
 */
package ui.model;

public final class Size2 {
    public final int height;
    public final int width;

    public Size2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Size2.class != obj.getClass()) {
            return false;
        }
        Size2 size2 = (Size2) obj;
        if (this.width != size2.width || this.height != size2.height) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Multiplies width by 31 and adds height; 640×480 gives 19840 + 480 = 20320. Large values
        // wrap around silently, which still yields a usable hash.
        return (this.width * 31) + this.height;
    }

    @Override
    public String toString() {
        return "{width=" + this.width + ", height=" + this.height + '}';
    }
}
