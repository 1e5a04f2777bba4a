// Stand-in for the JPush SDK's JCommonService (JPush is not served by any registry).
// The real service keeps the connection to JPush's servers, which cannot be reached here; this
// one is a plain Service the app can subclass (com.zx.other_sdk.jpush.JpushService) and bind.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
