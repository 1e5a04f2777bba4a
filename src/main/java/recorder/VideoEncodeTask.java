/*
 * Runnable that drives one step of a recorder's video pipeline, chosen by mode. Mode 0 stops the
 * encoder with true, mode 1 stops it with false, and any other mode encodes one queued camera
 * frame. The encode step takes a frame from the encoder's queue and rotates or flips it according
 * to the rotation setting or MediaUtils.codecType. It then converts the frame into the encoder's
 * output buffer, feeds it to MediaCodec, and drains at most one output buffer into the muxer.
 * Tasks read the recorder's flags and encoder when they run, not when they are built;
 * AudioVideoRecorder.cancelRecord submits mode 1 to the shared video executor.
 */
package recorder;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.text.TextUtils;

import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;

import ic.Logger2;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

import app.codec.MediaUtils;

import zc.EncodedFrame;
import zc.VideoEncoder;

public final class VideoEncodeTask implements Runnable {
    /**
     * Selects the action in run: 0 and 1 are the two stop variants, and every other value is an
     * encode step.
     */
    public final int mode;
    public final AudioVideoRecorder recorder;

    public VideoEncodeTask(AudioVideoRecorder audioVideoRecorder, int i) {
        this.mode = i;
        this.recorder = audioVideoRecorder;
    }

    /**
     * Each encode call consumes at most one queued frame and drains at most one output buffer, so
     * steady encoding needs one run per frame.
     */
    @Override
    public final void run() {
        String str;
        switch (this.mode) {
            case 0:
                Logger2.debug("WbVideoAudioRecorder", "stopWork singleVideoEncodeThreadExecutor run");
                VideoEncoder videoEncoder = this.recorder.videoEncoder;
                if (videoEncoder != null) {
                    videoEncoder.stop(true);
                    return;
                } else {
                    Logger2.debug("WbVideoAudioRecorder", "stopWork video Encoder =null");
                    return;
                }
            // Expects videoEncoder to still be set when the task runs; cancelRecord submits this
            // mode only after finding the field non-null.
            case 1:
                Logger2.debug("WbVideoAudioRecorder", "cancelRecord singleVideoEncodeThreadExecutor run");
                this.recorder.videoEncoder.stop(false);
                return;
            default:
                AudioVideoRecorder audioVideoRecorder = this.recorder;
                // Nothing is encoded once recording is cleared, which is how cancelRecord makes
                // later encode runs return early.
                if (audioVideoRecorder.recording) {
                    VideoEncoder videoEncoder2 = audioVideoRecorder.videoEncoder;
                    if (videoEncoder2 == null || !videoEncoder2.started || !videoEncoder2.encoding) {
                        return;
                    }
                    // Ended input with an empty queue means every frame has been consumed. While
                    // input has not ended, the queue is expected to hold a frame at this point.
                    if (videoEncoder2.inputEnded && videoEncoder2.frameQueue.size() == 0) {
                        return;
                    }
                    EncodedFrame encodedFrame = (EncodedFrame) videoEncoder2.frameQueue.poll();
                    byte[] bArr = encodedFrame.data;
                    // A zero-length data array acts as a placeholder. The task installs a fresh
                    // latch under latchLock so the producer can count it down, then polls again
                    // for the real frame. An interrupt only prints the trace and falls through to
                    // the second poll.
                    if (bArr != null && bArr.length == 0) {
                        // wait until the next frame has been queued
                        CountDownLatch latch;
                        synchronized (videoEncoder2.latchLock) {
                            latch = videoEncoder2.frameLatch = new CountDownLatch(1);
                        }
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        encodedFrame = (EncodedFrame) videoEncoder2.frameQueue.poll();
                        bArr = encodedFrame.data;
                    }
                    // A null data array ends the step without touching the codec.
                    if (bArr != null) {
                        try {
                            int i = VideoEncoder.frameWidth;
                            int i2 = VideoEncoder.frameHeight;
                            // The rotation setting is parsed on every frame; a non-numeric value
                            // throws NumberFormatException, which the catch below logs, and the
                            // frame is dropped.
                            int parseInt = Integer.parseInt(Param.getRolateInfo());
                            // i3 is the luma plane size, and semi-planar YUV420 adds half of that
                            // again for the interleaved chroma: 640×480 gives 307200 luma bytes
                            // and a 460800-byte frame.
                            int i3 = i * i2;
                            int i4 = 0;
                            if (parseInt == 90) {
                                // rotate the semi-planar YUV420 frame by 90 degrees
                                byte[] bArr2 = new byte[(i3 * 3) / 2];
                                int i5 = i2 >> 1;
                                int i6 = i - 1;
                                int i7 = 0;
                                // Luma output runs column by column from the rightmost source
                                // column to the leftmost, reading each column top to bottom, so
                                // the result is height wide and width tall.
                                for (int i8 = i6; i8 >= 0; i8--) {
                                    for (int i9 = 0; i9 < i2; i9++) {
                                        int i10 = i9 * i;
                                        bArr2[i7] = bArr[i10 + i8];
                                        i7++;
                                    }
                                }
                                // Chroma is copied in byte pairs, walking column pairs from the
                                // right and rows 0 to height/2 − 1. Each pair keeps its source
                                // byte order, so the interleaving survives the rotation.
                                for (int i11 = i6; i11 > 0; i11 -= 2) {
                                    for (int i12 = 0; i12 < i5; i12++) {
                                        int i13 = i12 * i;
                                        int i14 = i7 + 1;
                                        bArr2[i7] = bArr[i3 + i13 + i11 + (-1)];
                                        i7 += 2;
                                        bArr2[i14] = bArr[i13 + i3 + i11];
                                    }
                                }
                                // Height and width go to the converter in swapped order to match
                                // the rotated layout, and the converted bytes replace the frame.
                                videoEncoder2.converter.convert(bArr2, videoEncoder2.outputFrame, i2, i, videoEncoder2.colorFormat, videoEncoder2.yStride, videoEncoder2.uvStride, videoEncoder2.uvOffset);
                                bArr = videoEncoder2.outputFrame;
                            } else if (parseInt == 270) {
                                // rotate the semi-planar YUV420 frame by 270 degrees
                                byte[] bArr3 = new byte[(i3 * 3) / 2];
                                int i15 = i2 / 2;
                                // The 270 case fills chroma from the last byte backwards, writing
                                // each pair's second byte before its first, so the order within
                                // each pair is kept.
                                int i16 = bArr3.length - 1;
                                int i17 = 0;
                                // Luma is taken column by column from the left, reading each
                                // column bottom to top.
                                for (int i18 = 0; i18 < i; i18++) {
                                    for (int i19 = i2 - 1; i19 >= 0; i19--) {
                                        bArr3[i17] = bArr[i19 * i + i18];
                                        i17++;
                                    }
                                }
                                int i20 = i - 1;
                                int i21 = i20;
                                while (i21 > 0) {
                                    int i22 = 0;
                                    while (i22 < i15) {
                                        int i23 = i3 + (i22 * i);
                                        bArr3[i16] = bArr[i21 + i23];
                                        int i24 = i16 - 1;
                                        bArr3[i24] = bArr[(i21 - 1) + i23];
                                        i16 -= 2;
                                        i22++;
                                    }
                                    i21 -= 2;
                                }
                                videoEncoder2.converter.convert(bArr3, videoEncoder2.outputFrame, i2, i, videoEncoder2.colorFormat, videoEncoder2.yStride, videoEncoder2.uvStride, videoEncoder2.uvOffset);
                                bArr = videoEncoder2.outputFrame;
                            } else {
                                // With neither a 90 nor a 270 setting, MediaUtils.codecType picks
                                // the transform. Combined cases flip first and then rotate, and
                                // values not listed, such as 0 or 1, leave the frame unchanged.
                                int i25 = MediaUtils.codecType;
                                if (i25 == 2) {
                                    bArr = MediaUtils.flipYuv(i, bArr, i2);
                                } else if (i25 == 3) {
                                    bArr = MediaUtils.rotateYuv180(i, bArr, i2);
                                } else if (i25 == 4) {
                                    bArr = MediaUtils.rotateYuv180(i, MediaUtils.flipYuv(i, bArr, i2), i2);
                                } else if (i25 != 5) {
                                    if (i25 == 6) {
                                        bArr = MediaUtils.rotateYuv90(i, bArr, i2);
                                    } else if (i25 == 7) {
                                        bArr = MediaUtils.rotateYuv90(i, MediaUtils.flipYuv(i, bArr, i2), i2);
                                    } else if (i25 == 8) {
                                        bArr = MediaUtils.rotateYuv270(i, bArr, i2);
                                    }
                                } else {
                                    bArr = MediaUtils.rotateYuv270(i, MediaUtils.flipYuv(i, bArr, i2), i2);
                                }
                                // types 5 to 8 turn the frame sideways, so width and height swap
                                if (i25 == 5 || i25 == 6 || i25 == 7 || i25 == 8) {
                                    i4 = i2;
                                } else {
                                    // In the remaining cases the converter receives width then
                                    // height, and i is reused to hold the height.
                                    i4 = i;
                                    i = i2;
                                }
                                videoEncoder2.converter.convert(bArr, videoEncoder2.outputFrame, i4, i, videoEncoder2.colorFormat, videoEncoder2.yStride, videoEncoder2.uvStride, videoEncoder2.uvOffset);
                                bArr = videoEncoder2.outputFrame;
                            }
                            // Waits up to 10 ms for an input slot, since the timeout is in
                            // microseconds. A negative index drops this frame, but the output
                            // drain below still runs.
                            int dequeueInputBuffer = videoEncoder2.mediaCodec.dequeueInputBuffer(10000L);
                            // The first frame actually queued sets the time origin. Because
                            // inputFrameCount only rises on a successful queue, every frame
                            // dropped before then resets the origin.
                            if (videoEncoder2.inputFrameCount == 0) {
                                videoEncoder2.firstFrameTime = encodedFrame.timestamp;
                            }
                            // The time relative to the first frame is divided by 1000 before it
                            // reaches queueInputBuffer, which takes microseconds: 33,000,000 units
                            // after the origin become 33,000.
                            long j = (encodedFrame.timestamp - videoEncoder2.firstFrameTime) / 1000;
                            if (dequeueInputBuffer >= 0) {
                                ByteBuffer inputBuffer = videoEncoder2.mediaCodec.getInputBuffer(dequeueInputBuffer);
                                inputBuffer.clear();
                                // put needs the input buffer to have room for the whole converted
                                // frame; an overflow throws and is logged by the catch.
                                inputBuffer.put(bArr);
                                videoEncoder2.mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, bArr.length, j, 0);
                                videoEncoder2.inputFrameCount++;
                            }
                            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                            // Waits up to 10 ms for one output buffer. -1 is
                            // MediaCodec.INFO_TRY_AGAIN_LATER and -2 is
                            // INFO_OUTPUT_FORMAT_CHANGED.
                            int dequeueOutputBuffer = videoEncoder2.mediaCodec.dequeueOutputBuffer(bufferInfo, 10000L);
                            if (dequeueOutputBuffer == -1) {
                                str = "video No output from encoder available,获得编码器输出缓存区超时";
                            } else if (dequeueOutputBuffer == -2) {
                                // A format change adds the video track to the muxer and returns,
                                // so this run writes no sample.
                                videoEncoder2.addTrack(1, videoEncoder2.mediaCodec.getOutputFormat());
                                Logger2.info("WillVideoEncoder", "编码器输出缓存区格式改变，添加视频轨道到混合器");
                                return;
                            } else if (dequeueOutputBuffer >= 0) {
                                if (dequeueOutputBuffer >= 0) {
                                    ByteBuffer outputBuffer = videoEncoder2.mediaCodec.getOutputBuffer(dequeueOutputBuffer);
                                    if (outputBuffer == null) {
                                        Logger2.error("WillVideoEncoder", "encoderOutputBuffer " + dequeueOutputBuffer + " was null");
                                    } else {
                                        // Position and limit bound the buffer to the bytes the
                                        // codec reported, so writeSampleData sees only this
                                        // sample.
                                        outputBuffer.position(bufferInfo.offset);
                                        outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                        // H.264 NAL unit type: 5 = IDR frame, 7 = SPS, 8 = PPS
                                        int i26 = outputBuffer.get(4) & 31;
                                        // A missing model name falls back to an empty string, so
                                        // the contains check below never sees null.
                                        String deviceModel = Param.getDeviceModel();
                                        if (TextUtils.isEmpty(deviceModel)) {
                                            deviceModel = "";
                                        }
                                        // On devices whose model name contains the checked text,
                                        // every sample is written, configuration frames included.
                                        // Elsewhere, configuration frames are skipped and non-key
                                        // frames are written only after a key frame.
                                        if (deviceModel.contains("Pixel")) {
                                            MediaMuxer mediaMuxer = videoEncoder2.muxer;
                                            // Every write here holds the muxer object's monitor.
                                            synchronized (mediaMuxer) {
                                                videoEncoder2.muxer.writeSampleData(videoEncoder2.trackIndex, outputBuffer, bufferInfo);
                                            }
                                        } else if (i26 == 7 || i26 == 8) {
                                            Logger2.info("WillVideoEncoder", "------PPS、SPS帧(非图像数据)，忽略-------");
                                        } else if (i26 == 5) {
                                            MediaMuxer mediaMuxer2 = videoEncoder2.muxer;
                                            synchronized (mediaMuxer2) {
                                                videoEncoder2.muxer.writeSampleData(videoEncoder2.trackIndex, outputBuffer, bufferInfo);
                                            }
                                            // Once set, keyFrameWritten lets later non-key frames
                                            // through; frames that arrive before the first key
                                            // frame are dropped.
                                            videoEncoder2.keyFrameWritten = true;
                                        } else if (videoEncoder2.keyFrameWritten) {
                                            MediaMuxer mediaMuxer3 = videoEncoder2.muxer;
                                            synchronized (mediaMuxer3) {
                                                videoEncoder2.muxer.writeSampleData(videoEncoder2.trackIndex, outputBuffer, bufferInfo);
                                            }
                                        }
                                    }
                                    // The buffer goes back to the codec with render false whether
                                    // or not a sample was written, including when getOutputBuffer
                                    // returned null.
                                    videoEncoder2.mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                                    return;
                                }
                                return;
                            } else {
                                // Any other negative code is only logged.
                                str = "unexpected result from encoder.dequeueOutputBuffer: ".concat(String.valueOf(dequeueOutputBuffer));
                            }
                            Logger2.error("WillVideoEncoder", str);
                            return;
                        } catch (Exception e2) {
                            // Any failure in the conversion, codec or muxer calls is rendered to a
                            // string through a StringWriter, logged, and then printed again. The
                            // frame is lost and the task ends normally.
                            Throwable th = e2;
                            StringWriter stringWriter = new StringWriter();
                            PrintWriter printWriter = new PrintWriter(stringWriter);
                            th.printStackTrace(printWriter);
                            String stringWriter2 = stringWriter.toString();
                            try {
                                stringWriter.close();
                                printWriter.close();
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }
                            Logger2.error("WillVideoEncoder", stringWriter2);
                            th.printStackTrace();
                            return;
                        }
                    } else {
                        return;
                    }
                }
                return;
        }
    }
}
