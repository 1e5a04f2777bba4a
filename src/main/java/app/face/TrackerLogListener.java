/*
 * Sends face tracker log messages to Logger2 and BuglyLog at info level with a tracker prefix,
 * whatever level is passed.
 */
package app.face;

import com.tencent.bugly.idasc.crashreport.BuglyLog;
import com.tencent.youtu.liveness.YTFaceTracker;

import logging.Logger2;

public final class TrackerLogListener implements YTFaceTracker.IYtLoggerListener {
  @Override
  public final void log(String level, String message) {
    Logger2.info("facelog------", "tag-" + "tracker" + "--" + message);
    BuglyLog.i("facelog------", "tag-" + "tracker" + "--" + message);
  }
}
