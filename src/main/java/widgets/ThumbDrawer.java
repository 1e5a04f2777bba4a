/*
 * Graphics-layer block for the thumb. It reads the controller value to translate the layer
 * horizontally by value times width in pixels minus the height packed in the scope's size, and
 * sets elevation, shape and clipping.
 */
package widgets;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import s3.o0_2;
import s3.r0_2;

public final class ThumbDrawer implements Function1 {
    public final float height;
    public final boolean shouldDrawThumb;
    public final r0_2 shape;
    public final SwitchState state;
    public final float width;

    public ThumbDrawer(SwitchState state, boolean shouldDrawThumb, float width, float height, r0_2 shape) {
        this.state = state;
        this.shouldDrawThumb = shouldDrawThumb;
        this.width = width;
        this.height = height;
        this.shape = shape;
    }

    @Override
    public final Object invoke(Object obj) {
        o0_2 layerScope = (o0_2) obj;
        // controller.d() is read twice, once for visibility and once for the offset.
        SwitchState switchState = this.state;
        // hidden is true when the value is not above 0 and shouldDrawThumb is false; a value of 0
        // or NaN with false hides the thumb. For example, a value of 0.5 with a 100px width and a
        // packed height of 40 gives a translation of 10.
        boolean hidden = !(((Number) switchState.controller.d()).floatValue() > 0.0f) && !this.shouldDrawThumb;
        // the low 32 bits of the packed size hold the height
        layerScope.v(((Number) switchState.controller.d()).floatValue() * layerScope.e0(this.width) - Float.intBitsToFloat((int) (layerScope.m_2 & 0xffffffffL)));
        // A hidden thumb gets 0 elevation. Otherwise the elevation is n_3.a() scaled by the height
        // field.
        layerScope.m(hidden ? 0.0f : layerScope.n_3.a() * this.height);
        layerScope.o(this.shape);
        layerScope.g(true);
        return Unit.INSTANCE;
    }
}
