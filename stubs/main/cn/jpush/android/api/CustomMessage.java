// Stand-in for the JPush SDK's CustomMessage (JPush is not served by any registry):
// a custom (pass-through) message as JPushMessageReceiver.onMessage receives it.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String contentType;
    /** Extras, a JSON object as text (may be null). */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{messageId='" + messageId + "', title='" + title + "', message='" + message
                + "', contentType='" + contentType + "', extra='" + extra + "'}";
    }
}
