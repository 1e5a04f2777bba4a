/*
 * Receives push SDK callbacks and mostly just logs them, except when a notification is opened.
 * When an opened notification has extras and the app has a top activity, the extras JSON is parsed
 * into PushData, posted on the LiveDataBus channel "JPUSH_MSG_KEY", and the main activity is
 * started. Alias results are matched by sequence number against the companion constants so that
 * only a successful add is logged as such.
 */
package com.zx.other_sdk.jpush

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.jh.hct.JqtMainActivity
import com.zx.base.utils.LiveDataBus
import com.zx.common.bean.PushData

class PushReceiver : JPushMessageReceiver() {

    private val TAG = "JpushRecevier"

    override fun onNotifyMessageOpened(
        context: Context,
        notificationMessage: NotificationMessage?
    ) {
        LogUtils.d(TAG, "[onNotifyMessageOpened] $notificationMessage")
        super.onNotifyMessageOpened(context, notificationMessage)
        // A null message gives null extras, so it also returns without launching. Launching also
        // needs the app to be running.
        val extra = notificationMessage?.notificationExtras
        //通知带附加数据时打开主页面
        if (extra.isNullOrEmpty() || ActivityUtils.getTopActivity() == null) {
            return
        }
        // Gson maps the extras JSON onto PushData, so malformed JSON throws here before any
        // launch; postValue queues delivery to observers on the main thread rather than delivering
        // inline.
        LiveDataBus.getInstance().with("JPUSH_MSG_KEY", PushData::class.java).postValue(Gson().fromJson(extra, PushData::class.java))
        val intent = Intent(context, JqtMainActivity::class.java)
        // The receiver's context is not an Activity, so Android requires this flag to start an
        // activity from it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * Notification action-button clicks are ignored, and unlike the other overrides, super is not
     * called.
     */
    override fun onMultiActionClicked(context: Context, intent: Intent) {
    }

    /**
     * 接收自定义消息
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        LogUtils.d(TAG, "[onMessage] $customMessage")
    }

    /**
     * 接收通知到达的事件
     */
    override fun onNotifyMessageArrived(
        context: Context,
        notificationMessage: NotificationMessage?
    ) {
        LogUtils.d(TAG, "[onNotifyMessageArrived] $notificationMessage")
    }

    /**
     * 接收通知删除事件
     */
    override fun onNotifyMessageDismiss(
        context: Context?,
        notificationMessage: NotificationMessage?
    ) {
        LogUtils.d(TAG, "[onNotifyMessageDismiss] $notificationMessage")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        LogUtils.d(TAG, "[onRegister] $registrationId")
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        LogUtils.d(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        LogUtils.d(TAG, "[onCommandResult] $cmdMessage")
    }

    /**
     * 别名操作结果回调
     */
    override fun onAliasOperatorResult(
        context: Context?,
        jPushMessage: JPushMessage?
    ) {
        LogUtils.d(
            TAG,
            "onAliasOperatorResult $jPushMessage resId: ${JPushInterface.getRegistrationID(context)}"
        )
        // A result counts as a successful add only when it carries an alias and the
        // ALIAS_ADD_SEQUENCE tag; delete results tagged 2001 get only the log above.
        if (!TextUtils.isEmpty(jPushMessage?.alias) && jPushMessage != null
            && jPushMessage.sequence == ALIAS_ADD_SEQUENCE
        ) {
            //别名设置成功
            LogUtils.d(TAG, "别名设置成功")
        }
        super.onAliasOperatorResult(context, jPushMessage)
    }

    /**
     * 手机号操作结果回调
     */
    override fun onMobileNumberOperatorResult(
        context: Context?,
        jPushMessage: JPushMessage?
    ) {
        LogUtils.d(TAG, "onMobileNumberOperatorResult $jPushMessage")
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    /**
     * Caller-chosen tags for alias requests, echoed back in JPushMessage.sequence so that results
     * can be told apart.
     */
    companion object {
        //账号推送
        const val ALIAS_ADD_SEQUENCE = 1001
        const val ALIAS_DELETE_SEQUENCE = 2001
    }
}
