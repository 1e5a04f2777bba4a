/*
 * Click action that asks the view model to check the agent permission, with false as the first
 * argument. A NavigationHandler over the stored NavController is passed as the result handler, and
 * the action always returns Unit. kind picks the handler's kind: 0 gives 7, 1 gives 8, and any
 * other value, negatives included, gives 6.
 */
package app.compose;

import app.account.ui.NavigationHandler;
import com.welsara.agent.my.vm.MyVM;
import app.functions.ZeroArgFunction;

import kotlin.Unit;

import androidx.navigation.NavController;

import kotlin.jvm.functions.Function1;

public final class ActionLambda implements ZeroArgFunction {
    public final int kind;
    public final MyVM viewModel;
    public final NavController navController;

    public ActionLambda(MyVM viewModel, NavController navController, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.navController = navController;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                viewModel.checkAgentPermission(false, (Function1) new NavigationHandler(navController, 7));
                break;
            case 1:
                viewModel.checkAgentPermission(false, (Function1) new NavigationHandler(navController, 8));
                break;
            default:
                viewModel.checkAgentPermission(false, (Function1) new NavigationHandler(navController, 6));
                break;
        }
        return Unit.INSTANCE;
    }
}
