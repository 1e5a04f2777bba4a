// Stand-in for the download task of the com.boge.update library (not served by any registry).
// start() really downloads url with OkHttp on a background thread into filePath (the caller
// picks it, e.g. under the app's files/cache dir), reporting to listener on the main thread:
// onProgress(current, total) whenever the percentage changes, then onFinish, onCancelled
// (after cancelled / setCancel(true)) or onFailed. A cancelled or failed download leaves no file.
package download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadTask {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** The call in progress, null before start and after it ends. */
    public volatile Call connection;
    /** The response body stream being read, null before start and after it ends. */
    public volatile InputStream stream;
    public String url;
    public String filePath;
    public DownloadListener listener;
    public volatile boolean cancelled;

    private final Handler main = new Handler(Looper.getMainLooper());

    public boolean isCancel() {
        return cancelled;
    }

    public void setCancel(boolean cancel) {
        cancelled = cancel;
        Call call = connection;
        if (cancel && call != null) {
            call.cancel();
        }
    }

    public void start() {
        Thread thread = new Thread(this::run, "DownloadTask");
        thread.setDaemon(true);
        thread.start();
    }

    private void run() {
        File file = filePath == null ? null : new File(filePath);
        int outcome; // 0 finished, 1 cancelled, 2 failed
        try {
            if (file == null || url == null) {
                throw new IOException("no url or file path");
            }
            outcome = download(file);
        } catch (IOException | RuntimeException e) {
            outcome = cancelled ? 1 : 2;
        } finally {
            connection = null;
            stream = null;
        }
        if (outcome != 0 && file != null) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        final int result = outcome;
        post(() -> {
            DownloadListener l = listener;
            if (l == null) return;
            if (result == 0) l.onFinish();
            else if (result == 1) l.onCancelled();
            else l.onFailed();
        });
    }

    private int download(File file) throws IOException {
        if (cancelled) return 1;
        Call call = CLIENT.newCall(new Request.Builder().url(url).build());
        connection = call;
        if (cancelled) return 1;
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            final long total = body.contentLength();
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                stream = in;
                byte[] buf = new byte[8192];
                long current = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (cancelled) return 1;
                    out.write(buf, 0, n);
                    current += n;
                    int percent = total > 0 ? (int) (current * 100 / total) : (int) (current >> 16);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        final long c = current;
                        post(() -> {
                            DownloadListener l = listener;
                            if (l != null) l.onProgress(c, total);
                        });
                    }
                }
            }
        }
        return cancelled ? 1 : 0;
    }

    private void post(Runnable r) {
        main.post(r);
    }
}
