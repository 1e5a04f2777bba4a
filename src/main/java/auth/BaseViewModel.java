/*
 * Base view model whose shared default state is passed as the scope to every request launched
 * through launchRequest$default.
 */
package auth;

import androidx.lifecycle.d1_2;

import app.tasks.RequestWrapper;

import app.util.DisplayUtils;

import app.functions.OneArgFunction;

import rd.SharedStates;

import app.flow.MutableState;

public class BaseViewModel extends d1_2 {
    public final MutableState scope = SharedStates.defaultState;

    public static void launchRequest$default(BaseViewModel baseViewModel, OneArgFunction oneArgFunction, int i) {
        // A clear bit 0 gives true (mask 0 → true, mask 1 → false), and that flag goes into the
        // RequestWrapper.
        boolean z = (i & 1) == 0;
        DisplayUtils.launch$default(baseViewModel, new RequestWrapper(oneArgFunction, z, null), null, null, baseViewModel.scope, 14);
    }
}
