/*
 * Composable content lambda for a box scope. It draws a w_2.d block driven by the enabled flag,
 * whose inner content is a TrackContent keyed by color and state. It skips its work when the
 * composer reports nothing changed.
 */
package widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.n0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import app.animation.w_2;

import r2.q1_2;

public final class SwitchContent implements Function3 {
    public final long color;
    public final boolean enabled;
    public final SwitchState state;

    public SwitchContent(boolean z, long j, SwitchState switchState) {
        this.enabled = z;
        this.color = j;
        this.state = switchState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        w1.o_2 boxScope = (w1.o_2) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // changed is false only when bits 0x11 equal 16. For example, 16 gives false while 17
        // gives true, and bit 0 is also handed to S as skipFlag.
        boolean changed = (intValue & 0x11) != 16;
        int skipFlag = intValue & 1;
        n0_2 composerImpl = (n0_2) composer;
        // When S returns false the content is not emitted, and V is called instead.
        if (composerImpl.S(skipFlag, changed)) {
            // TrackContent is wrapped by f3.g_2.d under the fixed key -2064098104 so composition
            // can match it across recompositions.
            w_2.d(this.enabled, null, q1_2.j(u2.l_2.DefaultEffects, composer), null, f3.g_2.d(-2064098104, new TrackContent(this.color, this.state), composer), composer, 24576);
        } else {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }
}
