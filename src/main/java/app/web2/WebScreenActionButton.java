/*
 * Captures the full argument list of one WebScreenKt.webScreenContent call and replays it when
 * invoked with a Composer and an Integer, returning Unit. Each invoke passes the stored flags
 * through u_2.K, with bit 0 of changedFlags forced on.
 */
package app.web2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.u_2;

import navigation.NavController;

import app.functions.OneArgFunction;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import core.Unit;

public final class WebScreenActionButton implements TwoArgFunction {

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // changedFlags | 1 sets the lowest bit on every replay, whatever the stored value.
        // defaultFlags goes to u_2.K unchanged, and changedMask is passed as stored.
        int updatedChanged = u_2.K(changedFlags | 1);
        int updatedDefaults = u_2.K(defaultFlags);
        Unit unit = Unit.INSTANCE;
        // The argument order here must match webScreenContent's parameters; the fields follow it,
        // with the Composer inserted before the three flag values.
        WebScreenKt.webScreenContent(this.label, this.enabled, this.onDismiss, this.onValueChange, this.onConfirm, this.content, this.onSelect, this.onCancel, this.trailing, this.scope, this.checked, composer, updatedChanged, updatedDefaults, this.changedMask);
        return unit;
    }

    public final String label;
    public final boolean enabled;
    public final ZeroArgFunction onDismiss;
    public final OneArgFunction onValueChange;
    public final ZeroArgFunction onConfirm;
    public final TwoArgFunction content;
    public final OneArgFunction onSelect;
    public final OneArgFunction onCancel;
    public final TwoArgFunction trailing;
    public final NavController scope;
    public final boolean checked;
    public final int changedFlags;
    public final int defaultFlags;
    public final int changedMask;
    /**
     * Stores each argument as given. invoke reads all fourteen final fields on every call, so
     * changing any input needs a new instance.
     */
    public WebScreenActionButton(String label, boolean enabled, ZeroArgFunction onDismiss, OneArgFunction onValueChange, ZeroArgFunction onConfirm, TwoArgFunction content, OneArgFunction onSelect, OneArgFunction onCancel, TwoArgFunction trailing, NavController scope, boolean checked, int changedFlags, int defaultFlags, int changedMask) {
        this.label = label;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.onValueChange = onValueChange;
        this.onConfirm = onConfirm;
        this.content = content;
        this.onSelect = onSelect;
        this.onCancel = onCancel;
        this.trailing = trailing;
        this.scope = scope;
        this.checked = checked;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
        this.changedMask = changedMask;
    }
}
