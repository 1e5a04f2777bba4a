// Stand-in for the Tencent face-verification SDK's FaceGuideActivity
// (com.tencent.cloud.huiyansdkface; the SDK is not served by any registry). The real guide
// screen shows the consent page before verifying; this one goes straight on to
// FaceVerifyActivity (passing its extras along) and closes.
package com.tencent.cloud.huiyansdkface.facelight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FaceGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent next = new Intent(this, FaceVerifyActivity.class);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            next.putExtras(extras);
        }
        startActivity(next);
        overridePendingTransition(0, 0);
        finish();
    }
}
