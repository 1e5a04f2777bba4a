/*
 * One class plays many unrelated callback roles. Each constructor stores a `kind` number and a
 * `target` object, and each method casts `target` to the type its role needs, so a method works
 * only on an instance built around that type and otherwise throws ClassCastException. The roles
 * include face-page retry dialog buttons, action-bar and menu presenter callbacks, RecyclerView
 * position bookkeeping and child bounds, camera preview surface setup, HTTP client and base-URL
 * setup, a ContentInfo builder, download progress forwarding and an initializer registry. `kind`
 * changes behavior only in the menu callbacks. handleFileChooser and createHttpClient replace
 * `target`, so later calls see the new object.
 */
package app.delegate

import aemode.AeModeResolver

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.util.Rational
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.app.v0_2
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.b1_2
import androidx.recyclerview.widget.m1_2
import androidx.recyclerview.widget.n0_2

import camera.PreviewSurfaceRequest
import camera.SurfaceRequestListener

import app.camera.util.CameraHelper

import camlog.CameraLog

import codec.ByteResult
import codec.ProcessorHolder

import app.codec.DataCollector

import com.boge.update.net.DownLoadService
import com.tencent.cloud.huiyansdkface.facelight.net.tools.HttpEventListener

import compat.ContentBuilder
import compat.ContentPayload
import compat.InsetsData
import compat.InsetsListener
import compat.ViewControllerHolder

import content.ContentInfoHelper

import core.QuirkSet

import ui.dialog.ConfirmListener

import download.DownloadListener

import events.ReportEvents

import app.face.FaceFragment
import app.face.NetworkErrorTask

import focus.FocusModeSelector

import app.functions.OneArgFunction

import helper.PreviewStreamObserver

import app.wrapper.TypedHolder

import host.CallbackHost

import logging.Logger2

import menu.MenuCallback
import menu.MenuHolder
import menu.MenuPresenterCallback
import menu.SubMenuHolder

import app.net.CookieStore2
import app.net.HttpClient
import app.net.LogSession
import app.net.NetworkInterceptor

import params.CameraParams

import permission.PermissionUtils

import preview.PreviewStreamState
import preview.SurfacePreviewImpl
import preview.TexturePreviewImpl

import printer.LogPrinter

import quirks.DeviceQuirkRegistry

import app.analytics.ReportCollector

import state.FaceDetectState

import threads.ThreadChecks

import timing.BodyUtils

import ui.DelegateCallback

import viewmodel.InitializerEntry
import viewmodel.InitializerFactory

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * `target` is mutable and shared by every role method. `kind` is fixed at construction and comes
 * from whichever constructor was called.
 */
class ViewDelegate(@JvmField val kind: Int, @JvmField var target: Any?) : MenuPresenterCallback, MenuCallback,
    androidx.appcompat.widget.r_2, m1_2, FocusModeSelector, com.google.android.material.button.a_2,
    ConfirmListener, DownloadListener, SurfaceRequestListener, ContentBuilder,
    InsetsListener,
    DelegateCallback {

    /**
     * `flag` is ignored and the target is null, which is how the companion builds its default and
     * singleton instances.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * For kind 25 the target is the registry's SmallDisplaySizeQuirk, which may be null. Any other
     * kind gets an empty LinkedHashMap, which registerInitializer fills and buildInitializers
     * reads.
     */
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            25 -> DeviceQuirkRegistry.quirks.get(SmallDisplaySizeQuirk::class.java) as SmallDisplaySizeQuirk?
            else -> LinkedHashMap<Any?, Any?>()
        },
    )

    /**
     * The host is held only through a WeakReference under kind 24, so this delegate does not keep
     * the host reachable.
     */
    constructor(host: CallbackHost?) : this(24, WeakReference(host))

    /**
     * Kind 27 stores the torch-flash quirk that shouldUseFlashModeTorch reads. Every other kind
     * stores the capture-session quirk. Either lookup may give null.
     */
    constructor(quirks: QuirkSet, kind: Int) : this(
        kind,
        when (kind) {
            27 -> quirks.get(TorchFlashRequiredFor3aUpdateQuirk::class.java) as TorchFlashRequiredFor3aUpdateQuirk?
            else -> quirks.get(CaptureSessionOnClosedNotCalledQuirk::class.java) as CaptureSessionOnClosedNotCalledQuirk?
        },
    )

    /**
     * On API 30 and above the ViewControllerHolder also gets its view field set. Below that a
     * TypedHolder wraps the view instead.
     */
    constructor(view: View) : this(
        22,
        if (Build.VERSION.SDK_INT >= 30) {
            ViewControllerHolder(27, view).also { it.view = view }
        } else {
            TypedHolder(27, view)
        },
    )

    /**
     * The target becomes a ContentInfo builder made from the clip and source. setFlags, setExtras,
     * setUri and build then act on that same builder.
     */
    constructor(data: ClipData, source: Int) : this(21, ContentInfoHelper.createBuilder(data, source))

    /**
     * Quit on the network-error dialog reports the quit event. It then passes the task's stored
     * detail, code, message and extra to the fragment's return-code callback, so the fragment ends
     * with the original failure.
     */
    override fun onQuitClick() {
        val collector = DataCollector.getInstance()
        val task = target as NetworkErrorTask
        val fragment = task.owner as FaceFragment
        ReportEvents.trackEvent(fragment, collector, "facepage_get_flash_res_quit", null, null)
        val detail = task.detail
        val code = task.code
        val message = task.message
        val extra = task.extra
        fragment.setRetCodeCallBack(detail, code, message, extra)
    }

    /**
     * Retry dismisses the dialog if one is showing, reports the retry, marks the fragment as
     * retrying, sets logger state 2 and then asks for the flash resource again.
     */
    override fun onRetryClick() {
        Logger2.log("c0", "click try again")
        val fragment = (target as NetworkErrorTask).owner as FaceFragment
        val dialog = fragment.retryDialog
        if (dialog != null) {
            dialog.dismiss()
        }
        ReportEvents.trackEvent(fragment, DataCollector.getInstance(), "facepage_get_flash_res_retry", null, null)
        fragment.retryNetwork = true
        fragment.wbcfLogger.updateState(2)
        fragment.getFlashEleType()
    }

    /**
     * Runs the holder's processor on the input and wraps the outcome. A missing processor or any
     * Throwable gives code -20000 with empty data.
     */
    fun sendRequest(input: ByteArray): ByteResult {
        val emptyData = ByteResult.EMPTY_DATA
        val processor = (target as ProcessorHolder).processor
            ?: return ByteResult(false, -20000, emptyData)
        try {
            System.currentTimeMillis()
            val result = processor.process(input)
            // A non-zero processor code is shifted down, so code 3 becomes -19997. A zero code
            // passes the processor's data through with code 0.
            val code = result.code
            // 处理器错误码偏移 -20000
            if (code != 0) return ByteResult(false, code - 20000, emptyData)
            val data = result.data
            return ByteResult(false, 0, data)
        } catch (e: Throwable) {
            return ByteResult(false, -20000, emptyData)
        }
    }

    /**
     * When the action bar's `a.a.p()` check holds, the panel is reported closed under id 108 and
     * nothing opens. Otherwise onMenuOpened runs only if the callback agrees to prepare the
     * options panel.
     */
    override fun openPanel(menu: MenuHolder) {
        val actionBar = target as v0_2
        val callback = actionBar.b
        // 108: 支持操作栏的面板 id
        if (actionBar.a.a.p()) {
            callback.onPanelClosed(108, menu)
            return
        }
        if (callback.onPreparePanel(
                Window.FEATURE_OPTIONS_PANEL,
                null,
                menu,
            )
        ) {
            callback.onMenuOpened(108, menu)
        }
    }

    /**
     * Kind 2 forwards the open to the owner's callback if one exists and always reports it as
     * handled. Other kinds forward only submenus, never the presenter's root menu `c`, to the
     * presenter's callback `e`. They return false when `e` is null or the menu is the root.
     */
    override fun onOpenMenu(menu: MenuHolder): Boolean =
        when (kind) {
            2 -> {
                val callback = (target as androidx.appcompat.app.m0).l.callback
                callback?.onMenuOpened(108, menu)
                true
            }
            else -> {
                val presenter = target as androidx.appcompat.widget.n_2
                val rootMenu = presenter.c
                var handled = false
                if (menu !== rootMenu) {
                    (menu as SubMenuHolder).item
                    val callback = presenter.e
                    if (callback != null) {
                        handled = callback.onOpenMenu(menu)
                    }
                }
                handled
            }
        }

    /**
     * Copies the top, left and right insets into the face-detect state and reapplies them. The
     * bottom inset is not stored. The same insets object is returned, so dispatch continues with
     * it unchanged.
     */
    override fun onApplyWindowInsets(view: View, insets: InsetsData): InsetsData {
        val state = target as FaceDetectState
        state.insetTop = insets.getTopInset()
        state.insetLeft = insets.getLeftInset()
        state.insetRight = insets.getRightInset()
        state.applyInsets()
        return insets
    }

    /**
     * Every item selection is reported as unhandled.
     */
    override fun onMenuItemSelected(menu: MenuHolder, item: MenuItem): Boolean {
        return false
    }

    /**
     * Decides whether a WebView file-chooser request becomes a video capture. A true result means
     * capture was started or attempted, and `filePath` has become the target that must later
     * receive the result. A false result means nothing was launched and the callback was not
     * touched.
     */
    fun handleFileChooser(
        webView: WebView,
        filePath: ValueCallback<*>?,
        activity: Activity,
        fileChooserParams: WebChromeClient.FileChooserParams?,
    ): Boolean {
        Log.d("test", "recordVideoForApi21 url=${webView.url}")
        val isVideoType = "video/kyc".equals(null)
        var hasCaptureVideo = true
        // 仅在要求 video/kyc 或 kyc/ida 页面时录像
        if (!isVideoType &&
            (fileChooserParams == null || fileChooserParams.acceptTypes == null || fileChooserParams.acceptTypes.size <= 0 || "video/kyc" != fileChooserParams.acceptTypes[0])
        ) {
            // Without a video/kyc accept type, capture still happens when the page URL's host
            // label contains kyc or ida. A null or empty URL turns capture off.
            if (webView != null && !TextUtils.isEmpty(webView.url)) {
                val currentUrl = webView.url
                try {
                    // Takes the text after the first "//" up to its first dot, so a host label
                    // such as "abckyc" keeps capture on. A URL with no "//" throws
                    // IndexOutOfBoundsException, which is caught below and treated as no capture.
                    val thirdUrlName = currentUrl!!.split("//")[1].split(".")[0]
                    Log.d("test", "thirdUrlName $thirdUrlName")
                    if (!thirdUrlName.contains("kyc") && !thirdUrlName.contains("ida")) {
                        hasCaptureVideo = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    hasCaptureVideo = false
                }
            } else {
                hasCaptureVideo = false
            }
        }
        // Capture defaults to true, so an accept type of exactly video/kyc skips the URL check
        // entirely.
        if (hasCaptureVideo) {
            // The target is replaced before launching so that the result for request code 17 can
            // be matched to this chooser callback. If launching throws, the callback receives null
            // at once, so the pending chooser request is still answered.
            target = filePath
            try {
                val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE).apply {
                    // Quality 1 requests the high-quality capture mode defined by MediaStore.
                    putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
                    addFlags(FLAG_GRANT_READ_URI_PERMISSION)
                    putExtra("android.intent.extras.CAMERA_FACING", 1)
                }
                activity.startActivityForResult(intent, 17)
            } catch (e: Exception) {
                e.printStackTrace()
                @Suppress("UNCHECKED_CAST")
                val callback = filePath as ValueCallback<Any?>?
                callback?.onReceiveValue(null)
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Returns false when no quirk is present. With a quirk it returns true on API levels below 28,
     * or when the resolver does not give back AE mode 5 for the quirk's characteristics. The
     * decision is logged either way.
     */
    fun shouldUseFlashModeTorch(): Boolean {
        val quirk = target as TorchFlashRequiredFor3aUpdateQuirk?
        var useTorch = false
        if (quirk != null) {
            val characteristics = quirk.a
            // 5: CONTROL_AE_MODE_ON_EXTERNAL_FLASH
            if (Build.VERSION.SDK_INT < 28 || AeModeResolver.resolve(characteristics, 5) != 5) {
                useTorch = true
            }
        }
        CameraLog.debug("UseFlashModeTorchFor3aUpdate", "shouldUseFlashModeTorch: $useTorch")
        return useTorch
    }

    override fun m(): Int =
        (target as androidx.recyclerview.widget.m0).G()

    /**
     * Moves the child's top outward by the top of the layout params' `b` rect and by the top
     * margin. For example, top 100, `b.top` 8 and margin 4 give 88.
     */
    override fun k(view: View): Int {
        val layoutParams = view.layoutParams as n0_2
        return view.top - (view.layoutParams as n0_2).b.top - layoutParams.topMargin
    }

    /**
     * Mirrors `k` downward. For example, bottom 300, `b.bottom` 8 and margin 4 give 312.
     */
    override fun z(view: View): Int {
        val layoutParams = view.layoutParams as n0_2
        return view.bottom + (view.layoutParams as n0_2).b.bottom + layoutParams.bottomMargin
    }

    override fun onSurfaceRequested(request: PreviewSurfaceRequest) {
        // The rest of this method must run on the main thread. Calls from other threads repost
        // themselves to the view's main executor and return immediately.
        if (!ThreadChecks.isMainThread()) {
            PermissionUtils.getMainExecutor((target as PreviewView).context)
                .execute(androidx.appcompat.app.r_2(this, 11, request))
            return
        }
        CameraLog.debug("PreviewView", "Surface requested by Preview.")
        // Records the camera info on the view. The sensor rect is written into the transformation
        // while holding that object's monitor.
        val camera = request.camera
        (target as PreviewView).i = camera.cameraInfo()

        val transformation = (target as PreviewView).h
        val rect = camera.cameraControl().sensorRect()
        val width = rect.width()
        val height = rect.height()
        Rational(width, height)
        synchronized(transformation) {
            transformation.sensorRect = rect
        }

        // 在主线程执行
        request.setInfoListener(
            PermissionUtils.getMainExecutor((target as PreviewView).context),
            com.hjq.permissions.d_2(this, camera, request),
        )
        val previewView = target as PreviewView
        val implementation = previewView.b
        val mode = previewView.a
        // The current implementation is kept only if it is a SurfacePreviewImpl and
        // `PreviewView.b(request, mode)` is false. Otherwise it is replaced: a TexturePreviewImpl
        // with a fresh pending-surface reference when that check holds, else a new
        // SurfacePreviewImpl.
        if (implementation !is SurfacePreviewImpl || PreviewView.b(request, mode)) {
            val view = target as PreviewView
            if (PreviewView.b(request, view.a)) {
                val textureImpl = TexturePreviewImpl(view, view.d)
                textureImpl.surfaceReleased = false
                textureImpl.pendingSurface = AtomicReference()
                view.b = textureImpl
            } else {
                view.b = SurfacePreviewImpl(view, view.d)
            }
        }

        val cameraInfo = camera.cameraInfo()
        val currentView = target as PreviewView
        val streamState = currentView.f
        val currentImpl = currentView.b
        // The new observer links camera info, stream state and the chosen implementation. Its
        // starting state is read under the observer's lock. It is then published through `g` and
        // subscribed to camera state before the implementation receives the request.
        val observer = PreviewStreamObserver()
        observer.started = false
        observer.cameraInfo = cameraInfo
        observer.streamState = streamState
        observer.implementation = currentImpl
        synchronized(observer) {
            observer.currentState = streamState.d() as PreviewStreamState?
        }

        (target as PreviewView).g.set(observer)

        camera.stateObservable().addObserver(PermissionUtils.getMainExecutor((target as PreviewView).context), observer)
        (target as PreviewView).b.onSurfaceRequested(request, com.hjq.permissions.d_2(this, observer, camera))

        val parent = target as PreviewView
        // indexOfChild returns -1 only when `c` is not attached, so repeated surface requests
        // never add it twice.
        if (parent.indexOfChild(parent.c) == -1) {
            parent.addView(parent.c)
        }
    }

    /**
     * Works on the half-open range [positionStart, positionStart + itemCount), so start 3 with
     * count 2 touches positions 3 and 4. Attached holders not matching `o()` get flags 2 and 1024
     * and their params' `c` set. Cached holders in the range get flag 2 and are passed to
     * `recycler.e(i)`.
     */
    fun invalidateRange(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.e.getRawChildCount()
        val positionEnd = itemCount + positionStart
        for (i in 0 until childCount) {
            val child = recyclerView.e.getRawChildAt(i)
            val holder = RecyclerView.I(child)
            if (holder != null && !holder.o()) {
                val position = holder.c
                if (position >= positionStart && position < positionEnd) {
                    holder.a(2)
                    holder.a(1024)
                    (child.layoutParams as n0_2).c = true
                }
            }
        }
        val recycler = recyclerView.b
        val cachedViews = recycler.c
        // Runs from the last cache index down to 0, so an index already visited is never revisited
        // even if the list changes at `i`.
        for (i in cachedViews.size - 1 downTo 0) {
            val holder = cachedViews[i] as b1_2?
            if (holder != null) {
                val position = holder.c
                if (position >= positionStart && position < positionEnd) {
                    holder.a(2)
                    recycler.e(i)
                }
            }
        }
        recyclerView.V0 = true
    }

    /**
     * Selects attached holders not matching `o()` and cached holders whose position `c` is at
     * least positionStart. `l(itemCount, …)` is called on each, with false for attached holders
     * and true for cached ones. `R0.f` is set only if some attached holder matched, and a layout
     * is always requested.
     */
    fun offsetPositionsAfter(positionStart: Int, itemCount: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.e.getRawChildCount()
        for (i in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.e.getRawChildAt(i))
            if (holder != null && !holder.o() && holder.c >= positionStart) {
                holder.l(itemCount, false)
                recyclerView.R0.f = true
            }
        }
        val cachedViews = recyclerView.b.c
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as b1_2?
            if (holder != null && holder.c >= positionStart) {
                holder.l(itemCount, true)
            }
        }
        recyclerView.requestLayout()
        recyclerView.U0 = true
    }

    /**
     * The inclusive range runs from the smaller to the larger position. The holder at `from` gets
     * `to - from`, and the others in range get -1 when moving forward and +1 when moving back. For
     * example, from 2 to 5 gives +3 to position 2 and -1 to positions 3 through 5.
     */
    fun movePositionRange(from: Int, to: Int) {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.e.getRawChildCount()
        var cachedOffset = -1
        val start: Int
        val end: Int
        val offset: Int
        if (from < to) {
            start = from
            end = to
            offset = -1
        } else {
            end = from
            start = to
            offset = 1
        }
        for (i in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.e.getRawChildAt(i))
            if (holder != null) {
                val position = holder.c
                if (position >= start && position <= end) {
                    if (position == from) {
                        holder.l(to - from, false)
                    } else {
                        holder.l(offset, false)
                    }
                    recyclerView.R0.f = true
                }
            }
        }

        val cachedViews = recyclerView.b.c
        val cachedStart: Int
        val cachedEnd: Int
        if (from < to) {
            cachedStart = from
            cachedEnd = to
        } else {
            cachedEnd = from
            cachedStart = to
            cachedOffset = 1
        }
        val size = cachedViews.size
        for (i in 0 until size) {
            val holder = cachedViews[i] as b1_2?
            if (holder != null) {
                val position = holder.c
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        holder.l(to - from, false)
                    } else {
                        holder.l(cachedOffset, false)
                    }
                }
            }
        }
        recyclerView.requestLayout()
        recyclerView.U0 = true
    }

    /**
     * Two hosts are possible. With updatePlanBUrl false, idascFirst picks the idasc host,
     * otherwise the miniprogram host. With updatePlanBUrl true the choice is swapped. The target
     * must already be an HttpClient, such as the one createHttpClient returns.
     */
    fun configBaseUrl(idascFirst: Boolean, updatePlanBUrl: Boolean) {
        Logger2.log("HttpManager", "configBaseUrl")
        val baseUrl: String = when (updatePlanBUrl) {
            true -> {
                Logger2.log("HttpManager", "retry,updatePlanBUrl")
                when (idascFirst) {
                    true -> "https://miniprogram-kyc.tencentcloudapi.com"
                    else -> "https://idasc-kyc.tencentcloudapi.com"
                }
            }
            else -> when (idascFirst) {
                true -> "https://idasc-kyc.tencentcloudapi.com"
                false -> "https://miniprogram-kyc.tencentcloudapi.com"
            }
        }
        Logger2.log("HttpManager", "baseUrl=$baseUrl")
        val config = (target as HttpClient).config()
        // A trailing slash is appended only when one is missing, so a relative path resolves under
        // the host root.
        config.baseUrl = if (!baseUrl.endsWith("/")) "$baseUrl/" else baseUrl
    }

    /**
     * Builds a client and makes it the target. It then sets 14-second connect, read and write
     * timeouts, installs logging, an interceptor, an empty cookie store and an event-listener
     * factory, and sets the default base URL. fullLog selects level 4 instead of 1.
     */
    fun createHttpClient(fullLog: Boolean): HttpClient {
        val client = HttpClient()
        target = client
        val level = when (fullLog) {
            true -> 4
            else -> 1
        }
        val printer = LogPrinter(6)
        val config = client.config()
        val settings = config.clientBuilder()
        val unit = TimeUnit.SECONDS
        settings.connectTimeout = BodyUtils.checkDuration(14L, unit)
        settings.readTimeout = BodyUtils.checkDuration(14L, unit)
        settings.writeTimeout = BodyUtils.checkDuration(14L, unit)
        // An existing session is adjusted here, but the config's session is replaced by the new
        // one further down.
        if (config.logSession != null) {
            val currentSession = config.logSession!!
            currentSession.applyLevel(level)
            currentSession.printRequest = true
            currentSession.printResponse = true
            currentSession.logger = printer
            config.logSession!!.truncateBody = true
            config.logSession!!.maxBodyLength = 3 * 1024
        }
        // The new session is first given defaults, then its print, truncation and logger values
        // are overwritten. It ends with level `level`, the printer as its logger, and bodies
        // truncated at 3072.
        val defaultLogger = LogSession.defaultLogger
        val session = LogSession()
        session.printRequest = false
        session.printResponse = false
        session.collector = ReportCollector(10, session)
        session.excludedHeaders = Collections.emptySet()
        session.level = 1
        session.truncateBody = false
        session.maxBodyLength = 3072
        if (defaultLogger != null) {
            session.logger = defaultLogger
        }
        session.printRequest = true
        session.printResponse = true
        session.truncateBody = true
        session.maxBodyLength = 3072
        session.applyLevel(level)
        session.logger = printer
        config.logSession = session
        val interceptor = NetworkInterceptor()
        interceptor.logSession = config.logSession
        config.networkInterceptor = interceptor
        val cookieStore = CookieStore2()
        cookieStore.cookies = HashSet()
        config.cookieStore = cookieStore
        val cookieSettings = config.clientBuilder()
        // Each of these two checks throws NullPointerException if the cookie store or the shared
        // event-listener factory is null.
        val store = config.cookieStore ?: throw NullPointerException("cookieJar == null")
        cookieSettings.cookieJar = store
        config.baseUrl = "https://miniprogram-kyc.tencentcloudapi.com" + "/"
        val listenerSettings = config.clientBuilder()
        val factory = HttpEventListener.FACTORY ?: throw NullPointerException("eventListenerFactory == null")
        listenerSettings.eventListenerFactory = factory
        return target as HttpClient
    }

    /**
     * The three setters and build need the ContentInfo.Builder target from the ClipData
     * constructor. build wraps the finished ContentInfo in a payload.
     */
    override fun setFlags(flags: Int) {
        ContentInfoHelper.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoHelper.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun setUri(uri: Uri?) {
        ContentInfoHelper.setUri(target as ContentInfo.Builder, uri)
    }

    override fun build(): ContentPayload = ContentPayload(
        ReportCollector((target as ContentInfo.Builder).build()),
    )

    /**
     * Returns "auto" only when a specific vendor account login activity resolves on this device
     * and "auto" is among the supported modes. In every other case it returns null.
     */
    override fun chooseFocusMode(supportedFocusModes: List<*>?, parameters: CameraParams?): Any? {
        val intent = Intent()
        intent.setClassName("com.gionee.account", "com.gionee.account.activity.LoginActivity")
        val resolveInfo = (target as Activity).packageManager.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY,
        )
        if (resolveInfo.size > 0) {
            CameraHelper.logInfo("PatchFocusModeSelector", "Gionee Phone set camera focus mode auto")
            if (supportedFocusModes != null && supportedFocusModes.size != 0) {
                for (mode in supportedFocusModes) {
                    if ("auto" == mode) {
                        return "auto"
                    }
                }
            }
        }
        return null
    }

    override fun onCloseMenu(menu: MenuHolder, allMenusAreClosing: Boolean) {
        when (kind) {
            // Kind 2 passes the closing menu to the owner's `t`. Other kinds first close the whole
            // tree from a submenu's root menu, then notify the presenter's callback `e` if it is
            // set.
            2 -> (target as androidx.appcompat.app.m0).t(menu)
            else -> {
                if (menu is SubMenuHolder) {
                    menu.parentMenu.getRootMenu().close(false)
                }
                (target as androidx.appcompat.widget.n_2).e?.onCloseMenu(menu, allMenusAreClosing)
            }
        }
    }

    override fun t(index: Int): View? {
        return (target as androidx.recyclerview.widget.m0).u(index)
    }

    override fun s(): Int {
        val layoutManager = target as androidx.recyclerview.widget.m0
        return layoutManager.o - layoutManager.D()
    }

    /**
     * Each download event is forwarded to the service's `c` listener. A null listener simply drops
     * the event.
     */
    override fun onProgress(current: Long, total: Long) {
        val callback = (target as DownLoadService).c
        if (callback != null) {
            callback.onProgress(current, total)
        }
    }

    override fun onFinish() {
        val callback = (target as DownLoadService).c
        if (callback != null) {
            callback.onFinish()
        }
    }

    override fun onCancelled() {
        val callback = (target as DownLoadService).c
        if (callback != null) {
            callback.onCancelled()
        }
    }

    /**
     * The target LinkedHashMap keeps insertion order, so entries reach the factory in registration
     * order.
     */
    fun buildInitializers(): InitializerFactory {
        val initializers = (target as LinkedHashMap<*, *>).values
        @Suppress("UNCHECKED_CAST")
        return InitializerFactory(*(initializers as Collection<InitializerEntry>).toTypedArray())
    }

    /**
     * A second initializer for the same class throws IllegalArgumentException, so each class maps
     * to exactly one entry. The target must be the map created by the Int constructor for a kind
     * other than 25.
     */
    fun registerInitializer(clazz: kotlin.jvm.internal.f_2, initializer: OneArgFunction) {
        @Suppress("UNCHECKED_CAST")
        val initializers = target as LinkedHashMap<Any?, Any?>
        if (initializers.containsKey(clazz)) {
            throw IllegalArgumentException(
                "A `initializer` with the same `clazz` has already been added: " + clazz.b() + ".",
            )
        }
        initializers[clazz] = InitializerEntry(clazz, initializer)
    }

    fun dispose() {
        target as androidx.compose.runtime.r_2
    }

    fun dispatchUpdate(updateOp: androidx.recyclerview.widget.a_2) {
        val recyclerView = target as RecyclerView
        // Routes the op by its type code `a` (1, 2, 4 or 8) to the matching method on
        // `recyclerView.l`, with `b` and `c` as arguments. Any other code is ignored.
        when (updateOp.a) {
            1 -> {
                recyclerView.l.W(updateOp.b, updateOp.c)
            }
            2 -> {
                recyclerView.l.Z(updateOp.b, updateOp.c)
            }
            4 -> {
                recyclerView.l.a0(updateOp.b, updateOp.c)
            }
            8 -> {
                recyclerView.l.Y(updateOp.b, updateOp.c)
            }
        }
    }

    /**
     * Scans attached holders not matching `h()` for position `c`. A match outside the hidden views
     * list is returned at once, while a hidden match is remembered and the scan continues. If
     * holders 1 and 3 both match and 1 is hidden, holder 3 is returned. If every match is hidden,
     * the result is null.
     */
    fun findHolderForPosition(position: Int): b1_2? {
        val recyclerView = target as RecyclerView
        val childCount = recyclerView.e.getRawChildCount()
        var found: b1_2? = null
        for (i in 0 until childCount) {
            val holder = RecyclerView.I(recyclerView.e.getRawChildAt(i))
            if (holder != null && !holder.h() && holder.c == position) {
                val childHelper = recyclerView.e
                val itemView = holder.a
                if (!(childHelper.hiddenViews as ArrayList<*>).contains(itemView)) {
                    found = holder
                    break
                }
                found = holder
            }
        }
        if (found != null) {
            val childHelper = recyclerView.e
            val itemView = found.a
            if (!(childHelper.hiddenViews as ArrayList<*>).contains(itemView)) {
                return found
            }
        }
        return null
    }

    companion object {

        /**
         * The singleton is created lazily with kind 0 and a null target. getInstance is
         * synchronized, so concurrent first calls create only one instance.
         */
        @JvmField
        var instance: ViewDelegate? = null

        /**
         * This kind-16 instance is created as soon as the companion loads.
         */
        @JvmField
        val defaultInstance: ViewDelegate = ViewDelegate(16, false)

        @JvmStatic
        @Synchronized
        fun getInstance(): ViewDelegate {
            if (instance == null) {
                instance = ViewDelegate(0, false)
            }
            return instance!!
        }
    }
}
