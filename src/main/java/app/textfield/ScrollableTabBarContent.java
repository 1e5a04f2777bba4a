/*
 * Captures the arguments of one TabsKt.ScrollableTabRow call so that invoke can run it again with
 * the same values. The first argument is cast to o_2 and the second is ignored. The constructor's
 * changed value is dropped, and u_2.K(115043761) is passed instead.
 */
package app.textfield;

import androidx.compose.runtime.o_2;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;

import compose.runtime.ContentLambda;

import lang.Unit;

import ui.Modifier;

public final class ScrollableTabBarContent implements TwoArgFunction {
    public final int index;
    public final Modifier tabs;
    public final long minWidth;
    public final long maxWidth;
    public final float paddingStart;
    public final float paddingEnd;
    /**
     * indicator, divider and content receive ScrollableTabRow's tabPositions, divider and
     * indicator arguments, in that order. invoke passes them back in the same positions, so the
     * order survives the round trip.
     */
    public final ContentLambda indicator;
    public final ContentLambda divider;
    public final ContentLambda content;

    public ScrollableTabBarContent(int index, Modifier tabs, long minWidth, long maxWidth, float paddingStart, float paddingEnd, ContentLambda indicator, ContentLambda divider, ContentLambda content, int changed) {
        this.index = index;
        this.tabs = tabs;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.indicator = indicator;
        this.divider = divider;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TabsKt.ScrollableTabRow(this.index, this.tabs, this.minWidth, this.maxWidth, this.paddingStart, this.paddingEnd, this.indicator, this.divider, this.content, (o_2) obj, u_2.K(115043761));
        return Unit.INSTANCE;
    }
}
