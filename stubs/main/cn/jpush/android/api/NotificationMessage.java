// Stand-in for the JPush SDK's NotificationMessage (JPush is not served by any registry):
// the fields of a notification as JPushMessageReceiver hands them to the app's callbacks.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    /** The notification's extras, a JSON object as text (may be null or empty). */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{msgId='" + msgId + "', notificationId=" + notificationId
                + ", notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
