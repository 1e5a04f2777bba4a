/*
 * Adapts one object to many callback interfaces from Coil, OkHttp, Gson, the date-time picker and
 * the camera and image-reader code. Each method casts the constructor's target to the type it
 * needs and forwards the call to it. The methods that serve several roles (attach,
 * onImageAvailable, apply and construct) pick a branch from kind. Both kind and target are vals
 * fixed at construction, so the only state any call touches is whatever the target itself holds.
 * Calling a method whose cast does not match the target's real type fails with a
 * ClassCastException.
 */
package app.adapters

import android.content.ClipData
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.appcompat.app.r_2
import androidx.appcompat.widget.a0_2
import camera.AePreCaptureTask
import camera.AePrecaptureControl
import camera.AeWaitTask
import camera.CameraControl
import camera.CaptureCallbackAdapter
import camera.FlashUiCallback
import camera.PostCaptureTask
import camera.RequestCompleteListener
import camera.ResultWaiter
import camera.StillCaptureRequest
import camera.ZslControl
import capture.ProcessingRequest
import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest
import collectionutil.CollectionsHelper
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.loper7.date_time_picker.controller.DateTimeController
import com.loper7.date_time_picker.number_picker.NumberPicker
import completer.CompleterResolver
import completer.ResultCompleter
import contentapi.PlatformContentBuilder
import contentcompat.ContentBuilder
import contentcompat.LegacyContentBuilder
import contentcompat.ViewContentHelper
import contentinfo.ContentInfoCompatImpl
import functional.MapFunction
import app.functions.TwoArgFunction
import futurefactory.CallbackFutures
import futuretransform.AsyncTransform
import futuretransform.ImmediateFuture
import futuretransform.TimeoutResolver
import http.ResponseHandler
import image.CaptureFailure
import image.ImageQueue
import imagereader.ImageAvailableListener
import imagereader.ImageReaderProxy
import inputcontent.ContentInfoHolder
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import logging.Logger
import mapped.MappedResult
import okhttp3.Call
import okhttp3.internal._UtilJvmKt
import pending.PendingResult
import preview.TextureViewPreview
import processing.SettableSurface
import processing.SurfaceOutput
import reflection.ConstructorNames
import registry.ListenerRegistry
import rxhttp.wrapper.callback.Consumer
import threading.Threads
import writer.ImageForwarder

/**
 * kind selects the branch in the multi-role methods, and the single-role methods ignore it. target
 * is stored untyped and only cast when a method runs, so a mismatched kind and target pair is not
 * caught at construction but at the first call that casts it.
 */
public class MultiCallbackAdapter(
    public val kind: Int,
    public val target: Any?,
) : EventListener.Factory, ObjectConstructor<Any?>, ImageAvailableListener, AsyncTransform<Any?, Any?>, MapFunction<Any?, Any?>,
    CompleterResolver, Consumer<Any?>, okhttp3.EventListener.Factory, NumberPicker.OnValueChangeListener {

    /**
     * Fixes kind to 12, so attach takes the submitStillCapture branch with the request as target.
     */
    public constructor(operation: AeWaitTask?, request: StillCaptureRequest) : this(12, request)

    /**
     * Ignores kind. target must be a Coil EventListener, and the returned listener is whatever
     * ImageLoader.Builder.d produces from it and the request.
     */
    public override fun create(request: ImageRequest): EventListener {
        val realFactory = target as EventListener

        return ImageLoader.Builder.d(realFactory, request)
    }

    /**
     * Same shape on the OkHttp side: target must be an okhttp3.EventListener, and _UtilJvmKt.b
     * receives it together with the call.
     */
    public override fun create(call: Call): okhttp3.EventListener {
        val realFactory = target as okhttp3.EventListener

        return _UtilJvmKt.b(realFactory, call)
    }

    public override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        // Calls DateTimeController.a(target, picker, old, new)
        DateTimeController.a(target as DateTimeController, picker, oldVal, newVal)
    }

    /**
     * Forwards each consumed value unchanged to the target ResponseHandler. kind is not checked.
     */
    public override fun accept(t: Any?) {
        (target as ResponseHandler).invoke(t)
    }

    /**
     * Removes the target function from ListenerRegistry.listeners by copying the list under
     * ListenerRegistry.lock and then swapping the reference; the old list object is not modified
     * here. Example: [a, job, b, job] becomes [a, b, job], because only the first equal entry is
     * skipped.
     */
    public fun removeFromPending() {
        val job = target as TwoArgFunction<*, *, *>
        synchronized(ListenerRegistry.lock) {
            val listeners = ListenerRegistry.listeners as Iterable<*>
            // The copy is presized from the current listeners, with 10 passed to
            // CollectionsHelper.sizeOrDefault as the fallback.
            val list = ArrayList<Any?>(CollectionsHelper.sizeOrDefault(listeners, 10))
            val iterator = listeners.iterator()
            // Only the first matching entry is dropped
            var removed = false
            while (iterator.hasNext()) {
                val item = iterator.next()
                var keep = true
                // Matching uses ==, that is equals, so an equal but distinct function object is
                // also removed.
                if (!removed && item == job) {
                    removed = true
                    keep = false
                }
                if (keep) {
                    list.add(item)
                }
            }
            // The new list is assigned even when nothing matched, so the registry always ends up
            // holding a fresh list after this call.
            ListenerRegistry.listeners = list
        }
    }

    /**
     * Returns false when the permission request throws. Otherwise it returns true only when
     * ViewContentHelper.performReceiveContent returns null for the built content, and false for
     * any non-null return.
     */
    public fun commitContent(inputContentInfo: ContentInfoHolder, flags: Int, opts: Bundle?): Boolean {
        val view = target as a0_2
        var absOpts = opts
        val sdkInt = Build.VERSION.SDK_INT

        // requestPermission is attempted only on API 25 and above when bit 0 of flags is set. If
        // it throws, the warning is logged and nothing is delivered to the view.
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                (inputContentInfo.impl as ContentInfoCompatImpl).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)

                return false
            }
            val info = (inputContentInfo.impl as ContentInfoCompatImpl).inputContentInfo() as Parcelable
            // The caller's Bundle is copied rather than modified before the content info is added,
            // and a null opts starts from an empty Bundle.
            absOpts =
                if (absOpts == null) Bundle() else Bundle(absOpts)
            absOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }

        val contentInfo = inputContentInfo.impl as ContentInfoCompatImpl
        val data = ClipData(contentInfo.description(), ClipData.Item(contentInfo.contentUri()))
        val builder: ContentBuilder
        // API 31 and above use PlatformContentBuilder, and older versions fill
        // LegacyContentBuilder's clip and source fields directly. Both receive source 2 and then
        // the same link URI and extras.
        if (sdkInt >= 31) {
            builder = PlatformContentBuilder(data, 2)
        } else {
            val legacyBuilder = LegacyContentBuilder()
            builder = legacyBuilder
            legacyBuilder.clip = data
            legacyBuilder.source = 2
        }
        builder.setLinkUri(contentInfo.linkUri())
        builder.setExtras(absOpts)
        return ViewContentHelper.performReceiveContent(view, builder.build()) == null
    }

    /**
     * Connects a completer to a camera or surface operation chosen by kind and returns a label
     * string describing it. Most branches only store the completer somewhere on the target. Kind
     * 11 completes it at once with null, and kinds 8 and 16 pass it to an r_2 run on an executor.
     */
    public override fun attach(completer: ResultCompleter): Any? {
        return when (kind) {
            8 -> {
                val cameraControl = target as CameraControl
                // attach itself never completes the completer here. It goes with the control and 2
                // into an r_2 handed to the control's executor.
                cameraControl.executor.execute(r_2(cameraControl, 2, completer))
                "updateSessionConfigAsync"
            }

            10 -> {
                val task = target as AePreCaptureTask
                task.control.precaptureControl.trigger(completer)
                // triggered is set only after trigger returns, so if trigger throws, the state is
                // left as it was.
                task.state.triggered = true
                "AePreCapture"
            }

            11 -> {
                (target as PostCaptureTask).control.captureControl.runPostCapture()
                // runPostCapture runs synchronously first. If it throws, the completer is never
                // set and the exception propagates out of attach.
                completer.set(null)
                "invokePostCaptureFuture"
            }

            12 -> {
                (target as StillCaptureRequest).submit(CaptureCallbackAdapter(completer, 0))
                "submitStillCapture"
            }

            // Only stores the completer; nothing in this branch completes it.
            14 -> {
                (target as ResultWaiter).completer = completer
                "waitFor3AResult"
            }

            // Replaces whatever the reference held with a FlashUiCallback wrapping the completer.
            15 -> {
                (target as AtomicReference<Any?>).set(FlashUiCallback(0, completer))
                "OnScreenFlashUiApplied"
            }

            16 -> {
                val control = target as AePrecaptureControl
                control.executor.execute(r_2(control, 10, completer))
                "triggerAePrecapture"
            }

            18 -> {
                (target as TextureViewPreview).frameCompleter.set(completer)
                "textureViewImpl_waitForNextFrame"
            }

            21 -> {
                val listener = target as RequestCompleteListener
                listener.completer = completer
                "RequestCompleteListener[$listener]"
            }

            28 -> {
                val surface = target as SettableSurface
                surface.completer = completer
                "SettableFuture hashCode: ${surface.hashCode()}"
            }

            else -> {
                (target as SurfaceOutput).closeCompleter = completer
                "SurfaceOutputImpl close future complete"
            }
        }
    }

    /**
     * Kind 5 forwards the next image to an image writer, 17 puts the latest image in ZslControl's
     * ring buffer, and 23 counts and consumes it through an ImageQueue. Any other kind hands the
     * latest image to the pipeline, or fails the pipeline's current ProcessingRequest when no
     * image can be acquired.
     */
    public override fun onImageAvailable(imageReader: ImageReaderProxy) {
        when (kind) {
            5 -> {
                val forwarder = target as ImageForwarder
                // Checking closed, acquiring and queuing all happen under the forwarder's lock, so
                // they are one step for any other holder of that lock. Once closed is true, no
                // image is acquired at all.
                synchronized(forwarder.lock) {
                    if (!forwarder.closed) {
                        val imageProxy = imageReader.acquireNextImage()
                        if (imageProxy != null) {
                            val image = imageProxy.image()
                            if (image != null) {
                                // The stored timestamp replaces the image's own only when
                                // overrideTimestamp is set and the stored value is not -1.
                                // Example: 5000 overwrites it, while -1 leaves the image's
                                // timestamp unchanged.
                                if (forwarder.overrideTimestamp) {
                                    val timestamp = forwarder.timestamp
                                    if (timestamp != -1L) {
                                        image.timestamp = timestamp
                                    }
                                }
                                forwarder.imageWriter.queueInputImage(image)
                            }
                        }
                    }
                }
            }

            17 -> {
                val zslControl = target as ZslControl
                // An IllegalStateException from acquireLatestImage is logged and swallowed, so
                // this callback returns normally and later ones still run.
                try {
                    val imageProxy = imageReader.acquireLatestImage()
                    if (imageProxy != null) {
                        zslControl.imageRingBuffer.enqueue(imageProxy)
                    }
                } catch (e: IllegalStateException) {
                    Logger.warn(
                        "ZslControlImpl",
                        "Failed to acquire latest image IllegalStateException = " + e.message,
                    )
                }
            }

            23 -> {
                val imageQueue = target as ImageQueue
                synchronized(imageQueue.lock) {
                    // pendingCount is raised under the queue's lock, but consume runs after the
                    // lock is released.
                    imageQueue.pendingCount++
                }
                imageQueue.consume(imageReader)
            }

            else -> {
                // A non-null image goes to pipeline.E. A null image, or an IllegalStateException
                // while acquiring, leads to failing whatever pipeline.b holds as a
                // ProcessingRequest. Nothing happens when b is null.
                val pipeline = target as androidx.recyclerview.widget.b_2
                try {
                    val imageProxy = imageReader.acquireLatestImage()
                    if (imageProxy != null) {
                        pipeline.E(imageProxy)
                    } else {
                        val request = pipeline.b as ProcessingRequest?
                        if (request != null) {
                            // The id is captured and b is read again before failing, so the
                            // failure is applied only if the same request is still there.
                            val requestId = request.id
                            val failure = CaptureFailure("Failed to acquire latest image", null)
                            Threads.checkMainThread()
                            val current = pipeline.b as ProcessingRequest?
                            if (current != null && current.id == requestId) {
                                val tracker = current.tracker
                                val takePictureRequest = tracker.request
                                Threads.checkMainThread()
                                // A tracker already marked complete is left alone. Otherwise a
                                // retry is spent if any remain. With remainingRetries 2, it drops
                                // to 1 and retry is called after the failure is reported. With 0,
                                // an r_2 built from the request, 23 and the failure is posted to
                                // appExecutor, and no retry happens.
                                if (!tracker.completed) {
                                    Threads.checkMainThread()
                                    val remaining = takePictureRequest.remainingRetries
                                    val retry: Boolean
                                    if (remaining > 0) {
                                        takePictureRequest.remainingRetries = remaining - 1
                                        retry = true
                                    } else {
                                        retry = false
                                    }
                                    if (!retry) {
                                        Threads.checkMainThread()
                                        takePictureRequest.appExecutor.execute(r_2(takePictureRequest, 23, failure))
                                    }
                                    // Marking complete before the callbacks fail means that a
                                    // second pass through this code for the same tracker stops at
                                    // the completed check.
                                    tracker.markComplete()
                                    tracker.resultCallbacks.fail(failure)
                                    if (retry) {
                                        tracker.retryControl.retry(takePictureRequest)
                                    }
                                }
                            }
                        }
                    }
                } catch (e: IllegalStateException) {
                    // Same failure path as the null-image case, except the CaptureFailure carries
                    // the caught exception as its cause.
                    val request = pipeline.b as ProcessingRequest?
                    if (request != null) {
                        val requestId = request.id
                        val failure = CaptureFailure("Failed to acquire latest image", e)
                        Threads.checkMainThread()
                        val current = pipeline.b as ProcessingRequest?
                        if (current != null && current.id == requestId) {
                            val tracker = current.tracker
                            val takePictureRequest = tracker.request
                            Threads.checkMainThread()
                            if (!tracker.completed) {
                                Threads.checkMainThread()
                                val remaining = takePictureRequest.remainingRetries
                                var retry = false
                                if (remaining > 0) {
                                    takePictureRequest.remainingRetries = remaining - 1
                                    retry = true
                                }
                                if (!retry) {
                                    Threads.checkMainThread()
                                    takePictureRequest.appExecutor.execute(r_2(takePictureRequest, 23, failure))
                                }
                                tracker.markComplete()
                                tracker.resultCallbacks.fail(failure)
                                if (retry) {
                                    tracker.retryControl.retry(takePictureRequest)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Kind 6 passes the input to the target function and casts its result. Every other kind treats
     * target as an AeWaitTask and the input as a Boolean.
     */
    public override fun apply(obj: Any?): PendingResult<Any?> {
        return when (kind) {
            6 -> {
                (target as androidx.fragment.app.r_2).invoke(obj) as PendingResult<Any?>
            }

            else -> {
                val waitTask = target as AeWaitTask
                val bool = obj as Boolean?
                val future: PendingResult<Any?>

                // Only Boolean.TRUE starts a wait; false and null both return
                // ImmediateFuture.NULL_RESULT.
                if (java.lang.Boolean.TRUE == bool) {
                    val timeoutNanos = waitTask.timeoutNanos
                    val scheduler = waitTask.scheduler
                    val cameraControl = waitTask.cameraControl
                    val condition = androidx.compose.runtime.f_2(15)
                    // The conversion truncates, so a timeout of 1_500_000 ns becomes 1 ms, and
                    // anything under 1_000_000 ns becomes 0.
                    val toMillis = TimeUnit.NANOSECONDS.toMillis(timeoutNanos)
                    val resultWaiter = ResultWaiter(condition)
                    // The waiter is registered on the camera control before its future gets a
                    // listener: an r_2 built from the control, 9 and the waiter, run on the
                    // control's executor.
                    cameraControl.addCaptureResultListener(resultWaiter)
                    val removal = r_2(cameraControl, 9, resultWaiter)
                    val executor = cameraControl.executor
                    val waiterFuture = resultWaiter.future
                    waiterFuture.delegate.addListener(removal, executor)
                    // The returned future comes from a TimeoutResolver over the waiter's future,
                    // the task's scheduler and the millisecond timeout.
                    future = CallbackFutures.getFuture(TimeoutResolver(waiterFuture, scheduler, toMillis, 1))
                } else {
                    future = ImmediateFuture.NULL_RESULT
                }
                future
            }
        }
    }

    /**
     * Same call as apply's kind 6, but the result must be a MappedResult or the cast throws.
     */
    public fun mapValue(obj: Any?): Any? {
        return (target as androidx.fragment.app.r_2).invoke(obj) as MappedResult
    }

    /**
     * Kind 3 invokes a no-argument Constructor reflectively. Any other kind allocates the target
     * Class through UnsafeAllocator, which creates the instance without running a constructor.
     */
    public override fun construct(): Any? {
        return when (kind) {
            3 -> {
                val constructor = target as Constructor<*>

                try {
                    constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ConstructorNames.describe(constructor) + "' with no args", e)
                } catch (e: InvocationTargetException) {
                    throw RuntimeException("Failed to invoke constructor '" + ConstructorNames.describe(constructor) + "' with no args", e.cause)
                } catch (e: IllegalAccessException) {
                    throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
                }
            }

            else -> {
                val type = target as Class<*>

                try {
                    // Any allocation failure becomes a RuntimeException naming the type and
                    // listing ways to register a creator.
                    UnsafeAllocator.INSTANCE.newInstance(type)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of $type. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e)
                }
            }
        }
    }
}
