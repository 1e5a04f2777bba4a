/*
 * Bridges WebView chrome events either to an H5Activity or to five caller-supplied lambdas,
 * depending on which constructor built it, and records the choice in mode. The untyped fields
 * activity, host, pendingRequest, webView and fileChooserParams hold activities and WebView
 * objects in MODE_CONTEXT but lambdas in MODE_CONTEXT_ACTIVITY_URL, so every override branches on
 * mode before casting them. In MODE_CONTEXT, onPermissionRequest stores the page's request in
 * pendingRequest and onShowFileChooser stores the WebView, so that grantOrGoBack can later either
 * grant that request or step the WebView back. File picks go through the host activity's
 * filePathCallback to a ViewDelegate handler, a video capture or openImageChooser.
 */
package app.webview

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app.delegate.ViewDelegate

import com.blankj.utilcode.util.LogUtils
import com.zx.signed.faceverify.H5Activity

class H5WebChromeClient : WebChromeClient {

    /**
     * Either MODE_CONTEXT or MODE_CONTEXT_ACTIVITY_URL. The constructor fixes it, and it decides
     * how each untyped field below is cast.
     */
    val mode: Int
    /**
     * In MODE_CONTEXT, host is the H5Activity that holds imageUri, filePathCallback and the title
     * view, and activity is the one used to start intents and request permissions. In the callback
     * mode they hold the onReceivedTitle and onProgressChanged lambdas.
     */
    val host: Any?
    val activity: Any?
    var pendingRequest: Any? = null
    /**
     * In MODE_CONTEXT this is the WebView last passed to onShowFileChooser, which grantOrGoBack
     * uses; in the callback mode it is the onPermissionRequest lambda. pendingRequest likewise
     * holds either the stored PermissionRequest or the onShowFileChooser lambda.
     */
    var webView: Any? = null
    /**
     * In MODE_CONTEXT this holds the params of the last file chooser request; in the callback mode
     * it is the onGeolocationPrompt lambda.
     */
    var fileChooserParams: Any? = null

    /**
     * activity may be null only where no permission request or video capture is reached, because
     * those paths assert it non-null.
     */
    constructor(h5Activity: H5Activity, activity: H5Activity?) : super() {
        this.mode = MODE_CONTEXT
        this.host = h5Activity
        this.activity = activity
    }

    constructor(
        onProgressChanged: (Int) -> Unit,
        onReceivedTitle: (String) -> Unit,
        onShowFileChooser: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams?) -> Unit,
        onPermissionRequest: (PermissionRequest?) -> Unit,
        onGeolocationPrompt: (String?, GeolocationPermissions.Callback?) -> Unit,
    ) : super() {
        // Each lambda is parked in a field with a different name, and the overrides cast it back
        // by the same mapping, so changing one side means changing both.
        this.mode = MODE_CONTEXT_ACTIVITY_URL
        this.activity = onProgressChanged
        this.host = onReceivedTitle
        this.pendingRequest = onShowFileChooser
        this.webView = onPermissionRequest
        this.fileChooserParams = onGeolocationPrompt
    }

    companion object {
        const val MODE_CONTEXT = 0
        const val MODE_CONTEXT_ACTIVITY_URL = 1
    }

    /**
     * Reads pendingRequest as a PermissionRequest, which it is only in MODE_CONTEXT. A stored
     * request with an origin is granted every resource it asked for. With no stored request, the
     * WebView goes back one page if it can. A stored request without an origin is left untouched.
     */
    fun grantOrGoBack() {
        LogUtils.d("enterTrtcFaceVerify")
        if ((pendingRequest as PermissionRequest?)?.origin != null) {
            (pendingRequest as PermissionRequest?)?.let {
                it.grant(it.resources) //腾讯h5刷脸使用的
            }
        } else if ((pendingRequest as PermissionRequest?) == null) {
            (webView as WebView?)?.let {
                if (it.canGoBack()) {
                    it.goBack()
                }
            }
        }
    }

    fun openImageChooser(context: Context) {
        val activity = this.activity as H5Activity?
        val host = this.host as H5Activity
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES in place of READ_EXTERNAL_STORAGE.
        val readPermission =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
        // 0 is PackageManager.PERMISSION_GRANTED.
        val hasReadPermission = ContextCompat.checkSelfPermission(context, readPermission) == 0

        //判断是否存在相机权限
        val hasCameraPermission =
            ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0

        // 调起系统相册，使用文件选择器去解析Uri
        if (hasReadPermission && hasCameraPermission) {
            val imageTypeIntent = Intent(Intent.ACTION_GET_CONTENT)
            imageTypeIntent.addCategory(Intent.CATEGORY_OPENABLE)
            /* 设置类型 */
            imageTypeIntent.type = "image/*"
            try {
                // Inserts an empty image row to get a Uri that the camera app can write into. The
                // shared external volume is used when it is mounted, otherwise the internal one.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    host.imageUri =
                        context.contentResolver.insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            ContentValues()
                        )
                } else {
                    host.imageUri =
                        context.contentResolver.insert(
                            MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                            ContentValues()
                        )
                }
            } catch (e: Exception) {
                // Any insert failure leaves imageUri null, so the chooser below is offered without
                // the camera option.
                e.printStackTrace()
                host.imageUri = null
            }

            val chooserIntent =
                Intent.createChooser(imageTypeIntent, "选择图片")

            //相册中加入相机拍照功能
            if (host.imageUri != null) {
                val captureIntent =
                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                captureIntent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    host.imageUri
                )
                // Lets the camera app write its picture to imageUri.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                // EXTRA_INITIAL_INTENTS places the capture intent beside the gallery choices in
                // the same chooser.
                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    arrayOf<Parcelable>(captureIntent)
                )
            }

            // If no app can handle the chooser, it falls back to host.cancelFileChooser.
            if (chooserIntent.resolveActivity(context.packageManager) != null) {
                // The result comes back to this activity's onActivityResult with request code
                // 10000. A null activity skips the launch without error.
                activity?.startActivityForResult(chooserIntent, 10000)
            } else {
                host.cancelFileChooser()
            }
        } else {
            // Only the missing permissions are requested, with request code 0. For example, read
            // granted and camera denied gives just [CAMERA].
            val requestPermissions: MutableList<String> =
                ArrayList()
            if (!hasReadPermission) {
                requestPermissions.add(readPermission)
            }
            if (!hasCameraPermission) {
                requestPermissions.add(Manifest.permission.CAMERA)
            }
            ActivityCompat.requestPermissions(
                activity!!,
                requestPermissions.toTypedArray(),
                0
            )
        }
    }

    override fun onJsConfirm(
        view: WebView?,
        url: String?,
        message: String?,
        result: JsResult?,
    ): Boolean =
        when (mode) {
            // In MODE_CONTEXT every confirm() from the page is accepted at once and no dialog is
            // shown. Returning true tells WebView that the result was handled.
            MODE_CONTEXT -> {
                result!!.confirm()
                true
            }

            else -> {
                super.onJsConfirm(view, url, message, result)
            }
        }


    override fun onPermissionRequest(request: PermissionRequest?) {
        when (mode) {
            // Keeps the request for grantOrGoBack and asks the activity for camera access; nothing
            // is granted here.
            MODE_CONTEXT -> {
                LogUtils.d("onPermissionRequest 发起腾讯h5刷脸的相机授权")
                //刷脸就需要去请求权限
                pendingRequest = request
                (activity as H5Activity?)?.requestCameraPermission(true)
            }

            else -> {
                // Hands the request to the onPermissionRequest lambda, which then decides whether
                // to grant or deny it.
                @Suppress("UNCHECKED_CAST")
                (webView as ((PermissionRequest?) -> Unit)).invoke(request)
            }
        }
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?,
    ): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?,
    ) {
        when (mode) {
            // Passes origin and callback to the onGeolocationPrompt lambda, which receives the
            // callback to answer the page.
            MODE_CONTEXT_ACTIVITY_URL -> {
                @Suppress("UNCHECKED_CAST")
                (fileChooserParams as ((String?, GeolocationPermissions.Callback?) -> Unit)).invoke(
                    origin,
                    callback
                )
            }

            else -> {
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }
        }
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        when (mode) {
            MODE_CONTEXT_ACTIVITY_URL -> {
                // Reports progress (0 to 100) to the onProgressChanged lambda, then applies the
                // default handling.
                @Suppress("UNCHECKED_CAST")
                (activity as ((Int) -> Unit)).invoke(newProgress)
                super.onProgressChanged(view, newProgress)
            }

            else -> {
                super.onProgressChanged(view, newProgress)
            }
        }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        when (mode) {
            MODE_CONTEXT -> {
                // Shows the title in host's tvTitle, with a null title shown as empty text.
                super.onReceivedTitle(view, title)
                ((host as H5Activity).binding.tvTitle as TextView).text = title ?: ""
            }

            else -> {
                //标题只是网址时不回调
                val fixUrl =
                    view?.url?.replace("http://", "")?.replace("https://", "")
                val fixTitle = title?.replace("http://", "")?.replace("https://", "")
                // Two nulls also compare equal and skip the callback. A null title with a non-null
                // url is passed on as the text null through toString.
                if (fixUrl != fixTitle) {
                    @Suppress("UNCHECKED_CAST")
                    (host as ((String) -> Unit)).invoke(title.toString())
                }
            }
        }
    }


    /**
     * 实现了 android5.0 webview的文件上传
     */

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        // In MODE_CONTEXT this always returns true, so WebView waits for filePathCallback, now
        // held by host or ViewDelegate, to be invoked.
        when (mode) {
            MODE_CONTEXT -> {
                val activity = this.activity as H5Activity?
                view!!
                // view, filePathCallback and fileChooserParams are asserted non-null, so a null
                // argument throws before host or this client is updated.
                filePathCallback!!
                fileChooserParams!!
                // Saved for grantOrGoBack. The host keeps the callback so that results can later
                // be delivered to the page.
                this.webView = view
                val host = this.host as H5Activity
                host.filePathCallback = filePathCallback
                this.fileChooserParams = fileChooserParams

                val acceptTypes: Array<String> =
                    fileChooserParams.acceptTypes
                var videoRecord = false
                for (type in acceptTypes) {
                    if (type.contains("video")) {
                        videoRecord = true
                    }
                }
                if (videoRecord) {
                    // ViewDelegate gets the same callback first. If handleFileChooser returns
                    // true, the rest of this branch is skipped.
                    ViewDelegate.getInstance().filePathCallback = filePathCallback
                    // 先交给ViewDelegate处理，未处理时直接调起录像
                    if (!ViewDelegate.getInstance().handleFileChooser(
                            view,
                            host.filePathCallback,
                            activity,
                            fileChooserParams
                        )
                    ) {
                        // Past this point a null activity throws.
                        activity!!
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == 0) {
                            host.filePathCallback = filePathCallback
                            try {
                                val intent =
                                    Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                                intent.putExtra(
                                    MediaStore.EXTRA_VIDEO_QUALITY,
                                    1
                                )
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                intent.putExtra(
                                    "android.intent.extras.CAMERA_FACING",
                                    1
                                )
                                // Request code 2002 routes the recording result back through host.
                                host.startActivityForResult(intent, 2002)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                // If the capture cannot be started, the request is cancelled
                                // through host.
                                host.cancelFileChooser()
                            }

                        } else {
                            // Without camera permission, only the request is made, with code 0; no
                            // capture starts in this call.
                            ActivityCompat.requestPermissions(
                                activity,
                                arrayOf(Manifest.permission.CAMERA),
                                0
                            )
                            //访问相机权限
                        }
                    }
                } else {
                    openImageChooser(view.context)
                }
                return true
            }

            else -> {
                // In callback mode, a non-null callback is handed with its params to the
                // onShowFileChooser lambda and true is returned. A null callback falls back to the
                // default handling.
                if (filePathCallback != null) {
                    @Suppress("UNCHECKED_CAST")
                    (pendingRequest as ((ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams?) -> Unit))
                        .invoke(filePathCallback, fileChooserParams)
                    return true
                }
                return super.onShowFileChooser(view, filePathCallback, fileChooserParams)
            }
        }
    }
}
