/*
 * Runs one of three jobs chosen by the integer type given at construction: type 1 runs a Runnable
 * payload and returns null, type 0 turns a hex string payload into a byte array, and every other
 * type takes an AudioVideoRecorder payload and sets up its VideoEncoder for video/avc recording.
 * That setup runs in a fixed order, each step gated on the one before: prepare the encoder, open a
 * MediaMuxer on the recorder's file, size the frame buffers, find an encoder codec, pick a color
 * format, then configure and start the codec and set initialized. It writes the static
 * VideoEncoder.frameWidth and frameHeight and reads MediaUtils.codecType to decide whether to swap
 * the format's width and height. The result of prepare is the call's value whether or not the
 * later steps succeed.
 */
package app.codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import androidx.recyclerview.widget.l1_2;

import app.helper.HashAndStringHelper;
import app.log.Logger2;
import recorder.AudioVideoRecorder;
import app.text.BuilderUtils;
import app.text.StringUtils;
import app.video.VideoEncoder;

import java.io.File;
import java.util.concurrent.Callable;

public final class CallableTask implements Callable {

    /**
     * One MIME string drives the codec search, the capability lookup and the output format, so the
     * three always agree.
     */
    private static final String MIME_TYPE = "video/avc";

    /**
     * Must match the branch chosen by type: a Runnable for 1, a String for 0, an
     * AudioVideoRecorder otherwise; any other class makes call() throw ClassCastException.
     */
    public final Object payload;
    public final int type;

    public CallableTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public Object call() {
        switch (type) {
            case 1: {
                ((Runnable) payload).run();
                // Falls out of the switch to the final return null, so a type-1 task yields null.
                break;
            }
            case 0: {
                String str = (String) payload;
                // Two hex digits per byte, and an odd trailing digit is dropped. For example
                // "0aff" gives len 2 and the bytes 10 and -1, since valueOf parses "ff" as 255 and
                // byteValue keeps the low eight bits. A non-hex pair throws NumberFormatException
                // out of call().
                int len = str.length() / 2;
                byte[] result = new byte[len];
                for (int i = 0; i < len; i++) {
                    result[i] = Integer.valueOf(str.substring(i * 2, (i * 2) + 2), 16).byteValue();
                }
                return result;
            }
            default: {
                AudioVideoRecorder audioVideoRecorder = (AudioVideoRecorder) payload;
                VideoEncoder videoEncoder = audioVideoRecorder.videoEncoder;
                // Nothing else runs unless prepare returns true; the second argument is always
                // true here, and the first comes from the recorder's bufferPool.
                boolean prepared = videoEncoder.prepare(audioVideoRecorder.bufferPool.e, true);
                if (prepared) {
                    l1_2 config = audioVideoRecorder.bufferPool;
                    File file = new File(audioVideoRecorder.filePath);
                    // The four bufferPool fields are used below as width, height, frame rate and
                    // bitrate, in that order.
                    int width = config.a;
                    int height = config.b;
                    int frameRate = config.c;
                    int bitrate = config.d;
                    try {
                        // Clears any earlier recording at the path; the delete result is ignored,
                        // so a missing file is fine.
                        file.delete();
                        String canonicalPath = file.getCanonicalPath();
                        // A muxer already on the encoder is reused rather than replaced. If
                        // getting the path or opening the muxer throws, the method returns true at
                        // once, with no buffers, codec or initialized flag set.
                        if (videoEncoder.muxer == null) {
                            videoEncoder.muxer = new MediaMuxer(canonicalPath, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return prepared;
                    }
                    HashAndStringHelper.appendAndLog(
                            BuilderUtils.pair(width, height, "startEncoding:", ",", ",bitrate="),
                            bitrate, "WillVideoEncoder");
                    // With video disabled only the muxer is set up, and the method goes straight
                    // to returning the prepare result.
                    if (videoEncoder.videoEnabled) {
                        // These fields are static, so they set the frame size for every
                        // VideoEncoder, not just this one.
                        VideoEncoder.frameWidth = width;
                        VideoEncoder.frameHeight = height;
                        videoEncoder.frameRate = frameRate;
                        // One and a half bytes per pixel: for 640x480 that is 307200 * 3 / 2 =
                        // 460800 bytes, and all three buffers get this size.
                        int bufferSize = ((VideoEncoder.frameWidth * VideoEncoder.frameHeight) * 3) / 2;
                        videoEncoder.yuvBuffer = new byte[bufferSize];
                        videoEncoder.rotatedBuffer = new byte[bufferSize];
                        videoEncoder.outputBuffer = new byte[bufferSize];
                        videoEncoder.outputFile = file;
                        boolean muxerReady = false;
                        try {
                            String canonicalPath2 = file.getCanonicalPath();
                            Logger2.debug("WillVideoEncoder", "new MediaMuxer");
                            // The muxer normally exists from the step above, so this block mainly
                            // re-checks the path; muxerReady gates the whole codec setup, and a
                            // failure here is logged but the method still returns true.
                            if (videoEncoder.muxer == null) {
                                videoEncoder.muxer = new MediaMuxer(canonicalPath2, 0);
                            }
                            muxerReady = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringBuilder message = new StringBuilder("Unable to get path for ");
                            message.append(file);
                            message.append(",");
                            message.append(e.toString());
                            Logger2.error("WillVideoEncoder", message.toString());
                        }
                        if (muxerReady) {
                            Logger2.debug("WillVideoEncoder", "selectCodec");
                            MediaCodecInfo mediaCodecInfo = null;
                            // Scans the device codec list in order and keeps the first encoder
                            // that lists video/avc, compared ignoring case; decoders are skipped.
                            int codecCount = MediaCodecList.getCodecCount();
                            int codecIndex = 0;
                            while (true) {
                                if (codecIndex >= codecCount) {
                                    break;
                                }
                                MediaCodecInfo codecInfoAt = MediaCodecList.getCodecInfoAt(codecIndex);
                                if (codecInfoAt.isEncoder()) {
                                    String[] supportedTypes = codecInfoAt.getSupportedTypes();
                                    int typeIndex = 0;
                                    while (true) {
                                        if (typeIndex >= supportedTypes.length) {
                                            break;
                                        } else if (supportedTypes[typeIndex]
                                                .equalsIgnoreCase(MIME_TYPE)) {
                                            mediaCodecInfo = codecInfoAt;
                                            // Only leaves the inner type loop; the check after it
                                            // stops the outer scan.
                                            break;
                                        } else {
                                            typeIndex++;
                                        }
                                    }
                                }
                                if (mediaCodecInfo != null) {
                                    break;
                                }
                                codecIndex++;
                            }
                            // With no match the codec is never created and initialized is not set
                            // here.
                            if (mediaCodecInfo == null) {
                                Logger2.warn("WillVideoEncoder",
                                        "Unable to find an appropriate codec for video/avc");
                            } else {
                                Logger2.info("WillVideoEncoder",
                                        "found codec: " + mediaCodecInfo.getName());
                                // Preset so that a throwing capability lookup still leaves 21 in
                                // place.
                                videoEncoder.colorFormat = 21;
                                try {
                                    MediaCodecInfo.CodecCapabilities capabilitiesForType = mediaCodecInfo
                                            .getCapabilitiesForType(MIME_TYPE);
                                    // stays 0 when no supported format is listed
                                    int colorFormat = 0;
                                    int formatIndex = 0;
                                    while (true) {
                                        // Takes the first entry in the codec's own list that is
                                        // one of the five accepted values, so the codec's ordering
                                        // decides between them.
                                        int[] colorFormats = capabilitiesForType.colorFormats;
                                        if (formatIndex >= colorFormats.length) {
                                            break;
                                        }
                                        int candidate = colorFormats[formatIndex];
                                        Logger2.debug("WillVideoEncoder",
                                                "found colorformat: ".concat(String.valueOf(candidate)));
                                        if (candidate == 39 || candidate == 2130706688
                                                || candidate == 19 || candidate == 20
                                                || candidate == 21) {
                                            colorFormat = candidate;
                                            break;
                                        }
                                        formatIndex++;
                                    }
                                    videoEncoder.colorFormat = colorFormat;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Logger2.warn("WillVideoEncoder",
                                            "Unable to find color format use default");
                                    videoEncoder.colorFormat = 21;
                                }
                                boolean codecCreated = false;
                                try {
                                    // If creation throws, codecCreated stays false and configure
                                    // is skipped.
                                    videoEncoder.codec = MediaCodec
                                            .createByCodecName(mediaCodecInfo.getName());
                                    Logger2.debug("WillVideoEncoder",
                                            "Create videoEncoder createByCodecName");
                                    codecCreated = true;
                                } catch (Exception e2) {
                                    StringBuilder message = StringUtils.errorBuilder(e2,
                                            "Unable to create MediaCodec ");
                                    message.append(e2.toString());
                                    Logger2.error("WillVideoEncoder", message.toString());
                                }
                                if (codecCreated) {
                                    boolean configured = false;
                                    try {
                                        // Codes 5 to 8 swap the format's size, the same codes for
                                        // which convertToJpeg swaps its output size; a 640x480
                                        // frame with code 6 is configured as 480x640.
                                        int rotation = MediaUtils.codecType;
                                        int formatWidth = VideoEncoder.frameWidth;
                                        int formatHeight = VideoEncoder.frameHeight;
                                        if (rotation == 5 || rotation == 6 || rotation == 7 || rotation == 8) {
                                            formatWidth = VideoEncoder.frameHeight;
                                            formatHeight = VideoEncoder.frameWidth;
                                        }
                                        MediaFormat createVideoFormat = MediaFormat
                                                .createVideoFormat(MIME_TYPE, formatWidth, formatHeight);
                                        // The format's frame rate is fixed at 25 regardless of the
                                        // frameRate stored above, and key frames are requested
                                        // every second.
                                        createVideoFormat.setInteger("bitrate", bitrate);
                                        createVideoFormat.setInteger("frame-rate", 25);
                                        createVideoFormat
                                                .setInteger("color-format", videoEncoder.colorFormat);
                                        createVideoFormat.setInteger("i-frame-interval", 1);
                                        // No surface or crypto is passed, and flag 1 configures
                                        // the codec as an encoder. start() must follow configure;
                                        // if either throws, initialized stays unset.
                                        videoEncoder.codec.configure(createVideoFormat, null,
                                                null, 1);
                                        videoEncoder.codec.start();
                                        configured = true;
                                    } catch (Exception e3) {
                                        StringBuilder message = StringUtils.errorBuilder(e3,
                                                "encoder configure failed:");
                                        message.append(e3.toString());
                                        Logger2.warn("WillVideoEncoder", message.toString());
                                    }
                                    if (configured) {
                                        Logger2.info("WillVideoEncoder",
                                                "Initialization complete. Starting encoder..."
                                                        + Thread.currentThread().getName());
                                        // Set only after every step above has succeeded, so
                                        // callers can tell a full setup apart from the bare
                                        // prepare result.
                                        videoEncoder.initialized = true;
                                    }
                                }
                            }
                        }
                    }
                    try {
                        // A zero-length sleep; an interrupt is only printed.
                        Thread.sleep((long) 0);
                    } catch (InterruptedException e5) {
                        e5.printStackTrace();
                    }
                }
                // Boxed prepare result, true even when the encoder setup after it failed.
                return prepared;
            }
        }
        return null;
    }
}
