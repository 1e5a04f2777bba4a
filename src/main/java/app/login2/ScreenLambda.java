/*
 * Uses one two-argument Composer callback class for three composables, chosen by the constructor.
 * Kind 0 re-invokes AgentLoginScreens.phoneLoginScreen, kind 1 calls WaUtils.RenderOptionRow and
 * kind 2 calls AppUtils.renderTextSelection. The loginData, modifier and flag fields hold
 * different types for each kind, and invoke casts them back by kind, so these fields mean
 * something only together with kind.
 */
package app.login2;

import com.zx.common.bean.PhoneLoginData;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.account.ui.ScreenAction;
import app.core.AppUtils;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import app.util.WaUtils;

import h5.j_2;
import l3.p_2;
import p2.u0_2;

import lang.Unit;

public final class ScreenLambda implements TwoArgFunction {
    public final int kind;
    public final int flags;
    public final Object loginData;
    public final boolean flag;
    public final Object modifier;

    /**
     * Kind 0 stores the login data in loginData, the ScreenAction in modifier and the
     * pending-login flag in flag.
     */
    public ScreenLambda(PhoneLoginData phoneLoginData, boolean pendingLogin, ScreenAction action, int flags_) {
        this.kind = 0;
        this.loginData = phoneLoginData;
        this.modifier = action;
        this.flag = pendingLogin;
        this.flags = flags_;
    }

    /**
     * Kind 1 keeps the p_2 value in loginData, the click handler in modifier and the enabled flag
     * in flag.
     */
    public ScreenLambda(p_2 modifier, ZeroArgFunction clickHandler, boolean enabled, int flags_) {
        this.kind = 1;
        this.loginData = modifier;
        this.modifier = clickHandler;
        this.flag = enabled;
        this.flags = flags_;
    }

    /**
     * Kind 2 keeps the j_2 value in loginData and the u0_2 value in modifier, with the boolean in
     * flag.
     */
    public ScreenLambda(boolean action, j_2 text, u0_2 state, int flags_) {
        this.kind = 2;
        this.flag = action;
        this.loginData = text;
        this.modifier = state;
        this.flags = flags_;
    }

    @Override
    public final Object invoke(Object c, Object flags_raw) {
        int i = this.kind;
        switch (i) {
            case 0: {
                PhoneLoginData ld = (PhoneLoginData) this.loginData;
                ScreenAction cb = (ScreenAction) this.modifier;
                Composer $composer = (Composer) c;
                // In every kind the second invoke argument is ignored; the stored flags with bit 0
                // set pass through u_2.K before they are forwarded.
                int changedEnabled = u_2.K(this.flags | 1);
                AgentLoginScreens.phoneLoginScreen(ld, flag, cb, $composer, changedEnabled);
                return Unit.INSTANCE;
            }
            case 1: {
                p_2 m = (p_2) this.loginData;
                ZeroArgFunction gather = (ZeroArgFunction) this.modifier;
                Composer $composer = (Composer) c;
                int changedEnabled = u_2.K(this.flags | 1);
                WaUtils.RenderOptionRow(m, gather, flag, $composer, changedEnabled);
                return Unit.INSTANCE;
            }
            default: {
                j_2 inner = (j_2) this.loginData;
                u0_2 w = (u0_2) this.modifier;
                Composer $composer = (Composer) c;
                int changedEnabled = u_2.K(this.flags | 1);
                AppUtils.renderTextSelection(flag, inner, w, $composer, changedEnabled);
                return Unit.INSTANCE;
            }
        }
    }
}
