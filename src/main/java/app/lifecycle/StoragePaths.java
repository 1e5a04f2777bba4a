/*
 * Declares DEFAULT as 0; class initialization queries the public DCIM directory path.
 */
package app.lifecycle;

import android.os.Environment;

public abstract class StoragePaths {

    public static final int DEFAULT = 0;

    static {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
    }
}
