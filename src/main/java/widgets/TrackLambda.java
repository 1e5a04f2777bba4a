/*
 * Restart lambda for FaceDetectFragment.track. It captures all track arguments plus the caller's
 * changed flags, and when invoked it re-calls track with those flags ORed with 1 and passed
 * through updateChangedFlags.
 */
package widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import compose.runtime.f_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import s3.r0_2;

public final class TrackLambda implements Function2 {
    public final long color;
    public final SwitchState switchState;
    public final f_2 interaction;
    public final Modifier modifier;
    public final FaceDetectFragment renderer;
    public final r0_2 shape;
    public final float size;
    public final float thickness;
    public final boolean enabled;
    public final int changed;

    /**
     * Unlike ProgressLambda, it keeps the incoming int as changed and reuses it on restart.
     */
    public TrackLambda(FaceDetectFragment faceDetectFragment, SwitchState switchState, boolean z, Modifier modifier, float f, r0_2 shape, long j, float f2, f_2 interactionSource, int i) {
        this.renderer = faceDetectFragment;
        this.switchState = switchState;
        this.enabled = z;
        this.modifier = modifier;
        this.thickness = f;
        this.shape = shape;
        this.color = j;
        this.size = f2;
        this.interaction = interactionSource;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // For example, changed = 6 becomes 7 before updateChangedFlags is applied.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        this.renderer.track(this.switchState, this.enabled, this.modifier, this.thickness, this.shape, this.color, this.size, this.interaction, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
