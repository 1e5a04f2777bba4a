// Stand-in for the JPush SDK's JPushMessageReceiver (JPush is not served by any registry).
// JPush's servers cannot be reached here, so nothing arrives on its own: this is a plain
// BroadcastReceiver whose onReceive turns an intent into a call of the overridable callback the
// app overrides (com.zx.other_sdk.jpush.PushReceiver). JPushInterface.setAlias/deleteAlias send
// ACTION_ALIAS_RESULT to the app's own package this way; a test sends the others itself.
//
// Actions and extras (all optional; a missing string extra gives null, a missing int gives 0):
//   ACTION_NOTIFICATION_OPENED / _ARRIVED / _DISMISSED -> onNotifyMessageOpened / Arrived / Dismiss
//       with a NotificationMessage from EXTRA_MSG_ID "msgId", EXTRA_NOTIFICATION_ID "notificationId"
//       (int), EXTRA_TITLE "title", EXTRA_CONTENT "content", EXTRA_EXTRAS "extras" (JSON text)
//   ACTION_MESSAGE          -> onMessage: CustomMessage from msgId, title, content (the message),
//                              EXTRA_CONTENT_TYPE "contentType", extras
//   ACTION_REGISTER         -> onRegister: EXTRA_REGISTRATION_ID "registrationId"
//   ACTION_CONNECTION       -> onConnected: EXTRA_CONNECTED "connected" (boolean)
//   ACTION_COMMAND          -> onCommandResult: CmdMessage from EXTRA_CMD "cmd" (int),
//                              EXTRA_ERROR_CODE "errorCode" (int), content (the msg)
//   ACTION_ALIAS_RESULT     -> onAliasOperatorResult: JPushMessage from EXTRA_SEQUENCE "sequence"
//                              (int), EXTRA_ALIAS "alias", errorCode
//   ACTION_MOBILE_NUMBER_RESULT -> onMobileNumberOperatorResult: same JPushMessage extras
//   ACTION_MULTI_ACTION_CLICKED -> onMultiActionClicked(context, the intent itself)
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.stub.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_ARRIVED = "cn.jpush.android.stub.NOTIFICATION_ARRIVED";
    public static final String ACTION_NOTIFICATION_DISMISSED = "cn.jpush.android.stub.NOTIFICATION_DISMISSED";
    public static final String ACTION_MESSAGE = "cn.jpush.android.stub.MESSAGE";
    public static final String ACTION_REGISTER = "cn.jpush.android.stub.REGISTER";
    public static final String ACTION_CONNECTION = "cn.jpush.android.stub.CONNECTION";
    public static final String ACTION_COMMAND = "cn.jpush.android.stub.COMMAND";
    public static final String ACTION_ALIAS_RESULT = "cn.jpush.android.stub.ALIAS_RESULT";
    public static final String ACTION_MOBILE_NUMBER_RESULT = "cn.jpush.android.stub.MOBILE_NUMBER_RESULT";
    public static final String ACTION_MULTI_ACTION_CLICKED = "cn.jpush.android.stub.MULTI_ACTION_CLICKED";

    public static final String EXTRA_MSG_ID = "msgId";
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_CONTENT_TYPE = "contentType";
    public static final String EXTRA_REGISTRATION_ID = "registrationId";
    public static final String EXTRA_CONNECTED = "connected";
    public static final String EXTRA_CMD = "cmd";
    public static final String EXTRA_ERROR_CODE = "errorCode";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ALIAS = "alias";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return;
        }
        switch (action) {
            case ACTION_NOTIFICATION_OPENED:
                onNotifyMessageOpened(context, notification(intent));
                break;
            case ACTION_NOTIFICATION_ARRIVED:
                onNotifyMessageArrived(context, notification(intent));
                break;
            case ACTION_NOTIFICATION_DISMISSED:
                onNotifyMessageDismiss(context, notification(intent));
                break;
            case ACTION_MESSAGE: {
                CustomMessage m = new CustomMessage();
                m.messageId = intent.getStringExtra(EXTRA_MSG_ID);
                m.title = intent.getStringExtra(EXTRA_TITLE);
                m.message = intent.getStringExtra(EXTRA_CONTENT);
                m.contentType = intent.getStringExtra(EXTRA_CONTENT_TYPE);
                m.extra = intent.getStringExtra(EXTRA_EXTRAS);
                onMessage(context, m);
                break;
            }
            case ACTION_REGISTER:
                onRegister(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
                break;
            case ACTION_CONNECTION:
                onConnected(context, intent.getBooleanExtra(EXTRA_CONNECTED, false));
                break;
            case ACTION_COMMAND: {
                CmdMessage m = new CmdMessage();
                m.cmd = intent.getIntExtra(EXTRA_CMD, 0);
                m.errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
                m.msg = intent.getStringExtra(EXTRA_CONTENT);
                onCommandResult(context, m);
                break;
            }
            case ACTION_ALIAS_RESULT:
                onAliasOperatorResult(context, pushMessage(intent));
                break;
            case ACTION_MOBILE_NUMBER_RESULT:
                onMobileNumberOperatorResult(context, pushMessage(intent));
                break;
            case ACTION_MULTI_ACTION_CLICKED:
                onMultiActionClicked(context, intent);
                break;
            default:
                break;
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage m = new NotificationMessage();
        m.msgId = intent.getStringExtra(EXTRA_MSG_ID);
        m.notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0);
        m.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
        m.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
        m.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
        return m;
    }

    private static JPushMessage pushMessage(Intent intent) {
        return new JPushMessage(intent.getIntExtra(EXTRA_SEQUENCE, 0),
                intent.getStringExtra(EXTRA_ALIAS), intent.getIntExtra(EXTRA_ERROR_CODE, 0));
    }

    // The callbacks below do nothing unless overridden.

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {}

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {}

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {}

    public void onMultiActionClicked(Context context, Intent intent) {}

    public void onMessage(Context context, CustomMessage message) {}

    public void onRegister(Context context, String registrationId) {}

    public void onConnected(Context context, boolean isConnected) {}

    public void onCommandResult(Context context, CmdMessage message) {}

    public void onAliasOperatorResult(Context context, JPushMessage message) {}

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {}
}
