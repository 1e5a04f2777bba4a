/*
 * Groups unrelated helpers behind several interfaces and uses the int kind, fixed at construction,
 * to pick a branch in onDiagnostic, onResult, select, toString and apply. Static helpers log
 * exceptions at a chosen level, store settings, interpolate through a lookup table and copy a file
 * into MediaStore. Settings go through a static SharedPreferences editor that only the Context
 * constructor sets, so putConfig works only after one such instance exists. Most capture and
 * animation methods return fixed defaults, and the cipher methods wrap SM2 and SM4 calls from
 * GmCipher.
 */
package app.camera;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.camera2.CaptureResult;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Size;

import androidx.camera.core.ImageProcessingUtil;
import androidx.camera.core.internal.compat.quirk.ImageCaptureRotationOptionQuirk;

import app.core.AppUtils;

import app.codec.DataCollector;

import app.net.LogSink;

import app.camera.util.CameraHelper;

import app.view.ExifHelper;

import capture.AeState;
import capture.AfState;
import capture.AwbState;
import capture.CaptureMode;
import capture.CaptureOptions;
import capture.CaptureResultInfo;
import capture.ConfigOption;

import config.ConfigSource;

import context.ContextKey;

import com.kycgm.GmCipher;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;

import crypto.CryptoCipher;

import exif.ExifReader;

import face.FaceDetectFragment;

import face.control.AnimationValues;
import face.control.VectorAnimationSpec;

import files.CacheFileProvider;

import image.CameraImage;
import image.CaptureException;
import image.ConvertedImage;
import image.SafeImageReader;

import imaging.DialogComponents;
import imaging.ExifData;
import imaging.TransformUtils;

import info.ResultImageInfo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import logging.Logger2;

import pipeline.CaptureInput;
import pipeline.FaceLiveCallback;

import processing.ImagePacket;

import profile.InstallDiagnostics;

import quirk.QuirkRegistry;

import selector.LoginHandler;

import ui.model.IntRange;
import ui.model.Size2;

public final class FaceCameraHelper implements ContextKey, LogSink, LoginHandler, VectorAnimationSpec, InstallDiagnostics, CaptureResultInfo, CryptoCipher {
    /**
     * Static, so every instance shares it; each Context constructor call replaces it.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    /**
     * Chooses the branch in every kind switch; kinds not named in a switch take its default
     * branch.
     */
    public final int kind;

    public FaceCameraHelper(int kind) {
        this.kind = kind;
    }

    /**
     * The priority values 2 to 6 match android.util.Log VERBOSE to ERROR. The formatted message
     * and the stack trace are logged at the same level, and any other priority logs nothing.
     */
    public static void logException(int priority, String tag, Exception exception, String format, Object... args) {
        switch (priority) {
            case 2:
                Logger2.verbose(tag, String.format(format, args));
                Logger2.verbose(tag, Log.getStackTraceString(exception));
                return;
            case 3:
                Logger2.debug(tag, String.format(format, args));
                Logger2.debug(tag, Log.getStackTraceString(exception));
                return;
            case 4:
                Logger2.info(tag, String.format(format, args));
                Logger2.info(tag, Log.getStackTraceString(exception));
                return;
            case 5:
                Logger2.warn(tag, String.format(format, args));
                Logger2.warn(tag, Log.getStackTraceString(exception));
                return;
            case 6:
                Logger2.error(tag, String.format(format, args));
                Logger2.error(tag, Log.getStackTraceString(exception));
                return;
            default:
                return;
        }
    }

    public static void putConfig(String key, String value) {
        // A null value is stored as an empty string, and commit writes it before returning. This
        // fails with a NullPointerException if no Context constructor has set prefsEditor.
        prefsEditor.putString(key, value == null ? "" : value);
        prefsEditor.commit();
    }

    /** Piecewise-linear lookup of |value| in the sorted inputs table; the result keeps the sign of value. */
    public static final float interpolate(float value, float[] inputs, float[] outputs) {
        // The inputs table must be sorted ascending for the binary search, and outputs must be at
        // least as long and line up with it index for index.
        float abs = Math.abs(value);
        float sign = Math.signum(value);
        int index = Arrays.binarySearch(inputs, abs);

        if (index >= 0) {
            return sign * outputs[index];
        }
        // A miss returns -(insertionPoint) - 1, so upper is the first input greater than abs. For
        // example, abs 1.5 in {1, 2} gives index -2, upper 1 and lower 0.
        int upper = -(index + 1);
        int lower = upper - 1;
        // Past the last input the value extrapolates along the line through the origin and the
        // last point, using the signed value. For example, inputs {1, 2}, outputs {10, 30} and
        // value -4 give 30 / 2 * -4 = -60.
        if (lower >= inputs.length - 1) {
            float lastInput = inputs[inputs.length - 1];
            float lastOutput = outputs[inputs.length - 1];
            // Guards against dividing by a zero last input.
            if (lastInput == 0.0f) {
                return 0.0f;
            }
            return (lastOutput / lastInput) * value;
        }
        float startInput;
        float endInput;
        float startOutput;
        float endOutput;
        // Below the first input the segment starts at (0, 0). For example, 0.5 with inputs {1, 2}
        // and outputs {10, 30} gives 5.
        if (lower == -1) {
            endInput = inputs[0];
            endOutput = outputs[0];
            startInput = 0.0f;
            startOutput = 0.0f;
        } else {
            startInput = inputs[lower];
            endInput = inputs[upper];
            startOutput = outputs[lower];
            endOutput = outputs[upper];
        }
        // Duplicate inputs give fraction 0, which yields the start output, and the clamp keeps the
        // result inside the segment. For example, 1.5 gives 10 + 20 * 0.5 = 20.
        float fraction = startInput == endInput ? 0.0f : (abs - startInput) / (endInput - startInput);
        return ((endOutput - startOutput) * Math.max(0.0f, Math.min(1.0f, fraction)) + startOutput) * sign;
    }

    public static Uri overwriteFile(File file, File target) throws CaptureException {
        // The result of delete is not checked, so a target that stays in place makes the rename
        // fail and the method throw.
        if (target.exists()) {
            target.delete();
        }
        if (file.renameTo(target)) {
            return Uri.fromFile(target);
        }
        throw new CaptureException("Failed to overwrite the file: " + target.getAbsolutePath(), null);
    }

    public static Uri copyToMediaStore(File file, androidx.recyclerview.widget.b_2 options) throws CaptureException {
        Uri uri = null;
        ContentResolver contentResolver = (ContentResolver) options.c;
        Objects.requireNonNull(contentResolver);
        ContentValues contentValues = (ContentValues) options.e;
        // Copies the caller's values so that adding the pending flag leaves them unchanged.
        ContentValues pendingValues = contentValues != null ? new ContentValues(contentValues) : new ContentValues();
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and later, is_pending hides the new entry from other apps until the
            // finally block clears it.
            pendingValues.put("is_pending", 1);
        }
        try {
            uri = contentResolver.insert((Uri) options.d, pendingValues);
            if (uri == null) {
                throw new CaptureException("Failed to insert a MediaStore URI.", null);
            }
            copyFileToUri(file, uri, contentResolver);
        } catch (IOException | SecurityException e) {
            throw new CaptureException("Failed to write to MediaStore URI: " + uri, e);
        } finally {
            // Clears the pending flag once the insert has produced a URI, whether the copy succeeded or not.
            if (uri != null && Build.VERSION.SDK_INT >= 29) {
                ContentValues doneValues = new ContentValues();
                doneValues.put("is_pending", 0);
                contentResolver.update(uri, doneValues, null, null);
            }
        }
        return uri;
    }

    public static void copyFileToUri(File file, Uri uri, ContentResolver contentResolver) throws IOException {
        // Each failure path throws, including a null stream, and the catch closes the output
        // stream and attaches any close failure as suppressed before rethrowing. On success the
        // output is closed after the loop, and try-with-resources closes the input.
        OutputStream outputStream = contentResolver.openOutputStream(uri);
        try {
            if (outputStream == null) {
                throw new FileNotFoundException(uri + " cannot be resolved.");
            }
            try (InputStream inputStream = new FileInputStream(file)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);

                    // A read result of -1 marks end of file and ends the copy.
                    if (read <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
            }
            throw th;
        }
        outputStream.close();
    }

    private final void ignoreDiagnostic() {
    }

    private final void ignoreResult(int code, Object data) {
    }

    @Override
    public int getDurationMillis() {
        return 0;
    }

    @Override
    public int getDelayMillis() {
        return 0;
    }

    @Override
    public AnimationValues getVelocityAt(long playTimeNanos, AnimationValues initial, AnimationValues target, AnimationValues initialVelocity) {
        return initialVelocity;
    }

    @Override
    public String encryptKey(byte[] data) {
        // Encrypts with SM2 under the Base64 constant, decoded with flag 2 (NO_WRAP).
        byte[] sm2Encrypt = GmCipher.sm2Encrypt(data, Base64.decode("x9Wi9R/0gY/vNYnvEiIevjmHC5knKybFS0/87+yZPR8EwAh9S9KVt6w3UPh8vVB6VrxNqME3Hv3vATVO28VI0w==", 2));
        // A null result is reported as an event and becomes an empty string rather than an
        // exception.
        if (sm2Encrypt == null) {
            DataCollector.getInstance().reportEvent(null, "faceservice_gm_sm2Encrypt_fail", null, null);
            return "";
        }
        return Base64.encodeToString(sm2Encrypt, 2);
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] key) {
        // Runs SM4 in CBC mode and passes the bytes of the constant string, in the default
        // charset, as the fixed third argument. decrypt uses the same string, so data round-trips
        // only with the same key.
        return GmCipher.sm4CbcEncrypt(data, key, "ItdzfwvGcrpuLlwz".getBytes());
    }

    @Override
    public CaptureMode getDefaultMode() {
        return CaptureMode.DEFAULT;
    }

    @Override
    public long getTimeout() {
        // Returns -1 as the timeout value.
        return -1L;
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] key) {
        return GmCipher.sm4CbcDecrypt(data, key, "ItdzfwvGcrpuLlwz".getBytes());
    }

    @Override
    public AfState getAfState() {
        return AfState.UNKNOWN;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onDiagnostic() {
        switch (this.kind) {
            case 16:
                break;
            default:
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
                break;
        }
    }

    @Override
    public void onResult(int code, Object data) {
        switch (this.kind) {
            case 16:
                break;
            default: {
                String message;
                switch (code) {
                    case 1:
                        message = "RESULT_INSTALL_SUCCESS";
                        break;
                    case 2:
                        message = "RESULT_ALREADY_INSTALLED";
                        break;
                    case 3:
                        message = "RESULT_UNSUPPORTED_ART_VERSION";
                        break;
                    case 4:
                        message = "RESULT_NOT_WRITABLE";
                        break;
                    case 5:
                        message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                        break;
                    case 6:
                        message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                        break;
                    case 7:
                        message = "RESULT_IO_EXCEPTION";
                        break;
                    case 8:
                        message = "RESULT_PARSE_EXCEPTION";
                        break;
                    case 10:
                        message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                        break;
                    case 11:
                        message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                        break;
                    default:
                        message = "";
                        break;
                }
                // Failure codes carry the causing Throwable as data.
                if (code != 6 && code != 7 && code != 8) {
                    Log.d("ProfileInstaller", message);
                    break;
                }
                // data is cast to Throwable, so any other type here throws ClassCastException.
                Log.e("ProfileInstaller", message, (Throwable) data);
                break;
            }
        }
    }

    @Override
    public void log(String str) {
        Logger2.debug("WeHttp", str);
    }

    @Override
    public AnimationValues getValueAt(long playTimeNanos, AnimationValues initial, AnimationValues target, AnimationValues initialVelocity) {
        // Snaps from initial to target at time zero with no easing. Together with zero duration
        // and delay, this makes the change instant, and getVelocityAt returns the initial velocity
        // unchanged.
        if (playTimeNanos < 0 * 1000000L) {
            return initial;
        }
        return target;
    }

    @Override
    public Object select(List list, FaceDetectFragment faceDetectFragment) {
        // Kind 9 forces 1280x720 on one device model and returns null elsewhere. Kind 10 sets the
        // preview frame rate itself and returns null, and the default branch returns an IntRange.
        switch (this.kind) {
            case 9:
                return "GT-I9508".equals(Param.getDeviceModel()) ? new Size2(1280, 720) : null;
            case 10: {
                // These branches read the fragment's camera field as a Camera API v1 camera and
                // throw when it is null.
                Camera camera = (Camera) faceDetectFragment.camera;
                if (camera == null) {
                    throw new IllegalStateException("this fps selector only be valid for v1 camera.");
                }
                Camera.Parameters parameters = camera.getParameters();
                // Prefers a fixed 30 fps preview range when the camera offers one.
                Iterator iterator = parameters.getSupportedPreviewFpsRange().iterator();
                while (iterator.hasNext()) {
                    int[] range = (int[]) iterator.next();
                    CameraHelper.logInfo("V1FpsSelector", "entry: " + range[0] + " - " + range[1]);
                    // Camera API v1 expresses fps ranges in thousandths of a frame per second, so
                    // 30000 is 30 fps.
                    if (range[0] == range[1] && range[0] == 30000) {
                        parameters.setPreviewFpsRange(range[0], range[1]);
                        CameraHelper.logInfo("V1FpsSelector", "use preview fps range: " + range[0] + " " + range[1]);
                        int selectedFps = range[0];
                        camera.setParameters(parameters);
                        return null;
                    }
                }
                // Otherwise falls back to a single frame rate, capped at 30 fps within the current range.
                int[] currentRange = new int[2];
                parameters.getPreviewFpsRange(currentRange);
                int targetFps = 30000;
                int fps = currentRange[0];
                int maxFps = currentRange[1];
                // A fixed current range keeps its value. Otherwise the target is 30000, lowered to
                // the range maximum and raised to the minimum. For example, 15000 to 60000 gives
                // 30000, and 7000 to 24000 gives 24000.
                if (fps != maxFps) {
                    if (30000 > maxFps) {
                        targetFps = maxFps;
                    }
                    if (targetFps >= fps) {
                        fps = targetFps;
                    }
                }
                // The value lists whole frame rates separated by commas, and the contains test
                // matches the fps digits anywhere in that string. If they are absent, the first
                // listed rate above fps is used. For example, fps 24000 with "15,30" sets 30.
                String frameRates = parameters.get("preview-frame-rate-values");
                if (!TextUtils.isEmpty(frameRates) && !frameRates.contains("" + fps / 1000)) {
                    String[] split = frameRates.split(",");

                    for (String rate : split) {
                        int supportedFps = Integer.parseInt(rate) * 1000;
                        if (fps < supportedFps) {
                            parameters.setPreviewFrameRate(supportedFps / 1000);
                            camera.setParameters(parameters);
                            return null;
                        }
                    }
                    // When no listed rate is above fps, fps is lowered to the last listed rate if
                    // that rate is smaller.
                    if (split.length > 0) {
                        int lastFps = Integer.parseInt(split[split.length - 1]) * 1000;
                        if (fps > lastFps) {
                            fps = lastFps;
                        }
                    }
                }
                // setPreviewFrameRate takes whole frames per second, hence the division by 1000.
                parameters.setPreviewFrameRate(fps / 1000);
                camera.setParameters(parameters);
                return null;
            }
            default: {
                Camera camera = (Camera) faceDetectFragment.camera;
                if (camera == null) {
                    throw new IllegalStateException("this fps selector only can be used in camera v1");
                }
                Camera.Parameters parameters = camera.getParameters();
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                // Acts only when the single supported focus mode is fixed, and returns null
                // otherwise.
                if (!(supportedFocusModes != null && supportedFocusModes.size() == 1 && supportedFocusModes.indexOf("fixed") >= 0)) {
                    return null;
                }
                CameraHelper.logInfo("V1PatchFpsSelector", "focus mode has only one mode : fixed");
                for (int[] range : parameters.getSupportedPreviewFpsRange()) {
                    CameraHelper.logInfo("V1PatchFpsSelector", "entry: " + range[0] + " - " + range[1]);
                }
                int[] currentRange = new int[2];
                parameters.getPreviewFpsRange(currentRange);
                CameraHelper.logDebug("V1PatchFpsSelector", "parameters getPreviewFpsRange=" + currentRange[0] + "-" + currentRange[1]);
                // A fixed-focus camera with a fixed rate gets the first variable range instead.
                if (currentRange[0] == currentRange[1]) {
                    for (int[] range : parameters.getSupportedPreviewFpsRange()) {
                        if (range[0] != range[1]) {
                            CameraHelper.logDebug("V1PatchFpsSelector", "new choose range is " + range[0] + "-" + range[1]);
                            return new IntRange(range[0], range[1]);
                        }
                    }
                }
                // The -1, -1 range is returned when the current range already varies or when no
                // variable range is offered.
                return new IntRange(-1, -1);
            }
        }
    }

    @Override
    public AeState getAeState() {
        return AeState.UNKNOWN;
    }

    @Override
    public CaptureResult getCaptureResult() {
        return null;
    }

    @Override
    public AwbState getAwbState() {
        return AwbState.UNKNOWN;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return "CompositionErrorContext";
            default:
                return super.toString();
        }
    }

    public Object apply(Object input) throws Exception {
        // Kind 21 turns a postview ImagePacket into a Bitmap. The default branch turns a
        // CaptureInput into an ImagePacket, with EXIF data for JPEG.
        switch (this.kind) {
            case 21: {
                ImagePacket packet = (ImagePacket) input;
                SafeImageReader imageReader = null;
                try {
                    int format = packet.format;
                    Object data = packet.data;
                    int rotation = packet.rotationDegrees;
                    // Format 35 is ImageFormat.YUV_420_888 and format 256 is ImageFormat.JPEG.
                    if (format == 35) {
                        CameraImage yuvImage = (CameraImage) data;
                        // A 90 or 270 degree rotation swaps the reader's dimensions. For example,
                        // a 640x480 image rotated by 90 gives a 480x640 reader.
                        int swapped = rotation % 180 != 0 ? 1 : 0;
                        int width = swapped != 0 ? yuvImage.getHeight() : yuvImage.getWidth();
                        int height = swapped != 0 ? yuvImage.getWidth() : yuvImage.getHeight();
                        imageReader = new SafeImageReader(AppUtils.createImageReader(width, height, 1, 2));
                        // The scratch buffer is direct and sized at four bytes per source pixel.
                        ConvertedImage rgbImage = ImageProcessingUtil.c(yuvImage, imageReader, ByteBuffer.allocateDirect(yuvImage.getWidth() * yuvImage.getHeight() * 4), rotation);
                        // The source image is closed before the null check, so it is released
                        // whether or not the conversion worked.
                        yuvImage.close();
                        if (rgbImage == null) {
                            throw new CaptureException("Can't covert YUV to RGB", null);
                        }
                        Bitmap bitmap = CacheFileProvider.toBitmap(rgbImage);
                        rgbImage.close();
                        return bitmap;
                    }
                    if (format != 256) {
                        throw new IllegalArgumentException("Invalid postview image format : " + packet.format);
                    }
                    CameraImage jpegImage = (CameraImage) data;
                    Bitmap decoded = CacheFileProvider.toBitmap(jpegImage);
                    jpegImage.close();
                    Matrix matrix = new Matrix();
                    // The decoded JPEG is rotated by the packet's degrees, with filtering, into a
                    // new bitmap.
                    matrix.postRotate(rotation);
                    return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
                } catch (UnsupportedOperationException e) {
                    String formatName;
                    if (packet.format == 35) {
                        formatName = "YUV";
                    } else {
                        formatName = "JPEG";
                    }
                    throw new CaptureException("Can't convert " + formatName + " to bitmap", e);
                } finally {
                    if (imageReader != null) {
                        imageReader.close();
                    }
                }
            }
            default: {
                CaptureInput captureInput = (CaptureInput) input;
                CameraImage image = captureInput.image;
                FaceLiveCallback request = captureInput.request;
                ExifData exifData;
                if (CacheFileProvider.isJpegFormat(image.getFormat())) {
                    try {
                        ExifHelper exifHelper = ExifData.helper;
                        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
                        ((Buffer) buffer).rewind();
                        byte[] bytes = new byte[buffer.capacity()];
                        buffer.get(bytes);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
                        ExifData parsed = new ExifData(new ExifReader(byteArrayInputStream));
                        ((Buffer) image.getPlanes()[0].getBuffer()).rewind();
                        exifData = parsed;
                    } catch (IOException e) {
                        throw new CaptureException("Failed to extract EXIF data.", e);
                    }
                } else {
                    exifData = null;
                }
                // When this quirk is registered, execution falls through to the unrotated packet
                // below, which uses the request's own crop, rotation and transform.
                if (((ImageCaptureRotationOptionQuirk) QuirkRegistry.quirks.get(ImageCaptureRotationOptionQuirk.class)) != null) {
                    ConfigOption rotationOption = CaptureOptions.rotation;
                } else if (CacheFileProvider.isJpegFormat(image.getFormat())) {
                    // Rotates the crop rect and transform by the difference between the requested and the EXIF rotation.
                    DialogComponents.checkNotNull(exifData, "JPEG image must have exif.");
                    Size size = new Size(image.getWidth(), image.getHeight());
                    // The crop and transform are turned by the requested rotation minus the EXIF
                    // rotation. For example, a request of 90 with EXIF 0 on a 4000x3000 image is
                    // sideways, so the size becomes 3000x4000.
                    int rotationDelta = request.rotationDegrees - exifData.getRotation();
                    Size rotatedSize = TransformUtils.isSideways(TransformUtils.normalizeDegrees(rotationDelta)) ? new Size(size.getHeight(), size.getWidth()) : size;
                    Matrix rotation = TransformUtils.rectToRect(new RectF(0.0f, 0.0f, size.getWidth(), size.getHeight()), new RectF(0.0f, 0.0f, rotatedSize.getWidth(), rotatedSize.getHeight()), rotationDelta, false);
                    RectF rectF = new RectF(request.cropRect);
                    rotation.mapRect(rectF);
                    // Rotation can leave left above right or top above bottom, so sort restores a
                    // valid rect before rounding.
                    rectF.sort();
                    Rect rect = new Rect();
                    rectF.round(rect);
                    // The packet carries the EXIF rotation, because the difference has already
                    // been applied to the crop and transform.
                    int exifRotation = exifData.getRotation();
                    Matrix transform = new Matrix(request.transform);
                    transform.postConcat(rotation);
                    // Without ResultImageInfo, a kind-28 helper stands in, and its
                    // CaptureResultInfo methods report unknown states and a null CaptureResult.
                    CaptureResultInfo captureResult = image.getImageInfo() instanceof ResultImageInfo ? ((ResultImageInfo) image.getImageInfo()).captureResult : new FaceCameraHelper(28);
                    image.getFormat();
                    return new ImagePacket(image, exifData, image.getFormat(), rotatedSize, rect, exifRotation, transform, captureResult);
                }
                // Used for non-JPEG images and for the quirk case, with the request's values
                // passed through unchanged.
                Rect cropRect = request.cropRect;
                int rotationDegrees = request.rotationDegrees;
                Matrix transform = request.transform;
                CaptureResultInfo captureResult = image.getImageInfo() instanceof ResultImageInfo ? ((ResultImageInfo) image.getImageInfo()).captureResult : new FaceCameraHelper(28);
                Size size = new Size(image.getWidth(), image.getHeight());
                if (CacheFileProvider.isJpegFormat(image.getFormat())) {
                    DialogComponents.checkNotNull(exifData, "JPEG image must have Exif.");
                }
                return new ImagePacket(image, exifData, image.getFormat(), size, cropRect, rotationDegrees, transform, captureResult);
            }
        }
    }

    public FaceCameraHelper(Context context) {
        this.kind = 7;
        // Mode 0 is Context.MODE_PRIVATE, and assigning the static fields here makes putConfig
        // usable for every instance.
        SharedPreferences sharedPreferences = context.getSharedPreferences("wb_face_config", 0);
        prefs = sharedPreferences;
        prefsEditor = sharedPreferences.edit();
    }

    public FaceCameraHelper(ConfigSource configSource) {
        // Kind 15 does not read configSource.
        this.kind = 15;
    }
}
