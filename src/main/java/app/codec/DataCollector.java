/*
 * Holds one static report collector whose engine is built in the static initializer, and forwards
 * event reports and one caller-supplied field to that engine. The engine gets a fresh parameter
 * object, a session timer with count 1, debug off, enabled on, an app id and a collection URL. The
 * report and save methods cast collector.engine back to ReportEngine, so they rely on this setup.
 */
package app.codec;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cloud.huiyansdkface.analytics.WBSAParam;

import java.util.Properties;

import app.analytics.ReportCollector;
import app.analytics.ReportEngine;
import app.analytics.SessionTimer;

/**
 * 埋点上报入口，持有全局的上报器。
 */
public final class DataCollector {
    public static final ReportCollector collector = new ReportCollector(12, false);
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile DataCollector instance;

    static {
        ReportCollector collector = DataCollector.collector;

        // 设置当前 appId 以及接口地址
        ReportEngine engine = new ReportEngine();
        WBSAParam builder = new WBSAParam();
        // The same param object receives setAppId below, so the engine sees the app id set after
        // it was attached.
        engine.param = builder; // 设置sdk配置
        SessionTimer timer = new SessionTimer();
        timer.sessionCount = 1;
        engine.sessionTimer = timer;
        engine.debug = false;
        engine.enabled = true;
        collector.engine = engine;
        builder.setAppId("YOUR_APP_ID");
        engine.collectUrl = "https://kycwa.tencentcloudapi.com/rcrm-codcs/mob-data-collect";
    }

    public static DataCollector getInstance() {
        if (instance == null) {
            synchronized (DataCollector.class) {
                if (instance == null) {
                    instance = new DataCollector();
                }
            }
        }
        return instance;
    }

    /**
     * Reports with the last flag false; reportEventImmediate below passes true.
     */
    public static void reportEvent(Context context, String page, String key,
            Properties properties) {
        ((ReportEngine) collector.engine).report(context, page, key, properties, false);
    }

    public static void reportEventImmediate(Context context, String page, String key,
            Properties properties) {
        ((ReportEngine) collector.engine).report(context, page, key, properties, true);
    }

    /**
     * 保存 fieldY0 到上报参数，并写入以 appId 命名的 SharedPreferences。
     */
    public static void saveFieldY0(String fieldY0) {
        ReportEngine engine = (ReportEngine) collector.engine;
        String fieldKey = "field_y_0";
        String fieldValue = fieldY0;
        // fieldKey is a fixed non-empty string, so this branch always runs.
        if (!TextUtils.isEmpty(fieldKey)) {
            Log.d("e", "fieldKey=" + fieldKey);
            Log.d("e", "fieldValue=" + String.valueOf(fieldValue));
            engine.param.setField_y_0(fieldValue);
            Context context = ReportEngine.appContext;
            // Without an application context the value is kept only in the in-memory param; with
            // one it is also committed synchronously under the key filedY0 in preferences named
            // after the app id.
            if (context != null) {
                // 保存手动传入的字段
                SharedPreferences sharedPreferences = context
                        .getSharedPreferences(engine.param.getAppId(), 0);
                SharedPreferences.Editor edit = sharedPreferences
                        .edit();
                edit.putString("filedY0", fieldY0);
                edit.commit();
            }
        }
    }
}
