/*
 * Runs one on-screen intention step of a face verification flow: it shows a text to read or hear,
 * counts down, scrolls the text, records the answer with volume detection and can record a video.
 * onCreate copies settings from willParam into fields and into recordConfig, and routes audio to
 * the loudspeaker when a headset is connected. onCreateView then builds the views and starts the
 * countdown. startScrollText, startRecording and startVideoRecord share willRecorder, and
 * startVideoRecord installs recordConfig as the recorder's audio config. onResume and onPause
 * register and unregister the volume receiver in pairs, onStop cancels every timer, animation and
 * recording, and onDestroy shuts the screenshot executor.
 */
package app.melratro;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.u0_2;
import androidx.recyclerview.widget.l1_2;

import app.sybero.WbFaceCountdown;
import app.sybero.WillNodListener;
import app.sybero.WillOptions;
import app.sybero.WillRecordOptions;

import c0.NamedThreadFactory;

import app.net.AsyncCall;
import app.net.HttpRequest;

import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.facelight.provider.WillParam;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.config.WbWillUiTips;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.ui.widget.WaveView;

import app.analytics.ReportCollector;

import de.UiHelper;

import d4.HashAndStringHelper;

import app.ui2.FaceViewHost;

import app.face.FaceDetectListener;
import app.face.FaceFragment;

import h0.ArrayUtil;

import ad.ExecutorHolder;

import ic.Logger2;

import j9.FaceTaskHolder;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kc.NetworkCall;

import app.camera2.DelegatingHolder;
import app.camera2.SessionStore;

import p0.AudioBuffer;

import app.codec.CallableTask;
import app.codec.DataCollector;
import app.codec.TickCountdown;

import app.futures.DispatchRunnable;

import u0.PendingRequest;

import recorder.AudioVideoRecorder;
import recorder.VolumeChangeObserver;
import recorder.VolumeDetector;
import recorder.VolumeReceiver;

import zc.VideoEncoder;

public final class MelraTroFragment extends Fragment {
    public int actionCount;
    public LinearLayout willTextContainer;
    public TextView willExpressText;
    public RelativeLayout countDownLayout;
    public TextView countDownText;
    public RelativeLayout audioLayout;
    public ImageView playingAnimView;
    public WaveView detectWaveView;
    public ProgressBar answerProgressBar;
    public ProgressBar asrProgressBar;
    /**
     * Created and started once in onCreateView; onStop cancels it and sets it to null, so a later
     * onCreateView starts a fresh one.
     */
    public KalaCountDownTimer introAnimation;
    /**
     * Created in onCreateView and given countDownTask with 500 and 1000; onStop calls b() on it
     * and clears it.
     */
    public u0_2 countDownTimer;
    public int tickCount;
    public boolean isCapturing;
    public int moveIndex;
    public float volumeLevel;
    public int scrollStep;
    public int totalDuration;
    public int scrollY;
    public KalaCountDownTimer asrAnimation;
    public int tickInterval;
    /**
     * Set only by startAnswerCountdown when it is null, so a second call while a countdown exists
     * does not restart it; onStop cancels and clears it.
     */
    public TickCountdown answerTimer;
    public ValueAnimator scrollAnimator;
    /**
     * Read by updateMoveCount at index counter to pick moveIndex.
     */
    public int[] moveCounts;
    public KalaCountDownTimer playAnimation;
    public int[] moveSequence;
    public WillNodListener willNodListener;
    public int numToScreenshot;
    public WillOptions willOptions;
    /**
     * Created by the first startScrollText call only; onStop calls b() on it and clears it.
     */
    public u0_2 scrollTimer;
    public WillRecordOptions customOptions;
    public Context appContext;
    public int previewWidth;
    public WillParam willParam;
    public int previewHeight;
    public FaceViewHost faceView;
    public int previewMode;
    public int previewFormat;
    public String willType;
    public float offsetX;
    public String willText;
    public float offsetY;
    public String willAudio;
    public float circleOffset;
    /**
     * Copied from the param's j flag; startVideoRecord records video only when it is true.
     */
    public boolean recordVideo;
    public float circleScale;
    public boolean isActive;
    public boolean audioMode;
    /**
     * Drawn into the circle by mergeBitmaps; it must be non-null together with backgroundBitmap
     * before that method does any work.
     */
    public Bitmap previewBitmap;
    public float playRatio;
    public Bitmap backgroundBitmap;
    public float ratioB;
    /**
     * Guard for mergeBitmaps: once set, any further call logs and returns without drawing.
     */
    public boolean bitmapProcessing;
    public float numRatio;
    /**
     * Output of mergeBitmaps: the composited bitmap encoded as Base64.
     */
    public String mergedBase64;
    /**
     * Copied from the param's p value and handed to each new VolumeDetector as its threshold.
     */
    public double detectThreshold;
    public VolumeChangeObserver volumeObserver;
    public long minDuration;
    /**
     * True only when onCreate found a headset and switched to the loudspeaker; onStop undoes that
     * switch only in that case.
     */
    public boolean speakerOverride;
    /**
     * Copied from the param's r value; startRecording passes it to the volume detector as its
     * delay.
     */
    public long startTime;
    public boolean scrolling;
    public long maxDuration;
    /**
     * onStop marks this request cancelled and cancels its network call when one exists.
     */
    public PendingRequest speechTask;
    public int minSpeed;
    public int maxSpeed;
    public int minCount;
    public int maxCount;
    public int gapMin;
    public int gapMax;
    public int gapCount;
    public float speed;
    /**
     * Supplies the tip strings that onCreate shows in the parent face view.
     */
    public final WbWillUiTips uiTips;
    public boolean keepScreenOn;
    public int pendingState;
    /**
     * onStop calls stopPlayback on it.
     */
    public final DelegatingHolder delegatingHolder;
    /**
     * Filled in onCreate with width, height, mode, buffer size and, when a headset is present, e =
     * 5. It reaches the recorder only after startVideoRecord assigns it to
     * willRecorder.audioConfig.
     */
    public final l1_2 recordConfig;
    /**
     * Shared by startRecording, startVideoRecord and onStop; its encoder and audio buffer are
     * created lazily by whichever of those runs first.
     */
    public final AudioVideoRecorder willRecorder;
    public int stepIndex;
    public int counter;
    /**
     * Single worker thread named wbcfWillBmp; onDestroy shuts it down.
     */
    public final ExecutorService screenshotExecutor;
    /**
     * Built with this fragment and kind 0; mediaPlayListener uses the same class with kind 1.
     */
    public final KalaOkHandler faceDetectListener;
    /**
     * Handed to countDownTimer in onCreateView; scrollTask is the kind 1 twin given to scrollTimer
     * in startScrollText.
     */
    public final MelraTroTimerTask countDownTask;
    public final MelraTroTimerTask scrollTask;
    public final KalaOkHandler mediaPlayListener;

    public MelraTroFragment() {
        uiTips = new WbWillUiTips();
        keepScreenOn = true;
        pendingState = 0;
        delegatingHolder = new DelegatingHolder();
        recordConfig = new l1_2();
        // The recorder starts with a config object of its own, so values set in onCreate only
        // reach it once startVideoRecord replaces audioConfig with recordConfig.
        AudioVideoRecorder recorderFacade = new AudioVideoRecorder();
        recorderFacade.audioConfig = new l1_2();
        // Both callbacks are built around the recorder itself; startRecording later attaches the
        // encoder callback to the encoder and the volume callback to the detector.
        recorderFacade.volumeCallback = new SessionStore(20, recorderFacade);
        recorderFacade.encoderCallback = new FaceTaskHolder(27, recorderFacade);
        willRecorder = recorderFacade;
        stepIndex = 0;
        counter = 0;
        screenshotExecutor = Executors.newFixedThreadPool(1, new NamedThreadFactory("wbcfWillBmp"));
        faceDetectListener = new KalaOkHandler(this, 0);
        countDownTask = new MelraTroTimerTask(0, this);
        scrollTask = new MelraTroTimerTask(1, this);
        mediaPlayListener = new KalaOkHandler(this, 1);
    }

    /**
     * Places the answer progress bar so that its top margin equals the text container's height
     * minus 20 dp, shows it and starts the answer countdown for j. For example, at density 3 the
     * offset is 60 px, so a 600 px container gives a top margin of 540. The views must already be
     * inflated by onCreateView.
     */
    public final void showAnswerProgressBar(long j) {
        final String TAG = "MelraTroFragment";
        Logger2.info(TAG, "startAnswerProgressBar");
        final String TAG2 = "MelraTroFragment";
        Logger2.info(TAG2, "setProgressbarPosition");
        int windowHeight = willTextContainer.getHeight();
        float density = appContext.getResources().getDisplayMetrics().density;
        // Converts 20 dp to pixels, with +0.5 rounding to the nearest integer: at density 3, 60.5
        // truncates to 60.
        int offset = (int) (20.0f * density + 0.5f);
        int targetTop = windowHeight - offset;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) answerProgressBar.getLayoutParams();
        lp.setMargins(lp.leftMargin, targetTop, lp.rightMargin, lp.bottomMargin);
        answerProgressBar.setLayoutParams(lp);
        answerProgressBar.setVisibility(View.VISIBLE);
        startAnswerCountdown(j);
    }

    /**
     * Starts audio capture for the answer and arms a fresh VolumeDetector for duration ms. When
     * the encoder cannot start, it reports event and error to the listener and returns before
     * audioRecording is set or the progress bar appears. Each call replaces any previous detector.
     */
    public final void startRecording(long duration, boolean autoStop) {
        DataCollector.getInstance().reportEvent(appContext, "willpage_record_answer_start", null, null);
        AudioVideoRecorder recorder = willRecorder;
        Logger2.debug("WbVideoAudioRecorder", "startAudioRecord");
        if (recorder.encoder == null) {
            VideoEncoder encoder = recorder.encoder = new VideoEncoder();
            // Only an encoder created here is started, with audioConfig.e; an encoder left by
            // startVideoRecord is reused without this call.
            if (!encoder.startRecord(recorder.audioConfig.e, false)) {
                DataCollector.getInstance().reportEvent(appContext, "willpage_record_answer_start_failed", null, null);
                // Gives the listener the native error 41101 before returning.
                reportAudioRecordError();
                return;
            }
        }
        // The audio buffer is built once and takes the recorder's current audioConfig, so later
        // config changes do not reach an existing buffer.
        if (recorder.audioBuffer == null) {
            l1_2 config = recorder.audioConfig;
            AudioBuffer buffer = new AudioBuffer(14, false);
            buffer.config = config;
            recorder.audioBuffer = buffer;
        }
        recorder.audioRecording = true;
        showAnswerProgressBar(duration);

        AudioVideoRecorder detectRecorder = willRecorder;
        double threshold = detectThreshold;
        long delay = startTime;
        Logger2.debug("WbVideoAudioRecorder", "startAudioDetected：" + threshold);
        // The recorder reports detection results to this fragment, and the encoder's output goes
        // to the recorder's encoder callback when an encoder exists.
        detectRecorder.listener = this;
        VideoEncoder detectEncoder = detectRecorder.encoder;
        if (detectEncoder != null) {
            detectEncoder.callback = detectRecorder.encoderCallback;
        }
        SessionStore callback = detectRecorder.volumeCallback;
        VolumeDetector detector = new VolumeDetector();
        detector.running = true;
        detector.detecting = true;
        detector.completed = false;
        detector.timedOut = false;
        detector.threshold = threshold;
        detector.duration = duration;
        detector.delay = delay;
        detector.autoStop = autoStop;
        detector.callback = callback;
        detectRecorder.volumeDetector = detector;
        Logger2.info("VolumeDetector", "start");
        // The start stamp is taken now, so duration and delay are measured from this call and not
        // from the detector's construction.
        detector.startTime = System.currentTimeMillis();
        detector.timedOut = false;
        detector.running = true;
        detector.completed = false;
        detector.detecting = true;
        detectRecorder.detecting = true;
    }

    /**
     * Scrolls willText one step per timer tick. The step interval is totalDuration divided by the
     * text length, or 1000 / speed for type "3". For example, 6000 ms over 20 characters gives 300
     * ms, while speed 4 gives 250 ms.
     */
    public final void startScrollText() {
        willExpressText.setMovementMethod(ScrollingMovementMethod.getInstance());
        int textLength = willText.length();
        long delay = (long) (totalDuration / textLength);
        // type "3" (read aloud) scrolls at the configured speed instead
        if ("3".equals(willType)) {
            delay = (long) (1000.0f / speed);
        }
        final String TAG = "MelraTroFragment";
        Logger2.info(TAG, "len=" + textLength + ",speed=" + delay);
        // The timer is only created once, so a repeat call keeps the first interval and just sets
        // scrolling again.
        if (scrollTimer == null) {
            scrollTimer = new u0_2();
            scrollTimer.g(scrollTask, 0L, delay);
        }
        scrolling = true;
    }

    /**
     * Always installs recordConfig as the recorder's audio config. When recordVideo is set, it
     * also prepares a fresh cache folder and a file path, then submits the recording job to the
     * shared executor with a ReportCollector callback.
     */
    public final void startVideoRecord() {
        l1_2 config = recordConfig;
        AudioVideoRecorder recorder = willRecorder;
        recorder.audioConfig = config;
        if (recordVideo) {
            Context activity = getActivity();
            ReportCollector callback = new ReportCollector(8, this);
            WillRecordOptions options = customOptions;
            Logger2.info("WbVideoAudioRecorder", "startRecordVideo");
            StringBuilder builder = HashAndStringHelper.newBuilder(activity.getCacheDir().getAbsolutePath());
            String separator = File.separator;
            String basePath = HashAndStringHelper.appendToString(builder, separator, "abKycWillVideo");
            Logger2.info("WbVideoAudioRecorder", "init basePath=" + basePath);
            File file = new File(basePath);
            // Breaking out on a mkdir failure skips only the path assignment; encoder creation and
            // submission below still run.
            init:
            {
                if (!file.exists()) {
                    if (!file.mkdir()) {
                        Logger2.error("WbVideoAudioRecorder", "init mkdir error");
                        break init;
                    }
                } else {
                    Logger2.debug("WbVideoAudioRecorder", "base path exists,delete old files");
                    // An existing folder is emptied first, so the cache holds only the video of
                    // this run.
                    AudioVideoRecorder.deleteFiles(file);
                }
                // Gives a path such as <cache>/abKycWillVideo/WILL_VID_<current millis>.mp4.
                recorder.videoPath = basePath + separator + "WILL_VID_" + System.currentTimeMillis() + ".mp4";
                Logger2.debug("WbVideoAudioRecorder", "init mVideoPath=" + recorder.videoPath);
            }
            // An encoder already made by startRecording is reused, in which case customOptions is
            // not applied.
            if (recorder.encoder == null) {
                recorder.encoder = new VideoEncoder(options);
            }
            CallableTask task = new CallableTask(2, recorder);
            AudioBuffer buffer = new AudioBuffer(10, recorder, callback, false);
            ExecutorService executor = ExecutorHolder.executor;
            // When the shared executor is already shut down, nothing is submitted and only a
            // warning is logged; the listener is not told.
            if (executor.isShutdown()) {
                Logger2.warn("ad.a", "already shutDown!");
                return;
            }
            executor.submit(new DispatchRunnable(task, 2, buffer));
        }
    }

    public final void startAnswerCountdown(long duration) {
        final String TAG = "MelraTroFragment";
        Logger2.info(TAG, "startAnswerCdt");
        if (answerTimer == null) {
            // Built with this fragment and duration passed as both time arguments.
            TickCountdown countdown = new WbFaceCountdown(this, duration, duration);
            countdown.start();
            answerTimer = countdown;
        }
    }

    /**
     * Sends the listener error domain WBFaceErrorDomainNativeProcess, code 41101, with a Chinese
     * message asking the user to keep the microphone free. Nothing happens when no listener is
     * set, and the listener must be a FaceDetectListener for the cast to succeed.
     */
    public final void reportAudioRecordError() {
        WillNodListener listener = willNodListener;
        if (listener != null) {
            WbFaceInnerError error = new WbFaceInnerError();
            error.a = "WBFaceErrorDomainNativeProcess";
            error.b = "41101";
            error.c = "音频录制启动失败，请避免麦克风被占用";
            error.d = "音频录制启动失败，请避免麦克风被占用";
            ((FaceDetectListener) listener).onNativeException(error);
        }
    }

    public final void updateMoveCount() {
        int[] counts = moveCounts;
        // Bounds check: with counts {2, 5} and counter 2, moveIndex keeps its old value and only a
        // warning is logged.
        if (counts != null && counter < counts.length) {
            moveIndex = counts[counter];
            return;
        }
        final String TAG = "MelraTroFragment";
        Logger2.warn(TAG, "updateMoveCount invalid:" + moveCounts + "," + counter);
    }

    /**
     * Composites the camera preview into a disc over the background and stores the result as
     * Base64 in mergedBase64. The preview is drawn at (offsetX, offsetY) onto a transparent bitmap
     * of the background's size. That bitmap is then used as a shader to paint a circle onto a copy
     * of the background.
     */
    public final void mergeBitmaps() {
        if (bitmapProcessing) {
            final String TAG = "MelraTroFragment";
            Logger2.info(TAG, "is working,return");
            return;
        }
        final String TAG2 = "MelraTroFragment";
        Logger2.info(TAG2, "bitmapTogether");
        Bitmap bg = backgroundBitmap;
        if (bg == null || previewBitmap == null) {
            final String TAG3 = "MelraTroFragment";
            Logger2.warn(TAG3, "preview or bg is null!");
            return;
        }
        bitmapProcessing = true;
        int bgWidth = bg.getWidth();
        int bgHeight = backgroundBitmap.getHeight();
        // The preview layer has the background's size, so shader coordinates line up with the
        // merged canvas and the disc shows the preview pixels at the same place they were drawn.
        Bitmap resultBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawColor(Color.TRANSPARENT);
        canvas.drawBitmap(previewBitmap, offsetX, offsetY, null);
        canvas.save();
        canvas.restore();
        Bitmap circleSource = Bitmap.createBitmap(resultBitmap);
        // Circle geometry: with a width of 1080, circleScale 2 and circleOffset 100, the centre is
        // at (540, 16 + 100 + 496) = (540, 612) and the radius is 496.
        float centerX = (float) (bgWidth / 2);
        float height296 = 248.0f * circleScale;
        float height8 = 8.0f * circleScale;
        float centerY = height8 + circleOffset + height296;
        final String TAG4 = "MelraTroFragment";
        Logger2.info(TAG4, ArrayUtil.pairBuilder(bgWidth, bgHeight, "bitmap size:", ",", ",").append(centerX)
                .append(",").append(centerY).append(",").append(height296).toString());
        Bitmap merged = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas mergedCanvas = new Canvas(merged);
        mergedCanvas.drawBitmap(backgroundBitmap, 0.0f, 0.0f, null);
        Paint paint = new Paint();
        // CLAMP repeats the edge pixels of the preview layer for any part of the disc that falls
        // outside it.
        Shader shader = new BitmapShader(circleSource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        // Only the disc is painted, so the background stays visible outside the circle.
        mergedCanvas.drawCircle(centerX, centerY, height296, paint);
        mergedCanvas.save();
        mergedCanvas.restore();
        mergedBase64 = UiHelper.bitmapToBase64(merged);
    }

    @Override
    public final void onCreate(Bundle view) {
        super.onCreate(view);
        Activity activity = getActivity();
        appContext = activity.getApplicationContext();
        WillParam param = willParam;
        if (param == null) {
            Logger2.error("MelraTroFragment", "willParam is null!");
        } else {
            final String TAG = "MelraTroFragment";
            Logger2.info(TAG, "willParam=" + willParam.toString());
            WillParam params = willParam;
            String type0 = params.B;
            willType = type0;
            willText = params.C;
            willAudio = params.E;
            boolean recVideo = params.j;
            recordVideo = recVideo;
            keepScreenOn = params.k;
            if (TextUtils.isEmpty(type0)) {
                final String TAG2 = "MelraTroFragment";
                Logger2.error(TAG2, "willType is null!");
            } else if (TextUtils.isEmpty(willText)) {
                final String TAG3 = "MelraTroFragment";
                Logger2.error(TAG3, "willText is null!");
            } else {
                String typeInner = willType;
                boolean mode3 = "3".equals(typeInner);
                // Outside type "3" the audio mode comes from the param's l flag.
                if (!mode3) {
                    audioMode = willParam.l;
                } else {
                    // type "3" is the read-aloud mode
                    audioMode = true;
                }
                if (!mode3 && TextUtils.isEmpty(willAudio)) {
                    final String TAG4 = "MelraTroFragment";
                    Logger2.error(TAG4, "willAudio is null!");
                } else {
                    WillParam param2 = willParam;
                    playRatio = param2.m;
                    ratioB = param2.n;
                    numRatio = param2.o;
                    detectThreshold = param2.p;
                    minDuration = param2.q;
                    startTime = param2.r;
                    maxDuration = param2.s;
                    minSpeed = param2.u;
                    maxSpeed = param2.v;
                    minCount = param2.w;
                    maxCount = param2.x;
                    gapCount = param2.y;
                    speed = param2.z;
                    actionCount = param2.A;
                    int w = param2.a;
                    previewWidth = w;
                    int h = param2.b;
                    previewHeight = h;
                    float scale = param2.t;
                    int mode = param2.c;
                    previewMode = param2.d;
                    previewFormat = param2.e;
                    offsetX = param2.f;
                    offsetY = param2.g;
                    circleOffset = param2.h;
                    circleScale = param2.i;
                    // Width and height replace the recordConfig values only when positive; zero or
                    // negative keeps what recordConfig already holds.
                    if (w > 0) {
                        l1_2 cfg = recordConfig;
                        cfg.a = w;
                    }
                    if (h > 0) {
                        l1_2 cfg2 = recordConfig;
                        cfg2.b = h;
                    }
                    // falls back to a factor of 2.1 when no buffer scale is configured
                    int bufferSize = (int) (scale > 0.0f
                            ? recordConfig.a * recordConfig.b * scale
                            : recordConfig.a * recordConfig.b * 2.1f);
                    l1_2 cfg3 = recordConfig;
                    // Buffer size is width × height × scale, for example 640 × 480 × 1.5 = 460800,
                    // or with no scale 640 × 480 × 2.1 = 645120.
                    cfg3.d = bufferSize;
                    recordConfig.c = mode;
                    int textLen = willText.length();
                    // Truncates toward zero: numRatio 0.5 on a 25-character text gives 12.
                    int toScreenshot = (int) (numRatio * textLen);
                    numToScreenshot = toScreenshot;
                    HashAndStringHelper.appendAndLog(new StringBuilder("numToScrnshot="), numToScreenshot, "MelraTroFragment");
                }
            }
        }
        Fragment currentFragment = getParentFragment();
        // The parent is used only when it implements FaceViewHost, and the casts below also
        // require it to be a FaceFragment.
        if (currentFragment instanceof FaceViewHost) {
            final String TAG6 = "MelraTroFragment";
            Logger2.info(TAG6, "onCreate get faceView");
            FaceViewHost faceView2 = (FaceViewHost) currentFragment;
            faceView = faceView2;
            if (((FaceFragment) faceView2).hideTitle) {
                ((FaceFragment) faceView2).titleBar.setVisibility(View.GONE);
            }
            ((FaceFragment) faceView).tipText.setText("");
            WbWillUiTips tips = uiTips;
            String str;
            // Type "3" shows the read-aloud tip; every other type shows the play-text tip.
            if ("3".equals(willType)) {
                str = tips.kyc_will_read;
            } else {
                str = tips.kyc_will_play_text_in_frame;
            }
            ((FaceFragment) faceView).updateTip(str);
        }
        DataCollector.getInstance().reportEvent(getActivity(), "willpage_enter", willType, null);
        Context ctx = appContext;
        // The observer starts in mode 3; the device scan below changes it to 0 when a headset is
        // found.
        VolumeChangeObserver helper = new VolumeChangeObserver();
        helper.mode = 3;
        helper.registered = false;
        helper.context = ctx;
        AudioManager audioManager = (AudioManager) ctx.getApplicationContext().getSystemService("audio");
        helper.audioManager = audioManager;
        volumeObserver = helper;
        helper.listener = this;
        Logger2.info("VolumeChangeObserver", "setSpeakerOn");
        boolean speakerOn = false;
        // Queries output devices. The matched types are Android's wired headset, wired headphones,
        // USB headset, USB device, Bluetooth A2DP and Bluetooth SCO.
        AudioDeviceInfo[] devices = audioManager.getDevices(2);
        int i = 0;
        int len = devices.length;
        while (i < len) {
            AudioDeviceInfo device = devices[i];
            int type3 = device.getType();
            if (type3 == 3 || type3 == 4 || type3 == 22 || type3 == 11 || type3 == 8 || type3 == 7) {
                Logger2.info("VolumeChangeObserver", "earPhone is on,turn on speaker.");
                speakerOn = true;
                audioManager.setMicrophoneMute(false);
                audioManager.setSpeakerphoneOn(true);
                // On the first headset found, the microphone is unmuted, audio switches to the
                // loudspeaker in communication mode, and the scan stops.
                audioManager.setMode(3);
                helper.mode = 0;
                break;
            }
            i++;
        }
        if (!speakerOn) {
            Logger2.info("VolumeChangeObserver", "speaker is on,no need more setting.");
            helper.mode = 3;
        }
        speakerOverride = speakerOn;
        if (speakerOn) {
            DataCollector.getInstance().reportEvent(getActivity(), "willpage_wear_headset", null, null);
            l1_2 cfg = recordConfig;
            // The value 5 becomes recordConfig.e, which startRecording passes to the encoder once
            // startVideoRecord has installed recordConfig.
            cfg.e = 5;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses appContext and willText, so onCreate must have run first.
        View rootView = inflater.inflate(com.jh.hct.R.layout.wbcf_fragment_face_intention, container, false);

        willTextContainer = (LinearLayout) rootView.findViewById(com.jh.hct.R.id.wbcf_will_text_ani_container);

        willExpressText = (TextView) rootView.findViewById(com.jh.hct.R.id.wbcf_will_express_tv);

        float density = appContext.getResources().getDisplayMetrics().density;
        // Caps the text at 120 dp: at density 3 this is 360 px, so longer text scrolls inside the
        // view.
        int heightPx = (int) (120.0f * density + 0.5f);
        willExpressText.setMaxHeight(heightPx);
        willExpressText.setText(willText);

        countDownLayout = (RelativeLayout) rootView.findViewById(com.jh.hct.R.id.wbcf_will_count_down_rl);

        countDownText = (TextView) rootView.findViewById(com.jh.hct.R.id.wbcf_will_count_down_tv);

        audioLayout = (RelativeLayout) rootView.findViewById(com.jh.hct.R.id.wbcf_will_audio_rl);

        playingAnimView = (ImageView) rootView.findViewById(com.jh.hct.R.id.wbcf_will_playing_ani);

        detectWaveView = (WaveView) rootView.findViewById(com.jh.hct.R.id.wbcf_will_detect_wv);

        answerProgressBar = (ProgressBar) rootView.findViewById(com.jh.hct.R.id.wbcf_will_answer_progress_bar);

        asrProgressBar = (ProgressBar) rootView.findViewById(com.jh.hct.R.id.wbcf_will_asr_progress_bar);

        Logger2.debug("MelraTroFragment", "showCountDownAnimation");
        // Both the countdown timer and the intro animation are created only when absent, so a
        // recreated view does not start duplicates until onStop has cleared them.
        if (countDownTimer == null) {
            countDownTimer = new u0_2();
            countDownTimer.g(countDownTask, 500L, 1000L);
        }

        if (introAnimation == null) {
            KalaCountDownTimer animation = new KalaCountDownTimer(this);
            animation.start();
            introAnimation = animation;
        }

        DataCollector.getInstance().reportEvent(getActivity(), "willpage_play_ctd_enter", null, null);

        return rootView;
    }

    @Override
    public final void onPause() {
        // Unregisters the receiver registered in onResume and clears the listener. An exception
        // from unregisterReceiver is printed and leaves registered set.
        VolumeChangeObserver helper = volumeObserver;
        if (helper.registered) {
            try {
                helper.context.unregisterReceiver(helper.receiver);
                helper.listener = null;
                helper.registered = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Registers a new volume-change receiver on each resume. It holds the observer only
        // through a WeakReference and keeps a snapshot of the observer's current mode.
        VolumeChangeObserver helper = volumeObserver;
        int mode = helper.mode;
        VolumeReceiver receiver = new VolumeReceiver();
        receiver.observerRef = new WeakReference<>(helper);
        receiver.mode = mode;
        helper.receiver = receiver;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        helper.context.registerReceiver(helper.receiver, filter);
        helper.registered = true;
        helper.listener = this;
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        final String TAG = "MelraTroFragment";
        Logger2.info(TAG, "onStop");

        // Marks the pending speech request cancelled and cancels its underlying network call when
        // one exists.
        PendingRequest task = speechTask;
        if (task != null) {
            task.cancelled = true;
            AsyncCall call = (AsyncCall) task.call;
            if (call != null) {
                ((NetworkCall) ((HttpRequest) call).createCall()).cancel();
            }
        }

        ValueAnimator scrollAnim = scrollAnimator;
        // The animator is cancelled and cleared only while running; a finished animator stays
        // referenced.
        if (scrollAnim != null && scrollAnim.isRunning()) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        TickCountdown countdown = introAnimation;
        if (countdown != null) {
            countdown.cancel();
            introAnimation = null;
        }

        TickCountdown countdown2 = playAnimation;
        if (countdown2 != null) {
            countdown2.cancel();
            playAnimation = null;
        }

        TickCountdown countdown3 = asrAnimation;
        if (countdown3 != null) {
            countdown3.cancel();
            asrAnimation = null;
        }

        TickCountdown countdown4 = answerTimer;
        if (countdown4 != null) {
            countdown4.cancel();
            answerTimer = null;
        }

        // Both timers are stopped through b() and cleared, so the next onCreateView or
        // startScrollText can create new ones.
        u0_2 timer = countDownTimer;
        if (timer != null) {
            timer.b();
            countDownTimer = null;
        }

        u0_2 timer2 = scrollTimer;
        if (timer2 != null) {
            timer2.b();
            scrollTimer = null;
        }

        boolean override = speakerOverride;
        // Restores earpiece routing and normal audio mode only when onCreate switched to the
        // loudspeaker.
        if (override) {
            VolumeChangeObserver helper = volumeObserver;
            Logger2.info("VolumeChangeObserver", "setSpeakerOff");
            helper.audioManager.setSpeakerphoneOn(false);
            helper.audioManager.setMode(0);
        }

        // Last come volume restore, playback stop, wave view stop and recording cancel, which run
        // on every stop whatever state the step reached.
        volumeObserver.restoreVolume(volumeLevel);
        delegatingHolder.stopPlayback();
        detectWaveView.b();
        willRecorder.cancelRecord();
    }

    @Override
    public final void onDestroy() {
        // shutdown() rejects new tasks but lets any already queued screenshot work finish.
        screenshotExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * Equals the value pendingState starts with in the constructor.
     */
    public static final int INITIAL_STATE = 0;
}
