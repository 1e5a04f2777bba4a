/*
 * Draws one of two composable bodies, both guarded by the same composer.S check. Kind 0 draws a
 * ClickableCard with AgentLoginScreens.loginDialogContent whose click runs a remembered
 * ActionRunner over the captured a0_2 value and state holder. Any other kind draws a ListItem with
 * a fixed label and two remembered scopes: PageComposable built from the a0_2 value and
 * StateLambda built from the state holder.
 */
package app.login2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.n_2;

import app.action.ActionRunner;
import agent.StateLambda;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import app.page.PageComposable;
import app.ui3.CommonComponents;
import compose.runtime.RuntimeUtils;
import i7.a0_2;

import lang.Unit;

public final class TopBarLambda implements TwoArgFunction {
    public final int kind;
    public final a0_2 account;
    public final MutableState stateHolder;

    public TopBarLambda(a0_2 captured, MutableState stateHolder_, int kind_) {
        this.kind = kind_;
        this.account = captured;
        this.stateHolder = stateHolder_;
    }

    @Override
    public final Object invoke(Object c, Object flags) {
        Composer $composer = (Composer) c;
        int changedFlags = (Integer) flags;
        // changed is false only for masks whose low two bits are exactly 2; together with bit 0 it
        // lets composer.S decide whether either kind draws or the group is skipped.
        boolean changed = (changedFlags & 3) != 2;
        int key = changedFlags & 1;
        ComposerImpl composer = (ComposerImpl) $composer;
        if (composer.S(key, changed)) {
            int i = this.kind;
            switch (i) {
                case 0: {
                    // The card gets false in the same argument position where InputFieldLambda
                    // passes its enabled flag.
                    boolean enableIcon = false;
                    a0_2 nav = this.account;
                    boolean navChanged = composer.changedInstance(nav);
                    MutableState sh = this.stateHolder;
                    boolean stateChanged = composer.changed(sh);
                    Object rememberedValue = composer.rememberedValue();
                    // changedInstance checks the a0_2 value and changed checks the state holder;
                    // the runner is rebuilt when either one reports a change or the slot holds
                    // n_2.a, and otherwise the earlier runner is reused.
                    if (navChanged | stateChanged || rememberedValue == n_2.a) {
                        Object createdValue = new ActionRunner(nav, 16, sh);
                        composer.updateRememberedValue(createdValue);
                        rememberedValue = createdValue;
                    }
                    ZeroArgFunction onClick = (ZeroArgFunction) rememberedValue;
                    CommonComponents.ClickableCard(onClick, null, enableIcon, AgentLoginScreens.loginDialogContent,
                            $composer, 3072, 6);
                    break;
                }
                default: {
                    a0_2 nav = this.account;
                    MutableState currentState = this.stateHolder;
                    String labelName = "\u5207\u6362\u8d26\u53f7";
                    int setFlag = 27696;
                    // Each scope is remembered under its own fixed integer key, so the leading and
                    // trailing parts of the item keep separate remembered content across
                    // recompositions.
                    CommonComponents.ListItem(null,
                            RuntimeUtils.rememberScopeHolder(-344055518, new PageComposable(nav, 12), $composer), null,
                            RuntimeUtils.rememberScopeHolder(226216288, new StateLambda(16, currentState), $composer),
                            labelName, 0L, $composer, setFlag, 37);
                    break;
                }
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
