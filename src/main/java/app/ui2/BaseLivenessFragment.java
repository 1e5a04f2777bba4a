/*
 * Builds the face-liveness screen: view creation inflates a shell layout, adds the face-live
 * layout to its container and, once the face tracker has initialised, binds the widgets, styles
 * them by the configured color and tip modes, and wires a detection session to server-supplied
 * thresholds and the camera preview. All state lands in fields of the FaceFragment this object
 * must be, so the rest of that class reads the views, session, preview holder and camera wrapper
 * stored here. The two resolve helpers return fallback values instead of reading resources while
 * the fragment is detached.
 */
package app.ui2;

import app.action.ViewHolderWrapper;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jh.hct.R;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.HeadBorderView;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.PreviewFrameLayout;
import com.tencent.cloud.huiyansdkface.facelight.ui.widget.PreviewMask;
import com.tencent.youtu.liveness.YTFaceTracker;
import com.tencent.youtu.ytposedetect.jni.YTPoseDetectJNIInterface;

import app.face.FaceFragment;
import face.FaceViewClickListener;
import app.face.UploadCallback;

import common.DetectState;

import app.holder.ServiceHolder;
import app.codec.DataCollector;

import task.FaceTaskHolder;

import util.StringUtils;

import helper.HashAndStringHelper;

import log.Logger2;

import remote.RemoteConfig;

import face.detect.FaceSession;
import detect.VerifyManager;

import preview.TuringCapture;

import reflect.Reflector;

import ui.model.CameraTarget;

public abstract class BaseLivenessFragment
        extends Fragment
        implements View.OnClickListener{

    /**
     * Holds the face-live layout; later lookups search under it.
     */
    public LinearLayout containerView;

    /**
     * Kept so the face-live layout is inflated with the same inflater the framework passed in.
     */
    public LayoutInflater inflater;

    /**
     * Casts this to FaceFragment, so any other subclass throws ClassCastException. The container
     * is always filled; only when ytInitSuccess is true are views bound and the session built.
     * Both branches return the same root.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.inflater = inflater;
        // attachToRoot is false because the framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.wbcf_base_fragment_layout, container, false);
        containerView = view.findViewById(R.id.wbcf_contain);
        // the face-live page is the only subclass and fills the container here
        FaceFragment faceFragment = (FaceFragment) this;
        Logger2.logInfo("c0","setFragmentView");
        // Inflated with no parent, so the XML root's layout params are ignored; MATCH_PARENT is
        // set explicitly to make it fill the container.
        View inflaterView = faceFragment.inflater.inflate(R.layout.wbcf_fragment_face_live,null);
        inflaterView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        faceFragment.containerView.addView(inflaterView);
        // When the tracker failed to initialise, none of the view or session fields below are set.
        if(faceFragment.ytInitSuccess){

            Logger2.logInfo("c0","init yt success,go to next!");
            Logger2.logInfo("c0","initView");

            faceFragment.headBorderView = faceFragment.containerView.findViewById(R.id.wbcf_live_preview_bottom);
            HeadBorderView headBorderView;
            int borderColorRes;
            // HeadBorderView.c paints the cover, HeadBorderView.d the border
            if (faceFragment.faceConfig.colorMode.equals("custom")) {
                // Custom mode paints the cover with the custom background and picks the custom
                // initial border color.
                HeadBorderView coverView = faceFragment.headBorderView;
                int coverColor = faceFragment.resolveColor(R.color.wbcf_custom_verify_bg);
                Paint coverPaint = coverView.c;
                // Clearing the shader lets the plain color take effect, since a paint with a
                // shader ignores its color.
                coverPaint.setShader(null);
                coverPaint.setColor(coverColor);
                headBorderView = faceFragment.headBorderView;
                borderColorRes = R.color.wbcf_custom_initial_border;
            } else {
                // Black mode recolors the cover only; any other mode, such as white, keeps the
                // view's default cover and uses the standard border.
                if (faceFragment.faceConfig.colorMode.equals("black")) {
                    HeadBorderView coverView = faceFragment.headBorderView;
                    int coverColor = faceFragment.resolveColor(R.color.wbcf_guide_black_bg);
                    Paint coverPaint = coverView.c;
                    coverPaint.setShader(null);
                    coverPaint.setColor(coverColor);
                }
                headBorderView = faceFragment.headBorderView;
                borderColorRes = R.color.wbcf_initial_border;
            }
            // If the fragment is detached, resolveColor yields 0, a fully transparent border.
            int borderColor = faceFragment.resolveColor(borderColorRes);
            headBorderView.d.setColor(borderColor);
            // The fragment receives path callbacks from the border view.
            faceFragment.headBorderView.setWbCloudFacePathListener(faceFragment);
            faceFragment.previewFrameLayout = (PreviewFrameLayout) faceFragment.containerView.findViewById(R.id.wbcf_live_preview_layout);
            // 4:3 preview (1.3333 = 4 / 3).
            faceFragment.previewFrameLayout.setAspectRatio(1.3333333333333333D);

            faceFragment.commandHeightView = faceFragment.containerView.findViewById(R.id.wbcf_command_height);
            faceFragment.lightHeightView = faceFragment.containerView.findViewById(R.id.wbcf_light_height);
            faceFragment.toastHeightView = faceFragment.containerView.findViewById(R.id.wbcf_toast_height);
            TextView lightPyrView = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_light_pyr_tv);
            TextView lightPercentView = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_light_percent_tv);

            faceFragment.longTipBg =
                    (RelativeLayout) faceFragment.containerView.findViewById(R.id.wbcf_customer_long_tip_bg);
            faceFragment.longTipView = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_customer_long_tip);
            // The long tip starts hidden and is shown only when the switch is exactly "1" and the
            // text is non-empty; a null switch keeps it hidden.
            faceFragment.longTipBg.setVisibility(View.GONE);
            faceFragment.longTipView.setVisibility(View.GONE);
            String longTipSwitch = faceFragment.faceConfig.longTipSwitch;
            if (longTipSwitch != null
                    && longTipSwitch.equals("1")) {
                Logger2.logInfo("c0","enable show long Tip!");
                String tipText = faceFragment.faceConfig.longTipText;
                if (!TextUtils.isEmpty(tipText)) {
                    Logger2.logInfo("c0","show long Tip!");
                    // Records that the tip is shown so other code can adjust to it.
                    faceFragment.longTipShown = true;
                    faceFragment.longTipBg.setVisibility(View.VISIBLE);
                    faceFragment.longTipView.setVisibility(View.VISIBLE);
                    faceFragment.longTipView.setText(tipText);
                }
            }

            // the tip mode decides which text view carries the main tip
            int tipMode = faceFragment.faceConfig.tipMode;
            // Any other mode value assigns neither field.
            if (tipMode == 1) {
                faceFragment.secondaryTip = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_live_tip_tv);
                faceFragment.primaryTip = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_customer_tip);
            } else if (tipMode == 0) {
                faceFragment.primaryTip = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_live_tip_tv);
                faceFragment.secondaryTip = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_customer_tip);
            }
            faceFragment.willTipView = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_will_tip);
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the primary tip is 22sp and the secondary
            // 18sp.
            faceFragment.primaryTip.setTextSize(2, 22.0f);
            faceFragment.secondaryTip.setTextSize(2, 18.0f);

            faceFragment.backButton = (ImageView) faceFragment.containerView.findViewById(R.id.wbcf_live_back);
            // The back and camera-switch buttons share one listener class and differ only by the
            // second argument.
            faceFragment.backButton.setOnClickListener(new FaceViewClickListener(faceFragment, 0));

            faceFragment.networkRetryTip = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_network_retry_tip);
            // The retry text comes from the server config's localized texts; it stays hidden until
            // a network retry.
            faceFragment.networkRetryTip.setText(faceFragment.sdkManager.serverConfig.localizedTexts.kyc_network_retry);
            faceFragment.networkRetryTip.setVisibility(View.GONE);

            faceFragment.willNetworkTip = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_will_network_tip);
            // The will-mode network, answer and nod views start hidden.
            faceFragment.willNetworkTip.setVisibility(View.GONE);
            faceFragment.willAnswerTipBg = (RelativeLayout) faceFragment.containerView.findViewById(R.id.wbcf_will_answer_tip_bg);
            faceFragment.willAnswerTipBg.setVisibility(View.GONE);
            faceFragment.willAnswerFailView = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_will_answer_fail_tv);
            faceFragment.willAnswerFailView.setText(faceFragment.sdkManager.serverConfig.willAnswerFailText);
            faceFragment.willAnswerFailView.setVisibility(View.GONE);

            faceFragment.willNodTipLayout = (RelativeLayout) faceFragment.containerView.findViewById(R.id.wbcf_will_nod_tip_rl);
            faceFragment.willNodTipView = (TextView) faceFragment.containerView.findViewById(R.id.wbcf_will_nod_tip_tv);
            faceFragment.willNodIcon = (ImageView) faceFragment.containerView.findViewById(R.id.wbcf_will_nod_iv);
            // Called only after every tip view is bound, since it may touch any of them.
            faceFragment.updateTipViews();

            // mutate() gives this drawable its own state, so the tint does not change other uses
            // of the same back icon.
            Drawable drawable = faceFragment.getActivity().getDrawable(R.mipmap.wbcf_back).mutate();
            // White and custom modes tint the icon; black keeps it untinted.
            if ("white".equals(faceFragment.faceConfig.colorMode)) {
                drawable.setTint(faceFragment.resolveColor(R.color.wbcf_guide_black_bg));
            } else if ("custom".equals(faceFragment.faceConfig.colorMode)) {
                drawable.setTint(faceFragment.resolveColor(R.color.wbcf_custom_verify_back_tint));
            }
            faceFragment.backButton.setImageDrawable(drawable);
            // Only live type "2" gets a camera-switch button; it stays hidden unless enabled in
            // config.
            if (faceFragment.liveType.equals("2")) {
                faceFragment.switchCameraButton = (ImageView) faceFragment.containerView.findViewById(R.id.wbcf_change_cam_facing);
                if (faceFragment.faceConfig.cameraSwitchEnabled) {
                    // In black mode the icon keeps its original color; in other modes a mutated
                    // copy is tinted dark.
                    if (faceFragment.faceConfig.colorMode.equals("black")) {
                        faceFragment.switchCameraButton.setVisibility(View.VISIBLE);
                    } else {
                        Drawable mutate2 =
                                faceFragment.getActivity().getDrawable(R.mipmap.wbcf_change_camera_facing).mutate();
                        mutate2.setTint(faceFragment.resolveColor(R.color.wbcf_guide_black_bg));
                        faceFragment.switchCameraButton.setImageDrawable(mutate2);
                        faceFragment.switchCameraButton.setVisibility(View.VISIBLE);
                    }
                    faceFragment.switchCameraButton.setOnClickListener(new FaceViewClickListener(faceFragment,  1));
                } else {
                    faceFragment.switchCameraButton.setVisibility(View.GONE);
                }
            } else if (faceFragment.liveType.contains("3")) {
                faceFragment.previewMask = (PreviewMask) faceFragment.containerView.findViewById(R.id.wbcf_live_preview_mask);
            }
            // The camera preview comes from the frame layout found above, so that lookup must come
            // first.
            faceFragment.cameraPreview = faceFragment.previewFrameLayout.a;
            DetectState faceDetectState = faceFragment.detectState;
            // Resets the detection state before a new session is built.
            faceDetectState.stateCode = 0;
            faceDetectState.stateData = null;
            Logger2.logInfo("c0","init FaceDetect!");
            // Its callbacks go back to this fragment.
            UploadCallback uploadCallback = new UploadCallback(faceFragment, 1);
            Context context = faceFragment.appContext;
            YTFaceTracker faceTracker = faceFragment.faceTracker;
            FaceSession faceSession = new FaceSession();
            // The later assignments overwrite these nulls; the tracker is the one the fragment
            // already initialised.
            faceSession.faceTracker = null;
            faceSession.cachedResult = null;
            VerifyManager manager = VerifyManager.getInstance();
            faceSession.manager = manager;
            faceSession.context = context;
            faceSession.faceTracker = faceTracker;
            faceSession.uploadCallback = uploadCallback;
            // liveSequence is assigned inside the log argument, so removing this log call would
            // leave it unset.
            Logger2.logInfo("FaceDetect", "liveSequence=" + (faceSession.liveSequence = VerifyManager.getInstance().faceConfig.liveSequence));
            int safetyLevel = manager.faceConfig.blinkSafetyLevel;
            Logger2.logInfo("FaceDetect", "blink safelevel=" + safetyLevel);
            // These native parameters are process-wide and are set before the safety level, on
            // each view creation. 0 and 255 cover the full 8-bit gray range.
            YTPoseDetectJNIInterface.updateParam("frame_num", "20");
            YTPoseDetectJNIInterface.updateParam("last_frame_num", "3");
            YTPoseDetectJNIInterface.updateParam("min_gray_val", "0");
            YTPoseDetectJNIInterface.updateParam("max_gray_val", "255");
            YTPoseDetectJNIInterface.setSafetyLevel(safetyLevel);
            faceSession.taskHolder = new FaceTaskHolder(23, faceSession);
            // Copies the face-area, pose-angle, light and will thresholds from server config into
            // the session. willParamLow, willParamHigh and lightAuxLevel are copied but left out
            // of the log below.
            RemoteConfig remoteConfig = manager.serverConfig;
            faceSession.outOfTime = remoteConfig.outOfTime;
            faceSession.lightFaceAreaMin = remoteConfig.lightFaceAreaMin;
            faceSession.lightFaceAreaMax = remoteConfig.lightFaceAreaMax;
            faceSession.lightFaceYawMin = remoteConfig.lightFaceYawMin;
            faceSession.lightFaceYawMax = remoteConfig.lightFaceYawMax;
            faceSession.lightFacePitchMin = remoteConfig.lightFacePitchMin;
            faceSession.lightFacePitchMax = remoteConfig.lightFacePitchMax;
            faceSession.lightFaceRollMin = remoteConfig.lightFaceRollMin;
            faceSession.lightFaceRollMax = remoteConfig.lightFaceRollMax;
            faceSession.lightPointsPercent = remoteConfig.lightPointsPercent;
            faceSession.lightPointsVis = remoteConfig.lightPointsVis;
            faceSession.lightAuxLevel = remoteConfig.lightAuxLevel;
            faceSession.willParamLow = remoteConfig.willParamLow;
            faceSession.willParamHigh = remoteConfig.willParamHigh;
            faceSession.willFaceOutCount = remoteConfig.willFaceOutCount;
            faceSession.willPoseCount = remoteConfig.willPoseCount;
            // Passes the builder and willPoseCount separately; the helper appends the count and
            // logs under the FaceDetect tag.
            HashAndStringHelper.appendAndLog(new StringBuilder("outOfTime=").append(faceSession.outOfTime).append("; lightFaceAreaMin=").append(faceSession.lightFaceAreaMin)
                    .append("; lightFaceAreaMax=").append(faceSession.lightFaceAreaMax).append("; lightFaceYawMin=").append(faceSession.lightFaceYawMin)
                    .append("; lightFaceYawMax=").append(faceSession.lightFaceYawMax).append("; lightFacePitchMin=").append(faceSession.lightFacePitchMin)
                    .append("; lightFacePitchMax=").append(faceSession.lightFacePitchMax).append("; lightFaceRollMin=").append(faceSession.lightFaceRollMin)
                    .append("; lightFaceRollMax=").append(faceSession.lightFaceRollMax).append("; lightPointsPercent=").append(faceSession.lightPointsPercent)
                    .append("; lightPointsVis=").append(faceSession.lightPointsVis).append("; willFaceOutCount=").append(faceSession.willFaceOutCount)
                    .append("; willPoseCount="), faceSession.willPoseCount, "FaceDetect");
            // The session is stored on the fragment and then linked back to it as callback target
            // and view.
            faceFragment.faceSession = faceSession;
            faceSession.sessionCallback = faceFragment.sessionCallback;
            faceSession.verifyView = faceFragment;
            Logger2.logInfo("c0","初始化相机配置");
            // With Turing enabled, the preview gets a holder wrapping a TuringCapture, also kept
            // on the fragment; otherwise a null holder means system preview. Each path records its
            // own analytics event.
            if (faceFragment.sdkManager.serverConfig.isTuringEnabled()) {
                Logger2.logDebug("c0","init turing preview");
                TuringCapture turingCapture = new TuringCapture();
                faceFragment.turingCapture = turingCapture;
                faceFragment.previewHolder = new ServiceHolder();
                faceFragment.previewHolder.service = turingCapture;
                faceFragment.cameraPreview.a(faceFragment.previewHolder);
                StringUtils.trackEvent(
                        faceFragment, DataCollector.getInstance(), "facepage_turing_preview", null, null);
            } else {
                Logger2.logDebug("c0","init system preview");
                faceFragment.cameraPreview.a((ServiceHolder) null);
                StringUtils.trackEvent(
                        faceFragment, DataCollector.getInstance(), "facepage_system_preview", null, null);
            }
            CameraTarget front = CameraTarget.FRONT;
            // The front camera is both set on the fragment and given to the wrapper below.
            faceFragment.setCameraTarget(front);
            Reflector reflector = faceFragment.reflector;
            // The wrapper's handler uses the main looper, so work it posts runs on the UI thread.
            ViewHolderWrapper viewHolderWrapper = new ViewHolderWrapper(29, false);
            Looper mainLooper = Looper.getMainLooper();
            viewHolderWrapper.handler = new Handler(mainLooper);
            viewHolderWrapper.target = front;
            viewHolderWrapper.reflector = reflector;
            faceFragment.viewHolderWrapper = viewHolderWrapper;

            return view;
        }else{
            // Returns the shell with the unbound face layout; the fragment's other code must
            // handle the unset fields.
            Logger2.logWarn("c0","init yt failed! finish!");
           return view;
        }

    }

    /**
     * Returns 0 when detached, since getResources() needs an attached Activity.
     */
    public final int resolveColor(int res) {
        if (isAdded()) {
            return getResources().getColor(res);
        }
        Logger2.logWarn("BaseFragment","the faceRecordFragment is not attached to Activity");
        return 0;
    }

    /**
     * Returns "" when detached, for the same reason as resolveColor.
     */
    public final String resolveString(int res) {
        if (isAdded()) {
            return getString(res);
        }
        Logger2.logWarn("BaseFragment","the faceRecordFragment is not attached to Activity");
        return "";
    }
}
