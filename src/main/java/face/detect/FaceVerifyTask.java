/*
 * Runs one of three jobs picked by taskType. 0 moves a live-check sequence on to its next step, 1
 * handles the end of a recording, and any other value runs a blocking audio capture loop. The
 * target is cast to a different type in each branch: a LiveCheck, a FaceTaskHolder whose owner is
 * a FaceSession, or a VideoEncoder. The audio loop reads 2048-byte chunks and queues timestamped
 * copies on the encoder. It feeds a volume estimate to a wave view and a VolumeDetector, and can
 * append the raw bytes to a buffer. It runs until the encoder's stopped flag is set, then stops
 * and releases the recorder.
 */
package face.detect;

import app.audio.AudioBuffer;
import app.codec.DataCollector;
import app.face.FaceFragment;
import app.face.FaceTask;
import app.face.core.FaceTaskHolder;
import app.sybero.WillExpressChecker;
import app.melratro.MelraTroFragment;
import app.melratro.MelraTroRunnable;
import app.logging.Logger2;
import app.media.AudioFrame;
import app.media.VideoEncoder;
import app.thread.MainThread;
import app.thread.UiThread;
import app.util.StringUtils;
import recorder.AudioVideoRecorder;
import recorder.VolumeDetector;

import android.view.View;

import com.jh.hct.R;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.ui.widget.WaveView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class FaceVerifyTask implements Runnable {
    /**
     * Picks the branch in run: 0, 1, or any other value for the audio loop.
     */
    public final int taskType;
    /**
     * Its runtime type must match the branch chosen by taskType, or the cast in run throws
     * ClassCastException.
     */
    public final Object target;

    public FaceVerifyTask(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        VolumeDetector volumeDetector;
        int diff;
        AudioVideoRecorder soundConfig;
        VideoEncoder videoEncoder;
        AudioFrame f;
        AudioBuffer outputStream;
        WaveView wave;
        int backupSpectrum;
        float volume;
        MelraTroFragment fragment;
        LiveCheck liveCheck;
        long rec;
        long now;
        boolean isMute;
        int i;
        FaceFragment step;
        switch (this.taskType) {
            case 0:
                Logger2.debug("FaceVerifyStatus", "checkNextLiveCheck");
                liveCheck = (LiveCheck) this.target;
                // Only a present sequence with status exactly 4 is advanced; in every other case
                // the task does nothing.
                if (liveCheck.liveSequence != null && liveCheck.status == 4) {
                    int liveChecks = liveCheck.liveSequence.length();
                    if (liveChecks != 0) {
                        Logger2.info("FaceVerifyStatus", "liveIndex=" + liveCheck.liveIndex + "; counts=" + liveChecks);
                        if (liveCheck.liveIndex < liveChecks) {
                            // Each character of liveSequence is one decimal digit naming a live
                            // type, and a non-digit makes parseInt throw. For example, sequence
                            // "12" at liveIndex 0 gives i = 1 and diff = 1, and liveIndex becomes
                            // 1; the next run gives i = 2 and diff = 0 and logs the last check.
                            i = Integer.parseInt(String.valueOf(liveCheck.liveSequence.charAt(liveCheck.liveIndex)));
                            diff = liveChecks - (liveCheck.liveIndex + 1);
                            // The index moves on before dispatch, so the next run of this task
                            // reads the following character even when this step returns early.
                            liveCheck.liveIndex += 1;
                            if (diff == 0) {
                                Logger2.debug("FaceVerifyStatus", "last live check BEGIN!");
                            }
                            if (liveCheck.liveCheckProcess != null) {
                                int live = i;
                                if (liveCheck.status > 4) {
                                    Logger2.warn("FaceVerifyStatus", "curStatus=" + liveCheck.status + ",no need to update live.");
                                } else {
                                    liveCheck.liveType = live;
                                    // Digit 3 starts the light check, 1 the silent check and 2 the
                                    // action check; any other digit only records liveType.
                                    switch (live) {
                                        case 3:
                                            step = liveCheck.liveCheckProcess;
                                            Logger2.info("c0", "=================start evreTro======================");
                                            // prepareLightCheck runs before the finished check, so
                                            // it runs even when verification has already ended and
                                            // the UI below is left untouched.
                                            step.prepareLightCheck();
                                            if (step.sdk.verifyFinished) {
                                                Logger2.error("c0", "before light,already finishVerify,RETURN");
                                                return;
                                            }
                                            DataCollector.getInstance().trackEvent(step.getActivity(), "facepage_live_type", "light", null);
                                            step.resetTip();
                                            step.tipText.setText(step.sdk.config.texts.kyc_dimmer);
                                            step.tipText.setTextColor(step.resolveColor(R.color.wbcf_white));
                                            step.subTipText.setTextColor(step.resolveColor(R.color.wbcf_white));
                                            // The long tip is restyled only in black colour mode
                                            // and only when it is being shown.
                                            if ("black".equals(step.settings.colorMode) && step.longTipShown) {
                                                step.longTipView.setBackgroundResource(R.drawable.wbcf_customer_long_tip_bg_white);
                                                step.longTipText.setTextColor(step.resolveColor(R.color.wbcf_guide_text));
                                            }
                                            step.lightBorderLayout.setVisibility(View.VISIBLE);
                                            if (step.settings.colorMode.equals("custom")) {
                                                step.lightBorderLayout.borderView.setBorderColor(step.resolveColor(R.color.wbcf_custom_border));
                                            } else {
                                                step.lightBorderLayout.borderView.setBorderColor(step.resolveColor(R.color.wbcf_sdk_base_blue));
                                            }
                                            step.setCheckState(1);
                                            step.setTimeout(-1);
                                            UiThread.post(new FaceTask(step, 0));
                                            return;
                                        case 1:
                                            step = liveCheck.liveCheckProcess;
                                            Logger2.info("c0", "=================start silentCheck======================");
                                            DataCollector.getInstance().trackEvent(step.getActivity(), "facepage_live_type", "silent", null);
                                            step.resetTip();
                                            if (step.settings.colorMode.equals("custom")) {
                                                step.previewBorder.setBorderColor(step.resolveColor(R.color.wbcf_custom_border));
                                            } else {
                                                step.previewBorder.setBorderColor(step.resolveColor(R.color.wbcf_sdk_base_blue));
                                            }
                                            // With video checking or recording on, the silent
                                            // check is not finished here: it shows the confirming
                                            // text and returns. finishSilent is then reached
                                            // through branch 1 once recording is done.
                                            if (step.settings.checkVideo || step.sdk.config.recordVideo) {
                                                step.showConfirming();
                                                step.tipText.setText(step.sdk.config.texts.kyc_confirming);
                                                return;
                                            }
                                            Logger2.info("c0", "=================end silentCheck======================");
                                            step.liveCheck.finishSilent();
                                            return;
                                        case 2:
                                            // The action count starts from zero for each new
                                            // action phase.
                                            liveCheck.actCount = 0;
                                            step = liveCheck.liveCheckProcess;
                                            Logger2.info("c0", "=================start actDetect======================");
                                            StringUtils.trackFragmentEvent(step, DataCollector.getInstance(), "facepage_live_type", "act", null);
                                            // The action phase gets a timeout of 20, while the
                                            // light phase above sets -1.
                                            step.setTimeout(20);
                                            step.liveCheck.actMode = true;
                                            step.resetTip();
                                            if (step.settings.colorMode.equals("custom")) {
                                                step.previewBorder.setBorderColor(step.resolveColor(R.color.wbcf_custom_border));
                                            } else {
                                                step.previewBorder.setBorderColor(step.resolveColor(R.color.wbcf_sdk_base_blue));
                                            }
                                            // liveCheck is rebound to the fragment's own
                                            // LiveCheck, and actDuration is copied from settings
                                            // before startAct reads it.
                                            liveCheck = step.liveCheck;
                                            liveCheck.actDuration = step.settings.actTime;
                                            liveCheck.startAct();
                                            return;
                                        default:
                                            return;
                                    }
                                }
                            } else {
                                Logger2.debug("FaceVerifyStatus", "setCurrentLiveCheck liveCheckProcess is null");
                                return;
                            }
                        } else if (WillExpressChecker.isEnabled()) {
                            Logger2.debug("FaceVerifyStatus", "need WillExpress,goToWillExpress");
                            liveCheck = (LiveCheck) this.target;
                            liveCheck.updateStatus(5);
                            return;
                        } else {
                            Logger2.debug("FaceVerifyStatus", "already finish live check,goToUpload");
                            liveCheck = (LiveCheck) this.target;
                            liveCheck.updateStatus(6);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                Logger2.debug("FaceDetect", "onRecordingDone");
                // A sequence containing "2" is handled here only while the current live type is 2;
                // a sequence equal to exactly "1" goes to the silent branch below.
                if (((FaceSession) ((FaceTaskHolder) this.target).owner).liveTypeSequence.contains("2")) {
                    if (((FaceSession) ((FaceTaskHolder) this.target).owner).liveCheck.liveType == 2) {
                        FaceSession step2;
                        step2 = (FaceSession) ((FaceTaskHolder) this.target).owner;
                        // In multi-act mode, the first recording completion only marks
                        // firstActDone; the second one carries on.
                        if (step2.multiAct && !step2.firstActDone) {
                            Logger2.info("FaceDetect", "first act onRecordingDone");
                            ((FaceSession) ((FaceTaskHolder) this.target).owner).firstActDone = true;
                            return;
                        }
                        // recordingFinished makes any later completion return early, so startAct
                        // below is reached once until the flag is cleared.
                        if (step2.recordingFinished) {
                            return;
                        }
                        Logger2.info("FaceDetect", "====================onRecordingDone end!==========================");
                        step2 = (FaceSession) ((FaceTaskHolder) this.target).owner;
                        step2.recordingFinished = true;
                        // The record timeout is cancelled and dropped so it cannot fire after
                        // recording has ended.
                        if (step2.recordTimeout != null) {
                            Logger2.debug("FaceDetect", "cancel record timeout cdt");
                            ((FaceSession) ((FaceTaskHolder) this.target).owner).recordTimeout.cancel();
                            ((FaceSession) ((FaceTaskHolder) this.target).owner).recordTimeout = null;
                        }
                        ((FaceSession) ((FaceTaskHolder) this.target).owner).liveCheck.startAct();
                        return;
                    }
                    return;
                } else if ("1".equals(((FaceSession) ((FaceTaskHolder) this.target).owner).liveTypeSequence)) {
                    Logger2.info("FaceDetect", "=================onRecordingDone，end silentCheck======================");
                    // Silent check finishes only when video recording is on and either video
                    // checking is off or the video is already ready.
                    if (AppConfig2.getInstance().config.recordVideo && (!AppConfig2.getInstance().settings.checkVideo || ((FaceSession) ((FaceTaskHolder) this.target).owner).liveCheck.videoReady)) {
                        ((FaceSession) ((FaceTaskHolder) this.target).owner).liveCheck.finishSilent();
                        return;
                    }
                    return;
                } else {
                    return;
                }
            default:
                // One buffer is reused for every read; each queued frame gets a clone so later
                // reads do not overwrite it.
                byte[] buffer = new byte[2048];
                Logger2.debug("WillVideoEncoder", "start audio recording");
                ((VideoEncoder) this.target).audioRecord.startRecording();
                Logger2.debug("WillVideoEncoder", "start audio recording end");
                // Polls the stopped flag and blocks the calling thread until it is set, so this
                // branch has to run off the main thread.
                while (!((VideoEncoder) this.target).stopped) {
                    int read = ((VideoEncoder) this.target).audioRecord.read(buffer, 0, 2048);
                    // Non-positive read results are skipped, so no frame, volume update or
                    // buffered copy is made for them.
                    if (read > 0) {
                        // nanoTime gives a monotonic timestamp, so frame order holds even if the
                        // wall clock changes.
                        long currentTime = System.nanoTime();
                        videoEncoder = (VideoEncoder) this.target;
                        f = new AudioFrame();
                        f.timestamp = currentTime;
                        f.data = buffer.clone();
                        videoEncoder.frames.add(f);
                        videoEncoder = (VideoEncoder) this.target;
                        FaceTaskHolder callback = videoEncoder.holder;
                        if (callback != null) {
                            // Volume and wave processing happen only while the recorder is
                            // running; appending to the output buffer below depends only on
                            // pending.
                            if (((AudioVideoRecorder) callback.owner).running) {
                                double sum = 0.0d;
                                // Sum the approximate magnitude of each 16-bit little-endian sample.
                                for (diff = 0; diff < 2048; diff += 2) {
                                    // Builds an unsigned 16-bit value from two bytes, low byte
                                    // first.
                                    int sh2 = (buffer[diff] & 255) + ((buffer[diff + 1] & 255) << 8);
                                    if (sh2 >= 32768) {
                                        // Values of 32768 and up are negative samples, folded to a
                                        // magnitude: 0xFFFF (-1) becomes 0 and 0x8000 becomes
                                        // 32767.
                                        sh2 = 65535 - sh2;
                                    }
                                    sum += (double) Math.abs(sh2);
                                }
                                // Divides the sum of 1024 sample magnitudes by 4096, adds 1 so
                                // silence gives log10(1) = 0, then scales by 10. For example,
                                // magnitude 1000 in every sample gives sum 1,024,000, then 250,
                                // then 10·log10(251) ≈ 24.0.
                                double db = Math.log10(sum / 2048.0d / 2.0d + 1.0d) * 10.0d;
                                fragment = ((AudioVideoRecorder) callback.owner).listener;
                                Logger2.debug("MelraTroFragment", "onVolume:" + String.valueOf(db));
                                wave = fragment.detectWaveView;
                                // db is truncated to an int and divided by 28, then capped at 1;
                                // 24.0 gives 24/28 ≈ 0.857, and anything from 28 up gives 1.
                                volume = ((float) ((int) db)) / 28.0f;
                                wave.j = volume;
                                if (volume > 1.0f) {
                                    volume = 1.0f;
                                }
                                wave.j = volume;
                                // Locks on the view, so these list updates cannot interleave with
                                // other code that synchronizes on the same view.
                                synchronized (wave) {
                                    int a = wave.a;
                                    // limit falls between a and b in proportion to j. Entries
                                    // whose c value is below it are stored scaled by (1 + j); the
                                    // others are stored unchanged. For example, a=10, b=50, j=0.5
                                    // gives limit 30: 20 becomes 30, and 40 stays 40.
                                    int limit = a + Math.round(wave.j * (wave.b - a));
                                    for (diff = 0; diff < wave.f.size(); diff++) {
                                        backupSpectrum = wave.c[diff];
                                        if (backupSpectrum < limit) {
                                            wave.f.set(diff, (int) ((wave.j + 1.0f) * backupSpectrum));
                                        } else {
                                            wave.f.set(diff, backupSpectrum);
                                        }
                                    }
                                }
                                // postInvalidate is used because this loop runs off the UI thread.
                                wave.postInvalidate();
                                volumeDetector = ((AudioVideoRecorder) callback.owner).volumeDetector;
                                rec = System.currentTimeMillis() - volumeDetector.startTime;
                                now = volumeDetector.timeout;
                                // The detector runs while it is finished, has no timeout (≤ 0), or
                                // is still within the timeout. After that, each chunk reports
                                // result 1 instead.
                                if (volumeDetector.finished || now <= 0 || rec < now) {
                                    // Each chunk is counted three times with the same db. If
                                    // frameCount is a multiple of 3 on entry, phase 1 resets
                                    // quietCount, and each pass adds 1 when db is below
                                    // volumeThreshold. Phase 0 then judges the window, so a quiet
                                    // chunk reaches 3 ≥ 2 (mute) and a loud one 0.
                                    for (diff = 0; diff < 3 && !volumeDetector.finished; diff++) {
                                        volumeDetector.frameCount++;
                                        int phase = volumeDetector.frameCount % 3;
                                        if (phase == 1) {
                                            volumeDetector.quietCount = 0;
                                        }
                                        if (!(db >= volumeDetector.volumeThreshold)) {
                                            volumeDetector.quietCount++;
                                        }
                                        if (phase == 0) {
                                            if (volumeDetector.quietCount >= 2) {
                                                Logger2.debug("VolumeDetector", "isMute==true");
                                                // The first mute window after sound stamps
                                                // muteStartTime. If the mute start is pending, it is
                                                // stamped once here. With mute checking on, voice
                                                // heard earlier and silence longer than muteTimeout,
                                                // result 2 is reported.
                                                if (volumeDetector.mute) {
                                                    if (volumeDetector.muteStartPending) {
                                                        volumeDetector.muteStartTime = System.currentTimeMillis();
                                                        volumeDetector.muteStartPending = false;
                                                    }
                                                    if (volumeDetector.muteCheckEnabled) {
                                                        now = System.currentTimeMillis() - volumeDetector.muteStartTime;
                                                        if (volumeDetector.voiceDetected && now > volumeDetector.muteTimeout) {
                                                            volumeDetector.notifyResult(2);
                                                        }
                                                    }
                                                } else {
                                                    volumeDetector.muteStartTime = System.currentTimeMillis();
                                                }
                                                volumeDetector.mute = true;
                                            } else {
                                                Logger2.debug("VolumeDetector", "isMute==false");
                                                volumeDetector.mute = false;
                                                // Any loud window sets voiceDetected, which a long
                                                // silence needs before it can report result 2.
                                                volumeDetector.voiceDetected = true;
                                            }
                                            isMute = volumeDetector.mute;
                                            if (volumeDetector.callback != null) {
                                                fragment = ((AudioVideoRecorder) volumeDetector.callback.recorder).listener;
                                                Logger2.debug("MelraTroFragment", "onVolumeChanged:" + String.valueOf(isMute));
                                                // Mute posts runnable 3 only while the fragment is
                                                // not already detecting. Voice posts runnable 4,
                                                // cancels and drops asrAnimation, and marks the
                                                // fragment as detecting.
                                                if (isMute) {
                                                    if (!fragment.detecting) {
                                                        MainThread.post(new MelraTroRunnable(fragment, 3));
                                                    }
                                                } else {
                                                    MainThread.post(new MelraTroRunnable(fragment, 4));
                                                    if (fragment.asrAnimation != null) {
                                                        fragment.asrAnimation.cancel();
                                                        fragment.asrAnimation = null;
                                                        Logger2.debug("MelraTroFragment", "detect voice,cancel mute cdt!");
                                                    }
                                                    if (!fragment.detecting) {
                                                        fragment.detecting = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    volumeDetector.notifyResult(1);
                                }
                            }
                            soundConfig = (AudioVideoRecorder) callback.owner;
                            // While pending, the full 2048-byte buffer is appended to a lazily
                            // created ByteArrayOutputStream. The catch meets the checked exception
                            // declared by OutputStream.write(byte[]).
                            if (soundConfig.pending) {
                                outputStream = soundConfig.outputStream;
                                if (outputStream.data == null) {
                                    outputStream.data = new ByteArrayOutputStream();
                                }
                                try {
                                    ((ByteArrayOutputStream) outputStream.data).write(buffer);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // After the loop the recorder is stopped, released and set to null, so a new one
                // has to be assigned before this branch can run again.
                Logger2.debug("WillVideoEncoder", "Audio push last buffer");
                ((VideoEncoder) this.target).audioRecord.stop();
                ((VideoEncoder) this.target).audioRecord.release();
                ((VideoEncoder) this.target).audioRecord = null;
                return;
        }
    }
}
