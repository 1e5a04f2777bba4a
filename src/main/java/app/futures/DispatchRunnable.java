/*
 * Packs many small deferred jobs into one Runnable: the kind number picks a branch in run, and
 * source and payload carry that branch's inputs, cast to whatever the branch expects. Some
 * branches chain into each other. Kind 2 runs a task and posts kind 1 with itself as source, so
 * kind 1 reaches the AudioBuffer through source.source; kinds 16 and 15 pair the same way for a
 * MainDispatcher. Kind 0 delivers a finished future to a callback for Futures.addCallback, and
 * kind 5 is the drain loop of a SerialExecutor and the only branch that rewrites payload.
 */
package app.futures;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.compose.foundation.lazy.layout.j1_2;

import com.jh.hct.R;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;

import app.face.FaceFragment;
import app.face.WillCallback;

import app.util.PrefStore;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import app.coroutines.CoroutineHelper;

import app.melratro.MelraTroFragment;

import app.analytics.ReportCollector;

import app.audio.AudioBuffer;

import app.face.tasks.FaceTaskHolder;

import recorder.AudioVideoRecorder;

import app.logging.Logger2;

import app.codec.CallableTask;

import app.codec.MediaUtils;

import app.exec.ExecutorHolder;

import app.ui.MainDispatcher;

import app.ui.UiThread;

import app.net.CallbackTask;

import app.wrapper.TypedHolder;

import app.listenable.ResultListener;

import app.futurebase.ListenableFuture;

import face.detect.FaceSession;

import face.detect.FaceState;

import app.listeners.Listener;

import app.callbacks.TaskResultHandler;

import app.delegate.ViewDelegate;

import app.lifecycle.LifecycleHolder;

import app.lifecycle.RecreatorReflection;

import app.exec2.SerialExecutor;

import app.exec2.ExecutorDrain;

import context.EmptyContext;

/**
 * Any kind with no matching case goes to the default branch, which treats source as a token and
 * payload as the receiver of a reflective stop call.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * For kinds 1, 15 and 17 this is a wrapper object whose own source field holds the real
     * target.
     */
    public final Object source;
    /**
     * Not final because kind 5 replaces it with each next job it polls from the executor.
     */
    public Object payload;
    public final int kind;

    /**
     * Kinds 2 and 16 use this form to post their follow-up runnable.
     */
    public DispatchRunnable(int kind, Object source, Object payload, boolean flag) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Kind 0: payload must already be done. An ExecutionException is unwrapped to its
                // cause, or passed whole when it has none. A RuntimeException or Error thrown
                // while reading also goes to onFailure, so onSuccess runs only after a clean read.
                FutureCallback callback = (FutureCallback) source;
                Object value;
                try {
                    value = Futures.getDone((Future) payload);
                } catch (ExecutionException exception) {
                    Throwable cause = exception.getCause();
                    if (cause == null) {
                        callback.onFailure(exception);
                        return;
                    }
                    callback.onFailure(cause);
                    return;
                } catch (RuntimeException runtime) {
                    callback.onFailure(runtime);
                    return;
                } catch (Error error) {
                    callback.onFailure(error);
                    return;
                }
                callback.onSuccess(value);
                break;
            }
            case 1: {
                // Kind 1: payload is the kind-2 task's result. True marks the recorder finished,
                // and false makes the fragment report an audio record error. A null result throws
                // inside the try and is only printed.
                AudioBuffer buffer = (AudioBuffer) ((DispatchRunnable)source).source;
                try {
                    Object value = payload;
                    ReportCollector owner = (ReportCollector) buffer.collector;
                    if (((Boolean) value).booleanValue()) {
                        ((AudioVideoRecorder) buffer.recorder).finished = true;
                    } else {
                        MelraTroFragment frag = (MelraTroFragment) owner.fragment;
                        int state = MelraTroFragment.INITIAL_STATE;
                        frag.reportAudioRecordError();
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
                break;
            }
            case 18: {
                // Kind 18 reads the input future while ignoring interrupts. Cancelling the input
                // cancels the transform without interrupting it, and an ExecutionException reaches
                // the listener as its cause.
                TransformFuture xf = (TransformFuture)source;
                try {
                    Object value = Futures.getUninterruptibly((ListenableFuture) payload);
                    ResultListener l = xf.listener;
                    if(l != null) {
                        l.onSuccess(value);
                    }
                } catch (CancellationException cancel) {
                    xf.cancel(false);
                } catch (ExecutionException exception) {
                    Throwable cause = exception.getCause();
                    ResultListener l = xf.listener;
                    if(l != null) {
                        l.onFailure(cause);
                    }
                } finally {
                    // Clears the input reference on every path, including when an exception
                    // escapes.
                    xf.inputFuture = null;
                }

                break;
            }
            case 2: {
                // Kind 2 runs the task on whatever thread executes this runnable, then hands the
                // outcome to the handler thread.
                Object value = null;
                try {
                    value = ((CallableTask)payload).call();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    value = Boolean.FALSE;
                }

                // The result, which is false if call threw, goes to case 1 on the handler's thread.
                ExecutorHolder.handler.post(new DispatchRunnable(1, this, value, false));
                return;
            }
            case 3: {
                final MelraTroFragment frag = (MelraTroFragment)source;
                View drawingView = (View)payload;
                // Kind 3: the cached bitmap is copied with createBitmap before the cache is
                // disabled, because disabling the drawing cache releases the bitmap that
                // getDrawingCache returned.
                drawingView.setDrawingCacheEnabled(true);
                Bitmap bitmap = drawingView.getDrawingCache();
                frag.drawingBitmap = Bitmap.createBitmap(bitmap);
                drawingView.setDrawingCacheEnabled(false);
                // mergeBitmaps runs after both kind 3 and kind 4, and each of them refreshes one
                // of its two input bitmaps.
                frag.mergeBitmaps();
                break;
            }
            case 4: {
                final MelraTroFragment frag = (MelraTroFragment)source;
                byte[] data = (byte[])payload;

                int state = MelraTroFragment.INITIAL_STATE;
                Logger2.log("MelraTroFragment", "getPreviewPic");
                // Kind 4: payload is a raw preview frame of previewWidth by previewHeight. It is
                // converted to JPEG bytes so that BitmapFactory can decode it.
                byte[] coded = MediaUtils.convertToJpeg(
                        MediaUtils.codecType , data
                        , frag.previewWidth
                        , frag.previewHeight, false);

                Bitmap bitmap1 = BitmapFactory.decodeByteArray(coded, 0, coded.length);

                if(bitmap1 != null) {
                    int w = bitmap1.getWidth();
                    int h = bitmap1.getHeight();
                    // Separate x and y factors stretch the frame to exactly targetWidth by
                    // targetHeight. For example, a 1280x720 frame and a 640x480 target give sx 0.5
                    // and sy about 0.667, so the aspect ratio is not kept.
                    float sx = (float) frag.targetWidth / w;
                    float sy = (float) frag.targetHeight / h;
                    Matrix matrix = new Matrix();
                    matrix.postScale(sx, sy);
                    frag.previewBitmap = Bitmap.createBitmap(bitmap1, 0, 0, w, h, matrix, true);
                }

                // A frame that fails to decode leaves the previous previewBitmap in place, and the
                // merge still runs.
                frag.mergeBitmaps();
                break;
            }
            case 5: {
                // Kind 5: payload starts as the first job, and source is the SerialExecutor whose
                // queue this worker drains.
                int runs = 0;
                try {
                    while (true) {
                        Runnable jobRunnable = (Runnable)this.payload;

                        try {
                            jobRunnable.run();
                        } catch (Throwable error) {
                            // A failing job is logged and does not stop the loop or the jobs
                            // queued behind it.
                            CoroutineHelper.logFailure(EmptyContext.EMPTY, error);
                        }
                        jobRunnable = ((SerialExecutor)this.source).poll();
                        // An empty queue ends the drain.
                        if (jobRunnable == null) {
                            return;
                        }

                        // The polled job is stored first so that a rescheduled run starts with it.
                        // Trace: after job 16 runs and job 17 is polled, runs reaches 16 and job
                        // 17 is the first thing the rescheduled worker runs. If tryRetain refuses,
                        // draining simply continues on this thread.
                        payload = jobRunnable;
                        // after 16 tasks, hand the remaining work back to the executor when it allows it
                        if (++runs >= 16) {
                            SerialExecutor exec1 = (SerialExecutor)this.source;
                            if(ExecutorDrain.tryRetain(exec1.executor, exec1)) {
                                SerialExecutor exec2 =(SerialExecutor) this.source;
                                ExecutorDrain.reschedule(exec2.executor, exec2, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable error) {
                    // Only failures outside the jobs reach here, such as ones from poll or
                    // reschedule. The worker count is lowered under the executor lock before the
                    // throwable is rethrown.
                    SerialExecutor exec = (SerialExecutor)this.source;
                    synchronized(exec.lock) {
                        SerialExecutor.WORKER_COUNT.decrementAndGet(exec);
                    }
                    throw error;
                }
            }


            case 6: {
                // Kind 6 forwards to the layout's handler thread as a TypedHolder of kind 17 that
                // wraps this runnable.
                FaceFragment frag = (FaceFragment)source;
                frag.layout.handler.post(new TypedHolder(17, this));

                break;
            }
            case 7: {
                FaceFragment frag = (FaceFragment)source;
                // Kind 7: moving the machine to state 9 first means a later kind 9 sees that state
                // and returns without advancing.
                frag.machine.moveTo(9);

                int tag = FaceFragment.TAG;
                Logger2.log("c0", "camera fail, need trans thread");
                frag.onCameraError((WbFaceInnerError)payload);
                break;
            }
            case 8: {
                String tips = (String)payload;
                // Kind 8 shows the tip and counts how often each distinct tip text was shown.
                // Showing the same text twice leaves its count at 2.
                FaceFragment frag = (FaceFragment)source;

                frag.statusText.setText(tips);
                if (frag.counts.containsKey(tips)) {
                    int cnt = ((Integer)frag.counts.get(tips)).intValue() + 1;
                    frag.counts.put(tips, cnt);
                } else {
                    frag.counts.put(tips, 1);
                }

                break;
            }
            case 9: {
                WillCallback cb = (WillCallback)source;
                // Kind 9: payload is the encoded video file. It is ignored once the owner's
                // machine is in state 9, the state that kind 7 sets on a camera failure.
                if (cb.owner.machine.state == 9) {
                    int tag = FaceFragment.TAG;
                    Logger2.log("c0", "already finished!return!");
                    break;
                }
                cb.owner.videoFile = (File)payload;

                int tag = FaceFragment.TAG;
                Logger2.log("c0", "willVideo encode Ready to NEXT");
                cb.owner.advance();
                break;
            }
            case 10: {
                FaceFragment frag = (FaceFragment)source;
                // Kind 10 shows the payload bitmap in the blur view and tints the view's
                // background.
                frag.layout.setBlurImageView((Bitmap)this.payload);
                ImageView view = frag.layout.blurView;
                view.setVisibility(View.VISIBLE);
                view.setBackgroundColor(-1726803180);
                break;
            }
            case 11: {
                // Kind 11 saves the map held in source through PrefStore, using the context held
                // in payload.
                Context ctx = (Context)payload;
                HashMap map = (HashMap)source;
                PrefStore.save(ctx, map);
                break;
            }
            case 12: {
                // Kind 12 hands the loaded Typeface to the delegate's target. When the target is
                // null, the font is dropped.
                ViewDelegate delegate = (ViewDelegate)payload;
                Typeface res = (Typeface)source;
                Listener l = (Listener)delegate.target;
                if(l != null) {
                    l.onFontLoaded(res);
                }
                break;
            }
            case 13: {
                // Kind 13: source is the value, and payload is the handler that consumes it.
                TaskResultHandler handler = (TaskResultHandler)payload;
                Object res = source;
                handler.accept(res);
                break;
            }
            case 14: {
                // Kind 14 appends source as one line to the file in payload. The true flag opens
                // the file for append rather than truncating it.
                PrintWriter out0 = null;
                try {
                    try {
                        FileWriter filew = new FileWriter((File)this.payload, true);
                        BufferedWriter bw = new BufferedWriter(filew);
                        PrintWriter out1 = new PrintWriter(bw);
                        out0 = out1;
                        out0.println((String)source);
                        out0.flush();
                    } catch (Exception ex) {
                        // A failure to open or write is printed and ignored, and nothing reports
                        // it to the caller.
                        ex.printStackTrace();
                    }
                } finally {
                    // out0 stays null when the FileWriter constructor throws, so there is nothing
                    // to close.
                    if (null != out0) {
                        out0.close();
                    }
                }
                break;
            }
            case 15: {
                // Kind 15: source is the kind-16 runnable that posted this one, and its source
                // holds the dispatcher. The dispatched value is null when the callable threw.
                MainDispatcher main = (MainDispatcher) ((DispatchRunnable)source).source;
                try {
                    Object res = payload;
                    main.dispatch(res);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            }
            case 16: {
                // Kind 16: unlike kind 2, a throwing callable yields null rather than false.
                Object value = null;
                try {
                    value = ((Callable)payload).call();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                // Posting to UiThread.handler moves the dispatch onto that handler's thread. This
                // runnable is passed as source so that kind 15 can find the dispatcher.
                UiThread.handler.post(new DispatchRunnable(15, this, value, false));
                return;
            }
            case 17: {
                // Kind 17: source is a CallbackTask whose own source is the holder. The byte
                // payload goes to the holder's consumer, and any exception is only printed.
                FaceTaskHolder h = (FaceTaskHolder) ((CallbackTask)source).source;
                try {
                    byte[] data = (byte[])payload;
                    ((j1_2)h.consumer).b(data);
                } catch (Exception exception1) {
                    exception1.printStackTrace();
                }
                break;
            }
            case 19: {
                // Kind 19 colors the tips and border for an error according to the config style.
                // Custom uses the custom error colors, black uses plain red, and any other style
                // uses red_white. Nothing happens when there is no fragment.
                FaceSession s = (FaceSession)source;
                FaceState st = s.state;
                Context context = s.context;
                if (null != s.fragment) {
                    if("custom".equals(st.config.style)) {
                        s.fragment.setTipsTextColor(context.getResources().getColor(R.color.wbcf_custom_tips_text_error));
                        s.fragment.setBorderColor(context.getResources().getColor(R.color.wbcf_custom_border_error));
                    } else {
                        if("black".equals(st.config.style)) {
                            s.fragment.setTipsTextColor(context.getResources().getColor(R.color.wbcf_red));
                            s.fragment.setBorderColor(context.getResources().getColor(R.color.wbcf_red));
                        } else {
                            s.fragment.setTipsTextColor(context.getResources().getColor(R.color.wbcf_red_white));
                            s.fragment.setBorderColor(context.getResources().getColor(R.color.wbcf_red_white));
                        }
                    }
                    s.fragment.setTips((String)payload);
                }
                break;
            }
            case 20: {
                // Kind 20 stores source into the holder's value field.
                LifecycleHolder holder = (LifecycleHolder)payload;
                holder.value = source;
                break;
            }
            case 21: {
                // Kind 21 removes the holder from the application's activity lifecycle callbacks.
                Application app = (Application)payload;
                LifecycleHolder holder = (LifecycleHolder)this.source;
                app.unregisterActivityLifecycleCallbacks(holder);
                break;
            }
            default: {
                // Default: the variant that takes a reason string is used when it was resolved;
                // otherwise the plain performStop is called.
                Object token = source;
                Object receiver = payload;
                try {
                    Method withReason = RecreatorReflection.performStopWithReason;
                    if (withReason != null) {
                        withReason.invoke(receiver, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreatorReflection.performStop.invoke(receiver, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // only a plain "Unable to stop" failure is propagated
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        throw e;
                    }
                } catch (Throwable e) {
                    // Reflection failures such as InvocationTargetException are logged here. Other
                    // RuntimeExceptions, including subclasses, are dropped without logging because
                    // the earlier catch takes them.
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", e);
                }
                break;
            }
        }
    }

    @Override
    public String toString() {
        // Only kind 0 gets a custom form: the class name, a comma, then the callback's own string.
        switch(kind) {
            case 0: {
                return new StringBuilder()
                        .append(DispatchRunnable.class.getSimpleName())
                        .append(",")
                        .append((FutureCallback)source).toString();
            }
            default: {
                return super.toString();
            }
        }
    }

    /**
     * Sets the same fields as the other constructor, but payload comes first and kind second.
     * Futures.addCallback builds its kind-0 runnable this way.
     */
    public DispatchRunnable(Object payload, int kind, Object source) {
        this.kind = kind;
        this.payload = payload;
        this.source = source;
    }
}
