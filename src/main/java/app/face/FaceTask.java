/*
 * Performs one step on a face fragment, picked by type. The steps are: start the reflect live
 * check, destroy the face tracker, encode the captured frames, open the front camera and wire
 * preview listeners, check the will video before moving on, or (for any other type) size the
 * preview layout. Every step reads and writes fields of the shared FaceFragment, so its config,
 * preview size, frame data and encoder must be set before the matching step runs. The encode step
 * blocks its thread while waiting on the encoder and ends by posting CheckEncodeTask to the main
 * thread.
 */
package app.face;

import android.graphics.ImageFormat;
import android.graphics.YuvImage;
import android.media.MediaCodec;
import android.util.Log;

import com.tencent.bugly.idasc.crashreport.BuglyLog;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.PreviewFrameLayout;
import com.tencent.youtu.ytagreflectlivecheck.YTAGReflectLiveCheckInterface;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.action.ViewHolderWrapper;
import app.codec.DataCollector;
import app.codec.MediaUtils;
import app.sybero.WillExpressChecker;
import app.wrapper.TypedHolder;
import config.FaceConfig;
import encoder.VideoEncoder;
import face.detect.FaceState;
import logging.Logger2;
import preview.ReflectListener;
import preview.Reflector;
import strings.StringBuilders;
import text.HashAndStringHelper;
import threads.MainThread;
import ui.model.CameraTarget;

public final class FaceTask implements Runnable {
  /**
   * Values 0 to 4 select a step; any other value runs the preview-size step.
   */
  public final int type;
  public final FaceFragment owner;

  public FaceTask(FaceFragment f, int type) {
    this.type = type;
    this.owner = f;
  }

  @Override
  public final void run() {
    switch (type) {
      case 0: {
        FaceFragment f = owner;
        Logger2.info("c0",
                "startReflect：" + Thread.currentThread().getName());

        // Cancels any check still running before counting, so the new start does not overlap an
        // old one.
        YTAGReflectLiveCheckInterface.cancel();
        String timeString = f.config.colorData;
        Logger2.info("c0", "colorData=" + timeString);
        int startCount = f.faceState.reflectStartCount;
        Logger2.warn("c0", "start count=" + startCount);
        // A count above zero means start ran before without a reset. That count is reported with
        // its record, the check is cancelled again, and count and record are cleared. For example,
        // a count of 2 is reported, reset to 0, then raised to 1 below.
        if (startCount > 0) {
          Logger2.warn("c0", "多次start:" + startCount);
          String eventName = "facepage_reflect_duplicate_start";
          DataCollector.getInstance().reportEvent(f.getActivity(), eventName,
                  StringBuilders.create(startCount, "count=", ",record=").append(f.faceState.reflectStartRecord).toString(), null);
          YTAGReflectLiveCheckInterface.cancel();
          f.faceState.reflectStartCount = 0;
          f.faceState.reflectStartRecord = "";
        }

        f.faceState.reflectStartCount++;
        FaceState faceState = f.faceState;
        // Every start appends "1" to the record, so a duplicate report shows how many starts
        // happened.
        faceState.reflectStartRecord = HashAndStringHelper.join(new StringBuilder(), faceState.reflectStartRecord, "1");
        // Results arrive at UploadCallback type 0, whose onFailed ends the reflect phase.
        YTAGReflectLiveCheckInterface.start(f.getActivity(), f.camera, MediaUtils.codecType, timeString, new UploadCallback(f, 0));

        break;
      }
      case 1: {
        FaceFragment f = owner;
        // The reference is nulled after destroy, so running this step again does nothing.
        if (f.faceTracker != null) {
          Logger2.info("c0", "yttracker destroy");
          BuglyLog.i("c0", "yttracker destroy");
          f.faceTracker.destroy();
          f.faceTracker = null;
        }
        break;
      }
      case 2: {
        FaceFragment f = owner;
        Logger2.info("c0", "start encode");
        int codecType = MediaUtils.codecType;
        Logger2.debug("c0", "encodeVideo:" + codecType);
        int width = f.previewWidth;
        int height = f.previewHeight;
        // Codec types 5 to 8 swap the two dimensions; for example, a 640x480 preview yields
        // 480x640 frames.
        if (codecType == 5 || codecType == 6 || codecType == 7 || codecType == 8) {
          int temp = width;
          width = height;
          height = temp;
        }
        Logger2.info("c0", "收到视频上传通知，每帧width：" + width + " 每帧height: " + height);

        // Counts every frame the loop handles, encoded or not; it is reset so each encode run
        // starts from zero.
        f.encodedFrameCount = 0;
        for (int i = 0; i < f.frameData.length; i++) {
          YuvImage yuvImage = new YuvImage(f.frameData[i], ImageFormat.NV21, width, height, null);
          VideoEncoder queueEncoder = f.videoEncoder;
          // queue the frame and wake up a waiting encode step
          if (queueEncoder.running) {
            if (queueEncoder.codec != null) {
              queueEncoder.frameQueue.add(yuvImage);
              synchronized (queueEncoder.lock) {
                CountDownLatch latch = queueEncoder.latch;
                if (latch != null && latch.getCount() > 0L) {
                  queueEncoder.latch.countDown();
                }
              }
            } else {
              Log.d("a", "Failed to queue frame. Encoding not started");
            }
          }
          VideoEncoder encoder = f.videoEncoder;
          // encode one queued frame and write the output
          if (encoder.running && encoder.encoding && (!encoder.finishing || encoder.frameQueue.size() != 0)) {
            YuvImage frame = (YuvImage) encoder.frameQueue.poll();
            // Empty queue: a fresh latch is published under the lock so the queuing side counts
            // down the same latch, and this thread blocks until that happens. An interrupt only
            // prints the trace before polling again, which may still return null.
            if (frame == null) {
              CountDownLatch latch;
              synchronized (encoder.lock) {
                latch = encoder.latch = new CountDownLatch(1);
              }
              try {
                latch.await();
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
              frame = (YuvImage) encoder.frameQueue.poll();
            }
            if (frame != null) {
              try {
                // Frames are converted at the encoder's static width and height, not at the local
                // width and height swapped above.
                byte[] input = encoder.getYuvBytes(VideoEncoder.width, VideoEncoder.height, frame);
                // Both dequeue calls wait up to 200000 microseconds, which is 200 ms in
                // MediaCodec's timeout units.
                int inputIndex = encoder.codec.dequeueInputBuffer(200000L);
                // Presentation time in microseconds at 30 frames per second plus 132; for example,
                // frameIndex 3 gives 100000 + 132 = 100132.
                long presentationTime = encoder.frameIndex * 1000000L / 30 + 132L;
                // frameIndex advances only when an input buffer was obtained, so a frame with no
                // buffer does not shift later timestamps.
                if (inputIndex >= 0) {
                  ByteBuffer inputBuffer = encoder.codec.getInputBuffer(inputIndex);
                  ((Buffer) inputBuffer).clear();
                  inputBuffer.put(input);
                  encoder.codec.queueInputBuffer(inputIndex, 0, input.length, presentationTime, 0);
                  encoder.frameIndex++;
                }
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int outputIndex = encoder.codec.dequeueOutputBuffer(info, 200000L);
                // -1 and -2 are MediaCodec.INFO_TRY_AGAIN_LATER and INFO_OUTPUT_FORMAT_CHANGED;
                // neither hands back a buffer to release.
                if (outputIndex == -1) {
                  Logger2.error("a", "No output from encoder available");
                } else if (outputIndex == -2) {
                  Logger2.info("a", "start output");
                } else if (outputIndex >= 0) {
                  if (info.size != 0) {
                    ByteBuffer outputBuffer = encoder.codec.getOutputBuffer(outputIndex);
                    int size = info.size;
                    byte[] data = new byte[size];
                    outputBuffer.get(data);
                    // A chunk starting 0,0,0,1 with fifth byte 103 is stored as spsData and
                    // written as is. One with fifth byte 101 is written with the stored spsData in
                    // front, so it relies on an earlier 103 chunk. Anything else is written
                    // unchanged.
                    if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1 && data[4] == 103) {
                      encoder.spsData = data;
                    } else if (data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1 && data[4] == 101) {
                      // prepend the stored header to a key frame
                      byte[] sps = encoder.spsData;
                      // For example, 20 bytes of spsData and a 1000-byte chunk give a 1020-byte
                      // array, with the chunk copied at offset 20.
                      byte[] merged = new byte[sps.length + size];
                      System.arraycopy(sps, 0, merged, 0, sps.length);
                      System.arraycopy(data, 0, merged, encoder.spsData.length, size);
                      data = merged;
                    }
                    encoder.outputStream.write(data);
                    // Released after the write so the codec can reuse the buffer; render is false
                    // because the output goes to the stream, not a surface.
                    encoder.codec.releaseOutputBuffer(outputIndex, false);
                  }
                } else {
                  Logger2.error("a", "unexpected result from encoder.dequeueOutputBuffer: " + outputIndex);
                }
              } catch (Exception exc) {
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                exc.printStackTrace(printWriter);
                String trace = writer.toString();
                try {
                  writer.close();
                  printWriter.close();
                } catch (Exception closeExc) {
                  closeExc.printStackTrace();
                }
                Logger2.error("a", trace);
                exc.printStackTrace();
              }
            }
          }
          f.encodedFrameCount++;
        }
        Logger2.info("c0", "encode finish");
        Logger2.info("c0", "onEncodeFinish");

        Logger2.info("c0", "checkEncodeFinished");
        // Posted once, after all frames, to the main thread.
        MainThread.post(new CheckEncodeTask(this.owner, false, 0));
        break;
      }
      case 3: {
        FaceFragment owner = this.owner;
        CameraTarget type = CameraTarget.FRONT;
        // The front camera opens first; then the reflector and preview listeners are wired to it.
        owner.openCamera(type);
        ViewHolderWrapper wrapper = owner.previewHolder;
        Reflector ref = owner.reflector;
        // A holder of type 18 wraps this task and is handed to the ReflectListener.
        TypedHolder holder = new TypedHolder(18, this);

        // Without a reflector, only the camera is opened.
        if (ref != null) {
          Reflector oldRef = (Reflector) wrapper.current;
          ReflectListener listener = new ReflectListener(wrapper, ref, holder);
          ArrayList listeners = ref.listeners.items;
          // Adding is skipped when an equal listener is already in the list, so repeated runs do
          // not register it twice.
          if (!listeners.contains(listener)) {
            listeners.add(listener);
          }
          // The wrapper's current Reflector gets a CameraPreviewCallback and is started; with none
          // current, nothing starts here.
          if (oldRef != null) {
            CameraPreviewCallback callback = new CameraPreviewCallback(wrapper, ref);
            ArrayList callbacks = oldRef.listeners.items;
            if (!callbacks.contains(callback)) {
              callbacks.add(callback);
            }
            oldRef.start();
          }
        }
        break;
      }
      case 4: {
        Logger2.info("c0", "Ready Go！");
        FaceFragment owner = this.owner;
        Logger2.debug("c0", "checkWillVideo");
        File file = owner.willVideo;
        if (file != null) {
          // With size checking on, a file under 50000 bytes fails with -10 and stops the step.
          if (owner.config.checkVideoSize && file.length() < 50000L) {
            Logger2.error("c0", "willVideo is too small! ");
            owner.handleError(-10, "willVideo is too small!" + owner.willVideo.length());
            break;
          }
          FaceConfig config = owner.config;
          // With uploadVideo set, the path is recorded and uploadWillVideo(true) takes over
          // instead of continueFlow.
          if (config.uploadVideo) {
            owner.willVideoPath = owner.willVideo.getAbsolutePath();
            Logger2.debug("c0", "willVideoPath=" + owner.willVideoPath);
            Logger2.info("c0", "upload will video!");
            owner.uploadWillVideo(true);
            break;
          }
          // Parsed as justUploadWillVideo || ("0".equals(willType) && justUploadSilentWill); this
          // upload leaves willVideoPath unset.
          if (config.justUploadWillVideo || "0".equals(owner.willType) && owner.config.justUploadSilentWill) {
            Logger2.info("c0", "just upload will video!");
            owner.uploadWillVideo(false);
            break;
          }
          // With no upload flag, the path is kept and the flow continues.
          owner.willVideoPath = owner.willVideo.getAbsolutePath();
          Logger2.debug("c0", "willVideoPath=" + owner.willVideoPath);
        } else {
          Logger2.info("c0", "will video is null！");
          // A missing video fails only when the checker is enabled and both requireWillVideo and
          // checkVideoSize are set; otherwise the flow continues.
          if (WillExpressChecker.isEnabled()) {
            FaceConfig config = owner.config;
            if (config.requireWillVideo && config.checkVideoSize) {
              owner.handleError(-10, "willVideo is null!");
              break;
            }
          }
        }
        owner.continueFlow();
        break;
      }
      default: {
        FaceFragment f = owner;
        PreviewFrameLayout layout = f.previewLayout;
        int width = f.previewWidth;
        int height = f.previewHeight;
        /**
         * 设置预览流分辨率大小
         */
        layout.d = width;
        layout.e = height;
        // Double division: 640x480 gives about 1.333, and a zero height gives Infinity rather than
        // an exception.
        double ratio = (double) width / height;
        Logger2.info("PreviewFrameLayout", "setPreviewSize ratio=" + ratio);
        /**
         * 设置app预览宽长比
         */
        layout.setAspectRatio(ratio);
        break;
      }
    }
  }
}
