/*
 * Clamps the two offsets of a draggable item inside the available box and saves them. The y value,
 * read via i() on scrollOffsetState, is kept between roundToPx(24) and roundToPx(maxHeight - 80)
 * and passed back through j(). The x value in indicatorOffsetState is set to 0 or to the far edge,
 * depending on which half of the width it falls in. Both results then go to DraggableIcon's
 * lastIconXState and lastIconYState under keys from lastIconProperties.
 */
package app.textfield;

import androidx.compose.runtime.g1_2;
import androidx.compose.runtime.t2_2;

import app.functions.ZeroArgFunction;

import box.ConstraintsScope;
import box.ConstraintsScopeImpl;

import lang.Unit;

import unit.Density;

public final class TabIndicatorOffset implements ZeroArgFunction {
    public final Density scrollState;
    public final ConstraintsScope tabPositions;
    public final float startPadding;
    public final float endPadding;
    public final g1_2 scrollOffsetState;
    public final t2_2 indicatorOffsetState;

    public TabIndicatorOffset(Density scrollState, ConstraintsScope tabPositions, float startPadding, float endPadding, g1_2 scrollOffsetState, t2_2 indicatorOffsetState) {
        this.scrollState = scrollState;
        this.tabPositions = tabPositions;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.scrollOffsetState = scrollOffsetState;
        this.indicatorOffsetState = indicatorOffsetState;
    }

    @Override
    public final Object invoke() {
        t2_2 firstTabOffset = (t2_2) this.scrollOffsetState;
        float nextTabWidth = 24;
        float tabToBeShown = firstTabOffset.i();
        Density parent = this.scrollState;
        // clamp the vertical offset between the top margin and 80 units above the bottom edge
        if (tabToBeShown < parent.roundToPx(nextTabWidth)) {
            // Example: if roundToPx gives 48 for 24 and 1040 for maxHeight - 80, a y of 10 becomes
            // 48, a y of 2000 becomes 1040, and a y of 500 stays 500.
            tabToBeShown = parent.roundToPx(nextTabWidth);
        } else if (firstTabOffset.i() > parent.roundToPx(((ConstraintsScopeImpl) this.tabPositions).maxHeight() - 80)) {
            tabToBeShown = parent.roundToPx(((ConstraintsScopeImpl) this.tabPositions).maxHeight() - 80);
        } else {
            tabToBeShown = firstTabOffset.i();
        }
        firstTabOffset.j(tabToBeShown);
        t2_2 offset2 = this.indicatorOffsetState;
        float totalPaddingInEachSide = offset2.i();
        float totalTabsWidth = this.startPadding;
        // The threshold is half the rounded width left after startPadding; for example, maxWidth
        // 400 and startPadding 40 give roundToPx(360) / 2.
        float viewPortWidth = parent.roundToPx(((ConstraintsScopeImpl) this.tabPositions).maxWidth() - totalTabsWidth) / 2.0f;
        // snap the horizontal offset to whichever side is nearer
        int endDragPadding = 0;
        if (!(totalPaddingInEachSide < viewPortWidth)) {
            // The right-hand position also subtracts endPadding twice, so with endPadding 8 it is
            // roundToPx(400 - 40 - 16) = roundToPx(344); x values below the threshold become 0
            // instead.
            endDragPadding = parent.roundToPx(((ConstraintsScopeImpl) this.tabPositions).maxWidth() - totalTabsWidth - this.endPadding * 2);
        }
        offset2.j(endDragPadding);
        float indicatorOffsetValue = offset2.i();
        // x and y are read again through i() after the j() calls, and those readings are what go
        // to the preferences.
        DraggableIcon.lastIconXState.setPreferenceValue(DraggableIcon.lastIconProperties[0], indicatorOffsetValue);
        float lastY = firstTabOffset.i();
        DraggableIcon.lastIconYState.setPreferenceValue(DraggableIcon.lastIconProperties[1], lastY);
        return Unit.INSTANCE;
    }
}
