/*
 * Sends each pose-detect native log line to both the app logger at debug level and the Bugly
 * crash-report log, with the same tag and message.
 */
package app.face;

import com.tencent.bugly.idasc.crashreport.BuglyLog;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import logging.Logger2;

public final class YtLoggerListener implements YTPoseDetectJNIInterface.IYtLoggerListener {
   @Override
   public final void log(String tag, String message) {
      Logger2.debug(tag, message);
      BuglyLog.i(tag, message);
   }
}
