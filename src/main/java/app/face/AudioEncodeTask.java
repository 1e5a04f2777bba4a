/*
 * Runnable with two unrelated jobs chosen by type. Type 0 works on a FaceDetectListener's fragment
 * and shows the retry tip with the configured duration and step. Any other type, when flag is
 * true, runs the audio loop of a VideoEncoder. That loop pulls frames from audioQueue and feeds
 * them to audioCodec, stamped relative to videoStartTime. It then writes the encoded output to the
 * shared muxer under its lock until the end-of-stream buffer is drained, which sets audioDone.
 */
package app.face;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

import app.codec.TickCountdown;
import encoder.AudioFrame;
import encoder.VideoEncoder;
import logging.Logger2;
import utils.StringUtils;

public final class AudioEncodeTask implements Runnable {
   public final int type;
   public final Object target;
   public final boolean flag;

   public AudioEncodeTask(Object target, int type, boolean flag) {
      this.type = type;
      this.target = target;
      this.flag = flag;
   }

   @Override
   public final void run() {
      switch(this.type) {
      case 0:
         FaceFragment owner = ((FaceDetectListener)this.target).owner;
         // The tip is skipped entirely when the fragment has no activity or its activity is
         // finishing.
         if (owner.getActivity() != null && !owner.getActivity().isFinishing()) {
            boolean reset = this.flag;
            if (reset) {
               owner.faceVerifyStatus.retryFlag = -1;
            }

            long duration = owner.verifyControl.config.retryTipMillis;
            Logger2.debug("c0", "showNodRetryTip:" + reset + "," + duration);
            // When not resetting, any older retry-tip timer is cancelled and cleared first, so the
            // new tip gets its own fresh countdown.
            if (!reset) {
               Logger2.debug("c0", "cancel old Ctd.continue show RetryTip.");
               TickCountdown timer = owner.retryTipTimer;
               if (timer != null) {
                  timer.cancel();
                  owner.retryTipTimer = null;
               }
            }

            owner.showRetryTip(duration, true, owner.verifyControl.config.retryTipStep, reset);
         }

         return;
      default:
         // With flag false this branch does nothing.
         if (this.flag) {
            VideoEncoder encoder = (VideoEncoder)this.target;
            Logger2.debug("WillVideoEncoder", "onAudioStart");

            try {
               // A start failure is logged and the task returns before audioDone is reset, so no
               // audio is encoded.
               encoder.audioCodec.start();
            } catch (Exception e) {
               Logger2.error("WillVideoEncoder", StringUtils.builderFor(e, "onAudioStart error:").append(e.toString()).toString());
               return;
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // The loop ends only after the end-of-stream output is drained. End of stream is
            // queued on the first frame read while recording is false.
            boolean inputDone = false;
            encoder.audioDone = false;
            while(!encoder.audioDone) {
               // Once input is done no more frames are polled and the loop only drains output.
               // While input is still open, an empty queue sleeps 1 ms and polls again, so this
               // thread spins until a frame arrives.
               AudioFrame frame = inputDone ? null : (AudioFrame)encoder.audioQueue.poll();
               if (frame == null && !inputDone) {
                  try {
                     Thread.sleep(1L);
                  } catch (InterruptedException e) {
                     Logger2.error("WillVideoEncoder", e.getLocalizedMessage());
                  }
                  continue;
               }

               try {
                  byte[] data = inputDone ? null : frame.data;
                  // dequeueInputBuffer waits up to 10000 microseconds. A negative index skips the
                  // input step and goes straight to draining output.
                  int inputIndex = inputDone ? -1 : encoder.audioCodec.dequeueInputBuffer(10000L);
                  if (inputIndex >= 0) {
                     ByteBuffer inputBuffer = encoder.audioCodec.getInputBuffer(inputIndex);
                     inputBuffer.clear();
                     inputBuffer.limit(data.length);
                     inputBuffer.put(data);
                     long videoStart = encoder.videoStartTime;
                     // Until the video side has a start time, audio can't be aligned. The input
                     // buffer is therefore returned empty, and the continue also skips this pass's
                     // output drain.
                     if (videoStart == 0L) {
                        Logger2.warn("WillVideoEncoder", "video not started!return");
                        encoder.audioCodec.queueInputBuffer(inputIndex, 0, 0, 0L, 0);
                        continue;
                     }

                     // Example: a frame timestamp of 5000000 with videoStartTime 3000000 gives an
                     // offset of 2000000 and a presentation time of 2000. Frames stamped before
                     // the video start are returned empty like above.
                     long offset = frame.timestamp - videoStart;
                     if (offset < 0L) {
                        Logger2.warn("WillVideoEncoder", "video not started!");
                        encoder.audioCodec.queueInputBuffer(inputIndex, 0, 0, 0L, 0);
                        continue;
                     }

                     long presentationTimeUs = offset / 1000L;
                     if (encoder.recording) {
                        encoder.audioCodec.queueInputBuffer(inputIndex, 0, data.length, presentationTimeUs, 0);
                     } else {
                        Logger2.debug("WillVideoEncoder", "End of audio stream");
                        inputDone = true;
                        // Flag 4 is MediaCodec.BUFFER_FLAG_END_OF_STREAM, and this last frame
                        // still carries its data.
                        encoder.audioCodec.queueInputBuffer(inputIndex, 0, data.length, presentationTimeUs, 4);
                     }
                  }

                  int outputIndex = encoder.audioCodec.dequeueOutputBuffer(info, 10000L);
                  // -1 is MediaCodec.INFO_TRY_AGAIN_LATER, meaning no output was ready within
                  // 10000 microseconds. -2 below is INFO_OUTPUT_FORMAT_CHANGED, where the audio
                  // track is added to the muxer using the codec's actual output format.
                  if (outputIndex == -1) {
                     Logger2.info("WillVideoEncoder", "\u83b7\u5f97\u7f16\u7801\u5668\u8f93\u51fa\u7f13\u5b58\u533a\u8d85\u65f6");
                     continue;
                  }

                  if (outputIndex == -2) {
                     Logger2.debug("WillVideoEncoder", "audio INFO_OUTPUT_FORMAT_CHANGED,\u7f16\u7801\u5668\u8f93\u51fa\u7f13\u5b58\u533a\u683c\u5f0f\u6539\u53d8\uff0c\u6dfb\u52a0\u97f3\u9891\u8f68\u9053\u5230\u6df7\u5408\u5668");
                     encoder.addTrack(2, encoder.audioCodec.getOutputFormat());
                     continue;
                  }

                  // Flag 2 is BUFFER_FLAG_CODEC_CONFIG. Zeroing size skips the write below, but
                  // the buffer is still released afterwards.
                  if (outputIndex >= 0) {
                     // codec config data is not written to the muxer
                     if ((info.flags & 2) != 0) {
                        Logger2.info("WillVideoEncoder", "\u7f16\u7801\u6570\u636e\u88ab\u6d88\u8d39\uff0caudio BufferInfo\u7684size\u5c5e\u6027\u7f6e0");
                        info.size = 0;
                     }

                     if (info.size > 0) {
                        ByteBuffer outputBuffer = encoder.audioCodec.getOutputBuffer(outputIndex);
                        if (outputBuffer != null) {
                           // Position and limit restrict the write to exactly the valid encoded
                           // bytes reported in info.
                           outputBuffer.position(info.offset);
                           outputBuffer.limit(info.offset + info.size);
                           // Writes lock the muxer object so they can't interleave with any other
                           // writer that holds the same lock.
                           synchronized(encoder.muxer) {
                              encoder.muxer.writeSampleData(encoder.audioTrackIndex, outputBuffer, info);
                           }
                        }
                     }

                     // Every dequeued output buffer is released, including config and empty ones,
                     // so the codec can reuse it. Seeing flag 4 on it ends the loop.
                     encoder.audioCodec.releaseOutputBuffer(outputIndex, false);
                     if ((info.flags & 4) != 0) {
                        encoder.audioDone = true;
                     }
                  }
               } catch (Exception e) {
                  e.printStackTrace();
                  Logger2.error("WillVideoEncoder", e.toString());
               }
            }

            Logger2.debug("WillVideoEncoder", "Audio encoder stop");
         }

         return;
      }

   }
}
