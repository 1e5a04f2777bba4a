/*
 * Holds one shared kind-0 helper, which takes every default branch.
 */
package app.camera;

public abstract class HelperHolder {

    public static final FaceCameraHelper instance = new FaceCameraHelper(0);
}
