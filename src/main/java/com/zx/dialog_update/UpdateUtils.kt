package com.zx.dialog_update

import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import app.capture.TarsStreamHandler
import app.download.ProgressListener
import app.flow.LoadingView
import app.flow.loadingViewOf
import app.update.connection.UpdateServiceConnection
import com.boge.update.net.DownLoadService

/**
 * Wraps one bind/unbind cycle of DownLoadService; progress and state are exposed through
 * currentProgress and isDownLoad.
 */
class UpdateUtils(context: Context, val mUrl: String) {

    /**
     * Holds bindService's result; cancel only unbinds when this is true.
     */
    @JvmField
    var hasBindingService: Boolean = false //  是否已绑定服务
    var mDownLoadService: DownLoadService? = null
    val currentProgress: LoadingView = loadingViewOf(0f)
    val isDownLoad: LoadingView = loadingViewOf(false)

    @JvmField
    val mProgressListener: ProgressListener = TarsStreamHandler(this, context, false)

    private var mConnection: ServiceConnection = UpdateServiceConnection(this)


    fun start(context: Context) {
        // 绑定
        hasBindingService = context.bindService(
            Intent(context, DownLoadService::class.java),
             mConnection,
             Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Calling this again after a cancel does nothing, because the flag is reset.
     */
    fun cancel(context: Context) {
        //  确保服务已经绑定
        if (hasBindingService) {
            //  确保服务不为null
            mDownLoadService?.let {
                // 取消下载任务
                it.downloadTask?.apply {
                    // The task is flagged before the service drops its reference.
                    isCancel = true
                    it.downloadTask = null
                }
            }
            // unbindService throws IllegalArgumentException if the connection is no longer
            // registered.
            try {
                // 解绑服务
                context.unbindService(this.mConnection)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            // Reset even when unbinding threw, so a later start binds afresh.
            hasBindingService = false
        }
    }
}
