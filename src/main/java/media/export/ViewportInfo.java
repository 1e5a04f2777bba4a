/*
 * Plain mutable holder for bounds, a page index that may be null, and a label.
 */
package media.export;

import android.graphics.RectF;

public final class ViewportInfo {
    public RectF bounds;
    public Integer pageIndex;
    public String label;

    public ViewportInfo() {
    }
}
