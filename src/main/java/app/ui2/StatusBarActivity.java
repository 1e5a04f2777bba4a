/*
 * Styles the status and navigation bars for full-screen pages.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

public abstract class StatusBarActivity extends Activity {

    /**
     * Reads the EMUI version through the hidden SystemProperties class by reflection; if that
     * fails, the value stays "" and is handled like any non-3.1 device. "black" keeps
     * LAYOUT_STABLE with light status icons; other values add LIGHT_STATUS_BAR for dark icons.
     * Both hide navigation with sticky immersion.
     */
    public final void applyStatusBarStyle(String backgroundColor) {
        final View decorView = getWindow().getDecorView();
        String EMUI = "";
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            EMUI = (String) get.invoke(c, "ro.build.version.emui");
        } catch (Exception ignore) {
        }
        // EMUI 3.1 keeps the translucent status bar flag
        if (!"EmotionUI_3.1".equals(EMUI)) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        int option = "black".equals(backgroundColor)
                ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        // Drawing bar backgrounds with a transparent status color lets content show under the
        // status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

}
