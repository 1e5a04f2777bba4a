/*
 * Starts a permission check on the home view model and passes it a callback that navigates, chosen
 * from the shared Compose state. The two constructors differ only in argument order, and that
 * order fixes kind: state first gives 1, view model first gives 0.
 */
package app.home;

import androidx.compose.runtime.State;

import app.account.ui.NavigationHandler;

import app.functions.ZeroArgFunction;

import com.welsara.agent.home.vm.HomeVm;

import androidx.navigation.NavHostController;

import kotlin.jvm.functions.Function1;

import com.welsara.agent.home.bean.BannerInfo;

import java.util.List;

import kotlin.Unit;

public final class BannerAction implements ZeroArgFunction {
    public final int kind;
    public final HomeVm viewModel;
    public final NavHostController navController;
    public final State state;

    public BannerAction(State mutableState, HomeVm viewModel, NavHostController navController) {
        this.kind = 1;
        this.state = mutableState;
        this.viewModel = viewModel;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        // Kind 1 expects the state to hold a list of BannerInfo and reads only the first entry; an
        // empty list makes get(0) throw IndexOutOfBoundsException, and a null path skips the
        // permission check.
        if (this.kind != 0) {
            List<BannerInfo> bannerInfos = (List) this.state.getValue();
            String pageUrl = bannerInfos.get(0).getPath();
            if (pageUrl != null) {
                viewModel.checkAgentPermission(false, (Function1) new BooleanHandler(this.navController, pageUrl, 0)::invoke);
            }
        } else if (((Boolean) this.state.getValue()).booleanValue()) {
            viewModel.checkAgentPermission(false, (Function1) new NavigationHandler(this.navController, 4));
        } else {
            viewModel.checkAgentPermission(false, (Function1) new NavigationHandler(this.navController, 5));
        }

        return Unit.INSTANCE;
    }

    /**
     * This overload, with the view model first, selects kind 0.
     */
    public BannerAction(HomeVm viewModel, State mutableState, NavHostController navController) {
        this.kind = 0;
        this.viewModel = viewModel;
        this.state = mutableState;
        this.navController = navController;
    }
}
