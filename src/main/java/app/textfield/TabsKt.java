/*
 * Holds two composable tab-row entry points that follow one pattern. Each mixes a check on
 * selectedIndex into the changed flags, then draws a Surfaces.surface around a remembered body
 * when S allows it, and otherwise calls V. Finally, if t() returns non-null, each hands that
 * result an object that calls the same function again with the same arguments. ScrollableTabRow
 * uses TabRowContent as its body, while TabRow uses TabRowBody and adds semantics to the caller's
 * modifier.
 */
package app.textfield;

import androidx.compose.runtime.n0_2;
import androidx.compose.runtime.o_2;
import androidx.compose.runtime.y1_2;

import app.action.ActionFunction;

import compose.runtime.ContentLambda;
import compose.runtime.RuntimeUtils;

import face.control.AnimationSpec;
import face.control.AnimationSpecs;
import face.control.MotionTokens;

import semantics.SemanticsModifiers;

import surface.Surfaces;

import ui.Modifier;

public abstract class TabsKt {
    public static final AnimationSpec indicatorSpring = AnimationSpecs.animationSpec(250, 2, MotionTokens.standardEasing);

    public static final void ScrollableTabRow(int selectedIndex, Modifier modifier, long indicatorMinWidth, long indicatorMaxWidth, float indicatorStart, float indicatorEnd, ContentLambda tabPositions, ContentLambda divider, ContentLambda indicator, o_2 composer, int changed) {
        n0_2 composer2 = (n0_2) composer;
        composer2.d0(-1062551665);
        // Bit 4 is set when d(selectedIndex) returns true and bit 2 otherwise; for example,
        // changed 0 becomes 4 or 2.
        int dirty = changed | (composer2.d(selectedIndex) ? 4 : 2);
        // The masked test is false only when dirty & 0x2492493 equals 38347922 (0x2492492)
        // exactly; a dirty of 2, for instance, masks to 2 and gives true.
        if (composer2.S(dirty & 1, (0x2492493 & dirty) != 38347922)) {
            composer2.X();
            if ((changed & 1) != 0 && !composer2.B()) {
                composer2.V();
            }
            composer2.q();
            Surfaces.surface(modifier, null, indicatorMinWidth, indicatorMaxWidth, 0.0f, 0.0f, RuntimeUtils.rememberScopeHolder(-1082472620, new TabRowContent(indicatorEnd, indicatorStart, indicator, divider, tabPositions, selectedIndex), composer2), composer2, 12586374, 114);
        } else {
            composer2.V();
        }
        y1_2 instance = composer2.t();
        if (instance != null) {
            // Assigning d a ScrollableTabBarContent built from the unchanged arguments lets a
            // later invoke repeat this call with the same values.
            instance.d = new ScrollableTabBarContent(selectedIndex, modifier, indicatorMinWidth, indicatorMaxWidth, indicatorStart, indicatorEnd, tabPositions, divider, indicator, changed);
        }
    }

    public static final void TabRow(int selectedIndex, Modifier modifier, long indicatorMinWidth, long indicatorMaxWidth, ContentLambda tabPositions, ContentLambda divider, ContentLambda indicator, o_2 composer, int changed) {
        n0_2 composer2 = (n0_2) composer;
        composer2.d0(1700266248);
        int dirty = changed | (composer2.d(selectedIndex) ? 4 : 2);
        // Same test with a narrower mask: it is false only when dirty & 0x92493 equals 599186
        // (0x92492).
        if (composer2.S(dirty & 1, (0x92493 & dirty) != 599186)) {
            composer2.X();
            if ((changed & 1) != 0 && !composer2.B()) {
                composer2.V();
            }
            composer2.q();
            // Unlike ScrollableTabRow, semantics with ActionFunction(4) wraps the caller's
            // modifier here rather than the inner layout modifier.
            Surfaces.surface(SemanticsModifiers.semantics(modifier, false, new ActionFunction(4)), null, indicatorMinWidth, indicatorMaxWidth, 0.0f, 0.0f, RuntimeUtils.rememberScopeHolder(1106391757, new TabRowBody(indicator, divider, tabPositions, 0), composer2), composer2, 12586368, 114);
        } else {
            composer2.V();
        }
        y1_2 instance = composer2.t();
        if (instance != null) {
            instance.d = new TabBarContent(selectedIndex, modifier, indicatorMinWidth, indicatorMaxWidth, tabPositions, divider, indicator, changed);
        }
    }
}
