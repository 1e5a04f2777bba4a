/*
 * Restart lambda that redraws FaceDetectFragment.progress. It captures every progress argument,
 * and when invoked with a Composer it forwards them with freshly computed changed flags.
 */
package widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressLambda implements Function2 {
    public final long color;
    public final boolean enabled;
    public final long contentColor;
    public final Modifier modifier;
    public final FaceDetectFragment renderer;
    public final float strokeWidth;
    public final SwitchState switchState;

    public ProgressLambda(FaceDetectFragment faceDetectFragment, SwitchState switchState, boolean z, Modifier modifier, long j, long j2, float f, int i) {
        this.renderer = faceDetectFragment;
        this.switchState = switchState;
        this.enabled = z;
        this.modifier = modifier;
        this.color = j;
        this.contentColor = j2;
        this.strokeWidth = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // 1572865 is 1572864 with bit 0 set. This is the same value ThumbContent passes to
        // progress, ORed with 1 in the same way as the changed | 1 pattern in TrackLambda.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(1572865);
        this.renderer.progress(this.switchState, this.enabled, this.modifier, this.color, this.contentColor, this.strokeWidth, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
