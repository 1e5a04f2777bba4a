/*
 * Captures seven arguments for CommonComponents.ItemGrid and reissues that call with a supplied
 * Composer. The mask it passes comes from a fixed value run through u_2.K, not from stored or
 * incoming flags.
 */
package app.ui3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import java.util.List;

import app.functions.TwoArgFunction;

import painter.Painter;

import layout.PaddingValues;

import core.Unit;

public final class ChipGroup implements TwoArgFunction {
    public final List entries;
    /**
     * columns, spacing and the other values are forwarded as they are, with no range checks here,
     * so ItemGrid receives whatever the caller passed.
     */
    public final int columns;
    public final float spacing;
    public final float lineSpacing;
    public final PaddingValues alignment;
    public final float padding;
    public final Painter background;

    public ChipGroup(List entries, int columns, float spacing, float lineSpacing, PaddingValues alignment, float padding, Painter background, int changed) {
        this.entries = entries;
        this.columns = columns;
        this.spacing = spacing;
        this.lineSpacing = lineSpacing;
        this.alignment = alignment;
        this.padding = padding;
        this.background = background;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        Composer composer2 = (Composer) composer;
        ((Number) changedFlags).intValue();
        // 12804529 is constant, so every replay hands ItemGrid the same mask, whatever
        // changedFlags holds.
        int updatedChanged = u_2.K(12804529);
        CommonComponents.ItemGrid(entries, columns, spacing, lineSpacing, alignment, padding, background, composer2, updatedChanged);
        return Unit.INSTANCE;
    }
}
