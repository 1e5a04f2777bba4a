/*
 * Downloads an APK through a bound DownLoadService, exposes progress as state flows and opens the
 * system installer when the download finishes. start binds the service. The connection callback
 * then builds a DownloadTask for mUrl and apkFile, hands it and the shared listener to the
 * service, and starts it. The listener updates currentProgress and isDownLoad, and on failure
 * calls cancel, which stops the task and unbinds. hasBindingService is shared by start, both
 * callbacks and cancel, and cancel does nothing unless it is true.
 */
package com.zx.dialog_update

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.core.content.FileProvider
import com.boge.update.net.DownLoadService
import download.DownloadBinder
import download.DownloadListener
import download.DownloadTask
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File

class UpdateUtils(context: Context, val mUrl: String) {

    @JvmField
    var hasBindingService: Boolean = false //  是否已绑定服务
    var mDownLoadService: DownLoadService? = null
    /**
     * A fraction from 0 to 1, not a percentage; it is reset to 0 when a task starts.
     */
    val currentProgress = MutableStateFlow(0f)
    val isDownLoad = MutableStateFlow(false)

    /** 安装包保存位置（缓存目录 download/ 下） */
    val apkFile = File(context.cacheDir, "download/" + mUrl.substringAfterLast('/').substringBefore('?'))

    // 下载进度、完成后安装（app/capture/TarsStreamHandler.kt 的下载回调）
    @JvmField
    val mProgressListener: DownloadListener = object : DownloadListener {
        override fun onProgress(current: Long, total: Long) {
            // With a non-positive total the last value is kept; 512 of 2048 bytes gives 0.25.
            if (total > 0) currentProgress.value = current.toFloat() / total
            isDownLoad.value = true
        }

        override fun onFinish() {
            isDownLoad.value = false
            val intent = Intent(Intent.ACTION_VIEW)
            // NEW_TASK lets a non-activity context launch the installer, and the read grant lets
            // the installer open the content URI.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The authority must match a FileProvider declared as packageName plus ".fileprovider"
            // whose paths cover the cache download folder, or getUriForFile throws
            // IllegalArgumentException.
            intent.setDataAndType(
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", apkFile),
                "application/vnd.android.package-archive"
            )
            context.startActivity(intent)
        }

        override fun onCancelled() {
            isDownLoad.value = false
        }

        override fun onFailed() {
            isDownLoad.value = false
            // A failed download also releases the service binding.
            cancel(context)
        }
    }

    // 连接下载服务后开始下载（app/update/connection/UpdateServiceConnection.kt 的下载部分）
    private var mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects the service to return a DownloadBinder; any other binder throws
            // ClassCastException.
            val downLoadService = (service as DownloadBinder).service
            mDownLoadService = downLoadService
            downLoadService.c = mProgressListener
            downLoadService.a = apkFile.path
            val task = DownloadTask()
            task.url = mUrl
            task.filePath = apkFile.path
            task.listener = mProgressListener
            downLoadService.b = task
            task.start()
            currentProgress.value = 0f
            isDownLoad.value = true
            hasBindingService = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // The service went away without cancel running, so the stored task is flagged and
            // dropped here.
            mDownLoadService?.b?.cancelled = true
            mDownLoadService?.b = null
            mDownLoadService = null
            hasBindingService = false
        }
    }


    /**
     * bindService returns false when binding fails; that result is kept so cancel skips the
     * unbind.
     */
    fun start(context: Context) {
        // 绑定
        hasBindingService = context.bindService(
            Intent(context, DownLoadService::class.java),
             mConnection,
             Context.BIND_AUTO_CREATE
        )
    }

    fun cancel(context: Context) {
        //  确保服务已经绑定
        if (hasBindingService) {
            //  确保服务不为null
            mDownLoadService?.let {
                // 取消下载任务
                it.downloadTask?.apply {
                    isCancel = true
                    it.downloadTask = null
                }
            }
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; it is caught so the flag below still resets.
            try {
                // 解绑服务
                context.unbindService(this.mConnection)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            hasBindingService = false
        }
    }
}
