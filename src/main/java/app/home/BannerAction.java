package app.home;

import androidx.compose.runtime.i1_2;

import app.account.ui.NavigationHandler;

import app.functions.ZeroArgFunction;

import homemodel.HomeCallback;

import i7.a0_2;

import auth.BaseViewModel;

import com.welsara.agent.home.bean.BannerInfo;

import java.util.List;

import ye.p_2;

public final class BannerAction implements ZeroArgFunction {
    public final int kind;
    public final HomeCallback callback;
    public final a0_2 session;
    public final i1_2 state;

    /**
     * This overload, with state first, selects kind 1, where the state holds a list of BannerInfo.
     */
    public BannerAction(i1_2 mutableState, HomeCallback homeCallback, a0_2 navController) {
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
                BaseViewModel.launchRequest(callback, new BooleanHandler(this.session, pageUrl, 0), 3);
            }
        } else if (((Boolean) this.state.getValue()).booleanValue()) {
            BaseViewModel.launchRequest(callback, new NavigationHandler(this.session, 4), 3);
        } else {
            BaseViewModel.launchRequest(callback, new NavigationHandler(this.session, 5), 3);
        }

        return p_2.a;
    }

    /**
     * This overload, with the callback first, selects kind 0.
     */
    public BannerAction(HomeCallback homeCallback, i1_2 mutableState, a0_2 navController) {
        this.kind = 0;
        this.callback = homeCallback;
        this.state = mutableState;
        this.session = navController;
    }
}
