/*
 * One class serves as the callback for many unrelated sources: camera V1 parameter setup, an
 * observer registry, word-boundary navigation, emoji span building, face login, TuringCallback
 * results, capture failures and preview surface events. The constructor fixes kind, and the
 * callbacks that switch on kind use it to pick which branch runs. The two untyped slots, first and
 * second, hold whatever objects that kind needs and are cast at each use, so a helper built for
 * one purpose throws ClassCastException if a different callback is routed to it. Each constructor
 * decides both kind and what goes into the slots.
 */
package face.control;

import android.content.Context;
import android.hardware.Camera;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;

import app.action.ActionContext;
import app.action.ActionSource;
import app.action.ActionTarget;
import app.action.StateObserver;
import app.analytics.ReportCollector;
import app.camera.util.CameraHelper;
import app.codec.DataCollector;
import app.codec.MediaUtils;
import app.codec.SecureMode;
import app.effects.SpecialEffectsUtils;
import breaks.BoundaryIterator;
import cache.CacheFileProvider;
import camerrors.CameraError;
import camparams.CameraCapabilities;
import camparams.CameraConfig;
import camparams.CameraParam;
import camsession.CameraSession;
import capture.AudioBuffer;
import capture.CaptureError;
import capture.CaptureInput;
import capture.CaptureManager;
import capture.PendingRequest;
import capture.RequestState;
import components.DialogComponents;
import components.EmojiSpanFactory;
import emoji.EmojiInfo;
import emoji.EmojiSpan;
import emoji.ProcessCallback;
import emoji.SpanBuilder;
import emojiview.EmojiEditableFactory;
import emojiview.EmojiTextWatcher;
import exceptions.CaptureException;
import face.detect.FaceState;
import faceconfig.FaceConfig;
import faceerror.FaceError;
import futures.ResultCallback;
import holder.FaceTaskHolder;
import logging.Logger2;
import observe.CaptureStage;
import observe.ObservableSource;
import observe.ObserverEntry;
import observe.SourceObserver;
import operators.BasicSetter;
import operators.ParameterSetter;
import operators.ZoomOperator;
import preview.PreviewController;
import processing.HandlerHolder;
import reflect.Reflector;
import reporting.AnalyticsConstants;
import request.RequestCallback;
import state.StateSource;
import state.StateWrapper;
import surface.OutputConfig;
import surface.OutputHandler;
import surface.SurfaceOutput;
import textnav.WordNavigator;
import de.UiHelper;
import turing.CamTokenSendCallback;
import turing.PackageSendCallback;
import turing.TuringHelper;
import ui.model.IntRange;
import ui.model.Size2;

import com.tencent.cloud.huiyansdkface.facelight.net.SendTuringCamToken;
import com.tencent.cloud.huiyansdkface.facelight.net.SendTuringPackage;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;
import com.tencent.cloud.huiyansdkface.facelight.net.model.result.LoginResult;
import com.tencent.cloud.huiyansdkface.facelight.provider.WbFaceInnerError;
import com.tencent.cloud.huiyansdkface.wbwillexpressionsdk.WbFaceWillImpl;
import com.tencent.turingcam.TuringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class MultiCallbackHelper implements ResultCallback, TuringCallback, ObservableSource, ProcessCallback, RequestCallback, WordNavigator {

    /**
     * Selects the branch in onSuccess, onFailed and onFailure; the other callbacks ignore it and
     * rely only on the slot contents.
     */
    public final int kind;
    /**
     * Untyped slots whose types depend on the constructor and kind; first is not final because
     * handleEmoji lazily replaces a null first with a SpanBuilder.
     */
    public Object second, first;

   
    /**
     * Stores second before first, the opposite argument order from the (Object, int, Object)
     * constructor, so callers must match the order to the constructor they use.
     */
    public MultiCallbackHelper(int kind, Object second, Object first, boolean flag) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Copies the camera's current preview and picture sizes, FPS range, focus and flash modes and
     * zoom into the holder; focus and flash are left out when the driver reports null.
     */
    public static void readCameraConfig(FaceTaskHolder holder, Camera.Parameters parameters) {
        HashMap map = (HashMap) holder.values;
        int[] fps = new int[2];
        parameters.getPreviewFpsRange(fps);
        ui.model.IntRange fpsValue = new ui.model.IntRange(fps[0], fps[1]);
        // Zoom is kept as a fraction of the maximum step: getZoom 15 with getMaxZoom 30 gives
        // 0.5f, and -1.0f marks a camera without zoom support.
        float zoom =
                parameters.isZoomSupported()
                        ? ((float) parameters.getZoom() / (float) parameters.getMaxZoom())
                        : -1.0f;
        holder.putZoom(parameters.getZoom());
        Size2 preview =
                new Size2(
                        parameters.getPreviewSize().width, parameters.getPreviewSize().height);
        map.put(CameraParam.PREVIEW_SIZE, preview);
        Size2 picture =
                new Size2(
                        parameters.getPictureSize().width, parameters.getPictureSize().height);
        map.put(CameraParam.PICTURE_SIZE, picture);
        String focus = parameters.getFocusMode();
        if (focus != null) {
            map.put(CameraParam.FOCUS_MODE, focus);
        }
        String flash = parameters.getFlashMode();
        if (flash != null) {
            map.put(CameraParam.FLASH_MODE, flash);
        }
        holder.putZoom(zoom);
        map.put(CameraParam.FPS, fpsValue);
    }

    /**
     * Unregisters an observer from the map in second, which must be the HashMap created by the
     * int-only constructor.
     */
    @Override
    public final void removeObserver(SourceObserver binding) {
        // All reads and writes of the observer map lock the map itself, so concurrent add and
        // remove calls for the same binding are serialized.
        synchronized ((HashMap) second) {
            ObserverEntry transform = (ObserverEntry) ((HashMap) second).remove(binding);
            if (transform != null) {
                // The entry is marked inactive inside the lock, before the main-thread task is
                // posted, so the flag is already false by the time that task runs.
                transform.active.set(false);
                CameraHelper.getMainThreadExecutor().execute(new androidx.appcompat.app.r_2(this, 27, transform));
            }
        }
    }

    /**
     * Success branch per kind; for kinds not listed, msg must be a SurfaceOutput.
     */
    @Override
    public final void onSuccess(Object msg) {
        switch (kind) {
            case 1:
                {
                    // Kind 1 only casts the value; success needs no action here.
                    Void ignored = (Void) msg;
                    break;
                }
            case 2:
                {
                    Void ignored = (Void) msg;
                    CaptureManager p = (CaptureManager) second;
                    // Kind 2 moves the capture pipeline on to its next step after a request
                    // succeeds.
                    p.pipeline.proceed();
                    break;
                }
            case 9:
                {
                    // Kind 9 copies the login response into the FaceConfig held by the FaceState
                    // in second, filling defaults for blank switches, then marks login as done.
                    LoginResult result = (LoginResult) msg;
                    FaceState state = (FaceState) second;
                    FaceConfig config = state.config;
                    config.protocolCorpName = result.protocolCorpName;
                    config.authProtocolVersion = result.authProtocolVersion;
                    config.testMsg = result.testMsg;
                    config.activeType = result.activeType;
                    config.colorData = result.colorData;
                    String logReport = result.needLogReport;
                    // A null or empty needLogReport becomes "0"; any non-empty value is kept
                    // unchanged.
                    if (TextUtils.isEmpty(logReport)) {
                        config.needLogReport = "0";
                    } else {
                        config.needLogReport = logReport;
                    }
                    FaceConfig config2 = state.config;
                    String isOpen = result.needAuth;
                    config2.getClass();
                    // needAuth is kept only when it is non-empty and the configured language is
                    // exactly WBFaceVerifyLanguage_zh_cn; every other case forces "0".
                    if (!TextUtils.isEmpty(isOpen)
                            && "WBFaceVerifyLanguage_zh_cn".equals(config2.language)) {
                        config2.needAuth = isOpen;
                    } else {
                        config2.needAuth = "0";
                    }
                    FaceConfig config3 = state.config;
                    String isOpen2 = result.authTickSwitch;
                    config3.getClass();
                    // Unlike the other switches, a blank authTickSwitch defaults to "1".
                    if (TextUtils.isEmpty(isOpen2)) {
                        config3.authTickSwitch = "1";
                    } else {
                        config3.authTickSwitch = isOpen2;
                    }
                    FaceConfig config4 = state.config;
                    String isOpen3 = result.popupWarnSwitch;
                    config4.getClass();
                    // A blank popupWarnSwitch defaults to "0".
                    if (!TextUtils.isEmpty(isOpen3)) {
                        config4.popupWarnSwitch = isOpen3;
                    } else {
                        config4.popupWarnSwitch = "0";
                    }
                    FaceConfig config5 = state.config;
                    config5.optimalGradeType = result.optimalGradeType;
                    String uploadWillVideo = result.uploadWillVideo;
                    // uploadWillVideo, and lipSdkCheck below, are true only for the exact string
                    // "1"; null, "0" or any other text gives false.
                    if ("1".equals(uploadWillVideo)) {
                        config5.uploadWillVideo = true;
                    } else {
                        config5.uploadWillVideo = false;
                    }
                    FaceConfig config6 = state.config;
                    String isOpen4 = result.lipSdkCheck;
                    config6.getClass();
                    if ("1".equals(isOpen4)) {
                        config6.lipSdkCheck = true;
                    } else {
                        config6.lipSdkCheck = false;
                    }
                    Logger2.info(
                            "WbFaceVerifyControl",
                            "isLoginOk true:" + result.toString());
                    // loginOk is set before afterLogin runs, so the code it calls already sees the
                    // login as complete; first must be a Context.
                    state.loginOk = true;
                    FaceState.afterLogin(state, (Context) first);
                    break;
                }
            case 11:
                {
                    WbFaceWillImpl impl = (WbFaceWillImpl) second;
                    // Kind 11 passes the RequestCallback held in first to the object in second.
                    impl.d((RequestCallback) first);
                    break;
                }
            default:
                {
                    SurfaceOutput event = (SurfaceOutput) msg;
                    // getClass throws NullPointerException on a null result before anything is
                    // sent to the handler.
                    event.getClass();
                    ((OutputHandler) ((HandlerHolder) second).handler).handle(event);
                    break;
                }
        }
    }

    /**
     * Registers an observer with its executor; registering the same binding again replaces the old
     * entry.
     */
    @Override
    public final void addObserver(Executor executor, SourceObserver binding) {
        synchronized ((HashMap) second) {
            ObserverEntry existing = (ObserverEntry) ((HashMap) second).get(binding);
            if (existing != null) {
                // The replaced entry is deactivated under the lock, and both the old and new
                // entries are passed to the posted main-thread task.
                existing.active.set(false);
            }
            ObserverEntry entry = new ObserverEntry(executor, (StateObserver) binding);
            ((HashMap) second).put(binding, entry);
            CameraHelper.getMainThreadExecutor()
                    .execute(new androidx.fragment.app.c_2(this, existing, entry, 10));
        }
    }

    /**
     * Returns the next boundary after i that starts a non-whitespace character; second supplies
     * boundaries and first is the text. If the iterator yields 2 and then 3 for "ab cd", index 2
     * is a space and is skipped, so the result is 3.
     */
    @Override
    public final int nextWordStart(int i) {
        CharSequence text = (CharSequence) first;
        do {
            i = ((BoundaryIterator) second).next(i);
            if (i == -1) {
                return -1;
            }
            // A boundary at the text length has no character to start a word, so it counts as the
            // end, the same as -1.
            if (i == text.length()) {
                return -1;
            }
        } while (Character.isWhitespace(text.charAt(i)));
        return i;
    }

    /**
     * Failure branch per kind: kind 9 handles a failed login, and every other kind forwards the
     * error to the RequestCallback in first.
     */
    @Override
    public final void onFailed(WbFaceInnerError errorResult) {
        switch (kind) {
            case 9:
                {
                    FaceState state = (FaceState) second;
                    Context myContext = (Context) first;
                    FaceError errorBean = errorResult.c();
                    state.getClass();
                    Logger2.warn(
                            "WbFaceVerifyControl", "LoginFailed!" + errorBean.desc);
                    // isInit is cleared before the properties are built, so the report always
                    // records isInit as false next to the current isStartSdk.
                    state.isInit = false;
                    Properties properties = state.config.toProperties();
                    properties.setProperty("isInit", String.valueOf(state.isInit));
                    properties.setProperty("isStartSdk", String.valueOf(state.isStartSdk));
                    // Network-domain login failures go through the immediate report path; all
                    // other domains use the normal reportEvent.
                    if ("WBFaceErrorDomainLoginNetwork".equals(errorBean.domain)) {
                        DataCollector.getInstance()
                                .getClass();
                        DataCollector.reportEventImmediate(
                                myContext,
                                "faceservice_login_network_fail",
                                errorBean.desc,
                                properties);
                    } else {
                        DataCollector.getInstance()
                                .getClass();
                        DataCollector.reportEvent(
                                myContext,
                                "faceservice_login_fail",
                                errorBean.desc,
                                properties);
                    }
                    // The listener is optional; with none set, the failure is only logged and
                    // reported.
                    ReportCollector listener = state.listener;
                    if (listener != null) {
                        listener.onLoginFailed(errorBean);
                    }
                    break;
                }
            default:
                {
                    // Kind 11 puts the same RequestCallback in first, so its login failure reaches
                    // the same target as its success branch.
                    RequestCallback sybero = (RequestCallback) first;
                    sybero.onFailed(errorResult);
                    break;
                }
        }
    }

    /**
     * Walks back to the nearest boundary whose previous character is not whitespace. A boundary at
     * 0 returns -1 because no character comes before it.
     */
    @Override
    public final int previousWordEnd(int i) {
        do {
            i = ((BoundaryIterator) second).previous(i);
            if (i == -1) {
                return -1;
            }
            if (i == 0) {
                return -1;
            }
        } while (Character.isWhitespace(((CharSequence) first).charAt(i - 1)));
        return i;
    }

    /**
     * Walks back until a boundary lands on a non-whitespace character, which is the start of a
     * word; it returns -1 when the iterator runs out.
     */
    @Override
    public final int previousWordStart(int i) {
        do {
            i = ((BoundaryIterator) second).previous(i);
            if (i == -1) {
                return -1;
            }
        } while (Character.isWhitespace(((CharSequence) first).charAt(i)));
        return i;
    }

    /**
     * Null until handleEmoji has set at least one span; otherwise the builder that holds every
     * span added so far.
     */
    @Override
    public final Object getResult() {
        return (SpanBuilder) first;
    }

    /**
     * Moves forward until the character just before the boundary is not whitespace, so the result
     * is the index just past a word's last character.
     */
    @Override
    public final int nextWordEnd(int i) {
        do {
            i = ((BoundaryIterator) second).next(i);
            if (i == -1) {
                return -1;
            }
        } while (Character.isWhitespace(((CharSequence) first).charAt(i - 1)));
        return i;
    }

    /**
     * Wraps each reported emoji range in an EmojiSpan on a shared SpanBuilder, and returns true in
     * every case.
     */
    @Override
    public final boolean handleEmoji(CharSequence text, int start, int end, EmojiInfo span) {
        // Emoji whose flags have bit 4 set get no span.
        if ((span.flags & 4) > 0) {
            return true;
        }
        // The builder is created on the first emoji only: a Spannable input is used directly, and
        // any other text is copied into a SpannableString first.
        if ((SpanBuilder) first == null) {
            Spannable str = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
            first = new SpanBuilder(str);
        }
        ((EmojiSpanFactory) second).getClass();
        EmojiSpan oWrapper = new EmojiSpan(span);
        ((SpanBuilder) first).setSpan(oWrapper, start, end, 33);
        return true;
    }

    /**
     * Builds the target camera settings from the selectors in config, applies them to the Camera
     * in second, sets zoom through the ZoomOperator in first, and returns a holder filled from the
     * parameters the camera reports afterwards.
     */
    public final FaceTaskHolder buildCameraConfig(CameraConfig config) {
        CameraSession startConfig = (CameraSession) second;
        FaceTaskHolder holder = null;
        FaceTaskHolder pair = null;
        // Each selector chooses from the capability lists of the session; any selector that
        // returns null leaves its key out, so that setting is not changed later.
        if (config != null) {
            try {
                pair = new FaceTaskHolder(20);
                // Zoom is stored as -1.0F when the capabilities say zoom is unsupported, which
                // skips the zoom step further down.
                pair.putZoom(((CameraCapabilities) startConfig.capabilities).zoomSupported ? config.zoom : -1.0F);
                String old = (String) config.flashModeSelector.select(((CameraCapabilities) startConfig.capabilities).flashModes, startConfig);
                if (old != null) {
                    ((HashMap) pair.values).put(CameraParam.FLASH_MODE, old);
                }
                old = (String) config.focusModeSelector.select(((CameraCapabilities) startConfig.capabilities).focusModes, startConfig);
                if (old != null) {
                    ((HashMap) pair.values).put(CameraParam.FOCUS_MODE, old);
                }
                Size2 pictureSize = (Size2) config.pictureSizeSelector.select(((CameraCapabilities) startConfig.capabilities).pictureSizes, startConfig);
                if (pictureSize != null) {
                    ((HashMap) pair.values).put(CameraParam.PICTURE_SIZE, pictureSize);
                }
                Size2 videoSize = (Size2) config.videoSizeSelector.select(((CameraCapabilities) startConfig.capabilities).videoSizes, startConfig);
                if (videoSize != null) {
                    ((HashMap) pair.values).put(CameraParam.VIDEO_SIZE, videoSize);
                }
                Size2 previewSize = (Size2) config.previewSizeSelector.select(((CameraCapabilities) startConfig.capabilities).previewSizes, startConfig);
                if (previewSize != null) {
                    ((HashMap) pair.values).put(CameraParam.PREVIEW_SIZE, previewSize);
                }
                IntRange fpsRange = (IntRange) config.fpsSelector.select(((CameraCapabilities) startConfig.capabilities).fpsRanges, startConfig);
                if (fpsRange != null) {
                    ((HashMap) pair.values).put(CameraParam.FPS, fpsRange);
                }
                CameraHelper.logInfo("V1ConfigSelector", "get camera config:" + pair.toString());
            } catch (Exception e) {
                AnalyticsConstants.reportError(new CameraError(21, "read parameter error", "type_device", e));
                pair = null;
            }
            holder = pair;
        }
        // These parameters are read before any setter runs, and only their max zoom is used later.
        Camera.Parameters parameters = ((Camera) startConfig.camera).getParameters();
        // With no config, or a failed selection, nothing is applied; the current camera state is
        // returned as a new holder.
        if (holder == null) {
            FaceTaskHolder holder2 = new FaceTaskHolder(20);
            MultiCallbackHelper.readCameraConfig(holder2, parameters);
            return holder2;
        }
        CameraHelper.logInfo(
                "V1ConfigOperator", "start camera config.");
        // The five built-in setters always come first, in index order 0 to 4; the contains checks
        // use equals, so an equal setter is never added twice.
        ArrayList configurators = new ArrayList<ParameterSetter>();
        BasicSetter operator0 = new BasicSetter(holder, 0);
        if (!configurators.contains(operator0)) {
            configurators.add(operator0);
        }
        BasicSetter operator1 = new BasicSetter(holder, 1);
        if (!configurators.contains(operator1)) {
            configurators.add(operator1);
        }
        BasicSetter operator2 = new BasicSetter(holder, 2);
        if (!configurators.contains(operator2)) {
            configurators.add(operator2);
        }
        BasicSetter operator3 = new BasicSetter(holder, 3);
        if (!configurators.contains(operator3)) {
            configurators.add(operator3);
        }
        BasicSetter operator4 = new BasicSetter(holder, 4);
        if (!configurators.contains(operator4)) {
            configurators.add(operator4);
        }
        // config is non-null from here on, because a null config leaves holder null and returns
        // above.
        ArrayList externalConfigurators = config.extraSetters;
        if (externalConfigurators != null && externalConfigurators.size() > 0) {
            // added from last to first
            int i = externalConfigurators.size() - 1;
            // Extra setters are added from the last element to the first; null entries and any
            // already in the list are skipped.
            while (i >= 0) {
                ParameterSetter conf = (ParameterSetter) externalConfigurators.get(i);
                if (conf != null && !configurators.contains(conf)) {
                    configurators.add(conf);
                }
                i -= 1;
            }
        }
        Exception lastError = null;
        int failedIndex = -1;
        Camera cam = (Camera) startConfig.camera;
        long s = System.currentTimeMillis();
        int j = 0;
        // Each setter is applied and written to the camera separately, so one failing setter does
        // not stop the ones after it.
        while (j < configurators.size()) {
            // Fresh parameters are read for every setter, so changes from a failed step are never
            // carried into the next write.
            Camera.Parameters cleanParameters = cam.getParameters();
            try {
                ((ParameterSetter) configurators.get(j)).apply(cleanParameters);
                cam.setParameters(cleanParameters);
            } catch (Exception e) {
                lastError = e;
                failedIndex = j;
            }
            j += 1;
        }
        if (lastError != null) {
            AnalyticsConstants.reportError(new CameraError(22, SpecialEffectsUtils.concatWithInt(failedIndex, "set some parameter failed:"), "type_normal", lastError));
        }
        CameraHelper.logDebug("V1ParasOperator", "set config success. use time:" + (System.currentTimeMillis() - s));
        // The zoom saved by the selection step; a missing key counts as -1, so no zoom is applied.
        Object v = ((HashMap) holder.values).get(CameraParam.ZOOM);
        float zoomValue = (v == null) ? -1.0f : (Float) v;
        if (zoomValue >= 0.0f) {
            ZoomOperator setter = (ZoomOperator) first;
            float rate = parameters.getMaxZoom();
            // Converts the stored zoom to a rate against the earlier max: a stored 10.0 with max
            // 20 gives 0.5, which later becomes setZoom(10).
            rate = zoomValue / rate;
            if (rate == -1.0f) {
                setter.getClass();
            } else {
                Camera camera = (Camera) setter.session.camera;
                CameraHelper.logDebug("V1ZoomOperator", "take scale:" + rate);
                try {
                    Camera.Parameters cleanParameters = camera.getParameters();
                    if (!cleanParameters.isZoomSupported()) {
                        CameraHelper.logDebug("V1ZoomOperator", "zoom unsupported");
                    } else {
                        int maxZoom = cleanParameters.getMaxZoom();
                        // The rate is clamped to the range 0 to 1 so the zoom step stays within
                        // range: a stored 30 with max 20 gives 1.5, which is clamped to 1 and sets
                        // step 20.
                        if (rate > 1.0f) {
                            rate = 1.0f;
                        }
                        if (rate < 0.0f) {
                            rate = 0.0f;
                        }
                        cleanParameters.setZoom((int) (rate * maxZoom));
                        camera.setParameters(cleanParameters);
                        CameraHelper.logDebug("V1ZoomOperator", "take scale success.");
                    }
                } catch (Exception e) {
                    AnalyticsConstants.reportError(new CameraError(63, "set zoom failed", "type_device", e));
                }
            }
        }
        // Reading back after all writes means the returned holder shows what the driver accepted,
        // not what was requested.
        MultiCallbackHelper.readCameraConfig(holder, ((Camera) startConfig.camera).getParameters());
        return holder;
    }

    /**
     * Failure branch per kind: kind 1 clears an aborted capture request, kind 2 reports the
     * capture error, and any other kind logs a surface that could not be provided.
     */
    @Override
    public final void onFailure(Throwable error) {
        switch (kind) {
            case 1:
                {
                    UiHelper.checkMainThread();
                    PendingRequest request = (PendingRequest) first;
                    androidx.recyclerview.widget.b_2 node = (androidx.recyclerview.widget.b_2) second;
                    // Only the request the node is still tracking is cleared; a late failure for
                    // an older request changes nothing.
                    if (request == (PendingRequest) node.b) {
                        CacheFileProvider.debug(
                                "CaptureNode", "request aborted, id=" + ((PendingRequest) node.b).id);
                        AudioBuffer drainer = (AudioBuffer) node.f;
                        if (drainer != null) {
                            drainer.state = null;
                        }
                        node.b = null;
                    }
                    break;
                }
            case 2:
                {
                    CaptureManager node = (CaptureManager) second;
                    AudioBuffer drainer = (AudioBuffer) first;
                    // Aborted requests are dropped without an error report or a pipeline step.
                    if (((RequestState) drainer.state).aborted) {
                        break;
                    }
                    int id = ((CaptureStage) ((ArrayList) drainer.stages).get(0)).getId();
                    // Errors are reported with the id of the first stage; anything that is not
                    // already a CaptureException is wrapped in one so the consumer gets a single
                    // type.
                    if (error instanceof CaptureException) {
                        androidx.recyclerview.widget.b_2 holder = node.captureNode;
                        CaptureException cameraException = (CaptureException) error;
                        CaptureError result = new CaptureError(id, cameraException);
                        holder.getClass();
                        UiHelper.checkMainThread();
                        CaptureInput impl = (CaptureInput) holder.f;
                        impl.errorConsumer.accept(result);
                    } else {
                        androidx.recyclerview.widget.b_2 holder = node.captureNode;
                        CaptureException runtimeException = new CaptureException("Failed to submit capture request", error);
                        CaptureError result = new CaptureError(id, runtimeException);
                        holder.getClass();
                        UiHelper.checkMainThread();
                        CaptureInput impl = (CaptureInput) holder.f;
                        impl.errorConsumer.accept(result);
                    }
                    // The pipeline moves on after a failure just as after a success, so later
                    // requests are not stalled.
                    node.pipeline.proceed();
                    break;
                }
            default:
                {
                    OutputConfig node = (OutputConfig) first;
                    int target = node.target;
                    // A CancellationException for target 2 is logged only at info level; any other
                    // target or error type is logged as a warning with the target's name.
                    if (target != 2 || !(error instanceof CancellationException)) {
                        String targetName = DialogComponents.targetName(target);
                        CacheFileProvider.warn(
                                "SurfaceProcessorNode",
                                "Downstream node failed to provide Surface. Target: "
                                        + targetName,
                                error);
                    } else {
                        CacheFileProvider.info(
                                "SurfaceProcessorNode",
                                "Downstream VideoCapture failed to provide Surface.");
                    }
                    break;
                }
        }
    }

    /**
     * Logs and reports an SDK exception with no Context; a null throwable is still reported, using
     * a fixed message.
     */
    @Override
    public final void onException(Throwable throwable) {
        if (throwable != null) {
            throwable.printStackTrace();
            String errorMsg = Log.getStackTraceString(throwable);
            // getStackTraceString can return an empty string, and in that case toString gives the
            // text instead.
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = throwable.toString();
            }
            Logger2.error("TuringFaceHelper", "onException:" + errorMsg);
            DataCollector c = DataCollector.getInstance();
            c.getClass();
            DataCollector.reportEvent(null, "turing_sdk_exception", errorMsg, null);
        } else {
            Logger2.error(
                    "TuringFaceHelper", "onException:throwable is null!");
            DataCollector c = DataCollector.getInstance();
            c.getClass();
            DataCollector.reportEvent(null, "turing_sdk_exception", "throwable is null!", null);
        }
    }

    /**
     * A nonzero code is logged and reported as a failure. Zero stores the result bytes as the
     * Turing package and sends that package once per TuringHelper.
     */
    @Override
    public final void onFinish(long code, byte[] ret) {
        TuringHelper turing = (TuringHelper) second;
        if (code != 0) {
            // Splits a negative code into stage and error: -200123 gives stage 2 and err -200123 %
            // 200000 = -123; codes with no stage part, such as -123, give stage 0 and err equal to
            // the code.
            int stage = (int) (code / -100000);
            int err = stage == 0 ? (int) code : (int) (code % (stage * 100000));
            Logger2.error(
                    "TuringFaceHelper",
                    "retCode=" + code + ",Stage=" + stage + ",errCode=" + err);
            DataCollector c = DataCollector.getInstance();
            c.getClass();
            DataCollector.reportEvent(
                    null, "turing_sdk_failed", "retCode=" + code + ",Stage=" + stage + ",errCode=" + err, null);
            return;
        }
        long cost = System.currentTimeMillis() - turing.startTime;
        Logger2.info("TuringFaceHelper", "get turingResult:" + cost);
        DataCollector c = DataCollector.getInstance();
        c.getClass();
        DataCollector.reportEvent(null, "turing_sdk_success", String.valueOf(cost), null);
        // Flag 2 is Base64.NO_WRAP, so the encoded package has no line breaks.
        String base64 = Base64.encodeToString(ret, 2);
        Param.setTuringPackage(base64);
        // packageSent blocks repeat sends; it is set before the request starts, so a failed send
        // is not retried from here.
        if (!turing.packageSent) {
            turing.packageSent = true;
            Logger2.info("TuringFaceHelper", "sendTuringPackage");
            String id = MediaUtils.getCachedId();
            boolean isHttps = SecureMode.isEnabled();
            String sign = MediaUtils.encryptKey(id, "sendTuringPackage:", isHttps);
            SendTuringPackage.requestExec(FaceState.getInstance().getNetClient(), id, sign, isHttps, new PackageSendCallback(turing, isHttps, id, sign));
        }
    }

    /**
     * A zero result stores the camera check bytes as video data and sends the cam token; any other
     * value is reported as a failure and sends nothing.
     */
    @Override
    public final void onFinishFrameCheck(long isFace, byte[] querySec) {
        TuringHelper turing = (TuringHelper) second;
        Logger2.info(
                "TuringFaceHelper", "onFinishFrameCheck:" + isFace);
        // Unlike onFinish, no flag limits this path, so each successful check sends the token
        // again.
        if (isFace == 0) {
            long cost = System.currentTimeMillis() - turing.startTime;
            Logger2.info("TuringFaceHelper", "get turingCameraResult:" + cost);
            DataCollector c = DataCollector.getInstance();
            c.getClass();
            DataCollector.reportEvent(null, "turing_sdk_camera_success", String.valueOf(cost), null);
            Param.setTuringVideoData(Base64.encodeToString(querySec, 2));
        } else {
            DataCollector c = DataCollector.getInstance();
            c.getClass();
            DataCollector.reportEvent(null, "turing_sdk_camera_failed", "code=" + isFace, null);
            return;
        }
        Logger2.info(
                "TuringFaceHelper", "sendTuringCamToken");
        String id = MediaUtils.getCachedId();
        boolean isHttps = SecureMode.isEnabled();
        String sign = MediaUtils.encryptKey(id, "sendTuringCamToken:", isHttps);
        SendTuringCamToken.requestExec(FaceState.getInstance().getNetClient(), id, sign, isHttps, new CamTokenSendCallback());
    }

    /**
     * Counts down the controller's latch so anything waiting for the preview surface can go on;
     * first must be a ReportCollector.
     */
    @Override
    public final void onPreviewAvailable() {
        ReportCollector cameraSurfaceView = (ReportCollector) first;
        CameraHelper.logDebug("CameraSurfaceView", "onPreviewCreated");
        ((PreviewController) cameraSurfaceView.controller).readyLatch.countDown();
    }

    /**
     * Resets the preview state to 0 and releases the reflector if one exists.
     */
    @Override
    public final void onPreviewDestroyed() {
        ReportCollector cameraSurfaceView = (ReportCollector) first;
        CameraHelper.logDebug("CameraSurfaceView", "onPreviewDestroy");
        PreviewController controller = (PreviewController) cameraSurfaceView.controller;
        controller.previewState = 0;
        Reflector originalVideo = controller.reflector;
        if (originalVideo != null) {
            originalVideo.release();
        }
    }

    /**
     * Note the order: obj goes to first and obj2 to second.
     */
    public MultiCallbackHelper(Object obj, int kind, Object obj2) {
        this.kind = kind;
        first = obj;
        second = obj2;
    }

    /**
     * Fixes kind at 7 and keeps source in first and target in second.
     */
    public MultiCallbackHelper(ActionSource source, ActionTarget target, ActionContext context) {
        this.kind = 7;
        first = source;
        second = target;
    }

    /**
     * Kind 5 gets two LinkedHashMaps and kind 15 leaves both slots null; every other kind gets the
     * HashMap that addObserver and removeObserver lock on.
     */
    public MultiCallbackHelper(
            int kind2) {
        this.kind = kind2;
        switch (kind2) {
            case 5:
                first = new LinkedHashMap();
                second = new LinkedHashMap();
                break;
            case 15:
                break;
            default:
                first = new androidx.lifecycle.j0_2();
                second = new HashMap();
                break;
        }
    }

    /**
     * Kind 10 keeps the EditText in first and an attached EmojiTextWatcher in second, then gives
     * the EditText the shared emoji editable factory.
     */
    public MultiCallbackHelper(EditText
                                               editText) {
        kind = 10;
        first = editText;
        EmojiTextWatcher watcher = new EmojiTextWatcher(editText);
        second = watcher;
        editText.addTextChangedListener(watcher);
        // the shared factory is created once, under its lock
        if (EmojiEditableFactory.instance == null) {
            synchronized (EmojiEditableFactory.lock) {
                if (EmojiEditableFactory.instance == null) {
                    EmojiEditableFactory impl = new EmojiEditableFactory();
                    // If the class cannot be loaded, the error is ignored and watcherClass is left
                    // as it was, so setting up the factory cannot fail here.
                    try {
                        EmojiEditableFactory.watcherClass = Class.forName(
                                "android.text.DynamicLayout$ChangeWatcher", false,
                                EmojiEditableFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    EmojiEditableFactory.instance = impl;
                }
            }
        }
        // This runs on every construction, so each EditText gets the same single factory instance.
        editText.setEditableFactory(EmojiEditableFactory.instance);
    }

    /**
     * Kind 6 keeps the source in second and a StateWrapper built from it in first.
     */
    public MultiCallbackHelper(StateSource source) {
        kind = 6;
        this.second = source;
        this.first = new StateWrapper(source);
    }
}
