/*
 * Static helpers for camera frames and for ciphered data. Frames are laid out as a width*height
 * luma plane followed by height/2 rows of interleaved two-byte chroma, and the flip and rotate
 * methods rewrite or rebuild that layout, with convertToJpeg choosing among them from an
 * orientation code before compressing. The crypto methods pick the shared CACHE cipher or
 * CipherHolder.cipher by a useCache flag, encrypting to Base64 and decrypting from hex. codecType
 * is shared state read by CallableTask when sizing the encoder.
 */
package app.codec;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import androidx.compose.foundation.lazy.layout.j1_2;

import app.camera.FaceCameraHelper;
import app.concurrent.NamedThreadFactory;
import app.crypto.CryptoCipher;
import app.data.Json;
import app.evretro.TaggedHolder;
import app.holder.FaceTaskHolder;
import app.net.CallbackTask;
import app.util.DisplayUtils;

import face.detect.FaceState;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import will.WillResultProcessor;

import app.log.Logger2;
import app.helper.HashAndStringHelper;
import app.text.StringUtils;

public abstract class MediaUtils {

    public static int cachedIndex = -1;
    /**
     * Cipher used whenever a useCache argument is true.
     */
    public static final FaceCameraHelper CACHE = new FaceCameraHelper(29);
    /**
     * Orientation code read by CallableTask; values 5 to 8 make it swap the encoder's width and
     * height.
     */
    public static int codecType = 0;

    /**
     * Mirrors a frame in place, so the caller's array changes. Each luma row is reversed byte by
     * byte; each chroma row swaps bytes p and p+width-2, then p+1 and p+width-3, stepping inward
     * by two, so a four-byte chroma row a,b,c,d becomes c,b,a,d. The array needs at least
     * width*height + (height/2)*width bytes.
     */
    public static void flipYuvInPlace(int width, byte[] yuv, int height) {
        int index = 0;
        for (int i = 0; i < height; i++) {
            int p = index + width;
            int e = p - 1;
            while (index < e) {
                byte b = yuv[index];
                yuv[index] = yuv[e];
                yuv[e] = b;
                index++;
                e--;
            }
            index = p;
        }
        int offset = width * height;
        int startP = 0;
        for (int i = 0; i < height / 2; i++) {
            int p = offset + startP;
            int e = (p + width) - 2;
            while (p < e) {
                byte b = yuv[p];
                yuv[p] = yuv[e];
                yuv[e] = b;
                byte b2 = yuv[p + 1];
                yuv[p + 1] = yuv[e - 1];
                yuv[e - 1] = b2;
                p += 2;
                e -= 2;
            }
            startP += width;
        }
    }

    /**
     * Same index mapping as flipYuvInPlace, but written into a new array of the input's length,
     * leaving the input untouched. Bytes the loops never reach stay zero, such as the middle byte
     * of an odd-width luma row, where index meets e.
     */
    public static byte[] flipYuv(int width, byte[] yuv, int height) {
        byte[] flipped = new byte[yuv.length];
        int index = 0;
        for (int i = 0; i < height; i++) {
            int p = index + width;
            int e = p - 1;
            while (index < e) {
                flipped[index] = yuv[e];
                flipped[e] = yuv[index];
                index++;
                e--;
            }
            index = p;
        }
        int offset = width * height;
        int startP = 0;
        for (int i = 0; i < height / 2; i++) {
            int p = offset + startP;
            int e = (p + width) - 2;
            while (p < e) {
                flipped[p] = yuv[e];
                flipped[e] = yuv[p];
                flipped[p + 1] = yuv[e - 1];
                flipped[e - 1] = yuv[p + 1];
                p += 2;
                e -= 2;
            }
            startP += width;
        }
        return flipped;
    }

    /**
     * Two hex digits per byte, odd trailing digit dropped; the cast keeps the low eight bits, so
     * "ff" becomes -1. A non-hex pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            String pos = hex.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(pos, 16);
        }
        return bytes;
    }

    /**
     * Orientation codes map to: 2 mirror, 3 rotate 180, 4 mirror then 180, 5 mirror then 270, 6
     * rotate 90, 7 mirror then 90, 8 rotate 270; any other code leaves the frame as is. The mirror
     * step alters the caller's array, while each rotation replaces frame with a new array.
     */
    public static byte[] convertToJpeg(int orientation, byte[] frame, int width, int height,
            boolean swapSize) {
        // orientations 4, 5 and 7 mirror first and then fall through to their rotation
        switch (orientation) {
            case 2:
                flipYuvInPlace(width, frame, height);
                break;
            case 4:
                flipYuvInPlace(width, frame, height);
            case 3:
                frame = rotateYuv180(width, frame, height);
                break;
            case 5:
                flipYuvInPlace(width, frame, height);
            case 8:
                frame = rotateYuv270(width, frame, height);
                break;
            case 7:
                flipYuvInPlace(width, frame, height);
            case 6:
                frame = rotateYuv90(width, frame, height);
                break;
            default:
                break;
        }
        int outWidth = width;
        int outHeight = height;
        // swapSize only applies to the unrotated codes 1 to 4; codes 5 to 8 always swap because
        // the 90 and 270 rotations produce a frame height bytes wide. A 640x480 frame with code 6
        // is compressed as 480x640.
        if (swapSize && (orientation == 1 || orientation == 2 || orientation == 3 || orientation == 4)) {
            outWidth = height;
            outHeight = width;
        }
        if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
            outWidth = height;
            outHeight = width;
        }

        YuvImage yuvImage = new YuvImage(frame, 17, outWidth, outHeight, null);
        ByteArrayOutputStream dst = new ByteArrayOutputStream();
        // Compresses the whole image at quality 100; toByteArray copies the bytes out before the
        // stream is reset and closed.
        yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()),
                100, dst);
        byte[] result = dst.toByteArray();
        try {
            dst.reset();
            dst.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Rotates into a new array: each source column, read bottom to top, becomes an output row, so
     * the result is height wide and a 2x2 luma block a,b / c,d becomes c,a,d,b. Chroma pairs are
     * filled from the end of the array backwards, taking column pairs right to left and rows top
     * to bottom.
     */
    public static byte[] rotateYuv90(int width, byte[] frame, int height) {
        int size = width * height;
        int p = 0;
        byte[] yuv = new byte[(size * 3) / 2];
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                yuv[p] = frame[(y * width) + x];
                p++;
            }
        }
        int u = (size * 3) / 2 - 1;
        int v = u - 1;
        int offset;
        for (int x = width - 1; x > 0; x -= 2) {
            for (int y = 0; y < height / 2; y++) {
                offset = size + (y * width);
                yuv[u] = frame[x + offset];
                yuv[v] = frame[(x - 1) + offset];
                u -= 2;
                v -= 2;
            }
        }
        return yuv;
    }

    /**
     * Reverses the whole luma plane, then copies chroma pairs from last to first while keeping
     * each pair's byte order; width matters only through size.
     */
    public static byte[] rotateYuv180(int width, byte[] frame, int height) {
        int size = width * height;
        int u = (size * 3) / 2;
        int p = 0;
        byte[] yuv = new byte[(size * 3) / 2];
        for (int y = size - 1; y >= 0; y--) {
            yuv[p] = frame[y];
            p++;
        }
        int i = u - 1;
        while (i >= size) {
            yuv[p] = frame[i - 1];
            yuv[p + 1] = frame[i];
            p += 2;
            i -= 2;
        }
        return yuv;
    }

    /**
     * Output rows are source columns taken right to left, each read top to bottom, so a,b / c,d
     * becomes b,d,a,c. Chroma pairs follow in forward order, column pairs right to left, keeping
     * the byte order within each pair.
     */
    public static byte[] rotateYuv270(int width, byte[] frame, int height) {
        int p = 0;
        int size = width * height;
        byte[] yuv = new byte[(size * 3) / 2];
        int x = width - 1;
        while (x >= 0) {
            for (int y = 0; y < height; y++) {
                yuv[p] = frame[(y * width) + x];
                p++;
            }
            x--;
        }
        for (x = width - 1; x > 0; x -= 2) {
            for (int y = 0; y < height / 2; y++) {
                int b = size + (y * width);
                yuv[p] = frame[(x - 1) + b];
                yuv[p + 1] = frame[b + x];
                p += 2;
            }
        }
        return yuv;
    }

    /**
     * An empty src or key throws. Bytes come from getBytes() with the platform default charset,
     * and a null cipher result yields an empty string rather than an exception.
     */
    public static String encryptBase64(String src, String key, boolean useCache) throws Exception {
        byte[] b;
        if (TextUtils.isEmpty(src) || TextUtils.isEmpty(key)) {
            throw new Exception("base64Encry src or key is null,please check!");
        } else if (useCache) {
            // touching CipherHolder runs its static initialization
            boolean loaded = CipherHolder.loaded;
            b = CACHE.symmetricEncrypt(src.getBytes(), key.getBytes());
            return b == null ? "" : Base64.encodeToString(b, 2);
        } else {
            b = CipherHolder.cipher.symmetricEncrypt(src.getBytes(), key.getBytes());
            if (b == null) {
                return "";
            }
            return Base64.encodeToString(b, 2);
        }
    }

    /**
     * Expects the ciphertext as a hex string, decoded by hexToBytes, not the Base64 that
     * encryptBase64 returns. The plaintext is read as UTF-8 JSON into type, and a null from the
     * cipher or from the parser throws.
     */
    public static Object decryptObject(boolean useCache, String encrypted, Class type, String key)
            throws Exception {
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(key)) {
            throw new Exception("decry encryString or key is null,please check!");
        }

        Json json = new Json();
        CryptoCipher cipher;
        if (useCache) {
            // touching CipherHolder runs its static initialization
            boolean loaded = CipherHolder.loaded;
            cipher = CACHE;
        } else {
            cipher = CipherHolder.cipher;
        }
        byte[] bytes = cipher.symmetricDecrypt(hexToBytes(encrypted), key.getBytes());
        if (bytes == null) {
            throw new Exception("symmetricDecry failed!");
        }

        Object obj = json.fromJson(new String(bytes, "utf8"), type);
        if (obj == null) {
            throw new Exception("decry Result failed!");
        }

        return obj;
    }

    /**
     * Checks the arguments on the calling thread, then packs useCache, encrypted, key and callback
     * into params fields a to d and queues the work on a new single-thread executor created for
     * this call, with a main-looper handler in the holder. The submitted CallableTask hex-decodes
     * encrypted on that executor's thread.
     */
    public static void decryptAsync(boolean useCache, String encrypted, String key,
            WillResultProcessor callback) throws Exception {
        if (TextUtils.isEmpty(encrypted) || TextUtils.isEmpty(key)) {
            throw new Exception("decry encryString or key is null,please check!");
        }
        j1_2 params = new j1_2();
        params.a = useCache;
        params.b = encrypted;
        params.c = key;
        params.d = callback;
        TaggedHolder holder = new TaggedHolder(28, (byte) 0);
        holder.handler = new Handler(Looper.getMainLooper());
        ExecutorService service = Executors.newFixedThreadPool(1, new NamedThreadFactory("wbcfSub"));
        holder.executor = service;
        CallableTask task = new CallableTask(0, encrypted);
        FaceTaskHolder callbackHolder = new FaceTaskHolder(14, params);
        if (service.isShutdown()) {
            Logger2.error("n2.k", "already shutDown!");
        } else {
            service.submit(new CallbackTask(holder, task, callbackHolder, 4));
        }
    }

    /**
     * Returns the cipher's result for the UTF-8 bytes of encryptKey. Any exception, a null
     * encryptKey included, is logged and reported as faceservice_encry_enkey_fail with a null
     * context, and the method then returns null unless the failure came after enKey was assigned.
     */
    public static String encryptKey(String encryptKey, String key, boolean useCache) {
        String enKey = null;
        try {
            if (useCache) {
                // touching CipherHolder runs its static initialization
                boolean loaded = CipherHolder.loaded;
                enKey = CACHE.encryptKey(encryptKey.getBytes("utf8"));
            } else {
                enKey = CipherHolder.cipher.encryptKey(encryptKey.getBytes("utf8"));
            }
            Logger2.debug("d", "get enKey:" + enKey);
            return enKey;
        } catch (Exception e2) {
            Logger2.error("d", StringUtils.errorBuilder(e2, "enKey failed:").append(e2.toString())
                    .toString());
            DataCollector collector = DataCollector.getInstance();
            DataCollector.reportEvent(null, "faceservice_encry_enkey_fail",
                    StringUtils.errorMessage(e2, HashAndStringHelper.builderOf(key),
                            collector),
                    null);
        }
        return enKey;
    }

    /**
     * Reads the id a second time when the first read is empty and returns that second value, which
     * may still be empty.
     */
    public static String getCachedId() {
        String cachedId = DisplayUtils.readId();
        if (TextUtils.isEmpty(cachedId)) {
            return DisplayUtils.readId();
        }
        return cachedId;
    }


    public static void warmUp() {
        // Calls FaceState.getInstance() and dereferences its config field, discarding the result;
        // a null config throws NullPointerException.
        FaceState.getInstance().config.getClass();
    }

}
