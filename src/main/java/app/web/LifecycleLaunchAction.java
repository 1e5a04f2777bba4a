/*
 * A zero-argument action that launches a LaunchBlock coroutine built from the captured
 * NavController. The launch goes through CoroutineHelper.launch, with the view model passed
 * through x0_2.h. Each call starts a new launch and returns Unit.
 */
package app.web;

import androidx.lifecycle.x0_2;
import coroutines.CoroutineHelper;
import app.functions.ZeroArgFunction;
import nav.NavController;
import stdlib.Unit;

public final class LifecycleLaunchAction implements ZeroArgFunction {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final WebViewModel viewModel;
    public final NavController navController;

    public LifecycleLaunchAction(WebViewModel webViewModel, NavController navController, int i) {
        this.classId = i;
        this.viewModel = webViewModel;
        this.navController = navController;
    }

    @Override // app.functions.ZeroArgFunction
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                WebViewModel model = this.viewModel;
                NavController config = this.navController;
                // Id 0 launches the LaunchBlock with id 1, and every other id launches it with id
                // 0, so the two ids select opposite LaunchBlock bodies.
                CoroutineHelper.launch(x0_2.h(model), null, new LaunchBlock(config, null, 1), 3);
                return Unit.INSTANCE;
            default:
                WebViewModel model2 = this.viewModel;
                NavController config2 = this.navController;
                CoroutineHelper.launch(x0_2.h(model2), null, new LaunchBlock(config2, null, 0), 3);
                return Unit.INSTANCE;
        }
    }
}
