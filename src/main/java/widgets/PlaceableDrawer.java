/*
 * Placement callback that TrackBinder builds after measuring. When invoked with a c1_2 placement
 * scope, it places the measured placeable at offset 0,0 and attaches a new ThumbDrawer built from
 * the same state, enabled flag, size and shape as the layer block.
 */
package widgets;

import j4.c1_2;
import j4.d1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import s3.r0_2;

public final class PlaceableDrawer implements Function1 {
    public final d1_2 placeable;
    public final SwitchState state;
    public final boolean enabled;
    public final float width;
    public final float height;
    public final r0_2 shape;

    public PlaceableDrawer(d1_2 placeable, SwitchState switchState, boolean enabled, float width, float height, r0_2 shape) {
        this.placeable = placeable;
        this.state = switchState;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object obj) {
        c1_2 placementScope = (c1_2) obj;
        ThumbDrawer thumbDrawer = new ThumbDrawer(this.state, this.enabled, this.width, this.height, this.shape);
        // The final argument 4 is passed straight to c1_2.t together with the placeable, the
        // origin offsets and the ThumbDrawer.
        c1_2.t(placementScope, this.placeable, 0, 0, thumbDrawer, 4);
        return Unit.INSTANCE;
    }
}
