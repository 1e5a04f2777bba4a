/*
 * Adapts a two-argument callback into drawing one of five home sections, each given the same view
 * model. The first argument must be the Composer, and the second is ignored.
 */
package app.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.functions.TwoArgFunction;

import com.welsara.agent.home.vm.HomeVm;

import kotlin.Unit;

public final class IndexedHandler implements TwoArgFunction {
    public final int kind;
    public final HomeVm viewModel;

    public IndexedHandler(HomeVm viewModel, int $changed, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Kinds 0 to 3 pick the earnings, credit card banner, list and menu sections in that
        // order; any other kind, negative ones included, falls through to the notice section.
        switch (this.kind) {
            case 0:
                firstComponent((Composer) p1);

                return Unit.INSTANCE;
            case 1:
                secondComponent((Composer) p1);

                return Unit.INSTANCE;
            case 2:
                thirdComponent((Composer) p1);

                return Unit.INSTANCE;
            case 3:
                fourthComponent((Composer) p1);

                return Unit.INSTANCE;
            default:
                fifthComponent((Composer) p1);

                return Unit.INSTANCE;
        }
    }

    void firstComponent(Composer $composer) {
        // Each section call gets flags computed by updateChangedFlags(1) instead of flags from the
        // caller, and all five sections get that same value.
        HomeSectionsKt.earningsSection(this.viewModel, $composer, RecomposeScopeImplKt.updateChangedFlags(1));
    }

    void secondComponent(Composer $composer) {
        HomeSectionsKt.creditCardBanner(this.viewModel, $composer, RecomposeScopeImplKt.updateChangedFlags(1));
    }

    void thirdComponent(Composer $composer) {
        HomeSectionsKt.listSection(this.viewModel, $composer, RecomposeScopeImplKt.updateChangedFlags(1));
    }

    void fourthComponent(Composer $composer) {
        HomeSectionsKt.menuSection(this.viewModel, $composer, RecomposeScopeImplKt.updateChangedFlags(1));
    }

    void fifthComponent(Composer $composer) {
        HomeSectionsKt.noticeSection(this.viewModel, $composer, RecomposeScopeImplKt.updateChangedFlags(1));
    }
}
