/*
 * Turns the URL handed to a WebView download callback into an Intent and publishes it through two
 * Compose states. The intent goes into urlState first, and then visibleState becomes true. If
 * parsing throws, the exception is printed and neither state changes.
 */
package app.nav;

import android.content.Intent;
import android.webkit.DownloadListener;

import androidx.compose.runtime.MutableState;

public final class DownloadHandler implements DownloadListener {
    public final MutableState urlState;
    public final MutableState visibleState;

    public DownloadHandler(MutableState urlState2, MutableState visibleState2) {
        this.urlState = urlState2;
        this.visibleState = visibleState2;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        MutableState urlState = this.urlState;
        MutableState visibleState = this.visibleState;
        try {
            // parseUri throws on a malformed string, and the catch below swallows that, so a bad
            // URL shows nothing.
            Intent intent = Intent.parseUri(url, 1);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // With component and selector cleared, only action, data and categories choose the
            // receiver. Clearing the four grant flags keeps the intent from carrying URI
            // permission grants taken from the URL.
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            intent.addFlags(268435456);
            // urlState is written before the visibility flag, so when visibleState turns true
            // urlState already holds this intent.
            urlState.setValue(intent);
            visibleState.setValue(Boolean.TRUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
