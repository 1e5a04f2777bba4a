/*
 * Forwards reflect live-check log messages to Logger2 and BuglyLog under one tag with AGReflect
 * prefixed; the level argument is ignored, so every message logs at info.
 */
package app.face;

import com.tencent.bugly.idasc.crashreport.BuglyLog;
import com.tencent.youtu.ytagreflectlivecheck.jni.YTAGReflectLiveCheckJNIInterface;

import logging.Logger2;

public final class ReflectLogListener implements YTAGReflectLiveCheckJNIInterface.IYtLoggerListener {
  @Override
  public final void log(String level, String message) {
    Logger2.info("facelog------", "tag-" + "AGReflect" + "--" + message);
    BuglyLog.i("facelog------", "tag-" + "AGReflect" + "--" + message);
  }
}
