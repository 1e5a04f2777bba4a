// Stand-in for zbar's QrManager (cn.bertsir.zbar; not served by any registry the build uses).
// Scanning needs the device camera, which is not here: startScan opens QRActivity with the
// config; no scan result is ever produced on its own, so the callback is never called.
package cn.bertsir.zbar;

import android.app.Activity;
import android.content.Intent;

public final class QrManager {
    private static final QrManager INSTANCE = new QrManager();

    private QrConfig config;

    public interface OnScanResultCallback {
        void onScanSuccess(String result);
    }

    private QrManager() {}

    public static QrManager getInstance() {
        return INSTANCE;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        Intent intent = new Intent(activity, QRActivity.class);
        if (config != null) {
            intent.putExtra(QRActivity.EXTRA_CONFIG, config);
        }
        activity.startActivity(intent);
    }
}
