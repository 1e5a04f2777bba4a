// Stand-in for com.boge.update's DownLoadService (the update library is not served by any
// registry). A bound Service: onBind returns a DownloadBinder whose getService() is this
// service. The app's connection fills it in and starts the download: a (the file path),
// b (the running DownloadTask, also get/setDownloadTask) and c (the listener the task's
// callbacks are forwarded to). Unbinding or destroying the service cancels the running task.
package com.boge.update.net;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import download.DownloadBinder;
import download.DownloadListener;
import download.DownloadTask;

public class DownLoadService extends Service {
    /** Path of the file being downloaded. */
    public String a;
    /** The running download, or null. */
    public DownloadTask b;
    /** Where download progress / completion is forwarded to, or null. */
    public DownloadListener c;

    private final DownloadBinder binder = new DownloadBinder(this);

    public DownloadTask getDownloadTask() {
        return b;
    }

    public void setDownloadTask(DownloadTask task) {
        b = task;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        cancelRunning();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        cancelRunning();
        super.onDestroy();
    }

    private void cancelRunning() {
        DownloadTask task = b;
        if (task != null) {
            task.setCancel(true);
            b = null;
        }
    }
}
