// Stand-in for the binder of com.boge.update's DownLoadService (the library is not served by
// any registry): what bindService hands to the app's ServiceConnection.
package download;

import android.os.Binder;

import com.boge.update.net.DownLoadService;

public class DownloadBinder extends Binder {
    private final DownLoadService service;

    public DownloadBinder(DownLoadService service) {
        this.service = service;
    }

    public DownLoadService getService() {
        return service;
    }
}
