/*
 * Composable lambda that draws FaceDetectFragment.progress aligned inside the box scope. It
 * records whether the scope changed and skips drawing when nothing did.
 */
package widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.n0_2;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ThumbContent implements Function3 {
    public final boolean enabled;
    public final SwitchState state;

    public ThumbContent(SwitchState switchState, boolean z) {
        this.state = switchState;
        this.enabled = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        w1.o_2 boxScope = (w1.o_2) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        // If neither bit 2 nor bit 4 is set yet, it adds 4 when f reports the scope changed and 2
        // when it did not.
        if ((intValue & 6) == 0) {
            intValue |= ((n0_2) composer).f(boxScope) ? 4 : 2;
        }
        // changed is false only when bits 0x13 equal 18. For example, 2 | 16 = 18 means unchanged,
        // while 4 | 16 = 20 means changed.
        boolean changed = (intValue & 0x13) != 18;
        int skipFlag = intValue & 1;
        n0_2 composerImpl = (n0_2) composer;
        if (composerImpl.S(skipFlag, changed)) {
            // Zero colors and zero width are passed, and the flag value 1572864 is the same one
            // ProgressLambda ORs with 1.
            FaceDetectFragment.INSTANCE.progress(this.state, this.enabled, boxScope.align(Modifier.Companion, l3.b_2.b), 0L, 0L, 0.0f, composer, 1572864);
        } else {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }
}
