/*
 * Holds the state of a combined audio and video recording and tears it down on cancel.
 * cancelRecord clears the shared flags, closes and drops the in-memory audio stream, and resets
 * the volume detector's counters. It also detaches the video encoder's callback, marks the encoder
 * cancelled, and hands the actual encoder stop to the shared video executor as a VideoEncodeTask
 * in mode 1. deleteRecursively empties a directory tree.
 */
package recorder;

import androidx.recyclerview.widget.l1_2;

import app.melratro.MelraTroFragment;

import ic.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.ThreadPoolExecutor;

import p0.AudioBuffer;

import zc.VideoEncoder;

public final class AudioVideoRecorder {
    public AudioBuffer outputStream;
    public boolean pending;
    /**
     * Volatile, so a clear made by cancelRecord is visible to other threads that read the flag.
     */
    public volatile boolean running;
    public String filePath;
    /**
     * True while video is being encoded; VideoEncodeTask's encode mode does nothing while it is
     * false.
     */
    public boolean recording;
    public MelraTroFragment listener;
    public app.camera2.SessionStore sessionStore;
    public l1_2 bufferPool;
    public j9.FaceTaskHolder sink;
    public VolumeDetector audioEncoder;
    public VideoEncoder videoEncoder;

    /**
     * Deletes every entry below the given directory and recurses into each subdirectory before
     * deleting it, but leaves the directory itself in place. A null listing, as for a plain file
     * or an I/O error, does nothing. Non-directories that no longer exist are skipped, and
     * exceptions from delete are only printed.
     */
    public static void deleteRecursively(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File file2 : listFiles) {
                if (file2.isDirectory()) {
                    deleteRecursively(file2);
                } else if (!file2.exists()) {
                    continue;
                }
                try {
                    file2.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void cancelRecord() {
        Logger2.info("WbVideoAudioRecorder", "cancelRecord");
        this.pending = false;
        this.running = false;
        AudioBuffer audioBuffer = this.outputStream;
        if (audioBuffer != null) {
            ByteArrayOutputStream byteArrayOutputStream = (ByteArrayOutputStream) audioBuffer.stream;
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                audioBuffer.stream = null;
            }
            this.outputStream = null;
        }
        VolumeDetector volumeDetector = this.audioEncoder;
        if (volumeDetector != null) {
            volumeDetector.stopped = true;
            volumeDetector.frameCount = 0;
            volumeDetector.reset = true;
            volumeDetector.sampleCount = 0;
        }
        String str = "cancelRecord video Encoder =null";
        VideoEncoder videoEncoder = this.videoEncoder;
        if (videoEncoder != null) {
            Logger2.info("WillVideoEncoder", "stopAudioRecord");
            videoEncoder.callback = null;
            videoEncoder.cancelled = true;
            // recording is cleared before the stop task is queued, so any encode task that runs on
            // the executor after this returns without encoding.
            if (this.recording) {
                this.recording = false;
                ad.ExecutorHolder.videoEncodeExecutor.submit(new VideoEncodeTask(this, 1));
            } else {
                str = "isRecordingVideo false,no more stop video encode";
                Logger2.debug("WbVideoAudioRecorder", str);
            }
        } else {
            Logger2.debug("WbVideoAudioRecorder", str);
        }
        // The cast requires the shared executor to be a ThreadPoolExecutor. The counts are
        // snapshots: for example, 10 tasks, 7 completed and 1 active are logged as tasksTodo=2.
        ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) ad.ExecutorHolder.videoEncodeExecutor;
        int activeCount = threadPoolExecutor.getActiveCount();
        long taskCount = threadPoolExecutor.getTaskCount();
        long completedTaskCount = threadPoolExecutor.getCompletedTaskCount();
        Logger2.debug("ad.a", "taskCount=" + taskCount + ",competed=" + completedTaskCount + ",active=" + activeCount + ",tasksTodo=" + (taskCount - completedTaskCount - activeCount));
    }
}
