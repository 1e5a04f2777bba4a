/*
 * A zero-argument action that launches a PayFlowContinuation for a SheetState in a coroutine
 * scope. Which of two behaviours runs depends on the constructor used, and the two constructors
 * differ only in parameter order.
 */
package app.web2;

import app.functions.ZeroArgFunction;
import app.web.PayFlowContinuation;

import material.SheetState;
import material.SheetValue;

import coroutines.CoroutineHelper;
import coroutines.CoroutineScope;

import core.Unit;

public final class SheetLaunchAction implements ZeroArgFunction {

    public final int kind;
    public final CoroutineScope scope;
    public final SheetState sheetState;

    /**
     * The scope-first constructor sets kind 0, which launches unconditionally.
     */
    public SheetLaunchAction(CoroutineScope scope, SheetState sheetState) {
        this.kind = 0;
        this.scope = scope;
        this.sheetState = sheetState;
    }

    /**
     * The sheet-first constructor sets kind 1, which first checks the sheet's confirmValueChange.
     */
    public SheetLaunchAction(SheetState sheetState, CoroutineScope scope) {
        this.kind = 1;
        this.sheetState = sheetState;
        this.scope = scope;
    }

    @Override
    public final Object invoke() {
        PayFlowContinuation continuation;
        switch (kind) {
            case 0: {
                continuation = new PayFlowContinuation(this.sheetState, null, 0);
                CoroutineHelper.launch(this.scope, null, continuation, 3);
                return Unit.INSTANCE;
            }
            default: {
                SheetState state = this.sheetState;
                // Launches only when confirmValueChange accepts SheetValue.PartiallyExpanded,
                // passing 8 to the continuation instead of 0. Either way this branch returns true,
                // whereas kind 0 returns Unit.
                if (((Boolean) state.draggableState.confirmValueChange.invoke(SheetValue.PartiallyExpanded)).booleanValue()) {
                    continuation = new PayFlowContinuation(state, null, 8);
                    CoroutineHelper.launch(this.scope, null, continuation, 3);
                }
                return true;
            }
        }
    }
}
