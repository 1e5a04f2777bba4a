/*
 * Re-invokes AgentLoginScreens.agentListItem with one captured account list item, its checked and
 * enabled flags and the select callback, so the item can be drawn again from a two-argument
 * Composer callback.
 */
package app.login2;

import com.zx.common.bean.ActListItem;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import app.functions.TwoArgFunction;

import lang.Unit;

public final class ActListItemLambda implements TwoArgFunction {
    public final int flags;
    public final boolean checked;
    public final boolean enabled;
    public final AccountSelectCallback handler;
    public final ActListItem item;

    public ActListItemLambda(ActListItem i, boolean s, boolean h, AccountSelectCallback hand, int f) {
        this.item = i;
        this.checked = s;
        this.enabled = h;
        this.handler = hand;
        this.flags = f;
    }

    @Override
    public final Object invoke(Object c, Object flags_raw) {
        Composer $composer = (Composer) c;
        // The second invoke argument is ignored; the stored flags with bit 0 set are passed
        // through u_2.K and forwarded as the last argument.
        int changedEnabled = u_2.K(this.flags | 1);
        AgentLoginScreens.agentListItem(item, checked, enabled, handler, $composer, changedEnabled);
        return Unit.INSTANCE;
    }
}
