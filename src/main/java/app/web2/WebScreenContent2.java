/*
 * A Compose content lambda that shows up to four ClickableCard buttons, each gated by its own
 * Boolean state, in this order: a camera card, a permission card, a picker card and a sheet card.
 * For each visible card it builds a click action from the captured states. It reuses the object
 * that composer.P returns unless an input check returns true or that object equals n_2.a;
 * otherwise it creates a new action and hands it to composer.m0. The sheet card's action is a
 * scope-first SheetLaunchAction, so tapping it launches without the PartiallyExpanded check.
 */
package app.web2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.g_2;
import androidx.compose.runtime.i0_2;
import androidx.compose.runtime.n_2;

import navigation.NavController;

import material.SheetState;

import layout.SizeModifiers;

import coroutines.CoroutineScope;

import actions.ClickHandler;

import app.account.ui.ScreenAction;
import app.functions.TwoArgFunction;
import app.functions.ZeroArgFunction;
import app.login2.ButtonLabelContent;
import app.ui3.CommonComponents;
import app.web.WebViewModel;

import compose.runtime.RuntimeUtils;

import core.Unit;

import ui.ModifierCompanion;

public final class WebScreenContent2 implements TwoArgFunction {

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer2 = (Composer) p1;
        int flags = (Integer) p2;
        // For example, flags 2 gives changedOrForced false and skipBit 0, flags 3 gives true and
        // 1, and flags 0 gives true and 0. The cards are handled only when composer.S returns true
        // for these values; otherwise composer.V is called and nothing else happens.
        boolean changedOrForced = (flags & 3) != 2;
        int skipBit = flags & 1;
        ComposerImpl composer = (ComposerImpl) composer2;
        if (composer.S(skipBit, changedOrForced)) {
            boolean cameraVisible = (Boolean) this.showCamera.getValue();
            g_2 group = n_2.a;
            // Whichever way each flag goes, the branch is followed by composer.p(false). Hidden
            // branches all call b0 with the same key, 1326173845, while visible ones use their own
            // keys.
            if (cameraVisible) {
                composer.b0(1354893144);
                MutableState uriState = this.uriState;
                boolean v = composer.f(uriState);
                Object captureVideoLauncher = composer.P();
                // The camera action depends only on uriState, so only a true composer.f(uriState)
                // or a stored value equal to n_2.a causes a new ClickHandler to be built.
                if (v || captureVideoLauncher == group) {
                    captureVideoLauncher = new ClickHandler(uriState, 20);
                    composer.m0(captureVideoLauncher);
                }
                CommonComponents.ClickableCard((ZeroArgFunction) captureVideoLauncher, null, false, WebScreenKt.fileScreenContent, composer, 3072, 6);
            } else {
                composer.b0(1326173845);
            }
            composer.p(false);
            boolean permissionVisible = (Boolean) this.showPermission.getValue();
            MutableState pendingState = this.pendingState;
            NavController scope = this.scope;
            if (permissionVisible) {
                composer.b0(-371921451);
                boolean v2 = composer.f(pendingState);
                State callbackState = this.callbackState;
                // Bitwise | rather than || makes every f and h call run even after one returns
                // true; switching to || would skip the later calls.
                boolean v3 = v2 | composer.f(callbackState) | composer.h(scope);
                Object action2 = composer.P();
                if (v3 || action2 == group) {
                    action2 = new i0_2(scope, pendingState, callbackState, 9);
                    composer.m0(action2);
                }
                // The label content is built from callbackState, the same state passed to the
                // action.
                CommonComponents.ClickableCard((ZeroArgFunction) action2, null, false, RuntimeUtils.rememberScopeHolder(-60249590, new ButtonLabelContent(callbackState, 2), composer), composer, 3072, 6);
            } else {
                composer.b0(1326173845);
            }
            composer.p(false);
            if ((Boolean) this.showPicker.getValue()) {
                composer.b0(-371903233);
                State pickerState = this.pickerState;
                // The picker action is rebuilt when any f or h check on pickerState, pendingState,
                // scope or viewModel returns true.
                boolean pickerChanged = composer.f(pickerState) | composer.f(pendingState) | composer.h(scope);
                WebViewModel viewModel = this.viewModel;
                boolean v7 = pickerChanged | composer.h(viewModel);
                Object galleryAction = composer.P();
                if (v7 || galleryAction == group) {
                    galleryAction = new ScreenAction(scope, viewModel, pickerState, pendingState);
                    composer.m0(galleryAction);
                }
                CommonComponents.ClickableCard((ZeroArgFunction) galleryAction, null, false, RuntimeUtils.rememberScopeHolder(1403388427, new ButtonLabelContent(pickerState, 3), composer), composer, 3072, 6);
            } else {
                composer.b0(1326173845);
            }
            composer.p(false);
            if ((Boolean) this.showSheet.getValue()) {
                composer.b0(-371838609);
                CoroutineScope sheetScope = this.sheetScope;
                boolean val = composer.h(sheetScope);
                SheetState sheetState = this.sheetState;
                boolean sheetv4 = val | composer.f(sheetState);
                Object sheetAction = composer.P();
                if (sheetv4 || sheetAction == group) {
                    sheetAction = new SheetLaunchAction(sheetScope, sheetState);
                    composer.m0(sheetAction);
                }
                // Only the sheet card passes a modifier, a size of 36 from SizeModifiers, and its
                // flag arguments 3120 and 4 differ from the other cards' 3072 and 6.
                CommonComponents.ClickableCard((ZeroArgFunction) sheetAction, SizeModifiers.size(ModifierCompanion.INSTANCE, 36), false, WebScreenKt.sheetButtonContent, composer, 3120, 4);
            } else {
                composer.b0(1326173845);
            }
            composer.p(false);
        } else {
            composer.V();
        }
        return Unit.INSTANCE;
    }

    public final MutableState uriState;
    public final MutableState pendingState;
    public final State callbackState;
    public final NavController scope;
    public final State pickerState;
    public final WebViewModel viewModel;
    public final CoroutineScope sheetScope;
    public final SheetState sheetState;
    public final State showPicker;
    public final MutableState showSheet;
    public final State showCamera;
    public final State showPermission;
    /**
     * Parameters arrive in a different order from the field list: showCamera, showPermission,
     * showPicker and showSheet come last. Callers must match this parameter order, not the field
     * order.
     */
    public WebScreenContent2(MutableState uriState, MutableState pendingState, MutableState callbackState, NavController scope, MutableState pickerState, WebViewModel viewModel, CoroutineScope sheetScope, SheetState sheetState, MutableState showCamera, MutableState showPermission, MutableState showPicker, MutableState showSheet) {
        this.uriState = uriState;
        this.pendingState = pendingState;
        this.callbackState = callbackState;
        this.scope = scope;
        this.pickerState = pickerState;
        this.viewModel = viewModel;
        this.sheetScope = sheetScope;
        this.sheetState = sheetState;
        this.showCamera = showCamera;
        this.showPermission = showPermission;
        this.showPicker = showPicker;
        this.showSheet = showSheet;
    }
}
