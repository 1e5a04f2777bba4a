/*
 * Thread that runs one of two jobs chosen by taskType. Type 0 treats the payload as a Context and
 * writes the current time under preference key "801" only when no non-zero value is stored there.
 * Every other type casts the payload to ReportTask and sends it, swallowing any failure, including
 * a failed cast.
 */
package app.util;

import android.content.Context;

import com.tencent.turingcam.oqKCa;

import java.util.HashMap;

public final class TaskThread extends Thread {

    public final int taskType;
    public final Object payload;

    public TaskThread(int taskType, Object payload) {
        this.taskType = taskType;
        this.payload = payload;
    }

    public final void run() {
        switch (this.taskType) {
            case 0:
                Context context = (Context) this.payload;
                long storedTime = 0;
                // If reading or parsing throws, storedTime stays 0 and the timestamp gets written.
                try {
                    storedTime = Long.valueOf(PrefStore.getValue(context, "801"));
                } catch (Throwable ignored) {
                }
                if (storedTime == 0) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    // Stored as the decimal string of milliseconds since the epoch.
                    hashMap.put("801", oqKCa.b("").append(System.currentTimeMillis()).toString());
                    PrefStore.putValues(context, hashMap);
                    return;
                }
                return;
            default:
                try {
                    ReportTask.send((ReportTask) this.payload);
                } catch (Throwable ignored2) {
                }
        }
    }
}
