// Stand-in for XXPermissions' OnPermissionCallback (XXPermissions is not served by any registry
// the build uses): the result of XXPermissions.request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** allGranted is false when only some of the asked permissions were granted. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** doNotAskAgain: at least one denied permission may no longer be asked for (no rationale). */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {}
}
