package app.home;

import androidx.compose.runtime.o_2;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;

import homemodel.HomeCallback;

import ye.p_2;

public final class IndexedHandler implements TwoArgFunction {
    public final int kind;
    public final HomeCallback callback;

    /**
     * $changed is accepted but not stored; only kind chooses the section.
     */
    public IndexedHandler(HomeCallback homeCallback, int $changed, int kind) {
        this.kind = kind;
        this.callback = homeCallback;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 to 3 render the earnings, credit-card banner, list and menu sections, and any
        // other kind the notice section. p1 must be the composer, and p2 is ignored.
        switch (this.kind) {
            case 0:
                firstComponent((o_2) p1);

                return p_2.a;
            case 1:
                secondComponent((o_2) p1);

                return p_2.a;
            case 2:
                thirdComponent((o_2) p1);

                return p_2.a;
            case 3:
                fourthComponent((o_2) p1);

                return p_2.a;
            default:
                fifthComponent((o_2) p1);

                return p_2.a;
        }
    }

    void firstComponent(o_2 $composer) {
        HomeSections.earningsSection(this.callback, $composer, u_2.K(1));
    }

    void secondComponent(o_2 $composer) {
        HomeSections.creditCardBanner(this.callback, $composer, u_2.K(1));
    }

    void thirdComponent(o_2 $composer) {
        HomeSections.listSection(this.callback, $composer, u_2.K(1));
    }

    void fourthComponent(o_2 $composer) {
        HomeSections.menuSection(this.callback, $composer, u_2.K(1));
    }

    void fifthComponent(o_2 $composer) {
        HomeSections.noticeSection(this.callback, $composer, u_2.K(1));
    }
}
