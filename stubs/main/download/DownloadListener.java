// Stand-in for the download listener of the com.boge.update library (not served by any
// registry): what DownloadTask reports to. Callbacks run on the main thread.
package download;

public interface DownloadListener {
    /** total is -1 when the server sends no length. */
    void onProgress(long current, long total);

    /** The file is complete at the task's filePath. */
    void onFinish();

    /** The task was cancelled; the partial file is deleted. */
    void onCancelled();

    /** The download failed (network error, HTTP error, unwritable path); the partial file is deleted. */
    default void onFailed() {}
}
