/*
 * Captures the arguments of one TabsKt.TabRow call, and invoke repeats that call with the stored
 * values. The first argument is cast to o_2, and u_2.K(1797553) goes where the unstored changed
 * value would be.
 */
package app.textfield;

import androidx.compose.runtime.o_2;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;

import compose.runtime.ContentLambda;

import lang.Unit;

import ui.Modifier;

public final class TabBarContent implements TwoArgFunction {
    public final int index;
    public final Modifier tabs;
    public final long minWidth;
    public final long maxWidth;
    /**
     * indicator holds TabRow's tabPositions argument and content holds its indicator argument;
     * invoke passes both back in those same slots.
     */
    public final ContentLambda indicator;
    public final ContentLambda divider;
    public final ContentLambda content;

    public TabBarContent(int index, Modifier tabs, long minWidth, long maxWidth, ContentLambda indicator, ContentLambda divider, ContentLambda content, int changed) {
        this.index = index;
        this.tabs = tabs;
        this.minWidth = minWidth;
        this.maxWidth = maxWidth;
        this.indicator = indicator;
        this.divider = divider;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        TabsKt.TabRow(this.index, this.tabs, this.minWidth, this.maxWidth, this.indicator, this.divider, this.content, (o_2) obj, u_2.K(1797553));
        return Unit.INSTANCE;
    }
}
