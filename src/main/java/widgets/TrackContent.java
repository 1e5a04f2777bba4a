/*
 * Composable lambda that takes a boolean and picks between two indicators. When it is true, it
 * draws a fixed-size o1_2.a indicator with RefreshIndicator's size and stroke. When it is false,
 * it draws RefreshIndicator.progressIndicator from a remembered StateHolderFn. Each branch is
 * wrapped in its own b0 group key and closed with p(false).
 */
package widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.n0_2;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import r2.o1_2;

import w1.k1_2;

public final class TrackContent implements Function3 {
    public final long color;
    public final SwitchState state;

    public TrackContent(long color, SwitchState switchState) {
        this.color = color;
        this.state = switchState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        boolean refreshing = (Boolean) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Number) obj3).intValue();
        // Sets 4 if g reports the boolean changed and 2 if not, unless the caller already set bit
        // 2 or 4.
        if ((intValue & 6) == 0) {
            intValue |= ((n0_2) composer).g(refreshing) ? 4 : 2;
        }
        // The same 0x13 versus 18 test as ThumbContent: 18 means skip, while 20 or 19 means run.
        boolean changed = (intValue & 0x13) != 18;
        int skipFlag = intValue & 1;
        n0_2 composerImpl = (n0_2) composer;
        if (composerImpl.S(skipFlag, changed)) {
            if (refreshing) {
                // Distinct group keys for the two branches keep their slots from being reused by
                // one another when refreshing flips.
                composerImpl.b0(-499784343);
                float strokeWidth = RefreshIndicator.strokeWidth;
                // The constants 390 and 56 are passed through as flags to o1_2.a.
                o1_2.a(k1_2.h(Modifier.Companion, RefreshIndicator.indicatorSize), this.color, strokeWidth, 0L, 0, 0.0f, composer, 390, 56);
                composerImpl.p(false);
            } else {
                composerImpl.b0(-499540745);
                SwitchState switchState = this.state;
                boolean stateChanged = composerImpl.f(switchState);
                Object holder = composerImpl.P();
                // reuse the remembered holder unless the state changed
                if (stateChanged || holder == androidx.compose.runtime.n_2.a) {
                    holder = new StateHolderFn(switchState);
                    composerImpl.m0(holder);
                }
                RefreshIndicator.progressIndicator((StateHolderFn) holder, this.color, composer, 0);
                composerImpl.p(false);
            }
        } else {
            composerImpl.V();
        }
        return Unit.INSTANCE;
    }
}
