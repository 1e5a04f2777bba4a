/*
 * Packs a target, a payload and an integer kind into one object that can stand in for several
 * callback interfaces, and the kind selects which branch runs. Each method casts target and
 * payload to the types its branch expects, so a kind paired with the wrong objects fails with
 * ClassCastException when the method is called. runTask starts asynchronous work, hands it the
 * completer and returns a label for that work. apply turns its input into a pending result.
 * applyImageFormat and c ignore kind, and dispatchTo splits two ways on it.
 */
package androidx.compose.foundation.lazy.layout

import android.content.Context
import android.os.SystemClock
import android.view.Surface

import androidx.compose.runtime.n2_2

import camera.CaptureSessionBase

import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import gl.GlRendererCore

/**
 * 统一的分发/回调处理类
 * 按 kind 选择要执行的分支
 */
class DispatchCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : n2_2, futures.AsyncFunction, completion.CompleterTask, impl.Dispatcher, core.FormatListener {

    /**
     * Waits for a capture result.
     */
    constructor(
        self: session.CaptureHost,
        source: impl.CaptureCallbackSource,
        outputs: ArrayList<Any?>
    ) : this(
        kind = 7,  // CASE_7_WAIT_FOR_CAPTURE_RESULT
        target = source,
        payload = outputs
    )

    /**
     * Initializes the GL renderer.
     */
    constructor(
        self: render.SurfaceProcessor,
        outputExecutors: core.RenderConfig
    ) : this(
        kind = 14,  // CASE_14_INIT_GL_RENDERER
        target = self,
        payload = outputExecutors
    ) {
        // 初始化 encodeHeaders 为空 map
        val encodeHeaders = emptyMap<Any, Any>()
    }

    /**
     * Initializes the GL renderer.
     */
    constructor(
        self: dualrender.DualSurfaceProcessor,
        outputExecutors: core.RenderConfig
    ) : this(
        kind = 16,  // CASE_16_INIT_GL_RENDERER
        target = self,
        payload = outputExecutors
    ) {
        // 初始化 encodeHeaders 为空 map
        val encodeHeaders = emptyMap<Any, Any>()
    }

    /**
     * 执行传入的任务,返回描述字符串
     */
    override fun runTask(
        completer: completion.Completer
    ): Any? {
        // Each branch casts target and payload for its own kind and returns a descriptive string,
        // while the completer goes to the started work, so that work settles the result rather
        // than this method.
        when (kind) {
            2 -> { // CASE_2_INITIALIZE_CAMERA_X
                val self = target as provider.CameraProviderState
                val context = payload as core.CameraInstance
                // Building the chain under self.lock serializes this setup with other code that
                // locks the same object; the chain starts from an immediate null future so the
                // init task runs through transformAsync on the direct executor.
                synchronized(self.lock) {
                    val initialFuture = futures.FutureChain.from(futures.ImmediateFuture.nullFuture)
                    val initTask = androidx.fragment.app.r_2(3, context)
                    val chained = futures.FutureUtils.transformAsync(initialFuture, capture.TaskAdapter(6, initTask), threading.CameraExecutors.directExecutor())
                    val onComplete = callbacks.CompletionCallback(13, completer, context, false)
                    val executor = threading.CameraExecutors.directExecutor()
                    // The completion callback holds the completer and the camera instance and is
                    // attached as a listener, so it runs once the chained future finishes.
                    chained.addListener(futures.CallbackListener(chained, 0, onComplete), executor)
                }
                return "ProcessCameraProvider-initializeCameraX"
            }
            4 -> { // CASE_4_ON_SCREEN_FLASH_START
                val self = target as camera.FlashController
                val destinationSurfaceSize = payload as AtomicReference<Any?>
                val mainExecutor = threading.CameraExecutors.mainThreadExecutor()
                // The work is posted to the main thread executor rather than run inline, and it
                // receives the controller, the size reference and the completer.
                mainExecutor.execute(androidx.fragment.app.c_2(self, destinationSurfaceSize, completer, 3))
                return "OnScreenFlashStart"
            }
            7 -> { // CASE_7_WAIT_FOR_CAPTURE_RESULT
                val source = target as impl.CaptureCallbackSource
                val outputs = payload as ArrayList<Any?>
                // The callback is added to outputs before it is registered, so the caller's list
                // already holds it if the source invokes it at once on the direct executor.
                val callback = camera.CaptureResultCallback(completer, source)
                outputs.add(callback)
                source.addCallback(threading.CameraExecutors.directExecutor(), callback)
                return "waitForCaptureResult"
            }
            8 -> { // CASE_8_PROVIDE_SURFACE
                val self = target as view.TextureViewHost
                val surface = payload as Surface
                logging.Logger.debug("TextureViewImpl", "Surface set on Preview.")
                val surfaceRequest = self.surfaceRequest
                val executor = threading.CameraExecutors.directExecutor()
                val listener = view.ResultListener(1, completer)
                // The listener wraps the completer, so the completer is settled through the
                // surface request's result rather than here; the label reads the request again
                // after the surface is provided.
                surfaceRequest.provideSurface(surface, executor, listener)
                val request = self.surfaceRequest
                return "provideSurface[request=$request surface=$surface]"
            }
            10 -> { // CASE_10_INIT_CAMERA_X
                val self = target as core.CameraInstance
                val surface = payload as Context
                val void: Executor = self.executor
                // elapsedRealtime counts milliseconds since boot, sleep included; that reading and
                // the completer travel with the init task posted to the camera instance's own
                // executor.
                val elapsedRealtimeNanos = SystemClock.elapsedRealtime()
                void.execute(core.InitTask(self, surface, void, 1, completer, elapsedRealtimeNanos))
                return "CameraX initInternal"
            }
            12 -> { // CASE_12_RECREATE_SURFACE
                val self = target as core.SurfaceRequestInfo
                val currentCaptureParameters = payload as AtomicReference<Any?>
                // No work starts here: the completer is parked in the shared reference, and
                // whoever later reads that reference is the one that settles it.
                currentCaptureParameters.set(completer)
                return "SurfaceRequest-surface-recreation(${self.hashCode()})"
            }
            14 -> { // CASE_14_INIT_GL_RENDERER
                val encodingContext = target as render.SurfaceProcessor
                val streamState = payload as core.RenderConfig
                val void = Collections.EMPTY_MAP
                // Setup runs on the processor's GL thread with the render config and the
                // completer, with a FailureHandler passed as the second argument.
                encodingContext.runOnGlThread(androidx.fragment.app.c_2(encodingContext, streamState, completer), camera.FailureHandler(0))
                return "Init GlRenderer"
            }
            else -> {
                // Any kind not matched above arrives here, such as the 16 set by the
                // dual-processor constructor; it does the same GL setup as kind 14, but on the
                // dual processor.
                val self = target as dualrender.DualSurfaceProcessor
                val streamState = payload as core.RenderConfig
                val void = Collections.EMPTY_MAP
                self.runOnGlThread(androidx.fragment.app.c_2(self, streamState, completer), camera.FailureHandler(0))
                return "Init GlRenderer"
            }
        }
    }

    /**
     * 异步处理输入,返回结果 future
     */
    override fun apply(t: Any?): pending.PendingResult {
        // The kind chooses among four ways to produce a pending result; the failure cases shown
        // return an immediate future built from an exception instead of throwing.
        when (kind) {
            1 -> { // CASE_1_TAKE_PICTURE
                val imageCaptureConfig = target as capture.PictureTaker
                val argsList = payload as ArrayList<*>

                // 提取 JPEG_QUALITY
                val optionBundle = (argsList[0] as impl.CaptureConfig).options
                // retrieve throws IllegalArgumentException when the option is missing, so an
                // absent JPEG quality falls back to 100 and an absent rotation to 0; a config
                // carrying only rotation 90 yields quality 100 and rotation 90.
                val jpegQuality = (try {
                    optionBundle.retrieve(impl.CaptureConfig.OPTION_JPEG_QUALITY)
                } catch (e: IllegalArgumentException) {
                    100
                }) as Int

                // 提取 ROTATION
                val optionBundle2 = (argsList[0] as impl.CaptureConfig).options
                val rotationDegrees = (try {
                    optionBundle2.retrieve(impl.CaptureConfig.OPTION_ROTATION)
                } catch (e: IllegalArgumentException) {
                    0
                }) as Int

                val captureNode = imageCaptureConfig.adapter.target as capture.CapturePipeline
                val pipelineOut = captureNode.output

                // If the pipeline has no output yet, no snapshot is attempted and the caller gets
                // a future built from the not-ready exception.
                return if (pipelineOut != null) {
                    val captureNode2 = pipelineOut.processor as render.SurfaceProcessor
                    val processingRequest = render.SnapshotResolver(captureNode2, jpegQuality, rotationDegrees)
                    // The snapshot resolver receives the quality and rotation read above, is
                    // turned into a future and then wrapped for the caller.
                    val future = concurrent.FutureAdapter.getFuture(processingRequest)
                    futures.FutureUtils.wrapFuture(future)
                } else {
                    val exception = Exception("Failed to take picture: pipeline is not ready.")
                    futures.ImmediateFuture(1, exception)
                }
            }

            3 -> {
                val self = target as camera.SessionController
                val surfaceHandle: impl.SurfaceHandle = payload as core.ManagedSurface

                // Abort runs before the surface release, and the returned future is the
                // controller's release future, so callers wait on the controller and not on the
                // surface.
                self.abort()
                surfaceHandle.release()
                return self.releaseFuture()
            }

            5 -> {
                val self = target as camera.FlashController
                val args = payload as completion.PendingCompletion

                // Three seconds becomes 3000 ms here, and the timeout resolver runs on the
                // controller's scheduler with that limit.
                val timeout = TimeUnit.SECONDS.toMillis(3L)
                val executor: ScheduledExecutorService = self.scheduler
                return concurrent.FutureAdapter.getFuture(futures.TimeoutResolver(args, executor, timeout, 1))
            }

            else -> {
                val self = target as CaptureSessionBase
                val args = payload as ArrayList<*>
                // t is the list of surfaces fetched for the session, and args is the matching list
                // of handles, aligned with it by index.
                val surfaces = t as List<*>

                logging.Logger.debug("SyncCaptureSessionBase", "[$self] getSurface done with results: $surfaces")

                return when {
                    // Empty is checked before null, so an empty list reports the missing-surfaces
                    // error; for [s0, null, s2], indexOf gives 1 and args[1] names the closed
                    // handle, and only the first null is reported.
                    surfaces.isEmpty() -> {
                        val exception = IllegalArgumentException("Unable to open capture session without surfaces")
                        futures.ImmediateFuture(1, exception)
                    }
                    surfaces.contains(null) -> {
                        val index = surfaces.indexOf(null)
                        val config = args[index] as impl.SurfaceHandle
                        val exception = impl.SurfaceClosedException("Surface closed", config)
                        futures.ImmediateFuture(1, exception)
                    }
                    else -> {
                        futures.FutureUtils.immediateFuture(surfaces)
                    }
                }
            }
        }
    }

    /**
     * 应用图片格式
     */
    override fun applyImageFormat(
        hardwareSupportInfo: core.HardwareInfo
    ) {
        val self = target as render.SurfaceProcessor
        val surfaceSize = payload as core.SurfaceRequestInfo
        // YUV is chosen only when the spec asks for it and the hardware supports it; if either is
        // false, the default format is kept.
        val format = if (surfaceSize.spec.requiresYuv() && hardwareSupportInfo.yuvSupported) {
            glutil.InputFormat.YUV
        } else {
            glutil.InputFormat.DEFAULT
        }
        val renderer: GlRendererCore = self.renderer
        // The renderer must be initialized, and this call must run on its GL thread, before its
        // input format is touched.
        glutil.GlChecks.checkFlag(renderer.initialized as AtomicBoolean, true)
        glutil.GlChecks.checkThread(renderer.glThread as Thread)
        // Shaders are rebuilt only on a real format change, so repeated calls with the same format
        // do no GL work.
        if (renderer.inputFormat != format) {
            renderer.inputFormat = format
            renderer.applyShaders(renderer.shaderProvider)
        }
    }

    /**
     * 首次调用时计算状态并缓存结果
     */
    override fun c(): Boolean {
        val self = target as i1_2
        val anr = payload as c_2
        // Once the flag on self is true it is returned as is and nothing is recomputed; while it
        // is false, each call runs the update, stores the new value into the payload and sets the
        // flag from the negated check.
        if (!self.q) {
            self.j()
            val elapsed = c_2.a(self.o, anr.a)
            anr.a = elapsed
            self.q = !self.i(self.n, elapsed + anr.b)
        }
        return self.q
    }

    /**
     * 把 target 交给 payload 分发
     */
    override fun dispatchTo(
        dispatchTarget: impl.DispatchTarget
    ) {
        // Both branches hand target to the Dispatcher held in payload; kind only decides whether
        // target is cast to a surface listener or a stream listener, so a mismatched target fails
        // the cast.
        when (kind) {
            11 -> {
                val self = target as core.SurfaceListener
                val size = payload as impl.Dispatcher
                size.dispatchTo(self)
            }
            else -> {
                val self = target as stream.StreamListener
                val size = payload as impl.Dispatcher
                size.dispatchTo(self)
            }
        }
    }
}
