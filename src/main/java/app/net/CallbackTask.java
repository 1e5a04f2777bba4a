/*
 * A Runnable whose type field picks one of several jobs, each reading owner, first and second as
 * different types. The jobs are: replaying a success on a ThreadSwitchCallback delegate,
 * collecting and sending device details for a ReportEngine, scanning the call stack and waking a
 * waiter, running a task and posting its result to a Handler, or handing a camera preview frame to
 * listeners. The no-argument constructor gives type 3, the three-argument one type 2, and the
 * four-argument one takes the type explicitly.
 */
package app.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.tencent.cloud.huiyansdkface.analytics.WBSAParam;

import app.analytics.ReportCollector;
import app.analytics.ReportEngine;
import app.camera.util.CameraHelper;
import app.codec.CallableTask;
import app.face.PreviewFrameHandler;
import app.futures.DispatchRunnable;
import app.wrapper.TypedHolder;
import async.HandlerHolder;
import constants.AnalyticsConstants;
import app.util.i1_2;
import app.util.k0_2;
import helpers.HashAndStringHelper;
import preview.PreviewProcessor;
import preview.PreviewProcessorState;
import tasks.TaskCallable;
import tasks.TaskResultHandler;

import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackTask implements Runnable {
  // selects the work done by run()
  public final int type;
  public Object owner;
  public Object first;
  public Object second;

  public CallbackTask() {
    super();
    this.type = 3;
  }

  public CallbackTask(Object owner, Object first, Object second, int type) {
    super();
    this.type = type;
    this.owner = owner;
    this.first = first;
    this.second = second;
  }

  /**
   * Maps a to first, b to owner and c to second, so case 2 reads the flag from first, the result
   * holder from owner and the lock from second.
   */
  public CallbackTask(AtomicBoolean a, AtomicReference b, Object c) {
    super();
    this.type = 2;
    this.first = a;
    this.owner = b;
    this.second = c;
  }

  @Override
  public final void run() {
    int type = this.type;
    Handler h;
    switch (type) {
      // Posted by ThreadSwitchCallback.onSuccess so the delegate's onSuccess runs on the main
      // handler's thread; first is the call and second the result.
      case 0:
        ((ThreadSwitchCallback) owner)
            .delegate
            .onSuccess((AsyncCall) first, second);
        return;

      // first is the Context read for device details; second is the Context passed to send.
      case 1: {
        ReportEngine o = (ReportEngine) owner;
        Context c = (Context) first;
        WBSAParam e = ((ReportEngine) owner).params;
        e.setAppBundleId(c.getPackageName());
        e.setWaName("WBSimpleAnalytics SDK");
        e.setWaVersion("v1.2.18");
        e.setMetricsOs("Android");
        o.sdkVersion = android.os.Build.VERSION.SDK_INT;
        o.deviceModel = Build.MODEL;
        int screenWidth = i1_2.k(c).widthPixels;
        int screenHeight = i1_2.k(c).heightPixels;
        float density = i1_2.k(c).density;
        // Width comes before height, so a 1080 by 2340 pixel screen gives "1080x2340".
        o.resolution = screenWidth + "x" + screenHeight;
        o.density = density;
        Locale l = c.getResources().getConfiguration().locale;
        o.locale = HashAndStringHelper.join(l.getLanguage(), "_", l.getCountry());
        // Stays null if looking up the short time zone name throws.
        String timezone = null;
        try {
          String s = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
          timezone = s;
        } catch (Exception ee) {
          ee.printStackTrace();
        }
        o.timezone = timezone;

        ReportCollector.flush();
        k0_2.x("e", "initWBASdk Init WBAService success!");
        Properties p = new Properties();
        p.put("metrics_device", o.deviceModel);
        p.put("metrics_os_version", o.sdkVersion);
        p.put("metrics_locale", o.locale);

        p
            .put("metrics_density", o.density);
        p
            .put("metrics_resolution", o.resolution);
        p.put("timezone", o.timezone);
        // Sends the collected values as event "device_info" under "autotrack"; the SDK level and
        // density are put in as numbers, not strings.
        o.send((Context) second, "autotrack", "device_info", p, false);
        return;
      }

      case 2:
        // The scan runs only while the flag in first is false; otherwise nothing is set and second
        // is not notified.
        if (!((AtomicBoolean) first).get()) {
          try {
            // Throwing and catching here only serves to capture the current stack trace.
            throw new Exception("");
          } catch (Exception ee) {
            // look for the expected "class_method" entry in the current call stack
            String s = AnalyticsConstants.decrypt(AnalyticsConstants.TARGET_KEY);
            StackTraceElement[] arr = ee.getStackTrace();
            int len = arr.length;
            for (int i = 0; i < len; i++) {
              StackTraceElement ste = arr[i];
              // Each matching frame sets the reference to TRUE; nothing here resets it.
              if (s.equals(ste.getClassName() + "_" + ste.getMethodName())) {
                ((AtomicReference) owner).set(Boolean.TRUE);
              }
            }
            // notify needs the monitor of second to be held, hence the synchronized block; it
            // wakes one thread waiting on that object.
            synchronized (second) {
              second.notify();
            }
          }
        }
        return;

      case 3: {
        Object object;
        // The task runs on the current thread; any failure becomes a null result instead of an
        // exception.
        try {
          object = ((TaskCallable) first).call();
        } catch (Exception e) {
          object = null;
        }

        h = (Handler) owner;
        // The result reaches the TaskResultHandler in second through owner's Handler.
        h.post(new DispatchRunnable((TaskResultHandler) second, 13, object));

        return;
      }

      case 4: {
        Object dr;
        try {
          // As in case 3, but failures are printed and the Handler comes from the HandlerHolder's
          // target.
          dr = ((CallableTask) first).call();
        } catch (Exception ee) {
          ee.printStackTrace();
          dr = null;
        }

        h = (Handler) ((HandlerHolder) owner).target;
        h.post(new DispatchRunnable(17, this, dr, false));
        return;
      }

      // Any other type handles a camera frame: owner is the PreviewProcessor, first the filled
      // frame and second the buffer returned to the camera.
      default: {
        int i;
        PreviewProcessor p2 = (PreviewProcessor) owner;
        PreviewProcessorState s = p2.state;
        byte[] ba1 = (byte[]) first;
        byte[] ba2 = (byte[]) second;
        int bufferCount = s.config.bufferCount;

        TypedHolder obj2 = new TypedHolder(11, false);
        obj2.target = ba1;
        // Listeners run while the list's lock is held, so changes to the list wait until every
        // listener has returned.
        synchronized (s.listeners) {
          for (i = 0; i < s.listeners.size(); i++)
            ((PreviewFrameHandler) s.listeners.get(i)).onFrame(obj2);
        }
        try {
          // addCallbackBuffer returns ba2 to the camera for a later frame; a failure is logged,
          // not thrown.
          s.camera.addCallbackBuffer(ba2);
        } catch (Exception e) {
          String err = Log.getStackTraceString(e);
          CameraHelper.logError(
              "V1PreviewProcessor",
              e,
              "addCallbackBuffer err:" + err
          );
          e.printStackTrace();
        }

        return;
      }
    }
  }
}
