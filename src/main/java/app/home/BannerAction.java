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
    public final HomeVm callback;
    public final NavHostController session;
    public final State state;

    /**
     * This overload, with state first, selects kind 1, where the state holds a list of BannerInfo.
     */
    public BannerAction(State mutableState, HomeVm homeCallback, NavHostController navController) {
        this.kind = 1;
        this.state = mutableState;
        this.callback = homeCallback;
        this.session = navController;
    }

    @Override
    public final Object invoke() {
        if (this.kind != 0) {
            // get(0) throws on an empty list. Only the first banner's path is used, and a null
            // path launches nothing.
            List<BannerInfo> bannerInfos = (List) this.state.getValue();
            String pageUrl = bannerInfos.get(0).getPath();
            if (pageUrl != null) {
                callback.checkAgentPermission(false, (Function1) new BooleanHandler(this.session, pageUrl, 0)::invoke);
            }
        } else if (((Boolean) this.state.getValue()).booleanValue()) {
            callback.checkAgentPermission(false, (Function1) new NavigationHandler(this.session, 4));
        } else {
            callback.checkAgentPermission(false, (Function1) new NavigationHandler(this.session, 5));
        }

        return Unit.INSTANCE;
    }

    /**
     * This overload, with the callback first, selects kind 0.
     */
    public BannerAction(HomeVm homeCallback, State mutableState, NavHostController navController) {
        this.kind = 0;
        this.callback = homeCallback;
        this.state = mutableState;
        this.session = navController;
    }
}
