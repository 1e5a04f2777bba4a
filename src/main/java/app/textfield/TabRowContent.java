/*
 * Draws the scrollable tab row body when composed. It obtains a scroll state, keeps a coroutine
 * scope and a TabScrollController in composer slots, and passes a clipped, scrollable modifier
 * plus a cached SybeRoCallback to Layouts.layout. Each cached value is rebuilt when P() returns
 * the n_2.a marker. The controller and the callback are also rebuilt when the checks on their
 * inputs return true.
 */
package app.textfield;

import androidx.compose.runtime.g_2;
import androidx.compose.runtime.n0_2;
import androidx.compose.runtime.n_2;
import androidx.compose.runtime.u_2;

import app.action.ActionFunction;
import app.functions.TwoArgFunction;
import app.tasks.TabScrollController;

import box.SizeModifiers;

import compose.runtime.ContentLambda;

import coroutines.CoroutineScope;

import draw.ClipModifiers;

import lang.Unit;

import layout.Layouts;

import scroll.ImageComponents;
import scroll.ScrollState;

import semantics.SemanticsModifiers;

import ui.Alignments;
import ui.Modifier;

/**
 * Body of the scrollable tab row. It remembers a scroll state, a coroutine scope and a controller
 * built from both, then lays out the tabs through a remembered SybeRoCallback.
 */
public final class TabRowContent implements TwoArgFunction {
    public final float indicatorStart;
    public final float indicatorEnd;
    public final ContentLambda tabPositions;
    public final ContentLambda tabs;
    public final ContentLambda divider;
    public final int selectedIndex;

    public TabRowContent(float indicatorStart, float indicatorEnd, ContentLambda tabPositions, ContentLambda tabs, ContentLambda divider, int selectedIndex) {
        this.indicatorStart = indicatorStart;
        this.indicatorEnd = indicatorEnd;
        this.tabPositions = tabPositions;
        this.tabs = tabs;
        this.divider = divider;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int flags = (Integer) obj2;
        // For flags 2, shouldRun is false; for 0, 1 or 3 it is true. When S returns false, the
        // whole body is replaced by a single call to V.
        boolean shouldRun = (flags & 3) != 2;
        int forceFlag = flags & 1;
        n0_2 composer2 = (n0_2) obj;
        if (composer2.S(forceFlag, shouldRun)) {
            ScrollState scrollState = ImageComponents.rememberScrollState(composer2);
            Object rememberedScope = composer2.P();
            g_2 composeKey = n_2.a;
            // The scope is built by u_2.n only when the slot holds the n_2.a marker, and is then
            // handed to m0, so a later P() that returns it skips the creation.
            if (rememberedScope == composeKey) {
                Object newScope = u_2.n(composer2);
                composer2.m0(newScope);
                rememberedScope = newScope;
            }
            CoroutineScope coroutineScope = (CoroutineScope) rememberedScope;
            // The non-short-circuit | makes both f calls run even when the first returns true.
            boolean stateChanged = composer2.f(scrollState) | composer2.f(coroutineScope);
            Object rememberedState = composer2.P();
            // A new TabScrollController is made when either check returns true or P() gives the
            // marker, which ties the controller to the current scroll state and scope.
            if (stateChanged || rememberedState == composeKey) {
                Object newState = new TabScrollController(scrollState, coroutineScope);
                composer2.m0(newState);
                rememberedState = newState;
            }
            TabScrollController state = (TabScrollController) rememberedState;
            // Modifiers apply inside out: wrapSize with tabAlignment first, then scroll on
            // scrollState, then semantics with ActionFunction(4), and clip outermost.
            Modifier tabModifier = ClipModifiers.clip(SemanticsModifiers.semantics(ImageComponents.scroll(SizeModifiers.wrapSize(SizeModifiers.baseModifier, Alignments.tabAlignment), scrollState, false), false, new ActionFunction(4)));
            // Every input SybeRoCallback captures is checked, again with | so that each check
            // runs. A change in any one of them, such as a new selectedIndex, forces a new
            // callback.
            boolean contentChanged = composer2.c(this.indicatorStart) | composer2.c(this.indicatorEnd) | composer2.f(this.tabPositions) | composer2.f(this.tabs) | composer2.f(this.divider) | composer2.h(state) | composer2.d(this.selectedIndex);
            Object rememberedContent = composer2.P();
            if (contentChanged || rememberedContent == composeKey) {
                // Argument order follows SybeRoCallback's constructor, which takes divider last,
                // after selectedIndex.
                Object sybeRoCb = new SybeRoCallback(this.indicatorStart, this.indicatorEnd, this.tabPositions, this.tabs, state, this.selectedIndex, this.divider);
                composer2.m0(sybeRoCb);
                rememberedContent = sybeRoCb;
            }
            Layouts.layout(tabModifier, (TwoArgFunction) rememberedContent, composer2, 0, 0);
        } else {
            composer2.V();
        }
        return Unit.INSTANCE;
    }
}
