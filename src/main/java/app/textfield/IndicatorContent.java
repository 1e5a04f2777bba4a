/*
 * Holds the arguments for DraggableIcon.showDraggableIcon and repeats that call when invoked. The
 * first argument is cast to o_2 and the second is ignored. The constructor's changed value is not
 * stored, and the call always passes u_2.K(7) in its place.
 */
package app.textfield;

import androidx.compose.runtime.o_2;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import lang.Unit;

public final class IndicatorContent implements TwoArgFunction {
    public final TwoArgFunction content;
    public final float indicatorWidth;
    public final float indicatorHeight;
    public final ZeroArgFunction indicatorOffset;

    public IndicatorContent(TwoArgFunction content, float indicatorWidth, float indicatorHeight, ZeroArgFunction indicatorOffset, int changed) {
        this.content = content;
        this.indicatorWidth = indicatorWidth;
        this.indicatorHeight = indicatorHeight;
        this.indicatorOffset = indicatorOffset;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DraggableIcon.showDraggableIcon(this.content, this.indicatorWidth, this.indicatorHeight, this.indicatorOffset, (o_2) obj, u_2.K(7));
        return Unit.INSTANCE;
    }
}
