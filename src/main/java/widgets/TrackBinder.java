/*
 * Layout measure block. It measures the single child with the incoming constraints and reports a
 * layout of exactly the child's size with no alignment lines. Placement is delegated to a
 * PlaceableDrawer that carries the switch state and thumb geometry.
 */
package widgets;

import j4.d1_2;
import j4.p0_2;
import j4.s0_2;

import kotlin.collections.EmptyMap;
import kotlin.jvm.functions.Function3;

import s3.r0_2;

public final class TrackBinder implements Function3 {
    public final SwitchState state;
    public final boolean enabled;
    public final float width;
    public final float height;
    public final r0_2 shape;

    public TrackBinder(SwitchState switchState, boolean z, float f, float f2, r0_2 shape) {
        this.state = switchState;
        this.enabled = z;
        this.width = f;
        this.height = f2;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        s0_2 measureScope = (s0_2) obj;
        // The constraints arrive packed as the long field a of j5.a_2.
        long j = ((j5.a_2) obj3).a;
        d1_2 measure = ((p0_2) obj2).D(j);
        int placeableWidth = measure.a;
        int placeableHeight = measure.b;
        PlaceableDrawer placeableDrawer = new PlaceableDrawer(measure, this.state, this.enabled, this.width, this.height, this.shape);
        // The layout takes the child's measured size, so the thumb translation in ThumbDrawer does
        // not change the reported bounds.
        return measureScope.h(placeableWidth, placeableHeight, EmptyMap.INSTANCE, placeableDrawer);
    }
}
