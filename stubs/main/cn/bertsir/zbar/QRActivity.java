// Stand-in for zbar's QRActivity (cn.bertsir.zbar; not served by any registry the build uses).
// The real screen scans with the camera, which is not here: this one closes at once without a
// result, as if the user backed out.
package cn.bertsir.zbar;

import android.app.Activity;
import android.os.Bundle;

public class QRActivity extends Activity {
    /** The intent extra the app puts the scan config under. */
    public static final String EXTRA_CONFIG = "extra_this_config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
