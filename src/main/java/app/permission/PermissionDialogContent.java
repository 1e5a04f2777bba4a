/*
 * Composable content lambda that renders one of two permission-related dialogs. A kind 0 instance
 * forwards its state, texts and two callbacks to
 * PermissionRequests.cameraAndStoragePermissionRequest. A kind 1 instance forwards a modifier,
 * switch state, content slot and content lambdas to SybeRoCallback.show. The constructor used
 * decides the kind, and the same five generic fields carry different types for each kind, so
 * invoke must cast them back in the matching branch. Both calls receive the Composer passed as the
 * first invoke argument.
 */
package app.permission;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.u_2;

import app.functions.OneArgFunction;
import app.functions.ThreeArgFunction;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;

import compose.ComposableLambda;

import layout.ContentSlot;
import layout.Modifier;

import widgets.SybeRoCallback;
import widgets.SwitchState;

import core.ComposableSlot;
import core.Unit;

public final class PermissionDialogContent implements TwoArgFunction {
    /**
     * Set to 0 or 1 by the constructors; it picks the invoke branch and the meaning of every
     * Object field below.
     */
    public final int kind;
    /**
     * Holds a MutableState for kind 0 and a Modifier for kind 1. Likewise, primaryText,
     * secondaryText and both callbacks are a String, a String and two OneArgFunctions for kind 0,
     * but a SwitchState, a ContentSlot, a ThreeArgFunction and a ComposableLambda for kind 1.
     */
    public final Object stateHolder;
    public final boolean enabled;
    public final Object primaryText;
    public final Object secondaryText;
    public final ZeroArgFunction onDismiss;
    public final ComposableSlot callbackOne;
    public final ComposableSlot callbackTwo;

    public PermissionDialogContent(MutableState stateHolder, boolean enabled, String primaryText, String secondaryText,
                            ZeroArgFunction onDismiss, OneArgFunction callbackOne, OneArgFunction callbackTwo,
                            int changedFlags) {
        this.kind = 0;
        this.stateHolder = stateHolder;
        this.enabled = enabled;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.onDismiss = onDismiss;
        this.callbackOne = callbackOne;
        this.callbackTwo = callbackTwo;
    }

    public PermissionDialogContent(boolean enabled, ZeroArgFunction onDismiss, Modifier modifier, SwitchState switchState,
                             ContentSlot contentSlot, ThreeArgFunction content,
                             ComposableLambda composableLambda, int changedFlags) {
        this.kind = 1;
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.stateHolder = modifier;
        this.primaryText = switchState;
        this.secondaryText = contentSlot;
        this.callbackOne = content;
        this.callbackTwo = composableLambda;
    }

    @Override
    public Object invoke(Object composer, Object value) {
        switch (this.kind) {
            // Reached only by kind 1 instances, since the constructors set no other kind; a field
            // holding the wrong type here would fail with ClassCastException.
            default: {
                final Modifier modifier = (Modifier)this.stateHolder;
                final SwitchState switchState = (SwitchState)this.primaryText;
                final ContentSlot contentSlot = (ContentSlot)this.secondaryText;
                final ThreeArgFunction content = (ThreeArgFunction)this.callbackOne;
                final ComposableLambda composableLambda = (ComposableLambda)this.callbackTwo;
                ((Number)value).intValue();
                final int updatedChangedFlags = u_2.K(1572865);
                SybeRoCallback.show(this.enabled, this.onDismiss, modifier, switchState, contentSlot, content, composableLambda, (Composer) composer, updatedChangedFlags);
                break;
            }
            case 0: {
                final MutableState mutableState = (MutableState)this.stateHolder;
                final String primaryText = (String)this.primaryText;
                final String secondaryText = (String)this.secondaryText;
                final OneArgFunction callbackOne = (OneArgFunction)this.callbackOne;
                final OneArgFunction callbackTwo = (OneArgFunction)this.callbackTwo;
                ((Number)value).intValue();
                final int updatedChangedFlags = u_2.K(1572865);
                PermissionRequests.cameraAndStoragePermissionRequest(mutableState, this.enabled, primaryText, secondaryText, this.onDismiss, callbackOne, callbackTwo, (Composer) composer, updatedChangedFlags);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
