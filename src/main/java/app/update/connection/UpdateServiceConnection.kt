/*
 * Acts as the ServiceConnection for two bindings, chosen by kind: any nonzero kind binds a
 * download service for an UpdateUtils target, and kind 0 binds an OpenID service for an
 * androidx.recyclerview.widget.b_2 target. In the download case, connecting gives the service the
 * tracker's progress listener, starts a DownloadTask that saves the tracker's URL to a cache path,
 * and resets progress to zero. Disconnecting cancels that task and clears the tracker's
 * references. In the OpenID case, connecting stores a proxy in the target's b field and wakes a
 * thread waiting on its e monitor, and disconnecting nulls b.
 */
package app.update.connection

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder

import com.zx.dialog_update.UpdateUtils

import openid.OpenIdProxy
import openid.OpenIdService

import download.DownloadBinder
import download.DownloadTask

import util.CacheFileProvider

import app.delegate.ViewDelegate

import app.flow.MutableState

class UpdateServiceConnection(@JvmField val kind: Int, @JvmField val target: Any?) : ServiceConnection {

    /**
     * 连接服务成功
     * @param name 服务名
     * @param service 服务Binder对象
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        if (kind != 0) {
            val binder = service as DownloadBinder
            val tracker = target as UpdateUtils
            tracker.mDownLoadService = binder.service
            val downLoadService = tracker.mDownLoadService
            if (downLoadService != null) {
                downLoadService.c = tracker.mProgressListener
            }
            val downLoadService2 = tracker.mDownLoadService
            if (downLoadService2 != null) {
                val url = tracker.mUrl
                downLoadService2.a = CacheFileProvider.getDownloadPath(downLoadService2.applicationContext, url)
                val path = downLoadService2.a
                // The task is stored on the service before it starts, so onServiceDisconnected can
                // reach it and set cancelled.
                val callback = ViewDelegate(17, downLoadService2)
                val task = DownloadTask()
                task.connection = null
                task.stream = null
                task.url = url
                task.filePath = path
                task.listener = callback
                downLoadService2.b = task
                task.cancelled = false
                task.start()
            }
            val progress = tracker.currentProgress
            (progress as MutableState).updateState(null, 0.0f)
            tracker.hasBindingService = true
        } else {
            val outer = target as androidx.recyclerview.widget.b_2
            var proxy: OpenIdService? = null
            if (service != null) {
                // A same-process binder returns its local interface directly; any other binder is
                // wrapped in an OpenIdProxy that holds the raw IBinder.
                val local = service.queryLocalInterface("com.heytap.openid.IOpenID")
                if (local != null && local is OpenIdService) {
                    proxy = local
                } else {
                    val remoteProxy = OpenIdProxy()
                    proxy = remoteProxy
                    remoteProxy.remote = service
                }
            }
            outer.b = proxy
            // notify needs the monitor of outer.e to be held. The proxy is assigned first so the
            // woken waiter can read it, and a null service still wakes the waiter, with b left
            // null.
            synchronized(outer.e) {
                (outer.e as java.lang.Object).notify()
            }
        }
    }

    /**
     * 异常断开连接
     */
    override fun onServiceDisconnected(name: ComponentName?) {
        if (kind != 0) {
            val tracker = target as UpdateUtils
            val service = tracker.mDownLoadService
            if (service != null) {
                val task = service.b
                if (task != null) {
                    task.cancelled = true
                    service.b = null
                }
            }
            tracker.mDownLoadService = null
            tracker.hasBindingService = false
        }
        else (target as androidx.recyclerview.widget.b_2).b = null
    }
}
