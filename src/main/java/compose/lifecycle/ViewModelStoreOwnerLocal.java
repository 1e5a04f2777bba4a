/*
 * Looks up a value for the current composition. What localOwner provides wins; when that is null,
 * the result comes from x0_2.e applied to the View read from AndroidCompositionLocals_androidKt.f.
 */
package compose.lifecycle;

import android.view.View;

import androidx.compose.runtime.n0_2;
import androidx.compose.runtime.o_2;
import androidx.compose.runtime.x_2;
import androidx.compose.runtime.y;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.lifecycle.j1_2;
import androidx.lifecycle.x0_2;

public abstract class ViewModelStoreOwnerLocal {

    public static final y localOwner = new y(new x_2(10));

    public static j1_2 getViewModelStoreOwner(o_2 composer2) {
        n0_2 composer = (n0_2) composer2;
        j1_2 viewModelStoreOwner = (j1_2) composer.j(localOwner);
        if (viewModelStoreOwner == null) {
            // Nothing provided locally: fall back to the owner attached to the current view
            composer.b0(1260197609);
            viewModelStoreOwner = x0_2.e((View) composer.j(AndroidCompositionLocals_androidKt.f));
        } else {
            composer.b0(1260196493);
        }
        // Each branch calls b0 with its own key, and both paths then reach this single p(false).
        composer.p(false);
        return viewModelStoreOwner;
    }
}
